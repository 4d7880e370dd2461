// Stand-in for Umeng update's UpdateResponse (com.umeng.update, not served): the update offered.
package com.umeng.update;

public class UpdateResponse {
}

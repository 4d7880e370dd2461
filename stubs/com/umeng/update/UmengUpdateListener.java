// Stand-in for Umeng update's UmengUpdateListener (com.umeng.update, not served).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

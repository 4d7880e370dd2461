// Stand-in for the Easemob SDK's message body base (com.hyphenate.chat, not served).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

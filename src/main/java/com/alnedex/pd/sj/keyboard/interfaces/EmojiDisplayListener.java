/*
 * Callback that renders an emoji icon into a range of a Spannable.
 */
package com.alnedex.pd.sj.keyboard.interfaces;

import android.content.Context;
import android.text.Spannable;

public interface EmojiDisplayListener {
    void onEmojiDisplay(Context context, Spannable spannable, String iconUri, int start, int size, int useragent);
}

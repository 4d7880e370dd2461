/*
 * A span that only turns the underline off on the paint and leaves the rest of the text's drawing
 * unchanged.
 */
package com.alnedex.common.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去掉链接下划线
 */
public class NoUnderLineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

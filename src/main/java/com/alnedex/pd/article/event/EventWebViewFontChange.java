/*
 * Carries one font size, fixed at construction and read back through getFontSize.
 */
package com.alnedex.pd.article.event;

public class EventWebViewFontChange {
    private int fontSize;

    public EventWebViewFontChange(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }
}

package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * One cell of the emoji grid: an emoji (its characters and its picture), or the delete key.
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String emoji;
    private int icon;
    private boolean isDelete;

    private Emojicon(String emoji, int icon) {
        this.emoji = emoji;
        this.icon = icon;
    }

    public static Emojicon fromCodePoint(int codePoint, int icon) {
        return new Emojicon(new String(Character.toChars(codePoint)), icon);
    }

    public static Emojicon fromChar(char ch, int icon) {
        return new Emojicon(Character.toString(ch), icon);
    }

    public Emojicon(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getEmoji() {
        return emoji;
    }

    public boolean isDelete() {
        return isDelete;
    }
}

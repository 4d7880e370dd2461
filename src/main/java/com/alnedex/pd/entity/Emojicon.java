package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * One cell of the emoji grid: an emoji character, or the delete key.
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String emoji;
    private boolean isDelete;

    public Emojicon(String emoji) {
        this.emoji = emoji;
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

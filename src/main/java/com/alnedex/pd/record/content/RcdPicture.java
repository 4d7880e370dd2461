/*
 * Holds one picture attached to a record: a local file name, a picture reference, a file size kept
 * as text, and pixel width and height. It is Serializable, so it can be written out through Java
 * serialization.
 */
package com.alnedex.pd.record.content;

import android.text.TextUtils;

import java.io.Serializable;

public class RcdPicture implements Serializable {

    private String fileName;

    private String picture;
    private String picture_file_size;

    /** 宽度 */
    private int width;
    /** 高度 */
    private int height;

    /**
     * A non-empty fileName takes precedence over picture. With fileName "a.jpg" and picture "p"
     * this returns "a.jpg"; with fileName null or "" it returns picture.
     */
    public String getPicture() {
        return !TextUtils.isEmpty(fileName) ? fileName : picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_file_size() {
        return picture_file_size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPicture_file_size(String picture_file_size) {
        this.picture_file_size = picture_file_size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}

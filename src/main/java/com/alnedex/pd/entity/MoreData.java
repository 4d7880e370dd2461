/*
 * Serializable item with a title and an int tag, plus an optional image given either as an int
 * (svgImg) or as a string (img). Each constructor sets at most one of the two images, leaving the
 * other at 0 or null.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class MoreData implements Serializable {

    private String title;
    private int    tag;
    private int    svgImg;
    private String img;


    /**
     * Sets neither image, so svgImg stays 0 and img stays null.
     */
    public MoreData(String title, int tag) {
        this.title = title;
        this.tag = tag;
    }

    public MoreData(String title, int tag, int svgImg) {
        this.title = title;
        this.tag = tag;
        this.svgImg = svgImg;
    }

    public MoreData(String title, int tag, String imgUrl) {
        this.title = title;
        this.tag = tag;
        this.img = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSvgImg() {
        return svgImg;
    }

    public void setSvgImg(int svgImg) {
        this.svgImg = svgImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

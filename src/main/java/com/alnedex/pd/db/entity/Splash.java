/*
 * Serializable holder for one SPLASH row, read and written by SplashDao, with an auto-assigned _id
 * key. Beyond the mapped fields it adds two helpers. One picks which of two picture strings to use
 * from the device's screen width. The other tells whether url begins with an http or https scheme.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;
import android.text.TextUtils;

/**
 * Entity mapped to table "SPLASH".
 */
public class Splash implements java.io.Serializable {

    private Long _id;
    private Integer id;
    private String theme;
    private String url;
    private String picture;
    private String bigPicture;
    /**
     * Stored in the FROM column as an INTEGER.
     */
    private Long from;
    private Long to;

    public Splash() {
    }

    public Splash(Long _id) {
        this._id = _id;
    }

    public Splash(Long _id, Integer id, String theme, String url, String picture, String bigPicture, Long from, Long to) {
        this._id = _id;
        this.id = id;
        this.theme = theme;
        this.url = url;
        this.picture = picture;
        this.bigPicture = bigPicture;
        this.from = from;
        this.to = to;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    /** bigPicture on screens 1080 pixels wide or more, picture on smaller ones; either one when the other is empty. */
    public String getSpecPixelPicture(Context context) {
        // Example: a display 720 pixels wide gives big false, so picture is tried first; at 1080
        // or more bigPicture is tried first.
        boolean big = context.getResources().getDisplayMetrics().widthPixels >= 1080;
        String first = big ? bigPicture : picture;
        // TextUtils.isEmpty treats null and "" alike. If both pictures are empty, the result is
        // the other one as it is, which may be null or "".
        return TextUtils.isEmpty(first) ? (big ? picture : bigPicture) : first;
    }

    /** True for a web address, which opens in a web page; other addresses name a page of the app. */
    public boolean checkUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

}

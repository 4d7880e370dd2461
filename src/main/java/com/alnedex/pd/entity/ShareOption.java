/*
 * Serializable bundle of share settings; PDJavaScriptObject.setShareBtn builds it and passes it to
 * the callback's setShare.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class ShareOption implements Serializable {
    public int type;            //分享类型
    public String title;        //主标题
    public String content;      //内容
    public String img;          //图片
    public String url;          //url地址

    public ShareOption(int type, String title, String content, String img, String url) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.img = img;
        this.url = url;
    }


    /**
     * Leaves type at its default of 0.
     */
    public ShareOption(String title, String content, String img, String url) {
        this.title = title;
        this.content = content;
        this.img = img;
        this.url = url;
    }


}

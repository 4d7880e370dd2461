/*
 * Describes what an error screen shows: a picture resource, whether that picture is SVG, a title,
 * a description and optionally a custom View. Instances are Serializable, but the View is
 * transient, so a copy restored from serialization returns null from getView. Two factory methods
 * build preset no-network and connection-failure errors with isSvg left false.
 */
package com.alnedex.pd.entity;

import android.view.View;

import com.alnedex.pd.R;

import java.io.Serializable;

public class CommonError implements Serializable {
    private int     picRes; // 图片资源
    private boolean isSvg;
    private String  title;    // 标题
    private String  desc; // 描述
    /**
     * Transient because View is not Serializable and holds a live Context.
     */
    private transient View mView;

    public CommonError() {
    }

    /**
     * @param picRes 图片资源
     * @param title  标题
     * @param desc   描述
     */
    public CommonError(int picRes, String title, String desc) {
        // With this constructor isSvg stays false and the view stays null.
        this.picRes = picRes;
        this.title = title;
        this.desc = desc;
    }


    /**
     * @param picRes 图片资源
     * @param isSvg  是否是Svg格式
     * @param title  标题
     * @param desc   描述
     */
    public CommonError(int picRes, boolean isSvg, String title, String desc) {
        this.picRes = picRes;
        this.isSvg = isSvg;
        this.title = title;
        this.desc = desc;
    }

    /**
     * @param picRes 图片资源
     * @param isSvg  是否是Svg格式
     * @param title  标题
     * @param desc   描述
     */
    public CommonError(int picRes, boolean isSvg, String title, String desc, View view) {
        this.picRes = picRes;
        this.isSvg = isSvg;
        this.title = title;
        this.desc = desc;
        mView = view;
    }

    public int getPicRes() {
        return picRes;
    }

    public void setPicRes(int picRes) {
        this.picRes = picRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public boolean isSvg() {
        return isSvg;
    }

    public void setSvg(boolean svg) {
        isSvg = svg;
    }

    /**
     * Each call builds a new instance, so a caller may modify the result without affecting others.
     */
    public static CommonError getCommonErrorWithNoConnect() {
        return new CommonError(R.drawable.icon_error_tv, "啊咧,没有网络了", "我们一起去检查下网络设置吧!");
    }

    public static CommonError getCommonErrorWithConnectError() {
        return new CommonError(R.drawable.icon_error_fish, "呜呜,出错了", "说好的诗和远方呢?");
    }
}

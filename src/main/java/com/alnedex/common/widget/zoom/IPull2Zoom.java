/*
 * Declares what a pull-to-zoom view exposes: its scrolling root view, the zoom and header views,
 * styled-attribute handling, and its zoom, parallax and header-hiding flags.
 */
package com.alnedex.common.widget.zoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPull2Zoom<T extends View> {


    public T getPullRootView();

    public void handleStyledAttributes(TypedArray a);

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

    public View getZoomView();

    /**
     * 获取HeaderView
     */
    public View getHeaderView();

}

// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a view from a layout drawn
// over the chart at a selected entry; subclasses fill it in refreshContent. By default it stands
// centred above the point.
package com.mpandroidchart.charts.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mpandroidchart.charts.data.Entry;
import com.mpandroidchart.charts.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void refreshContent(Entry e, Highlight highlight) {
    }

    public int getXOffset(float xpos) {
        return -getWidth() / 2;
    }

    public int getYOffset(float ypos) {
        return -getHeight();
    }

    /** Lays the view out at its wanted size. */
    public void measureAndLayout() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the view with its top-left corner at (left, top). */
    public void draw(Canvas canvas, float left, float top) {
        int save = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}

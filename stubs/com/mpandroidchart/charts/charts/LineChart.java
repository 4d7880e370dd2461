// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a line chart; its renderer
// draws the data sets and reports what lies under the selection x.
package com.mpandroidchart.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.mpandroidchart.charts.data.LineData;
import com.mpandroidchart.charts.renderer.LineChartRenderer;

public class LineChart extends BarLineChartBase<LineData> {

    private final LineChartRenderer mRenderer = new LineChartRenderer(this);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartRenderer getDataRenderer() {
        return mRenderer;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderer.drawData(canvas, mHighlighted);
    }

    @Override
    protected void onViewportChanged() {
        mRenderer.updateSelection();
    }

    /** Readies the ranges and returns the visible x window {left, width}. */
    public double[] prepareWindow() {
        prepare();
        return new double[] {mLeft, mWidth};
    }

    public float dpToPx(float value) {
        return dp(value);
    }
}

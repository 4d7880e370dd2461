// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): a bar chart. Each entry is a
// bar from 0 to its value, the set's colour by index, bar width from the data (x units); a
// placeholder entry is a grey stub on the base line. Plain x-axis labels fall on the bars' x values.
// Value texts are drawn for bars of at least the minimum marker value (fork).
package com.mpandroidchart.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mpandroidchart.charts.data.BarData;
import com.mpandroidchart.charts.data.BarDataSet;
import com.mpandroidchart.charts.data.BarEntry;
import com.mpandroidchart.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private float mMinMarkerValue = -Float.MAX_VALUE;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bars below this value get no value text. */
    public void setMinMarkerValue(int value) {
        mMinMarkerValue = value;
        invalidate();
    }

    @Override
    protected double xPadding() {
        return mData == null ? 0.5 : mData.getBarWidth() / 2 + 0.15;
    }

    @Override
    protected boolean yIncludesZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = mData.getBarWidth() / 2;
        float base = yPixel(Math.max(mYMin, Math.min(mYMax, 0)));
        for (IBarDataSet set : mData.getDataSets()) {
            BarDataSet barSet = (BarDataSet) set;
            List<BarEntry> entries = barSet.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                if (e.getX() + halfWidth < mLeft || e.getX() - halfWidth > mLeft + mWidth) {
                    continue;
                }
                float left = xPixel(e.getX() - halfWidth);
                float right = xPixel(e.getX() + halfWidth);
                mPaint.setStyle(Paint.Style.FILL);
                if (e.isPlaceholder()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawRect(left, base - dp(2), right, base, mPaint);
                    continue;
                }
                float top = yPixel(e.getY());
                mPaint.setColor(e == mHighlighted && barSet.isHighlightEnabled() ? barSet.getHighLightColor()
                        : barSet.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mPaint);
                if (barSet.isDrawValuesEnabled() && e.getY() >= mMinMarkerValue) {
                    mTextPaint.setColor(barSet.getValueTextColor());
                    mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.format("%.1f", e.getY()), (left + right) / 2, Math.min(top, base) - dp(2),
                            mTextPaint);
                }
            }
        }
    }
}

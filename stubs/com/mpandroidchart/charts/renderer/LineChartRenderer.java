// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): draws a line chart's data sets
// (lines straight or smooth, fill, circles, values, the selected entry) and, for the selection x
// given by setSelectX (fork), tells the chart's OnScrollChartListener the date there and the values
// of the line and dot data sets at that date.
package com.mpandroidchart.charts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.mpandroidchart.charts.charts.LineChart;
import com.mpandroidchart.charts.data.Entry;
import com.mpandroidchart.charts.data.LineData;
import com.mpandroidchart.charts.data.LineDataSet;
import com.mpandroidchart.charts.interfaces.datasets.ILineDataSet;
import com.mpandroidchart.charts.listener.OnScrollChartListener;

import java.util.List;

public class LineChartRenderer {

    private final LineChart mChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mSelectX = -1;

    public LineChartRenderer(LineChart chart) {
        mChart = chart;
    }

    /** Sets the selection x (pixels in the chart) and reports what lies under it. */
    public void setSelectX(float x, float y) {
        mSelectX = x;
        updateSelection();
    }

    public void updateSelection() {
        OnScrollChartListener listener = mChart.getOnScrollChartListener();
        LineData data = mChart.getData();
        if (mSelectX < 0 || listener == null || data == null || mChart.getWidth() == 0) {
            return;
        }
        mChart.prepareWindow();
        double date = mChart.xValue(mSelectX);
        float lineValue = -1;
        float dotValue = -1;
        float dotDate = (float) date;
        double nearestDot = mChart.dpToPx(10);
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet lineSet = (LineDataSet) set;
            List<Entry> entries = lineSet.getEntries();
            if (lineSet.isDrawLineEnabled()) {
                for (int i = 0; i + 1 < entries.size() && lineValue == -1; i++) {
                    Entry a = entries.get(i);
                    Entry b = entries.get(i + 1);
                    if (a.getX() <= date && date <= b.getX()) {
                        double t = b.getX() == a.getX() ? 0 : (date - a.getX()) / (b.getX() - a.getX());
                        lineValue = (float) (a.getY() + (b.getY() - a.getY()) * t);
                    }
                }
            } else {
                for (Entry e : entries) {
                    double distance = Math.abs(mChart.xPixel(e.getX()) - mSelectX);
                    if (distance <= nearestDot) {
                        nearestDot = distance;
                        dotValue = e.getY();
                        dotDate = e.getX();
                    }
                }
            }
        }
        listener.getDate((float) date);
        listener.getLineValue(lineValue);
        listener.getDotValue(dotValue);
        listener.getLineAllData(lineValue, (float) date, mSelectX);
        listener.getDotAllData(dotValue, dotDate, mSelectX);
    }

    public void drawData(Canvas canvas, Entry highlighted) {
        LineData data = mChart.getData();
        double[] window = mChart.prepareWindow();
        RectF content = mChart.getViewPortHandler().getContentRect();
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet lineSet = (LineDataSet) set;
            List<Entry> entries = lineSet.getEntries();
            int from = Math.max(0, firstIndexAtOrAfter(entries, window[0]) - 1);
            int to = Math.min(entries.size() - 1, firstIndexAtOrAfter(entries, window[0] + window[1]));
            if (from > to) {
                continue;
            }
            if (lineSet.isDrawLineEnabled() && to > from) {
                drawLine(canvas, lineSet, entries, from, to, content);
            }
            for (int i = from; i <= to; i++) {
                Entry e = entries.get(i);
                float x = mChart.xPixel(e.getX());
                float y = mChart.yPixel(e.getY());
                float radius = mChart.dpToPx(lineSet.getCircleSize());
                if (lineSet.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(lineSet.getCircleColor(i));
                    canvas.drawCircle(x, y, radius, mPaint);
                    if (lineSet.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, radius / 2, mPaint);
                    }
                }
                if (lineSet.isDrawValuesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(lineSet.getValueTextColor());
                    mPaint.setTextSize(mChart.dpToPx(data.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Formats each value with one decimal in this stub; MPAndroidChart formats it
                    // through the data set's value formatter.
                    canvas.drawText(String.format("%.1f", e.getY()), x, y - radius - mChart.dpToPx(2), mPaint);
                }
                if (e == highlighted && lineSet.isHighlightEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(mChart.dpToPx(1));
                    mPaint.setColor(lineSet.getHighLightColor());
                    canvas.drawLine(x, content.top, x, content.bottom, mPaint);
                }
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, List<Entry> entries, int from, int to, RectF content) {
        // Both Bezier modes use the same midpoint curve here; in MPAndroidChart only
        // HORIZONTAL_BEZIER does, while CUBIC_BEZIER builds its control points from neighbouring
        // entries and the cubic intensity.
        boolean smooth = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER
                || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER;
        mPath.reset();
        float firstX = mChart.xPixel(entries.get(from).getX());
        float prevX = firstX;
        float prevY = mChart.yPixel(entries.get(from).getY());
        mPath.moveTo(prevX, prevY);
        for (int i = from + 1; i <= to; i++) {
            float x = mChart.xPixel(entries.get(i).getX());
            float y = mChart.yPixel(entries.get(i).getY());
            if (smooth) {
                float mid = (prevX + x) / 2;
                mPath.cubicTo(mid, prevY, mid, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(x, prevY);
                mPath.lineTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            // Fills down to the bottom of the content area; MPAndroidChart fills to the level its
            // fill formatter gives.
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(mChart.dpToPx(set.getLineWidth()));
        // Strokes the whole line in the first colour; MPAndroidChart draws a linear line that has
        // several colours segment by segment, each in its own colour.
        mPaint.setColor(set.getColor(0));
        canvas.drawPath(mPath, mPaint);
    }

    /** The first index whose x is at or after x, in entries ordered by x. */
    private static int firstIndexAtOrAfter(List<Entry> entries, double x) {
        int low = 0;
        int high = entries.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (entries.get(mid).getX() < x) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}

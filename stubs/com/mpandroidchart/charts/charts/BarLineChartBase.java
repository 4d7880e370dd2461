// Stand-in for the app's fork of MPAndroidChart (com.mpandroidchart.charts, not served): the chart view both chart
// kinds share. It draws the axes, the limit lines, the data (by the subclass), the marker and the
// description inside its offsets; shows a window of the x range (moveViewToX, setVisibleXRange,
// zoom) that a horizontal drag moves; and a tap selects the nearest entry.
package com.mpandroidchart.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mpandroidchart.charts.components.Legend;
import com.mpandroidchart.charts.components.LimitLine;
import com.mpandroidchart.charts.components.MarkerView;
import com.mpandroidchart.charts.components.XAxis;
import com.mpandroidchart.charts.components.YAxis;
import com.mpandroidchart.charts.data.ChartData;
import com.mpandroidchart.charts.data.DataSet;
import com.mpandroidchart.charts.data.Entry;
import com.mpandroidchart.charts.highlight.Highlight;
import com.mpandroidchart.charts.interfaces.datasets.IDataSet;
import com.mpandroidchart.charts.listener.ChartSingleTapUpBottomListener;
import com.mpandroidchart.charts.listener.ChartTouchListener.ChartGesture;
import com.mpandroidchart.charts.listener.OnChartGestureListener;
import com.mpandroidchart.charts.listener.OnChartValueSelectedListener;
import com.mpandroidchart.charts.listener.OnScrollChartListener;
import com.mpandroidchart.charts.listener.OnScrollLeftListener;
import com.mpandroidchart.charts.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<D extends ChartData<?>> extends View {

    protected D mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final float mDensity;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mWidthIsFull;
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;
    private float mMinOffset = 15f;

    private MarkerView mMarkerView;
    private Entry mFirstMarker;
    private List<Entry> mShowMarkers;
    protected Entry mHighlighted;

    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private OnScrollLeftListener mScrollLeftListener;
    private ChartSingleTapUpBottomListener mTapUpBottomListener;
    private OnScrollChartListener mScrollChartListener;

    /** The window asked for (NaN: from the start / the whole range) and the limits of its width. */
    private double mViewLeft = Double.NaN;
    private double mViewWidth = Double.NaN;
    private double mMinVisible;
    private double mMaxVisible = Double.MAX_VALUE;
    /** Filled by prepare(): the axis ranges and the window shown. */
    protected double mXMin;
    protected double mXMax;
    protected double mYMin;
    protected double mYMax;
    protected double mLeft;
    protected double mWidth;

    private float mDownX;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private ChartGesture mLastGesture = ChartGesture.NONE;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    // ---- settings ----

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    // The chart has no pinch, double-tap or axis-scaling gestures and no fling (every caller turns
    // them off); zoom() and setVisibleXRange() set the scale.
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** With true the content spans the whole width, without left and right offsets. */
    public void setWidthIsFull(boolean full) {
        mWidthIsFull = full;
    }

    /**
     * This stub holds the legend but onDraw never draws it, unlike MPAndroidChart, which draws an
     * enabled legend.
     */
    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        prepare();
        return mViewPortHandler;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeft = offset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRight = offset;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTop = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset;
    }

    public void setMinOffset(float offset) {
        mMinOffset = offset;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /** The entry the marker shows while nothing is selected. */
    public void setFristMarker(Entry entry) {
        mFirstMarker = entry;
        invalidate();
    }

    /** The entries a tap may select (and show the marker on); without them, every entry. */
    public void setShowMarkers(ArrayList<Entry> entries) {
        mShowMarkers = entries;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnScrollLeftListener(OnScrollLeftListener listener) {
        mScrollLeftListener = listener;
    }

    public void setChartSingleTapUpBottomListener(ChartSingleTapUpBottomListener listener) {
        mTapUpBottomListener = listener;
    }

    public void setOnScrollChartListener(OnScrollChartListener listener) {
        mScrollChartListener = listener;
    }

    public OnScrollChartListener getOnScrollChartListener() {
        return mScrollChartListener;
    }

    public D getData() {
        return mData;
    }

    public void setData(D data) {
        mData = data;
        mHighlighted = null;
        onViewportChanged();
        invalidate();
    }

    /**
     * Only the last entry that matches one of the given highlights is kept, so this stub shows at
     * most one selection, whereas MPAndroidChart keeps and draws every Highlight it is given.
     */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = null;
        if (highs != null && mData != null) {
            for (Highlight h : highs) {
                if (h.getDataSetIndex() >= 0 && h.getDataSetIndex() < mData.getDataSets().size()) {
                    for (Entry e : mData.getDataSets().get(h.getDataSetIndex()).getEntries()) {
                        if (e.getX() == h.getX()) {
                            mHighlighted = e;
                        }
                    }
                }
            }
        }
        invalidate();
    }

    // ---- the window ----

    public void moveViewToX(float x) {
        mViewLeft = x;
        onViewportChanged();
        invalidate();
    }

    /** Keeps the visible width between minXRange and maxXRange (x units). */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mMinVisible = minXRange;
        mMaxVisible = maxXRange;
        onViewportChanged();
        invalidate();
    }

    /** Scales the visible width by 1 / scaleX around x (pixels from the content's left). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // scaleY and y are ignored here, so only the x window changes, unlike MPAndroidChart,
        // where zoom also scales the y axis around y.
        if (scaleX <= 0) {
            return;
        }
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        double anchor = mLeft + x / c.width() * mWidth;
        double width = mWidth / scaleX;
        mViewWidth = width;
        mViewLeft = anchor - x / c.width() * width;
        onViewportChanged();
        invalidate();
    }

    public float getXChartMin() {
        prepare();
        return (float) mXMin;
    }

    public float getXChartMax() {
        prepare();
        return (float) mXMax;
    }

    public float getYChartMin() {
        prepare();
        return (float) mYMin;
    }

    public float getYChartMax() {
        prepare();
        return (float) mYMax;
    }

    public float getLowestVisibleX() {
        prepare();
        return (float) mLeft;
    }

    public float getHighestVisibleX() {
        prepare();
        return (float) (mLeft + mWidth);
    }

    /** Called after the data or the window changed. */
    protected void onViewportChanged() {
    }

    /** How far the x range reaches past the entries (half a bar on a bar chart). */
    protected double xPadding() {
        return 0;
    }

    /** Whether the y range always includes 0 (bars grow from 0). */
    protected boolean yIncludesZero() {
        return false;
    }

    /** Works out the ranges, the window and the content area. */
    protected void prepare() {
        double[] extent = mData == null ? null : mData.getExtent();
        if (extent == null) {
            extent = new double[] {0, 1, 0, 1};
        }
        double[] x = mXAxis.getRange(extent[0] - xPadding(), extent[1] + xPadding());
        mXMin = x[0];
        mXMax = x[1];
        double yLow = yIncludesZero() ? Math.min(0, extent[2]) : extent[2];
        double yPad = (extent[3] - yLow) * 0.05;
        double[] y = mAxisLeft.getRange(yIncludesZero() && yLow == 0 ? 0 : yLow - yPad, extent[3] + yPad);
        mYMin = y[0];
        mYMax = y[1];
        double full = mXMax - mXMin;
        double width = Double.isNaN(mViewWidth) ? full : mViewWidth;
        width = Math.max(mMinVisible, Math.min(mMaxVisible, width));
        mWidth = width > 0 && width < full ? width : full;
        double left = Double.isNaN(mViewLeft) ? mXMin : mViewLeft;
        mLeft = Math.max(mXMin, Math.min(mXMax - mWidth, left));

        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float textHeight = mTextPaint.getFontSpacing();
        float left0 = dp(mMinOffset + mExtraLeft) + axisLabelWidth(mAxisLeft);
        float right0 = getWidth() - dp(mMinOffset + mExtraRight) - axisLabelWidth(mAxisRight);
        if (mWidthIsFull) {
            left0 = 0;
            right0 = getWidth();
        }
        boolean labelsTop = mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean labelsBottom = mXAxis.isEnabled() && !labelsTop;
        float top0 = dp(mMinOffset + mExtraTop) + (labelsTop ? textHeight + dp(4) : 0);
        float bottom0 = getHeight() - dp(mMinOffset + mExtraBottom) - (labelsBottom ? textHeight + dp(4) : 0);
        mViewPortHandler.setContent(left0, top0, right0, bottom0);
    }

    private float axisLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0;
        for (float v : axis.getLabelValues(mYMin, mYMax)) {
            String text = axis.getFormattedLabel(v);
            widest = Math.max(widest, text == null ? 0 : mTextPaint.measureText(text));
        }
        return widest + dp(6);
    }

    public float xPixel(double x) {
        RectF c = mViewPortHandler.getContentRect();
        return (float) (c.left + (x - mLeft) / mWidth * c.width());
    }

    public double xValue(float pixel) {
        RectF c = mViewPortHandler.getContentRect();
        return mLeft + (pixel - c.left) / c.width() * mWidth;
    }

    public float yPixel(double y) {
        RectF c = mViewPortHandler.getContentRect();
        return (float) (c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height());
    }

    // ---- drawing ----

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onViewportChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        prepare();
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + mTextPaint.getFontSpacing(), mTextPaint);
            }
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        boolean behind = mAxisLeft.isDrawLimitLinesBehindDataEnabled();
        if (behind) {
            drawLimitLines(canvas, mAxisLeft);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        int save = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        canvas.restoreToCount(save);
        if (!behind) {
            drawLimitLines(canvas, mAxisLeft);
        }
        drawLimitLines(canvas, mAxisRight);
        drawMarker(canvas);
        if (mDescription.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(10), getHeight() - dp(10), mTextPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        RectF c = mViewPortHandler.getContentRect();
        for (LimitLine line : axis.getLimitLines()) {
            float y = yPixel(line.getLimit());
            if (line.isBand()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(line.getBandColor());
                float low = yPixel(line.getBandLow());
                canvas.drawRect(c.left, Math.min(y, low), c.right, Math.max(y, low), mPaint);
            }
            if (line.isDrawLineEnabled() && !line.isBand()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(dp(line.getLineWidth()));
                mPaint.setPathEffect(line.getDashPathEffect());
                canvas.drawLine(c.left, y, c.right, y, mPaint);
                mPaint.setPathEffect(null);
            }
            if (line.isDrawLabelEnabled() && line.getLabel() != null && line.getLabel().length() > 0) {
                mTextPaint.setColor(line.getTextColor());
                mTextPaint.setTextSize(dp(line.getTextSize()));
                LimitLine.LimitLabelPosition position = line.getLabelPosition();
                boolean left = position == LimitLine.LimitLabelPosition.LEFT_TOP
                        || position == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean top = position == LimitLine.LimitLabelPosition.LEFT_TOP
                        || position == LimitLine.LimitLabelPosition.RIGHT_TOP;
                mTextPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = left ? c.left + dp(line.getMarginLeft()) : c.right - dp(line.getMarginLeft());
                float baseline = top ? y - dp(2) : y + mTextPaint.getTextSize() + dp(1);
                canvas.drawText(line.getLabel(), x, baseline, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float axisY = top ? c.top : c.bottom;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mXAxis.isDrawXFull() ? 0 : c.left, axisY, mXAxis.isDrawXFull() ? getWidth() : c.right, axisY,
                mPaint);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float baseline = top ? c.top - dp(4) : c.bottom + dp(4) - mTextPaint.ascent();
        if (mXAxis.isTimeAxis()) {
            List<Long> dates = mXAxis.computeTimeLabels(mLeft, mWidth);
            float firstRight = -Float.MAX_VALUE;
            for (int i = 0; i < dates.size(); i++) {
                String text = mXAxis.getFormattedLabel(i);
                float x = i == 0 ? c.left : xPixel(dates.get(i));
                if (i > 0 && mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(x, c.top, x, c.bottom, mPaint);
                }
                if (text == null || text.length() == 0) {
                    continue;
                }
                float width = mTextPaint.measureText(text);
                float textLeft = i == 0 ? x : x - width / 2;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    textLeft = Math.max(0, Math.min(getWidth() - width, textLeft));
                }
                if (i > 0 && textLeft < firstRight + dp(4)) {
                    continue;
                }
                if (i == 0) {
                    firstRight = textLeft + width;
                }
                mTextPaint.setColor(i == 0 ? mXAxis.getFirstLabelColor() : mXAxis.getLabelColor(i, mXAxis.getTextColor()));
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, textLeft, baseline, mTextPaint);
            }
        } else {
            for (float value : mXAxis.computeValueLabels(mLeft, mWidth)) {
                String text = mXAxis.getFormattedLabel(value);
                float x = xPixel(value);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(x, c.top, x, c.bottom, mPaint);
                }
                if (text == null || text.length() == 0) {
                    continue;
                }
                mTextPaint.setColor(mXAxis.getLabelColor(value, mXAxis.getTextColor()));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, baseline, mTextPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setPathEffect(null);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float[] values = axis.getLabelValues(mYMin, mYMax);
        for (int i = 0; i < values.length; i++) {
            float y = yPixel(values[i]);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            String text = axis.getFormattedLabel(values[i]);
            if (text != null) {
                mTextPaint.setColor(axis.getLabelColor(values[i], axis.getLabelColor(i)));
                canvas.drawText(text, leftSide ? c.left - dp(3) : c.right + dp(3), y - mTextPaint.ascent() / 2,
                        mTextPaint);
            }
        }
        mPaint.setColor(axis.getAxisLineColor());
        if (axis.isDrawLineEnabled()) {
            float x = leftSide ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
        if (axis.isDrawBottomLineEnabled()) {
            mPaint.setStrokeWidth(dp(axis.getBottomLineWidth()));
            if (axis.isDashedBottomLine()) {
                mPaint.setPathEffect(new DashPathEffect(new float[] {dp(4), dp(4)}, 0));
            }
            canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    private void drawMarker(Canvas canvas) {
        Entry entry = mHighlighted != null ? mHighlighted : mFirstMarker;
        if (mMarkerView == null || entry == null || entry.getX() < mLeft || entry.getX() > mLeft + mWidth) {
            return;
        }
        float px = xPixel(entry.getX());
        float py = yPixel(entry.getY());
        mMarkerView.refreshContent(entry, new Highlight(entry.getX(), entry.getY(), dataSetIndexOf(entry)));
        mMarkerView.measureAndLayout();
        float left = mViewPortHandler.keepInMargins(px + mMarkerView.getXOffset(px), mMarkerView.getWidth());
        left = Math.max(0, Math.min(getWidth() - mMarkerView.getWidth(), left));
        float top = Math.max(0, py + mMarkerView.getYOffset(py));
        mMarkerView.draw(canvas, left, top);
    }

    protected int dataSetIndexOf(Entry entry) {
        if (mData != null) {
            List<? extends IDataSet> sets = mData.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                if (sets.get(i).getEntries().contains(entry)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                mLastGesture = ChartGesture.NONE;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mDragEnabled
                        && Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    float dx = event.getX() - mLastX;
                    float dy = event.getY() - mLastY;
                    prepare();
                    mViewLeft = mLeft - dx / mViewPortHandler.getContentRect().width() * mWidth;
                    prepare();
                    if (mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, dx, dy);
                    }
                    if (mScrollLeftListener != null) {
                        mScrollLeftListener.getLeftX((float) mLeft);
                    }
                    onViewportChanged();
                    invalidate();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (mGestureListener != null) {
                        mGestureListener.onChartSingleTapped(event);
                    }
                    if (mTapUpBottomListener != null) {
                        mTapUpBottomListener.onSingleTapUpBottom(event);
                    }
                    selectNearest(event.getX(), event.getY());
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Selects the entry nearest the tap (within 24dp), else clears the selection. */
    private void selectNearest(float x, float y) {
        prepare();
        List<Entry> candidates = new ArrayList<Entry>();
        if (mShowMarkers != null) {
            candidates.addAll(mShowMarkers);
        } else {
            for (IDataSet set : mData.getDataSets()) {
                if (!(set instanceof DataSet) || ((DataSet<?>) set).isHighlightEnabled()) {
                    candidates.addAll(set.getEntries());
                }
            }
        }
        Entry nearest = null;
        double best = dp(24) * dp(24);
        for (Entry e : candidates) {
            double dx = xPixel(e.getX()) - x;
            double dy = yPixel(e.getY()) - y;
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                nearest = e;
            }
        }
        mHighlighted = nearest;
        if (mSelectionListener != null) {
            if (nearest != null) {
                mSelectionListener.onValueSelected(nearest,
                        new Highlight(nearest.getX(), nearest.getY(), dataSetIndexOf(nearest)));
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }
}

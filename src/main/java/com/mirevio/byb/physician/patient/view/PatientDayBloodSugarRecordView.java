/*
 * Draws one day of blood sugar readings on a 24-hour chart. setGoalEntity supplies threshold
 * labels and setDots supplies the points; onMeasure turns the view size and the thresholds into
 * pixels per hour, per minute and per sugar unit for three vertical bands. onDraw then paints
 * titles, grid, axis lines and labels, an extra threshold line, then the connecting lines, and
 * finally a marker and value for each point. Scales only reflect thresholds set before the last
 * measure pass, and onDraw writes each point's pixel centre back into the shared DotSugar objects.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.patient.entity.DotSugar;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class PatientDayBloodSugarRecordView extends View {
    /**
     * Paired by index with mTimePoint: each title is drawn so that it ends at the x of that hour,
     * with a dashed vertical line there.
     */
    private String[] mTitles = new String[]{"凌晨", "早", "中", "晚", "睡前"};
    private int[] mTimePoint = new int[]{5, 8, 12, 18, 21};
    private int mLineColor = getResources().getColor(R.color.horline);
    private int mBgColor = getResources().getColor(R.color.c_f5f5f5);
    private int mTextColor = getResources().getColor(R.color.c_292929);
    /**
     * Fractions of plot height from the top: 0, the upper band edge at 1/6, the lower band edge at
     * 5/6, and the bottom. All four place labels, but only the first horLines are drawn as lines.
     */
    private float[] mHorLinesPoint = new float[]{0f, 1f / 6, 5f / 6, 1f};
    /**
     * Readings above this are not scaled; they are pinned at radio pixels below the top of the
     * plot.
     */
    private float max = 40.0f;
    /**
     * Marker radius, replaced in onMeasure by a dimension in pixels; also used as the pinned y for
     * readings above max.
     */
    private float radio = 10f;
    /**
     * Held by reference; onDraw overwrites centerX and centerY on these same items.
     */
    List<DotSugar> mDotSugars;
    /**
     * Height reserved above the plot for the titles. onMeasure and onDraw offset the plot by it.
     */
    int titleHeight = 30;
    /**
     * Plot height below the titles and top margin, set in onMeasure; every y fraction and band
     * scale is taken from it.
     */
    int tempHeight = 0;

    /********************************************************/
    private int mCellHeight = 6;
    private int mCellWidth = 6;
    //轴的宽度
    private int outMarginLeft = 0;
    //水平虚线的上边距
    private int marginTop = 0;
    //水平坐标的左边距
    private int marginLeft = 0;
    private int mHeight;
    private int mWidth;
    /********************************************************/
    private String mMiddleText = "0";
    private Context mContext;
    private int horLines = 3;
    /**
     * Axis labels top to bottom, aligned with mHorLinesPoint. Index 1 is the upper band edge and
     * index 2 the lower one; both are parsed as floats in onMeasure and onDraw, so they must hold
     * numbers.
     */
    private String[] mTexts = {"40", "0", "0", "0"};
    /**
     * Set per point during the marker pass and read by drawDotAndText from the field, so it must
     * be assigned before that call.
     */
    private int mTextPosition = -1;


    public PatientDayBloodSugarRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PatientDayBloodSugarRecordView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so the view always takes the full size offered.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        outMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_40);
        radio = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_6);
        marginTop = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        marginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_8);

        // Example: a 400 px view with titleHeight 30 and a 10 px marginTop gives a 360 px plot, so
        // each sixth is 60 px.
        tempHeight = mHeight - titleHeight - marginTop;

        // Example: 520 px wide with a 40 px left margin gives 480 / 24 = 20 px per hour and 1/3 px
        // per minute.
        hourCellWidth = (mWidth - outMarginLeft) / 24.0f;
        minCellWidth = hourCellWidth / 60f;
        // The top sixth spans from the upper threshold to 40. Example: threshold 10 gives 60 / 30
        // = 2 px per unit.
        highCellHeight = tempHeight / 6.0f / (40.0f - Float.parseFloat(mTexts[1]));
        // The bottom sixth spans from 0 to the lower threshold. Example: threshold 4 gives 60 / 4
        // = 15 px per unit.
        lowCellHeight = tempHeight / 6.0f / Float.parseFloat(mTexts[2]);
        // The middle four sixths span from the lower to the upper threshold. Example: 240 / (10 -
        // 4) = 40 px per unit.
        normalCellHeight = tempHeight / 6.0f * 4.0f / (Float.parseFloat(mTexts[1]) - Float.parseFloat(mTexts[2]));
        setMeasuredDimension(mWidth, mHeight);
    }

    private float hourCellWidth;
    private float minCellWidth;
    private float highCellHeight;
    private float lowCellHeight;
    private float normalCellHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        //绘制标题和背景小格子
        drawHorTitles(canvas);
        drawBackgroud(canvas);
        //水平线
        for (int i = 0; i < horLines; i++) {
            drawHorLine(canvas, mLineColor, outMarginLeft - marginLeft, mHorLinesPoint[i] * tempHeight + titleHeight + marginTop, mWidth);
        }
        //垂直线，y轴线
        drawVerLine(canvas, mLineColor, outMarginLeft, titleHeight + marginTop, mHeight + titleHeight + 10);
        //绘制纵坐标数字
        for (int i = 0; i < mTexts.length; i++) {
            drawText(canvas, mTextColor, 0, mHorLinesPoint[i] * tempHeight + titleHeight + marginTop, mTexts[i], i);
        }

        //绘制中间线和对应数字
        if (!TextUtils.isEmpty(mTexts[1]) && !TextUtils.isEmpty(mTexts[2])) {

            float start = Float.parseFloat(mTexts[1]);
            float end = Float.parseFloat(mTexts[2]);
            float tempCellSpace = start - end;
            // mHeight minus one sixth is the lower band edge in view coordinates. Example: middle
            // 7 with thresholds 10 and 4 gives 400 - 60 - (3 / 6) * 240 = 220.
            float blackLineY = mHeight - tempHeight / 6.0f
                    - (Float.parseFloat(mMiddleText) - end) / tempCellSpace * (tempHeight / 6.0f * 4.0f);
            drawHorLine(canvas, mLineColor, outMarginLeft - marginLeft, blackLineY, mWidth);
            drawText(canvas, mTextColor, 0, blackLineY, mMiddleText, 0);
        }

        //先画各点之间的连线
        if (mDotSugars != null && mDotSugars.size() > 0) {
            for (int i = 0; i < mDotSugars.size(); i++) {
                DotSugar dotSugar = mDotSugars.get(i);
                //floating pointX
                float dotX = outMarginLeft + dotSugar.hour * hourCellWidth + dotSugar.min * minCellWidth;
                //floating pointY
                float dotY = 0;
                float value = dotSugar.bldsugar_value;
                CommonUtility.DebugLog.e("mark", "value:" + dotSugar.bldsugar_value);
                // Type 0 picks a band by value: above max it is pinned, above the upper threshold
                // it uses the top band's scale, otherwise the middle band's scale measured from
                // the lower edge. Example: 12 with threshold 10 gives 60 - 2 * 2 = 56.
                if (dotSugar.type == 0) {//空腹血糖
                    if (value > max) {
                        dotY = radio;
                    } else if (value > Float.parseFloat(mTexts[1])) {
                        dotY = tempHeight / 6.0f - highCellHeight * (value - Float.parseFloat(mTexts[1]));
                    } else {
                        dotY = tempHeight / 6.0f * 5.0f - normalCellHeight * (value - Float.parseFloat(mTexts[2]));
                    }
                } else if (dotSugar.type == 1) {//餐后血糖
                    dotY = tempHeight / 6.0f * 5.0f - normalCellHeight * (value - Float.parseFloat(mTexts[2]));
                } else if (dotSugar.type == 2) {//低血糖
                    dotY = tempHeight - lowCellHeight * (value - 0);
                }
                // Band maths works inside the plot; this moves it below the titles and margin.
                // Example: 315 becomes 355.
                dotY = titleHeight + dotY + marginTop;
                dotSugar.centerX = dotX;
                dotSugar.centerY = dotY;
                // The previous point's centre was stored earlier in this same pass, so it is
                // current by the time it is read here.
                if (i > 0) {
                    int h1 = dotSugar.hour;
                    int m1 = dotSugar.min;
                    int h2 = mDotSugars.get(i - 1).hour;
                    int m2 = mDotSugars.get(i - 1).min;
                    int lineType = getLineType(h1, m1, h2, m2);
                    if (lineType == 0) {
                        Paint paint = new Paint();
                        paint.setColor(getResources().getColor(R.color.lineconn));
                        paint.setAntiAlias(true);
                        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_3);
                        paint.setStrokeWidth(strokeWidth);
                        canvas.drawLine(mDotSugars.get(i - 1).centerX, mDotSugars.get(i - 1).centerY, dotX, dotY, paint);
                    } else {
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.STROKE);
                        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_3);
                        paint.setStrokeWidth(strokeWidth);
                        paint.setAntiAlias(true);
                        paint.setColor(getResources().getColor(R.color.lineconn));
                        Path path = new Path();
                        path.moveTo(mDotSugars.get(i - 1).centerX, mDotSugars.get(i - 1).centerY);
                        path.lineTo(dotX, dotY);
                        // Dashes of 5 px drawn and 5 px skipped, starting 2 px into the pattern.
                        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
                        paint.setPathEffect(effects);
                        canvas.drawPath(path, paint);
                    }

                }
            }
            //再画各点和数值
            for (int i = 0; i < mDotSugars.size(); i++) {
                DotSugar dotSugar = mDotSugars.get(i);
                //floating pointX
                float dotX = outMarginLeft + dotSugar.hour * hourCellWidth + dotSugar.min * minCellWidth;
                //floating pointY
                float dotY = 0;
                float value = dotSugar.bldsugar_value;
                if (dotSugar.type == 0) {//空腹血糖
                    // Fasting points set 1 so their value is drawn below the marker; the other
                    // types set 0 to draw it above. The field keeps its last value for any other
                    // type.
                    mTextPosition = 1;
                    if (value > max) {
                        dotY = radio;
                    } else if (value > Float.parseFloat(mTexts[1])) {
                        dotY = tempHeight / 6.0f - highCellHeight * (value - Float.parseFloat(mTexts[1]));
                    } else {
                        dotY = tempHeight / 6.0f * 5.0f - normalCellHeight * (value - Float.parseFloat(mTexts[2]));
                    }
                } else if (dotSugar.type == 1) {//餐后血糖
                    mTextPosition = 0;
                    dotY = tempHeight / 6.0f * 5.0f - normalCellHeight * (value - Float.parseFloat(mTexts[2]));
                } else if (dotSugar.type == 2) {//低血糖
                    mTextPosition = 0;
                    dotY = tempHeight - lowCellHeight * (value - 0);
                }
                dotY = titleHeight + dotY + marginTop;
                dotSugar.centerX = dotX;
                dotSugar.centerY = dotY;
                // Situation 8 gets a triangle marker; every other situation gets a circle.
                if (dotSugar.bldsugar_situation != 8) {
                    drawDotAndText(canvas, dotSugar.color, dotX, dotY, radio, "" + dotSugar.bldsugar_value, mTextPosition);
                } else {
                    drawTriangleAndText(canvas, dotSugar.color, dotX, dotY, radio, "" + dotSugar.bldsugar_value, mTextPosition);
                }

            }
        }
    }

    /**
     * Returns 1 (dashed) when a boundary time from the table falls between the previous point
     * (h2:m2) and the current one (h1:m1). Example: 6:00 then 8:00 crosses 7:30 and gives dashed. A
     * boundary counts only if its time of day is strictly between the two points' times.
     */
    private int getLineType(int h1, int m1, int h2, int m2) {
        int[] hour = {3, 7, 10, 11, 14, 17, 19, 22};
        int[] min = {0, 30, 0, 30, 0, 30, 0, 0};
        //0为实线，1为虚线
        int lineType = 0;
        for (int i = 0; i < hour.length; i++) {
            int boundary = hour[i] * 60 + min[i];
            // Both times compare as minutes of the day; if the previous point is later than the
            // current one, no boundary can lie between them and the line stays solid.
            if (h1 * 60 + m1 > boundary && h2 * 60 + m2 < boundary) {
                lineType = 1;
                break;
            }
        }
        return lineType;
    }

    private void drawHorTitles(Canvas canvas) {
        Paint paint = new Paint();
        int topTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_14);
        paint.setAntiAlias(true);
        paint.setTextSize(topTextSize);
        paint.setColor(getResources().getColor(R.color.c_292929));
        for (int i = 0; i < mTitles.length; i++) {
            float textWidth = paint.measureText(mTitles[i]);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            double height = Math.ceil(metrics.descent - metrics.ascent);
            // Each title baseline sits halfway between titleHeight and the text height, narrowed
            // to int. Example: with a 20 px text, 30 gives 25.
            int titleY = (int) (titleHeight - (titleHeight - height) / 2);
            // Subtracting the text width right-aligns each title so it ends at its hour. Example:
            // hour 8 is at 40 + 8 * 20 = 200 px.
            canvas.drawText(mTitles[i].toString(), outMarginLeft + mTimePoint[i] * hourCellWidth - textWidth, titleY, paint);
            // Each title also gets a dashed vertical line at its hour, running from the plot top
            // down past the bottom of the view.
            drawDashedLine(canvas, mLineColor, outMarginLeft + mTimePoint[i] * hourCellWidth, titleHeight + marginTop, mHeight + titleHeight + 10);
        }
    }

    /**
     * 在水平和垂直方向上绘制背景网格
     *
     * @param canvas
     */
    private void drawBackgroud(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBgColor);
        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_0_5);
        mPaint.setStrokeWidth(strokeWidth);
        // One count, taken from the width, drives both directions. Example: (520 - 40) / 6 = 80
        // lines each way; any drawn past the view's edges are clipped by the canvas.
        for (int i = 0; i < (mWidth - outMarginLeft) / mCellWidth; i++) {
            canvas.drawLine(outMarginLeft + mCellWidth * i, titleHeight + marginTop, outMarginLeft + mCellWidth * i, mHeight, mPaint);
            canvas.drawLine(outMarginLeft, titleHeight + marginTop + mCellHeight * i, mWidth, titleHeight + marginTop + mCellHeight * i, mPaint);
        }
    }

    /**
     * 画水平线,横着的
     *
     * @param canvas
     * @param lineColor
     * @param startX
     * @param startY
     * @param stopX
     */
    private void drawHorLine(Canvas canvas, int lineColor,
                             float startX, float startY, float stopX) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_1);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, stopX, startY, mPaint);
    }


    /**
     * 画垂直线,竖着的
     *
     * @param canvas
     * @param lineColor
     * @param startX
     * @param startY
     * @param stopY
     */
    private void drawVerLine(Canvas canvas, int lineColor,
                             float startX, float startY, float stopY) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_1);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, startX, stopY, mPaint);
    }

    /**
     * 画标题处的垂直装饰线
     *
     * @param canvas
     * @param lineColor
     * @param startX
     * @param startY
     * @param stopY
     */
    private void drawDashedLine(Canvas canvas, int lineColor,
                                float startX, float startY, float stopY) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        PathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setPathEffect(pathEffect);
        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_1);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, startX, stopY, mPaint);
    }

    /**
     * 画文字
     *
     * @param canvas
     * @param posX
     * @param posY
     */
    private void drawText(Canvas canvas, int textColor,
                          float posX, float posY, String str, int whichIndex) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(textColor);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        double textHeight = Math.ceil(metrics.descent - metrics.ascent);
        float finalPosY = 0;
        // Most labels drop a quarter of the text height so they sit roughly centred on their line.
        // The last one is placed a quarter text height above the view bottom so it is not cut off.
        if (whichIndex != mTexts.length - 1) {
            finalPosY = (float) (posY + textHeight / 4);
        } else {
            finalPosY = (float) (mHeight - textHeight / 4);
        }
        float textWidth = mPaint.measureText(str);
        // Centres the label horizontally within the left margin that holds the axis.
        canvas.drawText(str, outMarginLeft / 2.0f - textWidth / 2, finalPosY, mPaint);
    }

    /**
     * 画圆点和下面的文字
     *
     * @param canvas
     */
    private void drawDotAndText(Canvas canvas, int color, float centerX, float centerY, float r, String text, int condition) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mPaint.setTextSize(textSize);
        canvas.drawCircle(centerX, centerY, r, mPaint);
        /**画dot后的文字*/
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float height = (float) Math.ceil(metrics.descent - metrics.ascent);
        // The text starts one pixel below the circle; only when that baseline is more than one
        // text height down does the field mTextPosition decide above or below, and the condition
        // parameter is not read.
        float textY = centerY + r + height / 2 + 1;
        if (textY > height) {
            if (mTextPosition == 0) {
                textY = centerY - r - height / 2;
            } else {

                textY = centerY + r + height / 2;
            }
        }
        canvas.drawText("" + CommonUtility.Utility.formatStr2Double(text, 1), centerX - r, textY, mPaint);

    }

    private void drawTriangleAndText(Canvas canvas, int color, float centerX, float centerY, float r, String text, int condition) {
        if (canvas == null) {
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_12);
        mPaint.setTextSize(textSize);
        Path path = new Path();
        // Starts at the apex r above the centre, with the base r below it; the paint's default
        // fill style gives a solid triangle.
        path.moveTo(centerX, centerY - r);
        path.lineTo(centerX, centerY - r);
        path.lineTo(centerX + r, centerY + r);
        path.lineTo(centerX - r, centerY + r);
        canvas.drawPath(path, mPaint);
        /**画三角形后的文字*/
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mPaint.setTextSize(textSize);
        float height = (float) Math.ceil(metrics.descent - metrics.ascent);
        // Here the condition parameter decides: 1 puts the value below the triangle, 0 above it,
        // and any other value draws no text.
        if (condition == 1) {
            canvas.drawText("" + CommonUtility.Utility.formatStr2Double(text, 1), centerX - r, centerY + r + height, mPaint);
        } else if (condition == 0) {
            canvas.drawText("" + CommonUtility.Utility.formatStr2Double(text, 1), centerX - r, centerY - r - height / 2, mPaint);
        }

    }

    /**
     * Only the labels change here; the band scales are recomputed in the next onMeasure, and
     * nothing here triggers a redraw. Values are kept to one decimal.
     */
    public void setGoalEntity(ManageGoalEntity result) {
        mTexts[1] = "" + CommonUtility.Utility.formatDouble(result.getNFBGHigh(), 1);
        mMiddleText = "" + CommonUtility.Utility.formatDouble(result.getFBGHigh(), 1);
        mTexts[2] = "" + CommonUtility.Utility.formatDouble(result.getGlucopeniaLow(), 1);
    }

    public void setDots(List<DotSugar> blds) {
        // The list is stored, not copied, and the view is not invalidated, so the caller must
        // trigger a redraw.
        mDotSugars = blds;
    }
}

/*
 * Draws a blood-sugar line chart with axes, goal lines, time labels along X, and each record as a
 * dot with its value, joined by curves. setRcdData and onMeasure both lead to calculate, which
 * runs on a background thread. It turns the date type, end date and view size into pixels per
 * minute and per 0.1 mmol/L, builds the X and Y label positions, then posts an invalidate. onDraw
 * reads those shared fields under the same instance lock and maps each Rcd's action time and value
 * onto the scales. Nothing is calculated until a measure pass has given a positive content height.
 */
package com.alnedex.pd.bloodsugar.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility_;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.utility.PDUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EView;
import org.joda.time.DateTime;

@EView
public class BloodSugarChartView extends View {

	/**
	 * Date-range types for setRcdData. Only TODAY, BEFORE7DAYS and BEFORE30DAYS get X labels;
	 * every other value falls back to a one-day span.
	 */
	public static final int TODAY = 0;
	public static final int BEFORE7DAYS = 1;
	public static final int BEFORE30DAYS = 2;
	public static final int SELFSELECT = 3;
	public static final int BEFORE14DAYS = 4;
	public static final int BEFORE90DAYS = 5;

	BaseApplication mApplication;
	private Paint mPaint;
	private Paint mPaintDash;
	private Paint mPaintLine;

	/**
	 * 当前页签类型
	 */
	private int mCurrentDateType;
	/**
	 * X轴坐标，键为刻度文字，值为横坐标偏移
	 */
	private ConcurrentSkipListMap<Object, Float> mLabelXPoint = new ConcurrentSkipListMap<Object, Float>();
	/**
	 * y轴坐标
	 */
	private List<Float> mLabelYPoint = new ArrayList<Float>();

	/**
	 * 正常值范围
	 */
	private float mMaxWarningBeforeMealValue = 7.0f;
	/**
	 * setRcdData overwrites all three thresholds from mManageGoalEntity. calculateSynchronized
	 * marks a Y position only where a one-decimal value equals one of them exactly.
	 */
	private float mMaxWarningAfterMealValue = 13.9f;
	private float mMinWarningValue = 4.4f;

	/**
	 * Values from 0 to mMaxValidY fill the lower 75% of the content height, and mMaxValidY to 40
	 * fills the rest. setRcdData raises mMaxValidY to the after-meal goal when that goal is higher
	 * and never lowers it.
	 */
	private float mMaxY = 40;
	private float mMaxValidY = 13.9f;
	private float mMinY = 0.0f;
	/**
	 * 超出有效范围部分占坐标高度的比例,剩余区域为有效数据高度
	 */
	private float mMaxYValidYRate = 0.25f;

	/**
	 * 以分钟为单位,有效范围的距离比例
	 */
	private float mGapWidth = 0.0f;
	/**
	 * 有效范围的0.1mmol/L的距离比例
	 */
	private float mGapValidHeight = 0.0f;
	/**
	 * 超出最大有效范围的0.1mmol/L的距离比例
	 */
	private float mGapMaxHeight = 0.0f;

	/**
	 * 主体部分宽度
	 */
	private float mContentWidth;
	/**
	 * 主体部分高度
	 */
	private float mContentHeight;
	/**
	 * 上一次测量的主体高度,大于0时才进行计算
	 */
	private float mPreFullHeight;
	/**
	 * Whole view size from onMeasure; the content size is this minus the margins.
	 */
	private float mFullHeight;
	private float mFullWidth;
	/**
	 * 底部坐标文字高度
	 */
	private float mTextHeight;
	/**
	 * Width of the left label column; Y labels are right-aligned to this x.
	 */
	private float mTextWidth;
	/**
	 * The left margin leaves room for the label column plus 5dp. initData makes top and bottom
	 * equal, which the Y formulas rely on.
	 */
	private float mMarginLeft;
	private float mMarginTop;
	private float mMarginRight;
	private float mMarginBottom;

	/**
	 * 圆点的半径
	 */
	private float mCircleStrokeWidth;
	/**
	 * 圆点外圈的半径
	 */
	private float mOutCircleStrokeWidth;
	/**
	 * 设置文字的大小
	 */
	private float mTextSize;
	/**
	 * Guards against overlapping calculations. calculateSynchronized is synchronized, so a request
	 * made while one is running waits for it to finish.
	 */
	private boolean isCalculating;

	/**
	 * Epoch millis of the chart's left edge; onDraw subtracts it from each record's action time.
	 */
	private long mStartTime = 0;
	private boolean isLandscape;
	private boolean isShare; // 分享时隐藏掉X轴0点刻度
	/**
	 * Points, curve segments and value labels are all built in this list's order, with the same
	 * indexes.
	 */
	private List<Rcd> mRcds;
	/**
	 * End date of the chart; when null, the application's current date time is used instead.
	 */
	DateTime mDateTime;

	private ManageGoalEntity mManageGoalEntity;

	public BloodSugarChartView(Context context) {
		super(context);
	}

	/**
	 * The goal entity is loaded only on the patient client. setRcdData reads it, so elsewhere
	 * setManageGoalEntity has to be called first.
	 */
	public BloodSugarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		if (PDUtility.isPatientClient(context)) {
			mManageGoalEntity = ManageGoalUtility_.getInstance_(context).getManageGoalEntity();
		}
	}

	/**
	 * Runs once from the subclass constructor. In portrait, circle radii are divided by 1.3 and
	 * truncated to whole pixels (12px becomes 9), and the smaller text size is used.
	 */
	@AfterInject
	void initData() {
		mApplication = (BaseApplication) getContext().getApplicationContext();
		isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		mCircleStrokeWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_4);
		mOutCircleStrokeWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_3) + mCircleStrokeWidth;
		mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_13);
		if (!isLandscape) {
			mOutCircleStrokeWidth = (int) (mOutCircleStrokeWidth / 1.3f);
			mCircleStrokeWidth = (int) (mCircleStrokeWidth / 1.3f);
			mTextSize = getResources().getDimensionPixelSize(R.dimen.size_sp_11);
		}

		mPaint = new Paint();
		mPaint.setTypeface(((BaseApplication) getContext().getApplicationContext()).getTypeface());
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mTextSize);
		mTextWidth = getResources().getDimensionPixelSize(R.dimen.size_dp_25);
		mMarginTop = mMarginBottom = getResources().getDimensionPixelSize(R.dimen.size_dp_30);
		mMarginRight = mMarginBottom / 2;
		mMarginLeft = mTextWidth + getResources().getDimensionPixelSize(R.dimen.size_dp_5);

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The gap between |ascent| and |descent| serves as text height, both to centre Y labels on
		// their lines and to drop X labels below the axis.
		mTextHeight = Math.abs(Math.abs(fm.descent) - Math.abs(fm.ascent));
		mPaintDash = new Paint();
		mPaintDash.setAntiAlias(true);
		mPaintDash.setStyle(Paint.Style.STROKE);
		mPaintDash.setStrokeWidth(1.0f);

		// Light grey, 1dp, round-capped stroke used only for the curves.
		mPaintLine = new Paint() {
			{
				this.setStyle(Style.STROKE);
				this.setStrokeCap(Cap.ROUND);
				this.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_1));
				this.setColor(0xFFD2D0D0);
				this.setAntiAlias(true);
			}
		};

	}

	/**
	 * Only sets the flag, which takes effect on the next calculate; radii and text size were
	 * already chosen in initData from the real orientation.
	 */
	public void setLandscape() {
		isLandscape = true;
	}

	/**
	 * In the TODAY view, this hides the "0" hour label.
	 */
	public void setShare() {
		isShare = true;
	}

	/**
	 * Loads the goal thresholds, stores the type and records, then recalculates. If the view is
	 * not yet measured, calculate returns early and onMeasure runs it later.
	 */
	public void setRcdData(int dateType, List<Rcd> rcds) {
		mMaxWarningBeforeMealValue = Float.parseFloat("" + mManageGoalEntity.getFBGHigh());
		mMaxWarningAfterMealValue = Float.parseFloat("" + mManageGoalEntity.getNFBGHigh());
		mMinWarningValue = Float.parseFloat("" + mManageGoalEntity.getGlucopeniaLow());
		mMaxValidY = mMaxWarningAfterMealValue > mMaxValidY ? mMaxWarningAfterMealValue : mMaxValidY;
		mCurrentDateType = dateType;
		mRcds = rcds;
		calculate();
	}

	/**
	 * Also fixes the end date; the two-argument form leaves an earlier mDateTime in place.
	 */
	public void setRcdData(int dateType, List<Rcd> rcds, DateTime dateTime) {
		mMaxWarningBeforeMealValue = Float.parseFloat("" + mManageGoalEntity.getFBGHigh());
		mMaxWarningAfterMealValue = Float.parseFloat("" + mManageGoalEntity.getNFBGHigh());
		mMinWarningValue = Float.parseFloat("" + mManageGoalEntity.getGlucopeniaLow());
		mMaxValidY = mMaxWarningAfterMealValue > mMaxValidY ? mMaxWarningAfterMealValue : mMaxValidY;
		mCurrentDateType = dateType;
		mRcds = rcds;
		mDateTime = dateTime;
		calculate();
	}

	/**
	 * The subclass override of calculateInBackground moves the work off the caller's thread.
	 */
	void calculate() {
		// 避免ui线程进行密集操作
		calculateInBackground();
	}

	@Background
	void calculateInBackground() {
		calculateSynchronized();
	}

	/**
	 * Guarded by the instance lock, which onDraw shares.
	 */
	synchronized void calculateSynchronized() {
		if (isCalculating || mPreFullHeight <= 0)
			return;

		isCalculating = true;
		mLabelXPoint.clear();
		mLabelYPoint.clear();
		// days sets the X span in minutes. For example, 7 days across 1008px gives 1008 / 10080 =
		// 0.1px per minute. The 30-day case divides by 44640, which is 31 days of minutes.
		int days = 1;
		switch (mCurrentDateType) {
		case TODAY:
			days = 1;
			break;
		case BEFORE7DAYS:
			days = 7;
			break;
		case BEFORE30DAYS:
			days = 30;
			break;
		default:
			break;
		}

		// 纵坐标
		float totalValidY = mMaxValidY - mMinY;
		float totalMaxY = mMaxY - mMaxValidY;

		// 如果是一个月的数据
		mGapWidth = mContentWidth / (days == 30 ? 44640 : days * 24 * 60);

		// Pixels per 0.1 mmol/L in each band. With a 556px content height and the default 13.9
		// split, the lower band gets 417 / 139 = 3px and the upper band 139 / 261 ≈ 0.53px.
		mGapValidHeight = (mContentHeight * (1 - mMaxYValidYRate)) / (totalValidY / 0.1f);
		mGapMaxHeight = (mContentHeight * mMaxYValidYRate) / (totalMaxY / 0.1f);

		DateTime endDate = CommonUtility.Utility.isNull(mDateTime) ? mApplication.getCurrentDateTime() : mDateTime;
		if (!CommonUtility.Utility.isNull(mDateTime)) {
			// For 7 days ending on the 10th, the start is the 3rd at 23:59:59.999. That puts x = 0
			// at the start of the 4th and the end day's closing midnight at 7 × 1440 minutes.
			mStartTime = mDateTime.withTime(23, 59, 59, 999).minusDays(days).getMillis();
		}else{
			mStartTime = mApplication.getCurrentDateTime().withTime(23, 59, 59, 999).minusDays(days).getMillis();
		}
		
		// 凑满24小时就换天，换天显示
		switch (mCurrentDateType) {
		// TODAY keys are Integer hours placed at hour × 60 minutes: 0, 4, …, 24 in landscape and
		// 0, 12, 24 in portrait. The 24 label sits at the right edge.
		case TODAY:
			// 0-24小时
			if (isLandscape) {
				for (int i = 0; i < 7; i++) {
					mLabelXPoint.put(i * 4, mGapWidth * i * 4 * 60);
				}
			} else {
				for (int i = 0; i < 3; i++) {
					mLabelXPoint.put(i * 12, mGapWidth * i * 12 * 60);
				}
			}
			break;
		// From here on the keys are "MM-dd" strings. The skip-list map keeps entries in key order,
		// which is the order onDraw draws them.
		case BEFORE7DAYS:
			if (isLandscape) {
				for (int i = 0; i < 7; i++) {
					// Places dates from 6 days before the end date to the end date at day offsets
					// 0..6. The portrait loop uses 6, 3 and 0 days back at offsets 0, 3 and 6. The
					// end date is mDateTime when set, else the current date.
					mLabelXPoint.put(endDate.minusDays(7 - i - 1).toString("MM-dd"), mGapWidth * i * 24 * 60);
				}
			} else {
				for (int i = 0; i < 3; i++) {
					mLabelXPoint.put(endDate.minusDays(7 - i * 3 - 1).toString("MM-dd"), mGapWidth * i * 3 * 24 * 60);
				}
			}

			break;
		case BEFORE30DAYS:
			if (isLandscape) {
				for (int i = 0; i < 7; i++) {
					mLabelXPoint.put(endDate.minusDays(30 - i * 5 - 1).toString("MM-dd"), mGapWidth * i * 5 * 24 * 60);
				}
			} else {
				for (int i = 0; i <= 2; i++) {
					// Gives 29, 14 and -1 days back at offsets of 0, 15 and 30 days, so the last
					// label is the day after the end date. The landscape loop likewise runs
					// from 29 down to -1 in 5-day steps.
					int minusDays = (2 - i) * 15 - 1;
					mLabelXPoint.put(endDate.minusDays(minusDays).toString("MM-dd"), mGapWidth * i * 15 * 24 * 60);
				}
			}
			break;
		default:
			break;
		}

		// 算出左边Y轴警戒值坐标,从mMinY按0.1递增
		for (float i = 0; i <= totalValidY * 10; i += 1.0f) {
			// Rounding to one decimal keeps float drift from breaking the exact match. A goal that
			// is not a whole tenth, or lies above mMaxValidY, adds no entry. Entries come out in
			// ascending value, and equal goals give a single entry.
			float value = Float.parseFloat(String.format(Locale.US, "%.1f", mMinY + (i / 10)));
			if (value == mMinWarningValue || value == mMaxWarningBeforeMealValue || value == mMaxWarningAfterMealValue) {
				// mFullHeight - mMarginTop is the axis only because the top and bottom margins are
				// equal. At 3px per tenth, a 7.0 goal lands 210px above the axis.
				mLabelYPoint.add(mFullHeight - mMarginTop - (value - mMinY) / 0.1f * mGapValidHeight);
			}
		}
		// postInvalidate is used because this runs off the UI thread.
		postInvalidate();
		isCalculating = false;
	}

	/**
	 * Sharing the lock with calculateSynchronized means a draw never sees label lists half
	 * rebuilt.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// 绘制轴线
		mPaint.setColor(0xFF96E2E4);
		mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_dp_0_8));
		// x轴线
		canvas.drawLine(mMarginLeft, mMarginTop + mContentHeight, mMarginLeft + mContentWidth, mMarginTop + mContentHeight, mPaint);
		// 顶部线
		mPaint.setColor(0xFFFAFAE7);
		canvas.drawLine(mMarginLeft, mMarginTop, mMarginLeft + mContentWidth, mMarginTop, mPaint);
		mPaint.setColor(this.getResources().getColor(R.color.c_aaa));
		mPaint.setTextSize(mTextSize);
		// j still counts skipped entries, so the first and last checks stay tied to map position.
		int j = 0;

		// 绘制X坐标文字
		int xLabelY = (int) (mMarginTop + mContentHeight + mTextHeight + getResources().getDimensionPixelSize(R.dimen.size_dp_8));
		for (Map.Entry<Object, Float> entry : mLabelXPoint.entrySet()) {
			String text = entry.getKey().toString();
			if (mCurrentDateType == TODAY) {
				if (isShare && text.equals("0")) {
					j++;
					continue;
				}
				float x = entry.getValue();
				text = CommonUtility.formatString(text, ":00");
				// The first hour label starts at its tick and the last one ends at its tick, so
				// neither runs past the content edges.
				if (j == 0 || j == mLabelXPoint.size() - 1) {
					int textWidth = (int) (CommonUtility.UIUtility.getTextWidth(text, mTextSize));
					if (j == 0) {
						x = x + mMarginLeft;
					} else {
						x = x - textWidth + mMarginLeft;
					}
				}
				canvas.drawText(text, x, xLabelY, mPaint);
			} else if (mCurrentDateType == BEFORE7DAYS) {
				float x = entry.getValue();
				x = x + mMarginLeft;
				canvas.drawText(text, x, xLabelY, mPaint);
			} else if (mCurrentDateType == BEFORE30DAYS) {
				// Thirty-day labels are centred on their tick using measured text bounds.
				float x = entry.getValue() + mMarginLeft;
				Rect rect = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), rect);
				int textWidth = rect.width();
				x = x - textWidth / 2;
				canvas.drawText(text, x, xLabelY, mPaint);
			}
			j++;
		}

		// 绘制Y轴警戒值及虚线
		float labelY = 0.0f;
		int i = 0;
		for (i = 0; i < mLabelYPoint.size(); i++) {
			// Colours follow list index: 0 is low, 1 is before-meal and 2 is after-meal. Since
			// entries are sorted by value, this pairing holds when the goals ascend in that order.
			switch (i) {
			case 0:
				mPaint.setColor(0xFFFF3000);
				mPaintDash.setColor(0xFFFF3000);
				labelY = mMinWarningValue;
				break;
			case 1:
				mPaint.setColor(0xFF21D18D);
				mPaintDash.setColor(0xFF21D18D);
				labelY = mMaxWarningBeforeMealValue;
				break;
			case 2:
				mPaint.setColor(0xFFFF9800);
				mPaintDash.setColor(0xFFFF9800);
				labelY = mMaxWarningAfterMealValue;
				break;
			default:
				break;
			}
			// A float such as 7.0 prints as "7.0"; it is right-aligned to mTextWidth.
			String text = "" + labelY;
			int textWidth = (int) CommonUtility.UIUtility.getTextWidth(text, mTextSize);
			canvas.drawText("" + labelY, mTextWidth - textWidth, mLabelYPoint.get(i) + (mTextHeight / 2), mPaint);
			canvas.drawLine(mMarginLeft, mLabelYPoint.get(i), mMarginLeft + mContentWidth, mLabelYPoint.get(i), mPaintDash);
		}

		mPaint.setColor(0xff000000);
		int textWidth = (int) CommonUtility.UIUtility.getTextWidth("0", mTextSize);
		// Fixed axis-end labels: "0" at the X axis and "40", the value of mMaxY, at the top line.
		canvas.drawText("0", mTextWidth - textWidth, mContentHeight + mMarginTop + (mTextHeight / 2), mPaint);
		
		// 画40
		mPaint.setColor(0xFFDDB703);
		textWidth = (int) CommonUtility.UIUtility.getTextWidth("40", mTextSize);
		canvas.drawText("40", mTextWidth - textWidth, mMarginTop + (mTextHeight / 2), mPaint);

		if (!CommonUtility.Utility.isNull(mRcds)) {
			// 将记录换算为坐标点
			int rcdSize = mRcds.size();
			Rcd rcd;
			LinePoint[] points = new LinePoint[rcdSize];
			int y;
			int x;
			float bldsugarValue;
			BloodSugarContent content;
			for (i = 0; i < rcdSize; i++) {
				rcd = mRcds.get(i);
				content = rcd.getContent(BloodSugarContent.class);
				// Time since mStartTime is cut to whole seconds, then converted to minutes. For
				// example, a TODAY record at 06:00 is 360 minutes in, which at 0.25px per minute
				// is 90px right of the margin.
				x = (int) (((Long.parseLong(rcd.getAction_time()) - mStartTime) / 1000 * 1000) * 1.0f / (60 * 1000) * mGapWidth + mMarginLeft);
				bldsugarValue = Float.parseFloat(content.bldsugar_value);
				// Values above mMaxValidY stack the full lower band plus the excess in the upper
				// band. At 3 and 0.53px per tenth, 20.0 sits at 417 + 61 × 0.53 ≈ 449px above the
				// axis.
				if (bldsugarValue > mMaxValidY) {
					y = (int) (mFullHeight - mMarginTop - (bldsugarValue - mMaxValidY) * 10 * mGapMaxHeight - mMaxValidY * 10 * mGapValidHeight);
				} else {
					y = (int) (mFullHeight - mMarginTop - bldsugarValue * 10 * mGapValidHeight);
				}
				LinePoint point = new LinePoint(x, y);
				point.mBloodSugarContent = content;
				points[i] = point;
			}

			// 画线和点
			if (points.length > 1) {
				drawCubicLine(points, canvas, mPaintLine);
			}
			
			drawCircle(canvas, points);
			
			mPaint.setColor(this.getResources().getColor(R.color.c_aaa));
			drawText(canvas, points);
		}
		super.onDraw(canvas);
	}

	/**
	 * 画点
	 * 
	 * @param canvas
	 * @param points
	 */
	void drawCircle(Canvas canvas, LinePoint[] points) {
		// 画外圈
		mPaint.setStrokeWidth(mCircleStrokeWidth);
		// Each dot is a halo at alpha 120 in the record's goal-based colour, with a solid inner
		// dot over it.
		for (LinePoint point : points) {
			BloodSugarContent content = point.mBloodSugarContent;
			int circleFillColor = content.getValueColor(getContext(), mManageGoalEntity);
			int circleTranColor = Color.argb(120, Color.red(circleFillColor), Color.green(circleFillColor), Color.blue(circleFillColor));
			mPaint.setColor(circleTranColor);
			canvas.drawCircle(point.x, point.y, mOutCircleStrokeWidth, mPaint);
			mPaint.setColor(circleFillColor);
			canvas.drawCircle(point.x, point.y, mCircleStrokeWidth, mPaint);
		}

	}

	/**
	 * 画点旁边的数值
	 * 
	 * @param canvas
	 * @param points
	 */
	void drawText(Canvas canvas, LinePoint[] points) {
		// indexX 0 means nothing has been drawn yet. Closeness is measured against the last drawn
		// label, not the previous point, so a tight run shows only its first value. Text sits
		// centred on x, 10dp above the dot.
		int indexX = 0;
		int indexY = 0;
		for (int i = 0; i < points.length; i++) {
			// 与上一个已绘制数值的点距离过近时不绘制
			boolean isTooClose = indexX != 0
					&& Math.abs(points[i].x - indexX) <= getResources().getDimensionPixelSize(R.dimen.size_dp_40)
					&& Math.abs(points[i].y - indexY) <= getResources().getDimensionPixelSize(R.dimen.size_dp_40);
			if (isTooClose) {
				continue;
			}
			int textWidth = (int) CommonUtility.UIUtility.getTextWidth(mRcds.get(i).getContent(BloodSugarContent.class).bldsugar_value, mTextSize);
			canvas.drawText(mRcds.get(i).getContent(BloodSugarContent.class).getBldsugarValue(), points[i].x - textWidth / 2, points[i].y
					- getResources().getDimensionPixelSize(R.dimen.size_dp_10), mPaint);
			indexX = points[i].x;
			indexY = points[i].y;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The margins are subtracted here; a negative content height stops calculate from running.
		mFullHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		mFullWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mContentHeight = mFullHeight - mMarginTop - mMarginBottom;
		mContentWidth = mFullWidth - mMarginLeft - mMarginRight;
		// This stores the content height, not the full height. calculate runs on any pass where it
		// is positive, including the first.
		mPreFullHeight = mContentHeight;
		if (mFullHeight > 0 && mPreFullHeight > 0) {
			calculate();
		}
	}

	/**
	 * Used by setRcdData for the thresholds and by drawCircle for dot colours.
	 */
	public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
		mManageGoalEntity = manageGoalEntity;

	}

	/**
	 * Carries the record's content so drawCircle can colour each dot.
	 */
	class LinePoint extends Point {

		BloodSugarContent mBloodSugarContent;

		public LinePoint(int x, int y) {
			super(x, y);
		}

	}

	/**
	 * 画一组曲线
	 * 
	 * @param ps
	 *            ,曲线经过的所有点
	 * @param canvas
	 * @param paint
	 */
	private void drawCubicLine(Point[] ps, Canvas canvas, Paint paint) {
		Path path = new Path();
		float contentBottom = mContentHeight + mMarginTop;
		for (int i = 0; i < ps.length - 1; i++) {
			Point startPoint = ps[i];
			Point endPoint = ps[i + 1];
			// Both control points sit at the midpoint x with the end points' y values, so each
			// segment leaves and enters horizontally. For example, (0,100) to (40,60) uses
			// controls (20,100) and (20,60). moveTo makes each segment its own subpath.
			int wt = (startPoint.x + endPoint.x) / 2;
			Point p3 = new Point();
			Point p4 = new Point();
			p3.y = startPoint.y;
			p3.x = wt;
			p4.y = endPoint.y;
			p4.x = wt;

			path.moveTo(startPoint.x, startPoint.y);
			path.cubicTo(p3.x, p3.y, p4.x, p4.y, endPoint.x, endPoint.y);

		}
		canvas.drawPath(path, paint);
	}

	/**
	 * Returns the point with the smallest y, which is the highest on screen; on a tie the earliest
	 * point wins. The array must be non-empty.
	 */
	private Point getMinPoint(Point[] ps) {
		Point minPoint = ps[0];
		for (int i = 0; i < ps.length; i++) {
			if (minPoint.y > ps[i].y) {
				minPoint = ps[i];
			}
		}
		return minPoint;
	}

}

/*
 * Draws a day-long blood-sugar chart. Hours run left to right across the area right of a label
 * column, and values map to height through three bands whose edges come from the goal values given
 * to setTexts. onMeasure turns the view size and those values into pixels per hour, per minute and
 * per unit, and onDraw uses these to paint titles, the background grid, reference lines with
 * labels, connecting lines and finally the markers. The goal values are kept as strings in texts
 * and middleText and parsed again wherever they are used, so setTexts should run before
 * measurement for the scales to match. Each DotSugar passed to setDots gets its computed centre
 * written back during drawing.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.DotSugar;
import com.mirevio.byb.physician.model.patient.ManageGoal;
import com.mirevio.byb.physician.util.CommonFunction;

import java.util.List;

public class MyDotView extends View {
	private Context context;

	// 初始化布局相关的值
	private int height;// view高度
	private int width;// 视图宽度
	private int lineColor = getResources().getColor(R.color.horline);// 坐标系主要线条颜色
	private int textColor = getResources().getColor(
			R.color.chooseRole_item_text_color);
	private int bgColor = getResources().getColor(R.color.gray_05);// 背景幕布线条颜色
	/**
	 * Indexed by DotSugar.color, so that value must be 0 to 3.
	 */
	private int[] dotColors = {
			getResources().getColor(R.color.record_dot_high),
			getResources().getColor(R.color.record_dot_normal),
			getResources().getColor(R.color.record_dot_low),
			getResources().getColor(R.color.record_dot_free) };// 点阵颜色

	// 初始化坐标轴相关文字
	private String[] titles = { "凌晨", "早", "中", "晚", "睡前" };
	/**
	 * Hour of day at whose x position each entry of titles ends; the two arrays pair by index.
	 */
	private int[] time = { 3, 8, 12, 18, 22 };
	/**
	 * Only the first three fractions in horLinesPoint get a drawn line; the fourth, the plot
	 * bottom, gets a label only.
	 */
	private int horLines = 3;// y点水平线条数量
	/**
	 * The top sixth holds values from texts[1] up to 40, the middle four sixths the range texts[2]
	 * to texts[1], and the bottom sixth 0 to texts[2].
	 */
	private float[] horLinesPoint = { 0f, 1f / 6f, 5f / 6f, 1f };// 距离左上角高度的百分比
	/**
	 * Only slots 1 and 2 are replaced, by setTexts; slot 0 stays 40 and slot 3 stays 0.
	 */
	private String[] texts = { "40", "0", "0", "0" };// 上中下水平线的数值
	private String middleText = "0";
	private List<DotSugar> dotSugars = null;
	/**
	 * Readings of type 0 above this are pinned near the top of the plot instead of being scaled.
	 */
	private float max = 40f;
	/**
	 * Marker radius in pixels, reset from dp in onMeasure; also the y offset used for values above
	 * max.
	 */
	private float radio = 10f;
	/**
	 * Raw pixels, not dp; together with marginTop it sets where the plot starts.
	 */
	int titleHeight = 30;// 上面文字行高
	/**
	 * Plot height below the title row, set in onMeasure and used by every band formula.
	 */
	int tempHeight = 0;
	/**
	 * Raw pixels; spacing of the background grid.
	 */
	private int cellHeight = 6;// 背景格子高
	private int cellWidth = 6;// 背景格子宽
	private int marginTop = 0;
	private int marginLeft = 0;
	private int outMarginLeft = 0;
	private float hourCellWidth;
	private float minCellWidth;
	private float highCellHeight;
	private float lowCellHeight;
	private float normalCellHeight;
	/**
	 * Shared between onDraw and drawDotAndText, which reads this field rather than its own
	 * condition argument. For types other than 0, 1 and 2 it keeps the value set for the previous
	 * marker.
	 */
	private int textPosition = -1;// 0:上面,1:下面

	/**
	 * Only the context is stored; sizes and scales wait for onMeasure.
	 */
	public MyDotView(Context context) {
		super(context);
		this.context = context;
	}

	public MyDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyDotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as they are, whatever the mode, and reports them unchanged through
		// setMeasuredDimension.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		outMarginLeft = UtilMetrics.dip2px(context, 40);
		radio = UtilMetrics.dip2px(context, 10);
		marginTop = UtilMetrics.dip2px(context, 10);
		marginLeft = UtilMetrics.dip2px(context, 8);
		// Uses titleHeight as it stands now; drawHorTitles reads that field without changing it.
		tempHeight = height - titleHeight - marginTop;
		// For example, a 1080 px width with a 120 px label column gives 40 px per hour and about
		// 0.67 px per minute.
		hourCellWidth = (width - outMarginLeft) / 24f;
		minCellWidth = hourCellWidth / 60f;
		// Pixels per unit in each band. With a 600 px plot, texts[1] of 10 and texts[2] of 4, each
		// sixth is 100 px, so the top band gives 100/30 px, the middle 400/6 px and the bottom 25
		// px per unit.
		highCellHeight = (tempHeight / 6f)
				/ (40 - Float.parseFloat(texts[1]));
		lowCellHeight = (tempHeight / 6f) / Float.parseFloat(texts[2]);
		normalCellHeight = ((tempHeight / 6f) * 4f)
				/ (Float.parseFloat(texts[1]) - Float.parseFloat(texts[2]));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null) {
			// Painting goes back to front: titles and grid first, then reference lines and labels,
			// then connecting lines, then markers so they cover the line ends.
			drawHorTitles(canvas);
			drawBackGroud(canvas, width, height);
			int i = 0;
			for (i = 0; i < horLines; i++) {
				// Lines start marginLeft to the left of the axis so they reach into the label
				// column.
				drawHorLine(canvas, lineColor, outMarginLeft - marginLeft,
						horLinesPoint[i] * tempHeight + titleHeight + marginTop,
						width);
			}
			drawVerLine(canvas, lineColor, outMarginLeft, titleHeight
					+ marginTop, height + titleHeight + 10);
			// Passing the index lets drawText anchor the last label to the view bottom.
			for (i = 0; i < texts.length; i++) {
				drawText(canvas, textColor, 0,
						horLinesPoint[i] * tempHeight + titleHeight
								+ marginTop, texts[i], i);
			}
			if (!TextUtils.isEmpty(texts[1]) && !TextUtils.isEmpty(texts[2])) {
				float high = Float.parseFloat(texts[1]);
				float low = Float.parseFloat(texts[2]);
				float detaHM = high - low;
				// height minus a sixth of the plot is the y of the lower reference line, so the
				// middle line sits the same fraction of the middle band above it as middleText
				// lies between low and high. With a 400 px middle band, low 4, high 10 and middle
				// 7, it lands 200 px above the lower line.
				float textHeight = height - (tempHeight / 6f)
						- (Float.parseFloat(middleText) - low) / detaHM
						* ((tempHeight / 6f) * 4);
				drawHorLine(canvas, lineColor, outMarginLeft - marginLeft,
						textHeight, width);
				// Index 0 gives the middle label the normal offset rather than the bottom anchor.
				drawText(canvas, textColor, 0, textHeight, middleText, 0);
			}
			if (dotSugars != null && dotSugars.size() > 0) {
				DotSugar currentDot;
				float currentX;
				float currentY;
				float currentValue;
				// First pass: places every reading and joins each to the one before it in list
				// order, so the list is expected to be in time order.
				for (i = 0; i < dotSugars.size(); i++) {
					currentDot = dotSugars.get(i);
					currentX = outMarginLeft + currentDot.hour * hourCellWidth
							+ currentDot.min * minCellWidth;
					currentY = 0;

					currentValue = currentDot.bldsugar_value;
					// Type 0 picks its band from the value; type 1 always uses the middle band and
					// type 2 the bottom band. Any other type leaves y at the plot top.
					if (currentDot.type == 0) {
						if (currentValue > max) {
							// radio is added to the plot offset below, so such a marker sits one
							// radius below the plot top.
							currentY = radio;
						} else if (currentValue > Float
								.parseFloat(texts[1])) {
							currentY = (tempHeight / 6f)
									- highCellHeight
									* (currentValue - Float
											.parseFloat(texts[1]));
						} else {
							currentY = (tempHeight / 6f)
									* 5
									- normalCellHeight
									* (currentValue - Float
											.parseFloat(texts[2]));
						}
					} else if (currentDot.type == 1) {
						currentY = (tempHeight / 6f)
								* 5
								- normalCellHeight
								* (currentValue - Float.parseFloat(texts[2]));
					} else if (currentDot.type == 2) {
						currentY = tempHeight - lowCellHeight * currentValue;
					}
					// Band formulas measure from the plot top; this shifts the result below the
					// title row.
					currentY += titleHeight + marginTop;
					currentDot.centerX = currentX;
					currentDot.centerY = currentY;
					if (i > 0) {
						int hour = currentDot.hour;
						int min = currentDot.min;
						// Dashed when the two readings fall in different time periods, solid
						// within one period.
						int type = getLineType(hour, min,
								dotSugars.get(i - 1).hour,
								dotSugars.get(i - 1).min);
						if (type == 0) {
							// 实线
							Paint paint = new Paint();
							paint.setColor(getResources().getColor(
									R.color.lineconn));
							paint.setAntiAlias(true);
							int dotWidthInPixels = UtilMetrics.dip2px(context,
									3);
							paint.setStrokeWidth(dotWidthInPixels);
							canvas.drawLine(dotSugars.get(i - 1).centerX,
									dotSugars.get(i - 1).centerY, currentX,
									currentY, paint);
						} else {
							// 虚线
							Paint paint = new Paint(); // 创建画笔
							paint.setStyle(Style.STROKE);// 笔的类型
							int dotWidthInPixels = UtilMetrics.dip2px(context,
									3);
							paint.setStrokeWidth(dotWidthInPixels);
							paint.setAntiAlias(true);
							paint.setColor(getResources().getColor(
									R.color.lineconn)); // 设置画笔的颜色
							Path path = new Path(); // 创建路径
							path.moveTo(dotSugars.get(i - 1).centerX,
									dotSugars.get(i - 1).centerY); // 将“画笔”移到指定点,相当于起点
							path.lineTo(currentX, currentY); // 画直线连线
							// Five pixels on and five off, starting two pixels into the pattern.
							PathEffect effects = new DashPathEffect(new float[] {
									5, 5, 5, 5 }, 2);
							paint.setPathEffect(effects);
							canvas.drawPath(path, paint); // 绘出路径
						}
					}
				}
				// Second pass repeats the position maths so markers and their values are drawn
				// over all connecting lines.
				for (i = 0; i < dotSugars.size(); i++) {
					currentDot = dotSugars.get(i);
					currentX = outMarginLeft + currentDot.hour * hourCellWidth
							+ currentDot.min * minCellWidth;
					currentY = 0;
					currentValue = currentDot.bldsugar_value;
					if (currentDot.type == 0) {
						// Type 0 puts its value below the marker, types 1 and 2 above.
						textPosition = 1;
						if (currentValue > max) {
							currentY = radio;
						} else if (currentValue > Float
								.parseFloat(texts[1])) {
							currentY = (tempHeight / 6f)
									- highCellHeight
									* (currentValue - Float
											.parseFloat(texts[1]));
						} else {
							currentY = (tempHeight / 6f)
									* 5
									- normalCellHeight
									* (currentValue - Float
											.parseFloat(texts[2]));
						}
					} else if (currentDot.type == 1) {
						textPosition = 0;
						currentY = (tempHeight / 6f)
								* 5
								- normalCellHeight
								* (currentValue - Float.parseFloat(texts[2]));
					} else if (currentDot.type == 2) {
						textPosition = 0;
						currentY = tempHeight - lowCellHeight
								* currentValue;
					}
					currentY += titleHeight + marginTop;
					currentDot.centerX = currentX;
					currentDot.centerY = currentY;

					// Situation 8 is drawn as a triangle, every other situation as a circle.
					if (currentDot.bldsugar_situation != 8) {
						drawDotAndText(canvas, dotColors[currentDot.color],
								currentX, currentY, radio,
								currentDot.bldsugar_value + "", textPosition);// 1是下面，0是上面
					} else {
						drawTriangleAndText(canvas,
								dotColors[currentDot.color], currentX,
								currentY, radio, currentDot.bldsugar_value + "",
								textPosition);// 1是下面，0是上面
					}

				}
			}

		}
	}

	/**
	 * Grid lines are cellWidth and cellHeight raw pixels apart. One loop draws both sets, so the
	 * number of horizontal lines also follows the width; those past the view height fall off the
	 * canvas.
	 */
	private void drawBackGroud(Canvas canvas, int width, int height) {
		if (canvas != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(bgColor);
			int dotWidthInPixels = UtilMetrics.dip2px(context, (float) 0.5);
			mPaint.setStrokeWidth(dotWidthInPixels);
			for (int i = 0; i < (width - outMarginLeft) / cellWidth; i++) {// 绘制竖线和横线
				canvas.drawLine(outMarginLeft + cellWidth * i, titleHeight
						+ marginTop, outMarginLeft + cellWidth * i, height,
						mPaint);
				canvas.drawLine(outMarginLeft, titleHeight + marginTop + cellHeight
						* i, width, titleHeight + marginTop + cellHeight * i,
						mPaint);
			}
		}
	}

	/**
	 * Each title is right-aligned to the x of its hour in time, so its text ends where that hour
	 * starts.
	 */
	private void drawHorTitles(Canvas canvas) {
		Paint paint = new Paint();
		int dotWidthInPixels = UtilMetrics
				.dip2px(context, 14);
		paint.setAntiAlias(true);
		paint.setTextSize(dotWidthInPixels);
		paint.setColor(getResources().getColor(R.color.dark_black));

		for (int i = 0; i < titles.length; i++) {
			// These locals shadow the width and tempHeight fields inside the loop.
			float width = paint.measureText(titles[i]);
			FontMetrics fMetrics = paint.getFontMetrics();
			double tempHeight = Math.ceil(fMetrics.descent - fMetrics.ascent);
			// Places the baseline halfway between the field and the text height, truncated. For
			// example, 30 with a text height of 20 gives 25.
			float textHeight = (int) (titleHeight - (titleHeight - tempHeight) / 2);
			canvas.drawText(titles[i].toString(), outMarginLeft + time[i]
					* hourCellWidth - width, textHeight, paint);
		}
	}

	private void drawHorLine(Canvas canvas, int lineColor, float startX,
			float startY, float stopX) {
		if (canvas != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(lineColor);
			int dotWidthInPixels = UtilMetrics.dip2px(context, 1);
			mPaint.setStrokeWidth(dotWidthInPixels);
			canvas.drawLine(startX, startY, stopX, startY, mPaint);
		}
	}

	private void drawVerLine(Canvas canvas, int lineColor, float startX,
			float startY, float stopY) {
		if (canvas != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(lineColor);
			int dotWidthInPixels = UtilMetrics.dip2px(context, 1);
			mPaint.setStrokeWidth(dotWidthInPixels);
			canvas.drawLine(startX, startY, startX, stopY, mPaint);
		}
	}

	/**
	 * The x argument is not used: labels are centred horizontally in the outMarginLeft column. A
	 * quarter of the text height is added to y to lower the baseline toward the line; the last
	 * label instead sits a quarter text height above the view bottom so it stays inside the view.
	 */
	private void drawText(Canvas canvas, int textColor, float x, float y,
			String text, int i) {
		if (canvas != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(textColor);
			int dotWidthInPixels = UtilMetrics.dip2px(context, 12);
			mPaint.setTextSize(dotWidthInPixels);
			FontMetrics fMetrics = mPaint.getFontMetrics();
			double tempheight = Math.ceil(fMetrics.descent - fMetrics.ascent);
			float textHeight = 0;
			if (i != texts.length - 1) {
				textHeight = (float) (y + tempheight / 4);
			} else {
				textHeight = (float) (height - tempheight / 4);
			}
			float tempX = mPaint.measureText(text);
			canvas.drawText(text, outMarginLeft / 2f - tempX / 2f, textHeight,
					mPaint);
		}
	}

	/**
	 * Draws a filled circle and its value, starting one radius left of the centre. The text goes
	 * just below the marker first; if that baseline is greater than one text height, which holds
	 * except very near the top, the textPosition field decides between just above and just below.
	 */
	private void drawDotAndText(Canvas canvas, int dotColor, float currentX,
			float currentY, float radio, String text, int condition) {

		if (canvas != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(dotColor);
			int dotWidthInPixels = UtilMetrics.dip2px(context, 12);
			mPaint.setTextSize(dotWidthInPixels);
			// 绘制圆形
			canvas.drawCircle(currentX, currentY, radio, mPaint);
			FontMetrics fMetrics = mPaint.getFontMetrics();
			float tempheight = (float) Math.ceil(fMetrics.descent
					- fMetrics.ascent);
			float textHeight = currentY + radio + tempheight / 2 + 1;

			if (textHeight > tempheight) {
				if (textPosition == 0) {
					textHeight = currentY - radio - tempheight / 2;
				} else {
					textHeight = currentY + radio + tempheight / 2;
				}
			}
			canvas.drawText(CommonFunction.getRoundFloat(text) + "", currentX
					- radio, textHeight, mPaint);
		}
	}

	/**
	 * Filled triangle with its apex one radius above the centre and its base one radius below, two
	 * radii wide. Text goes below when condition is 1 and above when 0; any other value draws no
	 * text.
	 */
	private void drawTriangleAndText(Canvas canvas, int dotColor,
			float currentX, float currentY, float radio, String text,
			int condition) {

		if (canvas != null) {
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(dotColor);
			int dotWidthInPixels = UtilMetrics.dip2px(context, 12);
			mPaint.setTextSize(dotWidthInPixels);
			// 绘制三角形
			Path path = new Path();
			path.moveTo(currentX - radio, currentY + radio);
			// 到达一个点
			path.lineTo(currentX, currentY - radio);
			path.lineTo(currentX + radio, currentY + radio);
			path.lineTo(currentX - radio, currentY + radio);
			canvas.drawPath(path, mPaint);
			FontMetrics fMetrics = mPaint.getFontMetrics();
			mPaint.setTextSize(dotWidthInPixels);
			float tempheight = (float) Math.ceil(fMetrics.descent
					- fMetrics.ascent);
			if (condition == 1) {
				canvas.drawText(CommonFunction.getRoundFloat(text) + "",
						currentX - radio, currentY + radio + tempheight, mPaint);
			} else if (condition == 0) {
				canvas.drawText(CommonFunction.getRoundFloat(text) + "",
						currentX - radio, currentY - radio - tempheight / 2,
						mPaint);
			}
		}
	}

	/**
	 * hour/min are the later reading, hour1/min1 the earlier one. Returns 1 (dashed) when a
	 * boundary time lies strictly between the two readings' times. For example, 7:00 to 8:00 and
	 * 7:20 to 7:40 both cross 7:30.
	 */
	private int getLineType(int hour, int min, int hour1, int min1) {
		int[] ln1 = { 3, 7, 10, 11, 14, 17, 19, 22 };
		int[] ln2 = { 0, 30, 0, 30, 0, 30, 0 ,0};//每个时间段的分界分钟
		for (int i = 0; i < ln1.length; i++) {
			// Minutes since midnight, so 7 and 30 give 450; a reading exactly on a boundary never
			// counts as crossing it.
			int boundary = ln1[i] * 60 + ln2[i];
			if (hour * 60 + min > boundary && hour1 * 60 + min1 < boundary) {
				// 跨区域了
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Replaces only the high and low band edges and the middle line value. The scales from
	 * onMeasure are not recomputed here, so they follow the new values only after the next measure
	 * pass.
	 */
	public void setTexts(ManageGoal manageGoal) {
		float high = CommonFunction.getRoundFloat(manageGoal
				.getNFBG_high());// 高
		float middle = CommonFunction.getRoundFloat(manageGoal
				.getFBG_high());
		float low = CommonFunction.getRoundFloat(manageGoal
				.getGlucopenia_low());// 低
		texts[1] = high + "";
		middleText = middle + "";
		texts[2] = low + "";
	}

	/**
	 * Keeps the caller's list; drawing writes centerX and centerY into its elements. Nothing here
	 * requests a redraw.
	 */
	public void setDots(List<DotSugar> dots) {
		this.dotSugars = dots;
	}

}

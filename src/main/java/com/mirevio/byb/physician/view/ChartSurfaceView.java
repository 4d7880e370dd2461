/*
 * Draws a three-slice pie chart of normal, high and low counts, with a percentage label inside
 * each slice wide enough to get one. onMeasure derives the width and margins. setValues turns the
 * three counts into fractions, start angles and sweeps, and builds the bounding rectangle from the
 * measured width. onDraw paints the slices clockwise from twelve o'clock. setValues therefore
 * needs a measured width: called while _W is still 0, it builds a rectangle of zero size.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dw.qlib.util.UtilMetrics;
import com.dw.qlib.util.UtilResString;
import com.mirevio.byb.physician.R;

public class ChartSurfaceView extends View {	//饼图视图

 

	// 控件高度和宽度
	private int _H;
	private int _W;
	private int _diameter;//直径
	// 宽度外边距
	private int _margin1;
	// 大圆和小圆之间的外边距
	private int _margin_out_inner_circle;
	// 高度外边距
	private int _margin2;

	
	// 饼图区域矩形
	RectF[] _outerBoxes;
	
	private static int mWidth = 480;
	static int mHeight = 800;
	private int textWidth = 40;
	private int textHeight = 40;
	
	
	// 饼图颜色
	int[] _colorsPie = { UtilResString.colorFromRes(R.color.bybd_pie_normal),
			UtilResString.colorFromRes(R.color.bybd_pie_high),
			UtilResString.colorFromRes(R.color.bybd_pie_low) };
	// 饼图文字颜色
	int[] _colorsText = { _colorsPie[0], _colorsPie[1], _colorsPie[2] };

	private int _counts[] = new int[3];		//高、正常、低

	// 饼图起始角
	private float startAngles[] = new float[3];
	// 饼图弧度
	private float angles[] = new float[3];

	private float percent_h = 0;
	private float percent_NORMAL = 0;

	private float percent_l = 0;
	
	private float[] values=new float[3];

	/**
	 * 按宽度测量为正方形
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width is read, and the view is made square at W by W. Example with W = 900:
		// _margin1 = 30, _margin_out_inner_circle = 15, _margin2 = 38, _diameter = 300 - 60 = 240
		// and _H = 316.
		_W = MeasureSpec.getSize(widthMeasureSpec);
		
		_margin1 = (int) (_W / 30f + 0.5f);
		_margin_out_inner_circle = (int) (_margin1/2f+0.5f);
		_margin2 = (int) (_W / 24f + 0.5f);
		_diameter = (int) (_W / 3f + 0.5f) - _margin1 * 2;
		_H = _diameter+_margin2*2;
		
		setMeasuredDimension(_W, _W);
		
	}

	public ChartSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;		//宽度
		mHeight = dm.heightPixels;		//高度
		// 文字图片宽度
		textWidth = UtilMetrics.dip2px(getContext(), textWidth);
		textWidth = UtilMetrics.dip2px(getContext(), textHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (canvas != null) {
			// 画笔定义
			Paint mPaint = new Paint();		//画笔初始化
			mPaint.setAntiAlias(true);
			// The same background color is reused for the labels, so they read as cut-outs on the
			// slices.
			canvas.drawColor(getResources().getColor(R.color.char_goal_bg));		//画布背景

			// 饼或圈
			drawPieArc(canvas, mPaint);
		}
	
	}

	/**
	 * 创建饼图或圈
	 * 
	 * @param canvas
	 * @param mPaint
	 */
	private void drawPieArc(Canvas canvas, Paint mPaint) {

		if (_outerBoxes != null) {
			
			// 填充样式为：只填内部。
			mPaint.setStyle(Paint.Style.FILL);		//填满
			
			// Index i pairs _colorsPie[i] with slice i, in the order normal, high, low. A shorter
			// array given to setColors draws fewer slices.
			for (int i = 0; i < Math.min(_colorsPie.length, angles.length); i++) {
				mPaint.setColor(_colorsPie[i]);
				// Every slice is drawn in the first rectangle only. useCenter true closes each arc
				// into a wedge.
				canvas.drawArc(_outerBoxes[0], startAngles[i], angles[i],true, mPaint);
				
				//百分比文字颜色
				mPaint.setColor(getResources().getColor(R.color.char_goal_bg));
				// Paint text size is in pixels, not scaled for screen density.
				mPaint.setTextSize(30);
				float sweepAngle=angles[i];
				// Slices sweeping 10 degrees or less get no label.
				if (sweepAngle>10) {
					// The fraction is truncated, so 0.256 shows as 25%.
					String textString=(int)(values[i]*100)+"%";
					float textLength=mPaint.measureText(textString);
					// With mid = start + sweep/2, sin(mid+90°) equals cos(mid) and -cos(mid+90°)
					// equals sin(mid). So the label sits W/4 from the centre along the slice's
					// middle angle, shifted left by half its width. Example: a 90-degree normal
					// slice has mid = -45, so its text goes up and to the right of centre.
					float posX=(float)(_outerBoxes[0].centerX()+_W/4*Math.sin(((startAngles[i]+angles[i]/2)+90)*Math.PI/180)-textLength/2);
					float posY=(float)(_outerBoxes[0].centerY()-_W/4*Math.cos(((startAngles[i]+angles[i]/2)+90)*Math.PI/180));
					canvas.drawText(textString, posX, posY, mPaint);
				}
								
			}

		}
	}

	
	/**
	 * 计算饼图所在的矩形
	 * 
	 * @param wView
	 * @param hView
	 * @param num
	 * @return
	 */
	private RectF[] calculouterBoxes(int wView, int hView, int num) {

		RectF[] rect = new RectF[num];

		for (int i = 0; i < rect.length; i++) {

			// Box i is shifted right by i widths and inset by _margin1 sideways and _margin2
			// vertically. With W = 900, box 0 is (30, 38, 870, 862): 840 wide and 824 tall, so the
			// pie is slightly wider than tall.
			rect[i] = new RectF(_W * i + _margin1, _margin2, _W
					* (i + 1) - _margin1, _W - _margin2);
		}

		return rect;
	}


	public void setColors(int[] clrs) {
		_colorsPie = clrs;
	}

	
	


	/**
	 * 设置图标数据
	 * 
	 * @param countHigh
	 * @param countNormal
	 * @param countLow
	 */

	public void setValues(float countHigh, float countNormal,
			float countLow,int num) {
		_counts[0] = (int)countHigh;
		_counts[1] = (int)countNormal;
		_counts[2] = (int)countLow;

		// If all three counts are zero the total is 0, and every fraction and angle becomes NaN.
		float total = countHigh + countNormal + countLow;

		percent_h = countHigh / total;
		percent_NORMAL = countNormal / total;
		percent_l = countLow / total;
		
		// values is ordered normal, high, low to match the slice order, unlike _counts, which is
		// high, normal, low.
		values[0]=percent_NORMAL;
		values[1]=percent_h;
		values[2]=percent_l;
		

		// Normal starts at -90, which is twelve o'clock, and each later slice starts where the
		// previous one ends. Example: counts high 1, normal 2, low 1 give fractions 0.25, 0.5 and
		// 0.25. Normal then spans -90 to 90, high 90 to 180 and low 180 to 270.
		startAngles[0] = -90;
		startAngles[1] = 360 * percent_NORMAL - 90;
		startAngles[2] = startAngles[1] + (360 * percent_h) ;

		angles[0] = 360 * percent_NORMAL;
		angles[1] = 360 * percent_h;
		angles[2] = 360 * percent_l;

	
		_outerBoxes = calculouterBoxes(_W, _W, num);
	}
	
	
}

/*
 * Draws one row of a patient's day timeline and turns taps on it into full-screen popups. The row
 * has a title centered in a left margin and, for each record, a category icon placed horizontally
 * by its time of day. onMeasure sets the pixels-per-minute scale. onDraw computes each record's
 * position and stores its bounds back into the Rcd, and the touch handler hit-tests those stored
 * bounds. One tapped icon opens a category-specific detail view, while several overlapping icons
 * open a list first whose item click swaps to the detail. getBitmap both picks the icon and sets
 * currenPos, which selects the detail view, so it runs before each use of currenPos.
 */
package com.mirevio.byb.physician.patient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.db.entity.Rcd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.EView;

/**
 * <p>
 * 日视图中,记录展示item类
 * </p>
 * 
 */
@EView
public class PatientDayItemRecordView extends View {
	/**
	 * Size in pixels; initView sets it from the display width and a fixed 100, then onMeasure
	 * replaces it.
	 */
	private int width;
	private int height;

	private List<Rcd> records;
	private Path path;
	private String title = "";
	private Context mContext;
	float py = 0;

	/**
	 * Pixels per minute of the day: the width right of the margin divided by 24 * 60 minutes.
	 */
	private float horCellWidth;
	/**
	 * Left margin reserved for the title; it stays zero until onMeasure reads it from resources.
	 */
	private int outMarginLeft;

	/**
	 * One popup is reused for both the list and the detail views; only its content view is
	 * swapped.
	 */
	public PopupWindow mPopupWindow;

	/**
	 * Anchor for showAsDropDown, supplied through setBelowView; it must be set before a tap opens
	 * a popup.
	 */
	private View mView;

	/**
	 * The popup views below are built on first use and cached, so later taps refill the same
	 * instance through setData.
	 */
	public PatientDayBaseListView mBaseListView;

	public PatientDayBaseDetailView mDrugView;// 用药模板视图
	public PatientDayBaseDetailView mMealView;// 饮食模板视图
	public PatientDayBaseDetailView mExerciseView;// 运动模板视图
	public PatientDayBaseDetailView mBldPressView;// 血压模板视图
	public PatientDayBaseDetailView mBMIView;// 体重模板视图
	public PatientDayBaseDetailView mCheckView;// 测类模板视图

	/**
	 * Set as a side effect of getBitmap, during onDraw and again for the record whose detail popup
	 * is opened, so that popup uses the category of its own record.
	 */
	private int currenPos = -1;// 当前选择的是那种类型Item 0-->用药，1-->饮食，2-->运动，3-->血压，4-->体重，5-->测验

	public PatientDayItemRecordView(Context context) {
		this(context, null);
	}

	public PatientDayItemRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
		initPopWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		outMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_40);
		// Example: a width of 1560 px and a 120 px margin give 1440 / 1440 = 1 px per minute.
		horCellWidth = (float) (width - outMarginLeft) / 24 / 60;
		path = new Path();
		path.lineTo(0, height);
		setMeasuredDimension(width, height);
	}

	private void initView(AttributeSet attrs) {
		// Requires the context to be an Activity, or the cast fails. outMarginLeft is still zero
		// here, so this first scale spreads the whole width over 1440 minutes until onMeasure
		// recalculates it.
		width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		horCellWidth = (float) (width - outMarginLeft) / 24 / 60;
		height = 100;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		// Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP.
		// The tap is handled only on release, and every other action returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ret = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			clickCallBack(x, y);
		}

		return ret;
	}

	/**
	 * <p>
	 * 点击回掉
	 * </p>
	 * 
	 */
	private void clickCallBack(float x, float y) {
		// Hit-tests against the bounds onDraw stored in each Rcd, so taps match only after at
		// least one draw. The bounds are strict, so a tap exactly on an icon's edge misses it.
		List<Rcd> selectedRecords = new ArrayList<Rcd>();
		if (records == null)
			return;
		for (int i = 0; i < records.size(); i++) {
			if (x > records.get(i).getLeftX() && x < records.get(i).getRightX() && y > records.get(i).getLeftY() && y < records.get(i).getRightY()) {
				selectedRecords.add(records.get(i));
			}
		}
		// Several matches happen when icons overlap, for example records a few minutes apart whose
		// icons are wider than the gap.
		if (selectedRecords.size() == 1) { // 只点击了一个item,则显示详情
			createActionDetailInfoPopWindow(selectedRecords.get(0));
		} else if (selectedRecords.size() > 1) { // 在同个时间点点击了多个item,则显示item列表,点击条目之后显示详情
			createShowListPopWindow(selectedRecords);
		}
	}

	private void initPopWindow() {
		// 初始化PopupWindow
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// 设置PopupWindow宽高
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow点击外围消失
		mPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * <p>
	 * 一个时间点上的信息列表展示
	 * </p>
	 */
	private void createShowListPopWindow(List<Rcd> selectedRecords) {
		if (mBaseListView == null)
			mBaseListView = PatientDayBaseListView_.build(mContext);
		PatientDayBaseListView rootView = mBaseListView;
		if (rootView != null) {
			// currenPos here is whatever the last getBitmap call left, normally the category of
			// the last record drawn.
			rootView.setData(selectedRecords, currenPos);
			// The listener is replaced on every call because the cached list view is reused.
			rootView.setDayRecordItemClickListener(new PatientDayBaseListView.DayRecordItemClickListener() {
				@Override
				public void onRecordItemClick(Rcd rcd, int type) {
					// The dismiss frees the shared popup so the detail call below can show it
					// again, since that call shows it only when it is not already showing.
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						createActionDetailInfoPopWindow(rcd);
					}
				}

				@Override
				public void onPanelClick() {
					if (mPopupWindow != null && mPopupWindow.isShowing())
						mPopupWindow.dismiss();
				}
			});
		}
		mPopupWindow.setContentView(rootView);
		// showAsDropDown runs only if the popup is not already up; if it is up, only its content
		// changes.
		if (mPopupWindow != null && !mPopupWindow.isShowing())
			mPopupWindow.showAsDropDown(mView);
	}

	/**
	 * @desc 点击详情弹出窗体
	 * 
	 * @param rcd
	 * @return void
	 */
	private void createActionDetailInfoPopWindow(Rcd rcd) {
		// Called for its side effect on currenPos; the decoded bitmap is discarded. An
		// unrecognized type leaves currenPos at its previous value. Type 5 maps to 6, which no
		// case below handles, so rootView stays null.
		getBitmap(rcd.getType());
		PatientDayBaseDetailView rootView = null;
		switch (currenPos) {
		case 0:// 用药
			if (mDrugView == null)
				mDrugView = PatientDayDrugView_.build(mContext);

			rootView = mDrugView;
			break;
		case 1:// 饮食
			if (mMealView == null)
				mMealView = PatientDayMealView_.build(mContext);
			rootView = mMealView;
			break;
		case 2:// 运动
			if (mExerciseView == null)
				mExerciseView = PatientDayExerciseView_.build(mContext);
			rootView = mExerciseView;
			break;
		case 3:// 血压
			if (mBldPressView == null)
				mBldPressView = PatientDayBldPressView_.build(mContext);
			rootView = mBldPressView;
			break;
		case 4:// 体重
			if (mBMIView == null)
				mBMIView = PatientDayBMIView_.build(mContext);
			rootView = mBMIView;
			break;

		case 5:// 测验
			if (mCheckView == null)
				mCheckView = PatientDayCheckView_.build(mContext);
			rootView = mCheckView;
			break;
		default:
			break;
		}
		if (rootView != null) {
			rootView.setData(rcd, currenPos);
			// Only a click whose view id is linear_root closes the popup. The listener sits on the
			// detail view itself, so this depends on that view's id.
			rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.linear_root:
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
						break;
					default:
						break;
					}
				}
			});
		}

		mPopupWindow.setContentView(rootView);
		if (mPopupWindow != null && !mPopupWindow.isShowing())
			mPopupWindow.showAsDropDown(mView);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas == null)
			return;
		// The title is drawn first, vertically centered and horizontally centered in the left
		// margin.
		drawText(canvas, Color.BLACK, 0, 0, title);

		if (records != null) {

			// 画图
			for (int i = 0; i < records.size(); i++) {
				Bitmap bitmap = getBitmap(records.get(i).getType());
				if (bitmap == null) {
					continue;
				}
				// Action_time holds epoch milliseconds as a string; a non-numeric value throws
				// NumberFormatException and stops the draw. Hour and minute follow the device's
				// default time zone.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(Long.parseLong(records.get(i).getAction_time()));

				// Hour and minute are written back into the Rcd objects themselves, so each draw
				// modifies the caller's list.
				records.get(i).hour = cal.get(Calendar.HOUR_OF_DAY);
				records.get(i).min = cal.get(Calendar.MINUTE);
				// Example with 1 px per minute, a 120 px margin and a 48 px icon: 13:30 is 810
				// minutes, so leftX = 810 + 120 - 24 = 906, which centers the icon on that minute.
				float leftX = (records.get(i).hour * 60 + records.get(i).min) * horCellWidth + outMarginLeft - bitmap.getWidth() / 2.0F;
				float leftY = height / 2.0F - bitmap.getHeight() / 2.0F;
				// clickCallBack tests against these bounds. Records skipped for lacking an icon
				// keep whatever bounds they already had.
				records.get(i).setLeftX(leftX);
				records.get(i).setLeftY(leftY);
				records.get(i).setRightX(leftX + bitmap.getWidth());
				records.get(i).setRightY(leftY + bitmap.getHeight());
				drawPic(canvas, bitmap, leftX, leftY);
			}

		}

	}

	/**
	 * <p>
	 * 绘制文字
	 * </p>
	 */
	private void drawText(Canvas canvas, int color, float locationX, float locationY, String text) {
		// Text size comes from a dimension resource, so it scales with screen density.
		Paint paint = new Paint();
		int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_12);
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setAntiAlias(true);
		Paint.FontMetrics fm = paint.getFontMetrics();
		double textHeight = Math.ceil(fm.descent - fm.ascent);// 用FontMetrics获取字符串高度
		// Baseline example: height 100 and a 16 px text height give py = 100 - 42 - 4 = 54, a
		// little below the middle so the glyphs look centered.
		float py = (float) (height - (height - textHeight) / 2 - textHeight / 4);
		float textWidth = paint.measureText(text);// 得到字体的长度
		// Centered within the left margin, so text wider than the margin spills past both of its
		// sides.
		canvas.drawText(text, outMarginLeft / 2.0F - textWidth / 2.0F, py, paint);
	}

	/**
	 * <p>
	 * 绘制图标
	 * </p>
	 */
	private void drawPic(Canvas canvas, Bitmap bitmap, float locationX, float locationY) {
		if (canvas == null)
			return;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, locationX, locationY, paint);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The list is held by reference, and onDraw and taps read and modify these same objects.
	 * Callers must trigger a redraw themselves.
	 */
	public void setRecords(List<Rcd> records) {
		this.records = records;
	}

	public void setBelowView(View view) {
		mView = view;
	}

	/**
	 * <p>
	 * 获取不同图片
	 * </p>
	 * 
	 * @return
	 */
	private Bitmap getBitmap(String typeStr) {
		Bitmap bitmap = null;
		// Throws NumberFormatException for a null or non-numeric type.
		int type = Integer.parseInt(typeStr);
		// Type codes map to categories: 0 and 8 drug, 3 meal, 2 exercise, 6 blood pressure, 7
		// weight, 9 check, and 5 a generic icon with currenPos 6. Any other code returns null and
		// leaves currenPos unchanged.
		if (type == 0 || type == 8) { // 用药
			currenPos = 0;
			// A new bitmap is decoded on every call, so each onDraw decodes one bitmap per record.
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rcd_drug);
		} else if (type == 3) { // 饮食
			currenPos = 1;
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rcd_meal);
		} else if (type == 2) { // 运动
			currenPos = 2;
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rcd_pedometer);
		} else if (type == 6) { // 血压
			currenPos = 3;
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rcd_blood_pressure);
		} else if (type == 7) { // 体重
			currenPos = 4;
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rcd_hw);
		} else if (type == 9) { // 测验
			currenPos = 5;
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_rcd_check);
		} else if (type == 5) {
			currenPos = 6;
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		}
		return bitmap;
	}

}

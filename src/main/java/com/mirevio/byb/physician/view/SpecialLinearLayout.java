/*
 * Builds a clickable row with a title, a value shown either as text or as an image loaded through
 * Universal Image Loader, an optional edit marker, and top and bottom divider lines. XML
 * attributes set visibility, colours, text sizes and the background once in the constructor.
 * Afterwards callers change the value with setTextValue, SetImageUrl or SetImageBitmap. A click
 * anywhere on the row goes to one OnLinearLayoutClick listener if one is registered.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpecialLinearLayout extends LinearLayout implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;

	private View topLine;

	private TextView tv_Title;

	private ImageView img_Value;

	private TextView tv_Value;

	private ImageView img_EditFlag;

	private View bottomPaddingLine;

	private View bottomAllLine;

	/**
	 * Holds at most one listener, and setting a new one replaces the old. While it is null, clicks
	 * do nothing.
	 */
	private OnLinearLayoutClick onLinearLayoutClick;

	private String url;

	private String value;

	public SpecialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		/**********************************************************
		 * 获取布局文件
		 *********************************************************/
		View view = inflater.inflate(R.layout.special_linearlayout, this);
		/**********************************************************
		 * 获取布局文件的控件
		 *********************************************************/
		topLine = view.findViewById(R.id.topLine);
		tv_Title = (TextView) view.findViewById(R.id.tv_Title);
		img_Value = (ImageView) view.findViewById(R.id.img_Value);
		tv_Value = (TextView) view.findViewById(R.id.tv_value);
		img_EditFlag = (ImageView) view.findViewById(R.id.img_EditFlag);
		bottomPaddingLine = view.findViewById(R.id.bottomPaddingLine);
		bottomAllLine = view.findViewById(R.id.bottomAllLine);
		/**********************************************************
		 * 设置view属性
		 *********************************************************/
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpecialLinearLayout);
			if (typedArray != null) {

				// value_type 0 shows the text value and 1 shows the image. Any other value leaves
				// both as the layout file defines them.
				int valueType = typedArray.getInt(R.styleable.SpecialLinearLayout_value_type, 0);
				String title = typedArray.getString(R.styleable.SpecialLinearLayout_title);
				boolean showResponse = typedArray.getBoolean(R.styleable.SpecialLinearLayout_showResponse, true);
				boolean isShowTopLine = typedArray.getBoolean(R.styleable.SpecialLinearLayout_isShowTopLine, true);
				boolean isShowEditFlag = typedArray.getBoolean(R.styleable.SpecialLinearLayout_isShowEditFlag, true);
				boolean isShowFullwithBottomLine = typedArray.getBoolean(
						R.styleable.SpecialLinearLayout_isShowFullwithBottomLine, true);
				boolean isShowImgValueControl = typedArray.getBoolean(
						R.styleable.SpecialLinearLayout_isShowImgValueControl, false);
				// 线条的背景资源
				int Line_color = typedArray
						.getResourceId(R.styleable.SpecialLinearLayout_Line_color, R.color.bybd_bg_line);
				int title_color = typedArray.getInt(R.styleable.SpecialLinearLayout_title_color,
						getResources().getColor(R.color.dark_black));
				int value_color = typedArray.getInt(R.styleable.SpecialLinearLayout_value_color,
						getResources().getColor(R.color.record_order_black));
				// Sizes are read as integers and later applied as sp, so the default 16 becomes
				// 16sp title text.
				float title_textSize = typedArray.getInt(R.styleable.SpecialLinearLayout_title_textSize, 16);
				float value_textSize = typedArray.getInt(R.styleable.SpecialLinearLayout_value_textSize, 14);

				// With showResponse the row gets the selector drawable as its background.
				// Otherwise it gets plain white and no press feedback.
				if (showResponse) {
					// view is this widget itself, because inflate with an attached root returns
					// the root, so the background covers the whole row.
					view.setBackgroundResource(R.drawable.bg_list_selector);
				} else {
					view.setBackgroundColor(Color.WHITE);
				}

				if (valueType == 0) {
					tv_Value.setVisibility(View.VISIBLE);
					img_Value.setVisibility(View.GONE);

				} else if (valueType == 1) {
					tv_Value.setVisibility(View.GONE);
					img_Value.setVisibility(View.VISIBLE);
				}

				// INVISIBLE keeps the edit marker's space, so the rest of the row keeps its
				// position whether or not the marker shows.
				setInORVisibility(img_EditFlag, isShowEditFlag);
				setVisibility(topLine, isShowTopLine);
				// Line_color is a resource id, not a colour value, so it goes through
				// setBackgroundResource. The same resource is applied to all three lines.
				topLine.setBackgroundResource(Line_color);
				// Exactly one of the two bottom lines is visible: bottomAllLine by default,
				// otherwise bottomPaddingLine.
				if (isShowFullwithBottomLine) {
					setVisibility(bottomAllLine, true);
					setVisibility(bottomPaddingLine, false);
				} else {
					setVisibility(bottomAllLine, false);
					setVisibility(bottomPaddingLine, true);
				}
				bottomAllLine.setBackgroundResource(Line_color);
				bottomPaddingLine.setBackgroundResource(Line_color);

				/**
				 * 设置文本的相关属性
				 */
				setTextColorAndSize(tv_Title, title_color, title_textSize);
				tv_Title.setText(title);

				setTextColorAndSize(tv_Value, value_color, value_textSize);
				tv_Value.setText(value);
				// These are the same display options that SetImageUrl builds, so the first image
				// load and later ones are configured alike.
				com.nostra13.universalimageloader.core.DisplayImageOptions options =
						AppDctr.getDisplayImageOptions(R.drawable.doctor_default_avater, R.drawable.pl_avater, true);
				ImageLoader.getInstance().displayImage(url, img_Value, options);
			}
			typedArray.recycle();
		}
		// Registered whether or not attributes were given, so the row always forwards its clicks
		// to onClick.
		view.setOnClickListener(this);
	}

	private void setVisibility(View v, boolean b) {
		if (b) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setVisibility, this hides the view with INVISIBLE, so it keeps its space in the
	 * layout.
	 */
	private void setInORVisibility(View v, boolean b) {
		if (b) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置字体的大小和颜色
	 * 
	 * @param tv
	 * @param color
	 * @param size
	 */
	private void setTextColorAndSize(TextView tv, int color, float size) {
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextValue(String val) {
		tv_Value.setText(val);
	}

	public String getTextValue() {
		return tv_Value.getText().toString();
	}

	/**
	 * The shared ImageLoader instance loads into img_Value. The result only shows if value_type
	 * made img_Value visible.
	 */
	public void SetImageUrl(String url) {
		com.nostra13.universalimageloader.core.DisplayImageOptions options =
				AppDctr.getDisplayImageOptions(R.drawable.doctor_default_avater, R.drawable.pl_avater, true);
		ImageLoader.getInstance().displayImage(url, img_Value, options);
	}

	/**
	 * Sets the bitmap directly, with no loading and no display options.
	 */
	public void SetImageBitmap(Bitmap bitmap) {
		img_Value.setImageBitmap(bitmap);
	}

	public void setOnLinearLayoutClick(OnLinearLayoutClick onLinearLayoutClick) {
		this.onLinearLayoutClick = onLinearLayoutClick;
	}

	public interface OnLinearLayoutClick {
		public void onLLClick(View v);
	}

	/**
	 * v is this widget, the only view that registers this listener, and the callback gets it
	 * unchanged.
	 */
	@Override
	public void onClick(View v) {
		if (onLinearLayoutClick != null) {
			onLinearLayoutClick.onLLClick(v);
		}
	}
}

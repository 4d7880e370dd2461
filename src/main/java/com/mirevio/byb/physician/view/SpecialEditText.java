/*
 * Builds a compound input widget: a layout inflated into this LinearLayout supplies an optional
 * title, a text field and top and bottom divider lines. The constructor sets them up once from XML
 * attributes, and callers then read and write the field's text through setValue and getValue.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

public class SpecialEditText extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private TextView tv_title;
	private View topLine;
	private EditText et_content;
	private View bottomLine;

	/**
	 * Used by layout inflation. The inflater must be set before initView runs, since initView
	 * inflates the child views with it.
	 */
	public SpecialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		/**********************************************************
		 * 获取布局文件
		 *********************************************************/
		View view = inflater.inflate(R.layout.specialedittext, this);
		/**********************************************************
		 * 获取布局文件的控件
		 *********************************************************/
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Passing this as the inflate root attaches the children directly to this layout, so these
		// lookups search inside this widget.
		topLine = view.findViewById(R.id.topLine);
		et_content = (EditText) view.findViewById(R.id.et_value);
		bottomLine = view.findViewById(R.id.bottomLine);
		/**********************************************************
		 * 设置view属性
		 *********************************************************/
		if (attrs != null) {
			// Without attributes, every child keeps the look set in the layout file. Defaults
			// applied here: at least six lines, an 18sp title, 16sp content, both divider lines
			// shown and the title hidden.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpecialEditText);
			if (typedArray != null) {
				int lines = typedArray.getInt(R.styleable.SpecialEditText_lines, 6);
				int title_size = typedArray.getInt(R.styleable.SpecialEditText_title_size, 18);
				int contentSize = typedArray.getInt(R.styleable.SpecialEditText_content_size, 16);
				int title_color = typedArray.getColor(R.styleable.SpecialEditText_title_color, getResources()
						.getColor(R.color.dark_black));
				int content_color = typedArray.getColor(R.styleable.SpecialEditText_content_color, getResources()
						.getColor(R.color.dark_black));
				boolean topLineState = typedArray.getBoolean(R.styleable.SpecialEditText_topLineState, true);
				boolean bottomLineState = typedArray.getBoolean(R.styleable.SpecialEditText_bottomLineState, true);
				boolean titleState = typedArray.getBoolean(R.styleable.SpecialEditText_titleState, false);
				String title = typedArray.getString(R.styleable.SpecialEditText_title);
				String hint = typedArray.getString(R.styleable.SpecialEditText_hint);

				showView(topLine, topLineState);
				showView(bottomLine, bottomLineState);
				showView(tv_title, titleState);

				et_content.setMinLines(lines);
				// Sizes are read as plain integers and applied as sp, so an attribute value of 18
				// gives 18sp text.
				tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
				et_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);

				tv_title.setTextColor(title_color);
				et_content.setTextColor(content_color);

				tv_title.setText(title);
				// An empty or absent hint leaves the hint from the layout file in place.
				if (!TextUtils.isEmpty(hint))
					et_content.setHint(hint);
			}
			typedArray.recycle();
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden title or line gives up its space.
	 */
	private void showView(View v, boolean showView) {
		if (showView) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the cursor after the last character. val must not be null, because its length is read.
	 */
	public void setValue(String val) {
		et_content.setText(val);
		et_content.setSelection(val.length());
	}

	public String getValue() {
		return et_content.getText().toString();
	}

}

/*
 * Builds one settings row in code. A horizontal strip holds a left image, a column of three left
 * texts, a right text that fills the free width, a second right text, a right image and a "›"
 * arrow. A thin divider is pinned to the bottom. Callers fill the parts through the getters. The
 * layout's android:text becomes the first left title and its android:hint becomes the hint of the
 * second right text.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.widget.image.ImageLoaderView;

/**
 * 设置项一行：左图标、左侧标题（1-3）、右侧文字（1-2）、右图、箭头、底线
 * android:text 为左侧标题，android:hint 为右侧文字2的提示
 */
public class ItemLayout extends RelativeLayout {

    private ImageLoaderView mImageLeft, mImageRight;
    private TextView mTextLeft1, mTextLeft2, mTextLeft3, mTextRight1, mTextRight2, mTextArrow;
    private View mBottomLine;

    public ItemLayout(Context context) {
        super(context);
        init(null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    void init(AttributeSet attrs) {
        Context context = getContext();
        float dp = getResources().getDisplayMetrics().density;
        // A background given in the layout is kept; only a row without one turns white.
        if (getBackground() == null)
            setBackgroundColor(Color.WHITE);
        // The row and its inner strip both keep at least 48dp, e.g. 144px at density 3.
        setMinimumHeight((int) (48 * dp));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (15 * dp), (int) (10 * dp), (int) (15 * dp), (int) (10 * dp));
        row.setMinimumHeight((int) (48 * dp));

        // Images wrap their drawable, so an empty one takes no room.
        mImageLeft = image(context, (int) (30 * dp));
        LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpImage.rightMargin = (int) (5 * dp);
        row.addView(mImageLeft, lpImage);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        mTextLeft1 = text(context, 15, 0xff333333);
        mTextLeft2 = text(context, 12, 0xff999999);
        mTextLeft3 = text(context, 12, 0xff999999);
        left.addView(mTextLeft1);
        left.addView(mTextLeft2);
        left.addView(mTextLeft3);
        row.addView(left, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A row whose layout gives android:inputType (运动时长) takes typing on its right text.
        mTextRight1 = text(attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "inputType") != null
                ? new EditText(context) : new TextView(context), 14, 0xff666666);
        // The right text drops the EditText box background and padding, so the typing variant
        // looks like the plain one.
        mTextRight1.setBackground(null);
        mTextRight1.setPadding(0, 0, 0, 0);
        mTextRight1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes this text take all the width the other children leave. That
        // pushes the second right text, the right image and the arrow to the end of the row.
        row.addView(mTextRight1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTextRight2 = text(context, 14, 0xff666666);
        mTextRight2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTextRight2.setPadding((int) (5 * dp), 0, 0, 0);
        row.addView(mTextRight2);

        mImageRight = image(context, (int) (40 * dp));
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpRight.leftMargin = (int) (8 * dp);
        row.addView(mImageRight, lpRight);

        mTextArrow = text(context, 20, 0xffc8c8c8);
        mTextArrow.setText("›");
        mTextArrow.setPadding((int) (8 * dp), 0, 0, 0);
        row.addView(mTextArrow);

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffe5e5e5);
        // The divider is half a dp thick but never under one pixel: density 3 gives (int) 1.5 =
        // 1px, and density 1 gives 0, raised to 1.
        LayoutParams lpLine = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (dp / 2)));
        // Aligned to the parent's bottom, so it sits under the strip whatever the row's height.
        lpLine.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLine, lpLine);

        if (attrs != null) {
            // Index 0 is android:text and 1 is android:hint, in the order of the requested array.
            // A missing attribute yields null, which leaves that text or hint empty.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            mTextLeft1.setText(array.getText(0));
            mTextRight2.setHint(array.getText(1));
            array.recycle();
        }
    }

    /**
     * Keeps the drawable's aspect ratio while capping both sides at maxSize pixels: 30dp for the
     * left image, 40dp for the right.
     */
    private static ImageLoaderView image(Context context, int maxSize) {
        ImageLoaderView imageView = new ImageLoaderView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxSize);
        imageView.setMaxHeight(maxSize);
        return imageView;
    }

    private static TextView text(Context context, int sp, int color) {
        return text(new TextView(context), sp, color);
    }

    /**
     * Sizes are in sp, so they follow the font scale. This overload also styles the EditText built
     * for typing rows.
     */
    private static TextView text(TextView textView, int sp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    public ImageLoaderView getImageLeft() {
        return mImageLeft;
    }

    public ImageLoaderView getImageRight() {
        return mImageRight;
    }

    public TextView getTextLeft1() {
        return mTextLeft1;
    }

    public TextView getTextLeft2() {
        return mTextLeft2;
    }

    public TextView getTextLeft3() {
        return mTextLeft3;
    }

    public TextView getTextRight1() {
        return mTextRight1;
    }

    public TextView getTextRight2() {
        return mTextRight2;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden arrow frees its width for the right texts.
     */
    public void setArrowVisible(boolean visible) {
        mTextArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 底线左边距（px）
     */
    public void setBottomLineMargin(int margin) {
        ((LayoutParams) mBottomLine.getLayoutParams()).leftMargin = margin;
        mBottomLine.requestLayout();
    }
}

/*
 * Wraps a top-aligned EditText of at least four lines so it can scroll its own text inside a
 * ScrollView. A touch listener stops ancestors from intercepting while the text can scroll, and
 * the layout's android:hint is copied onto the inner field.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 多行输入框：放在 ScrollView 里时，输入框内部可以自己滚动
 */
public class InnerScrollEditText extends FrameLayout {

    private EditText mEditText;

    public InnerScrollEditText(Context context) {
        super(context);
        init(null);
    }

    public InnerScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    void init(AttributeSet attrs) {
        mEditText = new EditText(getContext());
        mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        mEditText.setMinLines(4);
        mEditText.setVerticalScrollBarEnabled(true);
        if (attrs != null) {
            // Only android:hint is taken for the inner field; the other layout attributes stay
            // with the frame.
            android.content.res.TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            mEditText.setHint(array.getText(0));
            array.recycle();
        }
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 内容可以滚动时，不让外层 ScrollView 抢走滑动
                if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                    // The parent here is this frame, which passes the request up its ancestors.
                    // Interception stays off while the finger is down or moving and is released on
                    // ACTION_UP or ACTION_CANCEL, so the outer ScrollView works on the next
                    // gesture.
                    v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                            && event.getAction() != MotionEvent.ACTION_CANCEL);
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public String getContent() {
        return mEditText.getText().toString();
    }

    public void setContent(String content) {
        mEditText.setText(content);
        // The cursor goes after the last character, e.g. "abc" gives selection 3.
        if (content != null)
            mEditText.setSelection(mEditText.length());
    }
}

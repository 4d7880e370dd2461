/*
 * Variant of XhsEmoticonsKeyBoard whose keyboard bar comes from the view_keyboard_xhs_kefu layout,
 * inflated into this view and kept as mRootView.
 */
package com.alnedex.pd.sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.pd.R;

public class XhsEmoticonsKeyBoardKeFu extends XhsEmoticonsKeyBoard{

    public XhsEmoticonsKeyBoardKeFu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void inflateKeyboardBar() {
        mRootView = mInflater.inflate(R.layout.view_keyboard_xhs_kefu, this);
    }
}

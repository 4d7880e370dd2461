/*
 * Footer view that wraps one InnerScrollEditText for free text input, whose content and hint can
 * be read and set. Its constructors inflate nothing: afterInject builds the children, and
 * ChooseFooterView_ calls it during construction, so that subclass is the path that fills the
 * view.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.pd.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class ChooseFooterView extends LinearLayout {
    InnerScrollEditText mInnerEditText;

    public ChooseFooterView(Context context) {
        super(context);
    }

    public ChooseFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_choose_footer, this);
        mInnerEditText = (InnerScrollEditText) findViewById(R.id.mInnerEditText);
    }

    /**
     * Reads through mInnerEditText, so afterInject must have run first.
     */
    public String getInputText() {
        return mInnerEditText.getContent();
    }

    /**
     * Does nothing until afterInject has set mInnerEditText.
     */
    public void setInputText(String text) {
        if (mInnerEditText != null)
            mInnerEditText.setContent(text);
    }

    public void setInputHintText(String hint) {
        if(mInnerEditText != null){
            mInnerEditText.getmEditText().setHint(hint);
        }
    }
}

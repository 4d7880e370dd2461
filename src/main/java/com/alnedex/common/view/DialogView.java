/*
 * A prompt view inflated from a layout with a title, hint text, an edit box and yes and cancel
 * buttons, which setDialog fills in and attaches through UIUtility. Either button removes the
 * view, and yes first posts the edited text and the calling context's class name on the default
 * EventBus as an EventDialogReturn. setDialog must run before any click or dismiss, because it
 * stores the context that both use.
 */
package com.alnedex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.R;
import com.alnedex.common.event.EventDialogReturn;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import de.greenrobot.event.EventBus;

public class DialogView extends LinearLayout implements View.OnClickListener {

    Context mContext;
    TextView mTextTitle;
    TextView mTextHint;
    EditText mEditText;
    EffectColorButton mEffectBtnYes;
    EffectColorButton mEffectBtnCancel;


    public DialogView(Context context) {
        super(context);
        init(null);
    }

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Both constructors call this, and attrs is accepted but not read.
     */
    void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_add_suggest, this);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mTextHint = (TextView) findViewById(R.id.text_hint);
        mEditText = (EditText) findViewById(R.id.et_Text);
        mEffectBtnYes = (EffectColorButton) findViewById(R.id.btn_yes);
        mEffectBtnCancel = (EffectColorButton) findViewById(R.id.btn_cancel);
        mEffectBtnYes.setOnClickListener(this);
        mEffectBtnCancel.setOnClickListener(this);
    }

    /**
     * Any argument for which Utility.isNull is true leaves the layout's existing text in place.
     */
    public void setDialog(Context context, String title, String editHint, String hint, String yes, String cancel, boolean isShowCancel) {
        mContext = context;
        if (!Utility.isNull(title)) mTextTitle.setText(title);
        if (!Utility.isNull(editHint)) mEditText.setHint(editHint);
        if (!Utility.isNull(hint)) mTextHint.setText(hint);
        if (!Utility.isNull(yes)) mEffectBtnYes.setText(yes);
        if (!Utility.isNull(cancel)) mEffectBtnCancel.setText(cancel);
        // Cancel visibility is set on every call, so a reused view follows isShowCancel.
        mEffectBtnCancel.setVisibility(isShowCancel ? VISIBLE : GONE);

        UIUtility.addView(context, this, 0, true, false);
    }

    public void dismiss() {
        UIUtility.removeView(mContext, this);
    }

    @Override
    public void onClick(View v) {
        // The event carries the context's class name so subscribers can tell which screen's dialog
        // answered.
        if (v.getId() == R.id.btn_yes) {
            EventBus.getDefault().post(new EventDialogReturn(UIUtility.getText(mEditText), mContext.getClass()
                    .getName()));
        }
        // This runs for both buttons, so cancel closes the dialog without posting anything.
        UIUtility.removeView(mContext, this);
    }
}

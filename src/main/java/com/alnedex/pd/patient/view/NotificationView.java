/*
 * An overlay offering two notification actions, with an outer area that closes it. A click on the
 * clean button reports 1 and a click on the mark button reports 2 to the optional listener, then
 * the overlay fades out. A click on the outer area only fades it out. show and dismiss animate the
 * view in and out through CommonUtility.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class NotificationView extends LinearLayout implements View.OnClickListener {

    private OnNotificationSelectedListener mListener;
    private Button mButtonClean;
    private Button mButtonMark;
    private LinearLayout mLinearOther;

    public NotificationView(Context context) {
        super(context);
        initViews();
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        CommonUtility.UIUtility.inflate(R.layout.view_notification_action, this);
        mButtonClean = (Button) findViewById(R.id.button_clean);
        mButtonMark = (Button) findViewById(R.id.button_mark);
        mLinearOther = (LinearLayout) findViewById(R.id.ll_other);

        mButtonMark.setOnClickListener(this);
        mButtonClean.setOnClickListener(this);
        mLinearOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 only for an id other than the three registered below.
        int value = 0;
        int id = v.getId();
        if (id == R.id.button_clean) {
            value = 1;
        } else if (id == R.id.button_mark) {
            value = 2;
        } else if (id == R.id.ll_other) {
            // A tap outside the buttons closes the overlay without telling the listener.
            dismiss();
            return;
        }
        // The listener is optional; without one, a button click only closes the overlay.
        if (!CommonUtility.Utility.isNull(mListener))
            mListener.onNotificationSelected(value);
        dismiss();
    }

    public void setNotificationSelectedListener(OnNotificationSelectedListener listener) {
        mListener = listener;
    }

    public void show() {
        CommonUtility.AnimationUtility.show(this, R.anim.fade_in);
    }

    public void dismiss() {
        CommonUtility.AnimationUtility.hide(this, R.anim.fade_out);
    }

    /**
     * Receives 1 for clean and 2 for mark.
     */
    public interface OnNotificationSelectedListener {
        public void onNotificationSelected(int value);
    }
}

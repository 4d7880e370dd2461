/*
 * Banner that shows a text tip, slides in and out through UIUtility.addView and removeView, and
 * hides itself after three seconds. A tap hides it and starts an activity for the given action
 * string. Only the (context, action, text) constructor inflates the layout and wires these parts.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PushPopupWindow extends LinearLayout {

    public PushPopupWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on the constructing thread, so the delayed hide runs on that thread.
     */
    Handler mHandler = new Handler();
    public String mAction;
    public String mText;

    public PushPopupWindow(Context context, String action, String text) {
        super(context);

        this.mAction = action;
        this.mText = text;

        // The (context, attrs) constructor skips this step, which leaves that view without
        // content.
        afterView();
    }

    public void afterView() {
        CommonUtility.UIUtility.inflate(R.layout.view_push_popup_window, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();

                // An empty or null action only hides the banner.
                if (!TextUtils.isEmpty(mAction)) {
                    Intent intent = new Intent(mAction);
                    getContext().startActivity(intent);
                }
            }
        });

        TextView mTextTips = (TextView) findViewById(R.id.mTextTips);
        mTextTips.setText(mText);

        mHandler.removeMessages(0);
        // The 3000 ms count starts at setup, not at show, and the banner then removes itself even
        // if it was never tapped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 3000L);
    }

    public void hide() {
        CommonUtility.UIUtility.removeView(getContext(), this, R.anim.push_up_out);
    }

    public void show() {
        CommonUtility.UIUtility.addView(getContext(), this, R.anim.push_up_in, false, false);
    }
}

/*
 * Disables the button and counts down once a second from 60, driven by a Runnable posted again on
 * the view's own queue after each tick. When the count runs out it re-enables the button with new
 * text.
 */
package com.alnedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.common.widget.effect.button.EffectColorButton;

/**
 * 获取验证码按钮：startCount 后 60 秒倒计时，期间不可点击
 */
public class CountdownTextView extends EffectColorButton {

    private static final int COUNT_SECONDS = 60;
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            // After startCount shows 60s, the 59th tick shows 1s and the 60th reaches 0, which
            // restores the button.
            if (mSecondsLeft <= 0) {
                setText("重新获取");
                setEnabled(true);
            } else {
                setText(mSecondsLeft + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCount() {
        // Removing any pending tick first keeps repeated calls from running two chains that would
        // count down twice as fast.
        removeCallbacks(mTick);
        mSecondsLeft = COUNT_SECONDS;
        setEnabled(false);
        setText(mSecondsLeft + "s");
        postDelayed(mTick, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a count that detaching paused. The remaining seconds were kept, so the count
        // goes on from where it stopped rather than from 60.
        if (mSecondsLeft > 0) {
            removeCallbacks(mTick);
            postDelayed(mTick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}

/*
 * Builds a small alert or confirm dialog in code: an optional title, a message and a row of
 * buttons on a white rounded card. The window's own background is cleared so the card's corners
 * show. Both buttons start with a listener that only dismisses the dialog. The setOnClickListener
 * overloads replace those listeners, and the getters expose the views for further styling.
 */
package com.alnedex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;

/**
 * 提示/确认对话框：标题（可无）、内容、确定按钮和（确认时）取消按钮
 * 取消按钮默认关闭对话框，确定按钮的动作由调用者设置
 */
public class DialogExt extends Dialog {

    private TextView mTextTitle, mTextMessage;
    private EffectColorButton mOKBtn, mCancelBtn;

    /**
     * @param isConfirm true 显示确定和取消，false 只显示确定
     */
    public DialogExt(Context context, String title, String message, boolean isConfirm) {
        super(context);
        // Must come before setContentView below, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(Math.round(20 * dp), Math.round(20 * dp), Math.round(20 * dp), Math.round(15 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackgroundDrawable(bg);
        // Keeps the card at least 270 dp wide even for a short message.
        root.setMinimumWidth(Math.round(270 * dp));

        mTextTitle = new TextView(context);
        mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTextTitle.setTextColor(0xff333333);
        mTextTitle.setGravity(Gravity.CENTER);
        mTextTitle.setText(title);
        // An empty or null title hides the title view along with its 10 dp bottom padding.
        mTextTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTextTitle.setPadding(0, 0, 0, Math.round(10 * dp));
        root.addView(mTextTitle);

        mTextMessage = new TextView(context);
        mTextMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextMessage.setTextColor(0xff666666);
        mTextMessage.setGravity(Gravity.CENTER);
        mTextMessage.setText(message);
        mTextMessage.setPadding(0, 0, 0, Math.round(20 * dp));
        root.addView(mTextMessage);

        LinearLayout buttons = new LinearLayout(context);
        mCancelBtn = new EffectColorButton(context);
        mCancelBtn.setText("取消");
        mCancelBtn.setBgColor(new int[]{0xffcccccc, 0xffaaaaaa});
        // Without confirm the cancel button is gone, so the OK button's weight of 1 takes the
        // whole row. With it, the two buttons share the row equally, with a 10 dp gap to the right
        // of cancel.
        mCancelBtn.setVisibility(isConfirm ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(0, Math.round(40 * dp), 1);
        lpCancel.rightMargin = Math.round(10 * dp);
        buttons.addView(mCancelBtn, lpCancel);
        mOKBtn = new EffectColorButton(context);
        mOKBtn.setText("确定");
        buttons.addView(mOKBtn, new LinearLayout.LayoutParams(0, Math.round(40 * dp), 1));
        root.addView(buttons);

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // By default either button just dismisses the dialog. A listener passed to
        // setOnClickListener replaces this one, so it must call dismiss itself if the dialog
        // should close.
        mOKBtn.setOnClickListener(dismiss);
        mCancelBtn.setOnClickListener(dismiss);
        setContentView(root);
        // Clearing the window's own background lets the rounded corners of the GradientDrawable
        // show instead of a rectangle behind them.
        getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    public TextView getTitleView() {
        return mTextTitle;
    }

    public EffectColorButton getOKBtn() {
        return mOKBtn;
    }

    public EffectColorButton getCancelBtn() {
        return mCancelBtn;
    }

    /**
     * 确定按钮的点击
     */
    public void setOnClickListener(View.OnClickListener okListener) {
        mOKBtn.setOnClickListener(okListener);
    }

    /**
     * 确定、取消按钮的点击
     */
    public void setOnClickListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        mOKBtn.setOnClickListener(okListener);
        mCancelBtn.setOnClickListener(cancelListener);
    }
}

/*
 * Reuses the web page screen of WebViewHelpActivity, hiding its font size buttons and showing a
 * withdrawal text button on the right of the nav bar. A tap on the ll_nav_right view opens a
 * system chat thread, and go2Page starts the screen with its title and URL as extras.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.content.Context;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.SystemChatActivity_;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.entity.ChatThreadEntity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class IntegralExchangeActivity extends WebViewHelpActivity {

    @Override
    @AfterViews
    public void initData() {
        super.initData();
        mLinearRightContainer.setVisibility(View.VISIBLE);
        mViewFontAdd.setVisibility(View.GONE);
        mViewFontMinus.setVisibility(View.GONE);
        mTextRight.setVisibility(View.VISIBLE);
        mTextRight.setText("去提现");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_right:
                // The chat thread is built from a fixed numeric id and title and handed over as
                // mChatThreadEntity.
                SystemChatActivity_.intent(activity)
                        .mChatThreadEntity(ChatThreadEntity.getChatThreadEntity(activity, 433969L, "康宁医生助手"))
                        .start();
                break;
        }
    }

    /**
     * Static entry point that lets callers such as MyIncomeActivity start this screen without
     * building the generated intent themselves.
     */
    public static void go2Page(Context context, String mTitle, String url) {
        IntegralExchangeActivity_.intent(context).
                mTitle(mTitle).
                mUrl(url).
                start();
    }
}

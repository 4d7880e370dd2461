/*
 * Opens a web page in the inherited WebViewHelpActivity and adds a right-hand text button that
 * logs a click and opens DoTaskActivity. The go2Page overloads build the launch intent with a
 * title and URL. One adds the back-home flag, and one also adds a new-task flag for launches that
 * come from a push.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.api.builder.ActivityIntentBuilder;

@EActivity
public class ScoreMallActivity extends WebViewHelpActivity {

    @AfterViews
    public void initView() {
        // Shows the inherited right-side container as a text button and hides mViewFontAdd and
        // mViewFontMinus.
        mTextRight.setText("赚积分");
        mLinearRightContainer.setVisibility(View.VISIBLE);
        mTextRight.setVisibility(View.VISIBLE);
        mViewFontAdd.setVisibility(View.GONE);
        mViewFontMinus.setVisibility(View.GONE);
    }

    public static void go2Page(Context mContext, String title, String url) {
        ScoreMallActivity_.intent(mContext).mTitle(title).mUrl(url).start();
    }

    public static void go2Page(Context mContext, String title, String url, boolean isBackHome) {
        ScoreMallActivity_.intent(mContext).mTitle(title).mUrl(url).isBackHome(isBackHome).start();
    }

    /**
     * 跳转页面，isPush 时以新任务启动页面
     *
     * @param context 上下文
     * @param title   label
     * @param url     网页地址
     */
    public static void go2Page(Context context, String title, String url, boolean isBackHome, boolean isPush) {
        ActivityIntentBuilder activityIntentBuilder = ScoreMallActivity_.intent(context).mTitle(title)
                .mUrl(url).isBackHome(isBackHome);
        // Android requires FLAG_ACTIVITY_NEW_TASK when start() is called from a Context that is
        // not an activity, which is the case for a push launch.
        if (isPush) {
            activityIntentBuilder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activityIntentBuilder.start();
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first. Only the right navigation container gets
        // extra handling here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                // The click is reported before navigation, so the log entry is written even if the
                // new screen fails to open.
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30017", "1001", 149));
                DoTaskActivity_.intent(activity).start();
                break;
            default:
        }
    }
}

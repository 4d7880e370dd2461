/*
 * Shows an about screen. The version line is filled in once the views are bound, and one click
 * handler sends each item to a store page, a feedback screen, an in-app web page or a version
 * check. Repeated taps on the logo open a debug screen. An update view returned by the version
 * check takes priority over the back key.
 */
package com.mirevio.byb.physician.personal.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.debug.DebugActivity_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.fragment.AppUpdateView;
import com.alnedex.pd.utility.PDUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends WBaseActivity {

    @ViewById(R.id.text_version)
    TextView mTextVersion;
    /**
     * Taps left on the logo before the debug screen opens. It is only ever decremented, so once it
     * is below zero every further tap opens the screen again.
     */
    private int mClickNum;
    private AppUpdateView mAppUpdateView;

    {
        // Starting at 10, ten taps bring the count to 0 and the eleventh makes it -1, so the
        // eleventh tap is the first one that opens the debug screen.
        mClickNum = 10;
    }

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("关于微糖医生");
        mTextVersion.setText(new StringBuffer().append("微糖医生 V").append(CommonUtility.UIUtility.getVersionName(activity)));
    }

    @Override
    @Click({R.id.image_weitang_logo, R.id.item_good_reputation, R.id.item_opinion, R.id.item_disclaimers, R.id.item_web, R.id.item_new_version, R.id.item_history, R.id.item_website})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.image_weitang_logo:
                mClickNum--;
                if (mClickNum < 0)
                    DebugActivity_.intent(activity).start();
                break;
            case R.id.item_good_reputation:
                // Asks a store app to show this package's listing through the market scheme.
                // NEW_TASK makes the store start in its own task.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_opinion:
                OpinionFeedBackActivity_.intent(activity).start();
                break;
            case R.id.item_disclaimers:
                WebViewHelpActivity.go2Page(activity, "免责声明", "http://www.vendor-site.example/m/terms.php?v=v2&t=d");
                break;
            case R.id.item_history:
                WebViewHelpActivity.go2Page(activity, "历史版本", "http://www.vendor-portal.example/m/app_log.php?type=android_doctor");
                break;
            case R.id.item_new_version:
                // The loading indicator is hidden only inside the listener, so it stays up until
                // the version sync calls back.
                LoadingView.show(activity);
                PDUtility.syncVersion(activity, true, new PDUtility.OnAppUpdateListener() {
                    @Override
                    public void setAppUpdateView(AppUpdateView appUpdateView) {
                        mAppUpdateView = appUpdateView;
                        LoadingView.hide(activity);
                    }
                });
                break;
            case R.id.item_web:
                WebViewHelpActivity.go2Page(activity, "官方微博", "http://weibo.com/vendoraccount");
                break;
            case R.id.item_website:
                WebViewHelpActivity.go2Page(activity, "官方网站", "http://www.vendor-site.example");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an update view that is on screen. Only when there is none, or it is
        // not shown, does the activity handle back normally.
        if (mAppUpdateView != null && mAppUpdateView.isShown())
            mAppUpdateView.close();
        else
            super.onBackPressed();
    }
}

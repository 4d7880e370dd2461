/*
 * Shows the splash picture, starts SplashService_ and then hands off to a two-second wait in
 * backgroud(), which calls go2Next on the UI thread. initView has to run before any tap, because
 * it attaches the chosen Splash to mImageStart, and onSplashClick reads it back from there. The
 * tap handlers and the timer share only mIsClick, which stops the screen from navigating twice.
 */
package com.mirevio.byb.physician.access;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.NoAuthBaseActivity;
import com.mirevio.byb.physician.framework.WApplication;
import com.alnedex.common.manager.download.DownloadUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.db.entity.Splash;
import com.alnedex.pd.db.entity.SplashDao;
import com.alnedex.pd.service.SplashService_;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.report.ActionInfo;

import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

/**
 * Splash screen. Signed-in users see a splash picked from those whose From..To window covers the
 * current time; everyone else sees the bundled image. After two seconds it moves on by itself
 * unless a tap has already navigated or back has left the app.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends NoAuthBaseActivity {

    @ViewById(R.id.iv_start)
    public ImageLoaderView mImageStart;

    @Bean
    DownloadUtility mDownloadUtility;
    SplashDao mSplashDao;

    @ViewById(R.id.effectBtn_skip)
    EffectColorButton mEffectBtnSkip;

    /**
     * A tap that has navigated or opened a page sets this flag, and backgroud() reads it after the
     * wait so that it does not navigate a second time.
     */
    private boolean mIsClick = false;

    @AfterViews
    public void initView() {
        if (hasValidAuthentication()) { //判断是否登陆
            mSplashDao = mApplication.getDaoSession().getSplashDao();
            long currentTimeMillis = DateTime.now().getMillis();
            // From and To are compared in seconds, so the millisecond clock is divided by 1000,
            // and both bounds are inclusive: at 12,345 ms the value 12 matches From 10 and To 12.
            List<Splash> list = mSplashDao.queryBuilder().where(SplashDao.Properties.From.le(currentTimeMillis / 1000), SplashDao.Properties.To.ge(currentTimeMillis / 1000)).list();
            if (!list.isEmpty()) {
                int nextInt = new Random().nextInt(list.size());
                Splash splash = list.get(nextInt);
                mImageStart.loadImage(splash.getSpecPixelPicture(activity), new RequestListener<String, Object>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Object> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling and does
                        // not reveal the skip button.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, String model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The skip button appears only after the remote picture has loaded.
                        mEffectBtnSkip.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                // Attaches the chosen Splash to the view so that onSplashClick can read it back
                // when the image is tapped.
                CommonUtility.UIUtility.setObj2View(mImageStart, splash);
            }
        } else {
            mImageStart.loadLocalDrawable(R.drawable.ic_start);
        }
        SplashService_.intent(activity).start();
        // Started last, after the picture request and the service, so the two-second wait begins
        // once the screen is set up.
        backgroud();
    }

    /**
     * Waits 2000 ms off the UI thread, then navigates on the UI thread unless a tap already did or
     * the splash is finishing (back pressed to leave the app).
     */
    @Background
    public void backgroud() {
        try {
            // An interrupted sleep is only logged, and the method falls through to the check
            // below, so the wait ends early.
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mIsClick == false && !isFinishing()) {
            go2Next();
        }
    }

    @UiThread
    public void go2Next() {
        String strRole = CommonUtility.SharedPreferencesUtility.getString(activity, "doctor_role", "");
        // The main screen needs both a saved access_id and a saved doctor_role; if either is
        // missing, the guide screen opens instead.
        if (hasValidAuthentication() && !TextUtils.isEmpty(strRole)) {
            MainActivity_.intent(activity).start();
        } else {
            GuideViewActivity_.intent(activity).start();
        }
        finish();
    }

    @Override
    public boolean isNeedCheckLockPwd() {
        return false;
    }

    protected boolean hasValidAuthentication() {
        // The empty default means that an absent access_id counts as signed out.
        return !TextUtils.isEmpty(CommonUtility.SharedPreferencesUtility.getString(activity, "access_id", ""));
    }

    @Click({R.id.effectBtn_skip, R.id.iv_start})
    public void onSplashClick(View view) {
        switch (view.getId()) {
            case R.id.effectBtn_skip:
                // The flag is set before go2Next so that the timer, if it wakes later, does not
                // start a second screen.
                mIsClick = true;
                go2Next();
                break;
            case R.id.iv_start:
                // Only signed-in users can have a Splash attached to the image, so for anyone else
                // a tap on it does nothing.
                if (hasValidAuthentication()) {
                    Splash splash = (Splash) CommonUtility.UIUtility.getObjFromView(view);
                    if (CommonUtility.Utility.isNull(splash)) return;
                    // A web address opens in a web page and is reported as a click; the splash
                    // stays open, but mIsClick stops the timer.
                    if (splash.checkUrl()) {
                        WebViewHelpActivity.go2Page(activity, splash.getTheme(), splash.getUrl(), true);
                        WApplication.mReport.saveOnClick(activity, new ActionInfo("30011", "1001", 1039, splash.getTheme(), splash.getUrl()));
                        mIsClick = true;
                    } else {
                        // Any other address is routed in-app; only when that succeeds is the timer
                        // stopped and the splash closed, otherwise the timer still proceeds.
                        if (WebUtility.go2SpecActivity(activity, splash.getUrl(), true)) {
                            mIsClick = true;
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}

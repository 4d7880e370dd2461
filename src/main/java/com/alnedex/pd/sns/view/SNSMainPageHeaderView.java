/*
 * Banner header for the SNS main page. Injection inflates the layout and caches whether this is
 * the patient client; once views are bound it wires banner clicks, sizes the cover flow from the
 * screen width and requests banners for tag 18 and the client's role. A successful response hides
 * the progress bar and either shows the no-data text or fills the cover flow and selects its
 * second item.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.fancycoverflow.FancyCoverFlow;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.adapter.BannerFancyAdapter;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.Banner;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EViewGroup
public class SNSMainPageHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Created on the first non-empty response and reused by later refreshes.
     */
    private BannerFancyAdapter mBannerFancyAdapter;
    @ViewById
    FancyCoverFlow mFancyBanner;
    @ViewById
    TextView mTextNoData;
    @ViewById
    ProgressBar load_progressbar;

    @Bean
    RequestInterceptor mRequestIntercept;

    /**
     * Read once during injection and used only by click logging; getBanner checks the client type
     * again on its own.
     */
    private boolean isPatientClient;

    public SNSMainPageHeaderView(Context context) {

        super(context);
    }

    public SNSMainPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sns_mainpage_header, this);
        isPatientClient = CommonUtility.isPatientClient(getContext());
    }

    @AfterViews
    void afterViews() {
        mFancyBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked banner is read back from the item view through CommonUtility, not
                // looked up by position.
                Banner mBanner = (Banner) CommonUtility.UIUtility.getObjFromView(view);
                // A URL passing checkUrl opens in the web view page; otherwise
                // WebUtility.go2SpecActivity gets the URL and its boolean result is ignored.
                if (CommonUtility.Utility.checkUrl(mBanner.getUrl())) {
                    WebViewHelpActivity.go2Page(getContext(), mBanner.getTheme(), mBanner.getUrl());
                } else if (WebUtility.go2SpecActivity(getContext(), mBanner.getUrl())) {

                }
                // Click logging happens for every click on the patient client, whichever branch
                // opened the page.
                if (isPatientClient) {
                    PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10019", "1002",
                            107, CommonUtility.formatString(mBanner.getId()), mBanner.getTheme()));
                }

            }
        });
        // Example: a 1080 px screen gives 540, and 540 / 1.6 truncates to 337, so the banner is
        // 60dp in pixels plus 337 px tall.
        int screenWidth = CommonUtility.UIUtility.getScreenWidth(getContext()) / 2;
        int screenHeight = (int) ((screenWidth * 1.0f) / 1.6);
        // Edits the existing layout params in place, so the layout must already give the cover
        // flow params here.
        mFancyBanner.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.size_dp_60) + screenHeight;
        getBanner();
    }

    public void getBanner() {
        // Tag "18" is the one read back from "tag18" under "extendedProperties"; role is 2 on the
        // patient client and 1 otherwise.
        Params param = NetUtility.getJSONCacheGetMap(getContext());
        param.put("tags", "18");
        param.put("role", CommonUtility.isPatientClient(getContext()) ? 2 : 1);
        RequestInterceptor_.getInstance_(getContext()).requestByHandler("/weitang/banners/users", param, false,
                new RequestHandler(getContext(), new HandlerCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        // The progress bar is hidden on every success, including an empty result.
                        load_progressbar.setVisibility(View.GONE);
                        JSONObject jsonObj = (JSONObject) obj;
                        JSONObject respObj = jsonObj.optJSONObject("extendedProperties");
                        JSONArray dataArray = respObj.optJSONArray("tag18");
                        List<Banner> banAds = CommonUtility.JSONObjectUtility.convertJSONArray2Array(dataArray, Banner.class);
                        if (banAds.isEmpty()) {
                            mTextNoData.setVisibility(View.VISIBLE);
                            mFancyBanner.setVisibility(View.GONE);
                        } else {
                            mTextNoData.setVisibility(View.GONE);
                            mFancyBanner.setVisibility(View.VISIBLE);
                            // The adapter is attached only once; later calls just swap its data.
                            if (CommonUtility.Utility.isNull(mBannerFancyAdapter)) {
                                mBannerFancyAdapter = new BannerFancyAdapter(SNSMainPageHeaderView.this.getContext());
                                mFancyBanner.setAdapter(mBannerFancyAdapter);
                            }
                            mBannerFancyAdapter.updateData(banAds);
                            // With two or more banners the cover flow starts on index 1; with one
                            // it stays on index 0.
                            if (banAds.size() > 1) {
                                mFancyBanner.setSelection(1);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {

    }
}

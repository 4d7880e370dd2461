/*
 * Hosts a web page in an X5WebView. After view binding, it installs a URL listener that hands each
 * checked URL to WebUtility.go2SpecActivity. It then loads a page built from URI_ANALYZE, using
 * the release flag and the patient's user id.
 */
package com.alnedex.pd.analysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.fragment.PDBaseFragment;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.X5WebView;
import com.alnedex.pd.view.x5.OnUrlCheckListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BaseDynamicGlucoseReportFragment extends PDBaseFragment {

    @ViewById
    public X5WebView mX5WebView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_dynamic_glucose_report, null);
    }

    @AfterViews
    public void initView() {
        // The listener returns false for each URL after handing it off; how the web view treats
        // that false is decided inside X5WebView.
        mX5WebView.setOnUrlCheckListener(new OnUrlCheckListener() {

            @Override
            public boolean checked(String url) {
                CommonUtility.DebugLog.e("mark", "=============>>>");
                WebUtility.go2SpecActivity(activity, url);
                return false;
            }
        });
        // The first %s becomes "www" when isRelease() is true and "stage" otherwise. The second is
        // the patient's user id, so mPatient must be non-null here.
        String url = String.format(URI_ANALYZE, (mApplication.isRelease() ? "www" : "stage"), mPatient.getUserId());
        mX5WebView.loadUrl(url);
    }

    private static final String URI_ANALYZE = "https://%s.health-app.example/webapp/app/index.html#/realtime/analyze/%s";
}

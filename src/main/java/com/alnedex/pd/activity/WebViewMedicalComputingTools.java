package com.alnedex.pd.activity;

import android.content.Context;

import org.androidannotations.annotations.EActivity;

/**
 * 说明: 医学计算工具, the web page of the medical calculators.
 */
@EActivity
public class WebViewMedicalComputingTools extends WebViewHelpActivity {

    public static void go2Page(Context context, String url) {
        WebViewMedicalComputingTools_.intent(context).mTitle("医学计算工具").mUrl(url).start();
    }
}

package com.alnedex.pd.credit;

import android.app.Activity;
import android.os.Bundle;

import com.alnedex.pd.activity.WebViewHelpActivity;

/**
 * 说明: 积分商城. Started with the store address ("url") fetched for the user, and "isBackHome";
 * the store opens in the in-app web page.
 */
public class IntegralStoreMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewHelpActivity.go2Page(this, "积分商城", getIntent().getStringExtra("url"),
                getIntent().getBooleanExtra("isBackHome", false));
        finish();
    }
}

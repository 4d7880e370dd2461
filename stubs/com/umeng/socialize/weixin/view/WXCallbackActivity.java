// Stand-in for Umeng U-Share's WXCallbackActivity (com.umeng.socialize.weixin.view, not served): the
// screen the WeChat client calls back; with no WeChat link there is nothing to handle, so it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

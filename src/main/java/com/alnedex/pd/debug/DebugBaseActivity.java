/*
 * Debug screen for testers. It switches the API base URL to stage, release or a typed address,
 * opens a URL in a test browser or PDF preview, and loads a Tinker patch from a file path. It can
 * also start the chat socket service on a WebSocket form of the URL and launch any activity of
 * this package by class name. initData runs once the views are bound: it shows version and IP,
 * fills the URL field from the application and checks the radio that matches isRelease. Every URL
 * change goes through setUrl, which saves the URL, sets the build type, clears web cookies, opens
 * login and closes this screen.
 */
package com.alnedex.pd.debug;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.pdf.PDFPreviewActivity;
import com.alnedex.pd.service.ChatSocketService;
import com.alnedex.pd.utility.IntentUtility;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DebugBaseActivity extends PDBaseActivity {

    @ViewById
    public EditText mEditUrl;
    @ViewById
    public EditText mEditDebugNewUrl;
    @ViewById
    public Button mBtnChatService;
    @ViewById
    public RadioGroup   mRadioGroup;
    @ViewById
    public RadioButton  mRadioStage;
    @ViewById
    public RadioButton  mRadioRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewById fields are bound only after a layout is set, so the layout must be set
        // here, before initData runs. Subclasses may return a different layout from
        // getContentView.
        setContentView(getContentView());
    }

    public int getContentView() {
        return R.layout.activity_debug_base;
    }

    @ViewById
    public TextView mTextVersionName;
    @ViewById
    public EditText mEditPDFUrl;

    @ViewById
    public
    EditText mEditPatch;
    @ViewById
    public EditText mEditPageName;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("调试模式");
        mActionBar.setTextNavRight("保存");
        // Builds a three-line summary of version name, version code and device IP.
        String desc = CommonUtility.formatString("versionName:", CommonUtility.UIUtility.getVersionName(activity), ";\n",
                "versionCode:", CommonUtility.UIUtility.getVersionCode(activity), ";\n",
                "ip:", CommonUtility.DeviceInfoUtility.getIPAddress(activity), "\n");
        mTextVersionName.setText(desc);
        mEditDebugNewUrl.setText(mApplication.getNewApiBaseRequestPath());
        // The initial check is set before the listener is attached below, so opening the screen
        // does not call setUrl and jump to login.
        if (mApplication.isRelease()) {
            mRadioRelease.setChecked(true);
        }else {
            mRadioStage.setChecked(true);
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking a radio button applies its fixed base URL through setUrl at once. No
                // save tap is needed.
                if (checkedId == R.id.mRadioStage){
                    setUrl("http://stage.app.example");
                }else if (checkedId == R.id.mRadioRelease){
                    setUrl("http://www.app.example");
                }
            }
        });
    }

    @Click
    public void mBtnGo() {
        String url = mEditUrl.getText().toString().trim();
        // Accepts only non-empty text that starts with "http", so both http and https addresses
        // pass.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            CommonUtility.DialogUtility.tip(activity, "请输入合法的url地址");
            return;
        }
        WebViewHelpActivity.go2Page(activity, "测试浏览器", url);
    }

    @Click
    public void mButtonLoadPath(){
        String patchPath = mEditPatch.getText().toString().trim();
        if (TextUtils.isEmpty(patchPath)){
            CommonUtility.DialogUtility.tip(activity,"path地址不能为空");
            return;
        }
        // The text is a file system path to a patch file. isTinkerLoaded is read right after the
        // patch request is handed to Tinker and is shown in the toast.
        File file = new File(patchPath);
        if (file.exists()) {
            CommonUtility.DebugLog.e("mark", "upgrade patch .....");
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), file.getAbsolutePath());
            CommonUtility.UIUtility.toast(activity,"path加载...."+Tinker.with(getApplicationContext()).isTinkerLoaded());
        } else {
            CommonUtility.UIUtility.toast(activity,"path不存在");
        }
    }

    @Click
    public void mBtnPDFUrl() {
        // An empty field does nothing and shows no tip.
        if (CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditPDFUrl)))
            return;
        PDFPreviewActivity.go2PDFPreviewActivity(activity, CommonUtility.UIUtility.getText(mEditPDFUrl), "");
    }

    @Click
    public void mBtnChatService() {
        String newUrl = CommonUtility.UIUtility.getText(mEditDebugNewUrl);
        if (TextUtils.isEmpty(newUrl)) {
            CommonUtility.UIUtility.toast(activity, "请输入新接口调试地址");
        } else {
            String wsUrl = newUrl.replace("https://", "wss://").replace("http://", "ws://");
            CommonUtility.DebugLog.e("mark", "wsUrl:========>>>" + wsUrl);
            ChatSocketService.startChatSocketService(activity, wsUrl);
        }
    }

    @Click
    public void mBtnGoActivity()
    {
        try{
            Intent intent = new Intent();
            // The typed text must be a full class name inside this package. Any failure, such as
            // an unknown class, is swallowed and nothing happens.
            ComponentName componentName = new ComponentName(getPackageName(), mEditPageName.getText().toString());
            intent.setComponent(componentName);
            startActivity(intent);
        }catch (Exception e){
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The right nav button, labelled save, applies the typed base URL.
        if (view.getId() == R.id.ll_nav_right) {
            String  newUrl = CommonUtility.UIUtility.getText(mEditDebugNewUrl);
            if (CommonUtility.Utility.isNull(newUrl)) {
                CommonUtility.DialogUtility.tip(activity, "请输入新接口调试地址");
            } else {
                setUrl(newUrl);
            }
        }
    }

    private void setUrl(String newUrl) {
        // The build type depends only on whether the URL contains "www": the release URL sets
        // "release", while the stage URL or a typed address without "www" sets "debug".
        if (newUrl.contains("www")) {
            mApplication.setBuildType("release");
        }else {
            mApplication.setBuildType("debug");
        }
        // Saved under preference file "setting_preference", key "NewApiBaseRequestPath", and also
        // set on the application in memory.
        CommonUtility.SharedPreferencesUtility.put(getApplicationContext(), "setting_preference", "NewApiBaseRequestPath", newUrl);
        mApplication.setNewApiBaseRequestPath(newUrl);

        // 清空App站内webview的cookies
        CookieManager manager = CookieManager.getInstance();
        // Removes all web view cookies so that no session from the previous server carries over.
        manager.removeAllCookie();
        CommonUtility.UIUtility.toast(activity, "设置成功");
        // Opens the login screen and closes this one, so the user logs in again against the new
        // server.
        IntentUtility.go2Login(activity);
        finish();
    }
}

/*
 * Lets the user switch a service between started and paused and change its price, then saves both
 * to the server. The ServiceInfo from the intent seeds the price, the published flag and the two
 * selection marks, and its description URL, when present, is loaded into the WebView. Start and
 * pause clicks set isPublished and redraw the marks through setStatus; the price row opens a text
 * dialog whose integer result replaces price. Save sends the id, isPublished and price via
 * setting_service, and a true reply posts an EventServiceUpdate and closes the screen.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.ChangeDateBusiness;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.event.EventServiceUpdate;
import com.mirevio.byb.physician.view.DialogWithEditText;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

/**
 * 服务状态设置界面
 */
public class ServiceStatusSettingAct extends BaseAct_inclTop{
    //页面控件
    private ImageView mStartSelected, mPauseSelected;
    private TextView mPrice;
    private WebView mWebView;
    //业务变量
    private ServiceInfo serviceInfo;
    /**
     * Written by the price dialog only when its text parses as an int, so it always holds a whole
     * number.
     */
    private int price = 0;
    /**
     * 1 marks the service as started and 0 as paused, going by which mark setStatus shows.
     */
    private int isPublished;
    private String description = "";

    private static final int REQ_GOTO_SERVICESETTING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_status_setting);
        if(initNavbar()) initTop("服务设置", "保存");
        // Must be read before initView and initData, both of which use serviceInfo.
        serviceInfo = (ServiceInfo) this.getIntent().getSerializableExtra("serviceInfo");
        setSubTitle(serviceInfo.serviceName);
        initView();
        initData();
    }
    /**
     * 初始化页面控件
     */
    private void initView() {
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.pause).setOnClickListener(this);
        findViewById(R.id.price_setting).setOnClickListener(this);
        mStartSelected = (ImageView) findViewById(R.id.start_selected);
        mPauseSelected = (ImageView) findViewById(R.id.pause_selected);
        mPrice = (TextView) findViewById(R.id.price);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setLoadWithOverviewMode(true);//内容适应屏幕宽度
        mWebView.getSettings().setJavaScriptEnabled(true);//启用JavaScript
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        mPrice.setText(serviceInfo.salesPrice + "");
        price = serviceInfo.salesPrice;
        isPublished = serviceInfo.isPublished;
        description = serviceInfo.description;
        // Only 1 and 0 change the marks; any other value leaves both as the layout defines them.
        if(serviceInfo.isPublished == 1){
            mStartSelected.setVisibility(View.VISIBLE);
            mPauseSelected.setVisibility(View.GONE);
        }else if(serviceInfo.isPublished == 0){
            mPauseSelected.setVisibility(View.VISIBLE);
            mStartSelected.setVisibility(View.GONE);
        }
        // A null or empty URL leaves the WebView blank.
        if(!CommonUtility.Utility.isNull(serviceInfo.descriptionUrl)){
            mWebView.loadUrl(serviceInfo.descriptionUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored. initData reloads from the same
        // serviceInfo, so unsaved price and status choices revert to its values.
        if(resultCode == RESULT_OK&&data != null){
            boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
            if(isNeedRefresh) initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start://开始服务
                // Must be set before setStatus, which reads the field to choose the mark.
                isPublished = 1;
                setStatus();
                break;
            case R.id.pause://暂停服务
                isPublished = 0;
                setStatus();
                break;
            case R.id.price_setting://价格设置
                // The dialog is pre-filled with the current price as text.
                ChangeDateBusiness.textDialog(activity, "请输入价格（苹果/次）", price + "", 2, new DialogWithEditText.CallBack() {
                    @Override
                    public void onCallBack(String result) {
                        // Hides the keyboard before parsing, so it also closes when the input is
                        // rejected.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mPrice.getWindowToken(), 0); //强制隐藏键盘
                        // A result that does not parse as an int (an empty or too long one)
                        // leaves the price as it was.
                        try {
                            price = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The label changes only after a successful parse, so it never shows a
                        // value that price does not hold; typing 30 sets both to 30.
                        mPrice.setText(result);
                    }
                });
                break;
            case R.id.imgbtn_navbar_l:
            case R.id.btn_navbar_l://左上角返回
                finish();
                break;
            case R.id.imgbtn_navbar_r:
            case R.id.btn_navbar_r://保存
                save();
                break;
        }
    }

    /**
     * 设置选中状态
     */
    private void setStatus() {
        // Hiding both first leaves exactly one mark for 0 or 1 and none for any other value.
        mStartSelected.setVisibility(View.GONE);
        mPauseSelected.setVisibility(View.GONE);
        if(isPublished == 1){
            mStartSelected.setVisibility(View.VISIBLE);
        }else if(isPublished == 0){
            mPauseSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存
     */
    private void save() {
        // A null or empty description is replaced with a fixed placeholder text.
        if(CommonUtility.Utility.isNull(description)) description = "空空";
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.setting_service, new OnProcessComplete<Boolean>() {
            @Override
            public void complete(Boolean result) {
                if(result){
                    // Informs EventBus subscribers of the change before this screen closes; other
                    // results leave it open.
                    EventBus.getDefault().post(new EventServiceUpdate(2));
                    finish();
                    Log.e("log", "设置成功");
                }
            }
        }, serviceInfo.id, isPublished, price);
    }
}

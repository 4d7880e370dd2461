/*
 * Abstract checkout screen that shows the amount due for an order and pays it through Ping++ over
 * the WeChat, Alipay or UnionPay channel. The order arrives either as a CreateOrder extra or as an
 * order id whose details are fetched to build one. Tapping pay asks the server for a charge for
 * the chosen channel, hands the returned charge JSON to Ping++'s PaymentActivity, and reads its
 * pay_result in onActivityResult. Success goes to the subclass's paySuccess or, for id-only
 * orders, out as EventWebPay; back and the nav button ask before closing.
 */
package com.alnedex.pd.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.api.IShopService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.event.EventTypeOrderStatisticsCount;
import com.alnedex.pd.pay.entity.CreateOrder;
import com.alnedex.pd.pay.entity.OrderDetail;
import com.alnedex.pd.pay.event.EventWebPay;
import com.alnedex.pd.pay.view.ServiceCallDialog;
import com.alnedex.pd.pay.view.ServiceCallDialog_;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * @中文名 支付页面
 * @功能说明 微信、支付宝、银联支付
 */
@EActivity public abstract class PDGoodsAndServicePayActivity extends PDBaseActivity implements ServiceCallDialog.ServiceCallListener {
    @Extra public         int         mServiceOrGoodsType;
    @Extra public CreateOrder mCreateOrder;
    /**
     * Order id used when no CreateOrder extra is given; 0 means none. Report and charge calls
     * prefer mCreateOrder's id over it.
     */
    @Extra public int mOrderId;
    /**
     * Passed through unchanged into the page-view and pay-button reports.
     */
    @Extra public int mReportValue;
    TextView mTextDueAmount; //金额
    private EffectColorButton    mEffectBtnPay; //立即支付
    private CheckBox mCheckWx;     //微信
    private CheckBox mCheckAlipay; //支付宝
    private CheckBox mCheckUpacp; //银联

    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPACP = "upacp";
    /**
     * Only ever assigned one of the three channel constants, which lets buyNow compare by
     * reference; WeChat is the default and matches mPayWay's initial text.
     */
    private String mChannelType = CHANNEL_WECHAT;
    @Extra public int mDoctorId;
    /**
     * Display name of the chosen channel, updated together with mChannelType in onClick.
     */
    public String mPayWay = "微信支付";

    /**
     * Set only when the order details are fetched by mOrderId.
     */
    public OrderDetail mOrderDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_and_service_pay);
            initActionBar();
        mActionBar.setNavTitle("健康支付");
        mEffectBtnPay= (EffectColorButton) findViewById(R.id.effectBtn_pay);
        mTextDueAmount = (TextView) findViewById(R.id.text_due_amount);
        mCheckWx = (CheckBox) findViewById(R.id.check_choose_web_cat);
        mCheckAlipay = (CheckBox) findViewById(R.id.check_choose_alipay);
        mCheckUpacp = (CheckBox) findViewById(R.id.check_choose_upap);
        // Example: a CreateOrder total of 9.9 shows as "9.90", with no fetch.
        if(!CommonUtility.Utility.isNull(mCreateOrder)) {
            mTextDueAmount.setText(CommonUtility.formatString(String.format("%.2f",mCreateOrder.getTotalPayee())));
        } else {
            if(mOrderId != 0) {
                HashMap<String,Object> mapParams = NetUtility.getJSONGetMap();
                mapParams.put("id",mOrderId);
                // Only success is handled: after a failed fetch mCreateOrder stays null, so the
                // label is not filled and later lookups fall back to mOrderId.
                mApiProcess.executeWithoutShowErrorAndDialog(activity,ServiceManager.createService(activity, IShopService.class).getOrderDetails(mapParams), new OnApiCallBackListener<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail orderDetail) {
                        mOrderDetail = orderDetail;
                        // Building a CreateOrder here means a later successful payment goes to
                        // paySuccess instead of posting EventWebPay.
                        mCreateOrder = new CreateOrder();
                        mCreateOrder.setId(mOrderId);
                        // The stored total and the label both use the detail total. For example,
                        // 12.5 is stored as 12.5 and shown as "12.50".
                        mCreateOrder.setTotalPayee(mOrderDetail.getDomain().getTotalPayee());
                        mTextDueAmount.setText(CommonUtility.formatString(String.format("%.2f",orderDetail.getDomain().getTotalPayee())));
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resolves the order id with the same priority as onClick: the CreateOrder's id, else
        // mOrderId, else 0. Any exception while reporting is only printed.
        try {
            int createOrder = 0;
            if(!CommonUtility.Utility.isNull(mCreateOrder)) {
                createOrder = mCreateOrder.getId();
            } else {
                if(mOrderId != 0)
                createOrder = mOrderId;
            }
            PDApplication.mReport.saveOnClick(activity,new ActionInfo("10012","1000",88,CommonUtility.formatString(mReportValue),CommonUtility.formatString(createOrder)));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int orderId = 0;
        int viewId = v.getId();
        if(!CommonUtility.Utility.isNull(mCreateOrder)) {
            orderId = mCreateOrder.getId();
        } else {
            if(mOrderId != 0)
                orderId = mOrderId;
        }
        // Each channel row checks its own box, clears the other two and sets mChannelType and
        // mPayWay, so the chosen channel and the boxes stay in step.
        if(R.id.relative_alipay == viewId) {
            mCheckWx.setChecked(false);
            mCheckUpacp.setChecked(false);
            mCheckAlipay.setChecked(true);
            mChannelType = CHANNEL_ALIPAY;
            mPayWay = "支付宝";
            PDApplication.mReport.saveOnClick(activity,new ActionInfo("10012","1001",359,CommonUtility.formatString(orderId)));
        } else if(R.id.relative_wx == viewId) {
            mChannelType = CHANNEL_WECHAT;
            mCheckWx.setChecked(true);
            mCheckAlipay.setChecked(false);
            mCheckUpacp.setChecked(false);
            mPayWay = "微信支付";
            PDApplication.mReport.saveOnClick(activity,new ActionInfo("10012","1001",360,CommonUtility.formatString(orderId)));
        } else if(R.id.relative_upap == viewId) {
            mChannelType = CHANNEL_UPACP;
            mCheckAlipay.setChecked(false);
            mCheckWx.setChecked(false);
            mCheckUpacp.setChecked(true);
            mPayWay = "银联支付";
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10012", "1001", 361,CommonUtility.formatString(orderId)));
        } else if(R.id.effectBtn_pay == viewId) {
            // The report is sent right after buyNow returns, whether or not a charge request was
            // made.
            buyNow(orderId);
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10012", "1001", 154, CommonUtility.formatString(mReportValue),CommonUtility.formatString(orderId)));
        } else if(viewId == R.id.ll_nav_left) {
            confirmCancel();
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10012", "1001", 363,CommonUtility.formatString(orderId)));
        } else if(viewId == R.id.effectBtn_cant_pay) {
            // A new dialog is built on each tap, with this activity as its ServiceCallListener.
            ServiceCallDialog serviceCallDialog = null;
            if(CommonUtility.Utility.isNull(serviceCallDialog)) {
                serviceCallDialog = ServiceCallDialog_.builder().build();
                serviceCallDialog.setServiceCallListener(this);
            }
            serviceCallDialog.show(getSupportFragmentManager(),null);
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10012", "1001", 362,CommonUtility.formatString(orderId)));
        }
    }

    /**
     * 生成订单的支付凭据
     */
    private void postCreateShopCharge(int orderId,String payType) {
        // Tagged with request_1 so onSuccess and onFail can tell this charge request apart from
        // others the activity handles.
        HashMap<String,Object> mapParams = NetUtility.getJSONPostMap();
        mapParams.put("id", orderId);
        mapParams.put("payChannel",payType);
        mRequestInterceptor.request(activity,"/weitang/shop/generate/charge",mapParams,this,R.id.request_1);
    }

    /**
     * 发送支付方式
     */
    private void buyNow(int orderId) {
        // For WeChat the charge is requested only when isInstallWX returns true; other channels
        // skip the check. The pay button stays disabled until onSuccess or onFail for request_1
        // turns it back on, which blocks a second charge request.
        if(mChannelType != CHANNEL_WECHAT || PDUtility.isInstallWX(activity,"您没有安装“微信”客户端，请使用其他支付方式")) {
            if(mChannelType != CHANNEL_WECHAT || PDUtility.isInstallWX(activity,"您没有安装“微信”客户端，请使用其他支付方式")) {
                mEffectBtnPay.setEnabled(false);
                postCreateShopCharge(orderId,mChannelType);
            }
        }
    }
    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_1) {
            mEffectBtnPay.setEnabled(true);
            // The server's domain.charge object is passed as a string under the Ping++ charge
            // extra key, and the result comes back to onActivityResult under REQUEST_CODE_PAYMENT.
            String  mParams= event.getData().optJSONObject("domain").optJSONObject("charge").toString();
            Intent   intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",mParams);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Other request codes and any non-OK result are ignored; every OK result first posts
            // EventTypeOrderStatisticsCount, whatever pay_result says.
            if (requestCode != REQUEST_CODE_PAYMENT || resultCode != RESULT_OK) return;
            EventBus.getDefault().post(new EventTypeOrderStatisticsCount());

            /**
             * 处理返回值
             * "success" - 支付成功
             * "fail"    - 支付失败
             * "cancel"  - 取消支付
             */
            String result = data.getExtras().getString("pay_result");
            if ("success".equals(result)) {
                CommonUtility.UIUtility.toast(activity,"支付成功");
                // With a CreateOrder, including one built from fetched details, the subclass
                // handles success; an id-only order with no CreateOrder posts EventWebPay(true).
                if(!CommonUtility.Utility.isNull(mCreateOrder)) {
                    paySuccess(mCreateOrder.getId());
                } else {
                    if(mOrderId != 0) {
                        EventBus.getDefault().post(new EventWebPay(true));
                    }
                }
            } else if ("fail".equals(result)) {
                CommonUtility.UIUtility.toast(activity,"支付失败");
                // Failure and cancel post EventWebPay(false) only when an order id was given.
                if(mOrderId != 0) {
                    EventBus.getDefault().post(new EventWebPay(false));
                }
            } else if ("cancel".equals(result)) {
                CommonUtility.UIUtility.toast(activity,"支付取消");
                if(mOrderId != 0) {
                    EventBus.getDefault().post(new EventWebPay(false));
                }
            }
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            CommonUtility.DebugLog.log("errorMsg>" + errorMsg + "extraMsg>" + extraMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the order id after a successful payment, and only when mCreateOrder is set.
     */
    public abstract void paySuccess(int createShopOrderId);

    void confirmCancel(){
        // OK dismisses the dialog and finishes the screen, leaving the order unpaid; cancel only
        // dismisses and keeps the user here.
        final DialogExt dialog = CommonUtility.DialogUtility.confirm(activity,"下单后24小时订单将被取消，请尽快完成支付?");
        dialog.getOKBtn().setText("确定");
        dialog.getCancelBtn().setText("取消");
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it goes through the same confirmation as the
        // nav button.
        confirmCancel();
    }

    @Override
    public void onFail(EventTypeRequest eventTypeRequest) {
        super.onFail(eventTypeRequest);
        // Re-enables the pay button after a failed charge request so the user can try again.
        if (eventTypeRequest.getTag() == R.id.request_1) {
            mEffectBtnPay.setEnabled(true);
        }
    }

}

/*
 * Drives a payment screen for a service or an existing order, and the abstract hooks at the bottom
 * supply the service, doctor, order, report value and success action. onCreate fills the views and
 * then either shows the order's existing discount or fetches coupons for the service. A fetched
 * coupon triggers a price calculation and arms the pay button. A tap requests a charge from the
 * server and, if needed, opens an in-package payment activity whose result comes back in
 * onActivityResult. mCouponId, mDueAmount, mOrderId and mOrderNo carry state between these
 * asynchronous callbacks, which are routed by request tag in onSuccess and onFail.
 */
package com.alnedex.pd.pay.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.pay.entity.Coupon;
import com.alnedex.pd.pay.entity.Order;
import com.alnedex.pd.pay.event.EventCoupon;
import com.alnedex.pd.pay.event.EventCouponAmount;
import com.alnedex.pd.pay.event.EventPayStatus;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity
public abstract class PDPayActivity extends PDBaseActivity implements View.OnClickListener{
    /**
     * Used by onActivityResult to recognise the result of the payment activity started from the
     * charge response.
     */
    private static final int REQUEST_CODE_PAYMENT = 1; // Ping++支付请求码
    private static final String CHANNEL_WECHAT = "wx"; // 微信渠道
    private static final String CHANNEL_ALIPAY = "alipay"; // 支付宝渠道
    /** 当前支付渠道 **/
    private String mChannelType = CHANNEL_WECHAT;

    /**微信/支付宝选择框**/
    private CheckBox mCheckWx;
    /**
     * Kept mutually exclusive with mCheckWx by onClick, which also updates mChannelType.
     */
    private CheckBox mCheckAlipay;
    /** 团队名称 **/
    private TextView mTextServiceName;
    /** 医生姓名 **/
    private TextView mTextServiceDoctor;
    /** 单价 **/
    private TextView mTextServicePrice;
    /** 合计 **/
    private TextView mTextAmount;
    /** 团队头像 **/
    private ImageLoaderView mImageServiceIcon;
    /** 优惠券 **/
    private ItemLayout mItemCoupon;
    /** 支付 **/
    EffectColorButton mEffectBtnPay;
    /** 当前服务 **/
    private ServiceDetails mServiceDetails;
    /** 订单号 **/
    private String mOrderNo;
    /**
     * 订单id
     **/
    private int mOrderId;
    /**
     * Read only when mServiceDetails is also present; otherwise the doctor text comes from the
     * order.
     */
    private Doctor mDoctor;
    /**
     * When non-null, the order's id, service id and amounts take precedence over mServiceDetails
     * in most requests.
     */
    private Order mOrder;
    /**
     * Decides whether picking the coupon that is already chosen applies it or removes it; onEvent
     * flips it on each repeat pick.
     */
    private boolean isSameCoupon = true;
    /**
     * Set once a charge is requested with a non-zero coupon, so the charge response posts
     * EventCouponAmount.
     */
    private boolean isUseCoupon;
    private String unUseCouponStr = "暂无优惠券可使用";
    private String doNotUseCouponStr = "未使用优惠券";
    /**
     * Coupon applied to the next charge; 0 means none, and then postPayGenerateCharge omits
     * couponId.
     */
    private int mCouponId;//优惠券id
    /**
     * Last coupon picked by default or through EventCoupon, compared in onEvent to detect a repeat
     * pick.
     */
    private int mChooseCouponId;//当前选中的优惠券
    /**
     * Amount payable in yuan; when it is zero, the WeChat install and version checks are skipped.
     */
    private double mDueAmount;//应付款
    /**
     * Sent as param2 of the statistics record on each pay tap.
     */
    private int mReportValue;
    public static final int REPORT_ONE = 1;
    public static final int REPORT_TWO = 2;
    public static final int REPORT_THREE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initActionBar();
        mActionBar.setNavTitle("健康支付");
        // The four hooks run before any view is bound, so implementations cannot touch this
        // screen's views.
        mDoctor = initDoctor();
        mServiceDetails = initService();
        mOrder = initOrder();
        mReportValue = initReport();
        mEffectBtnPay  = (EffectColorButton) findViewById(R.id.effectBtn_pay);
        mCheckWx  = (CheckBox) findViewById(R.id.check_choose_web_cat);
        mCheckAlipay  = (CheckBox)findViewById(R.id.check_choose_alipay);
        mTextServiceName  = (TextView)findViewById(R.id.text_service_name);
        mTextServiceDoctor  = (TextView) findViewById(R.id.text_service_doctor);
        mTextServicePrice  = (TextView) findViewById(R.id.text_service_price);
        mTextAmount = (TextView) findViewById(R.id.text_amount);
        mImageServiceIcon  = (ImageLoaderView) findViewById(R.id.image_service);
        mItemCoupon = (ItemLayout) findViewById(R.id.item_coupon);
        // Coupon text starts red; doNotUseCoupon later switches it to grey.
        mItemCoupon.getTextRight1().setTextColor(activity.getResources().getColor(R.color.red));
        // Needs the views bound above.
        initData();
        if (!CommonUtility.Utility.isNull(mOrder)) {
            // The order already carries a discount, so no coupon is fetched and pay is armed with
            // mCouponId, which is still 0 here, so the charge request sends no couponId.
            if (mOrder.getCouponAmount() > 0) {
                setCouponText(mItemCoupon.getTextRight1(),(float)mOrder.getCouponAmount());
                setMoneyText(mTextAmount, mOrder.getDueAmount());
                mDueAmount = mOrder.getDueAmount();
                setPayClickListener(mCouponId);
            } else {
                // Without a discount, the coupon fetch decides the price; the pay button stays
                // unarmed until its response arrives.
                getDefaultCoupon(mOrder.getServiceId());
            }
        } else if (!CommonUtility.Utility.isNull(mServiceDetails)) {
            // If both the order and the service are null, no request is made and the pay button is
            // never armed.
            getDefaultCoupon(mServiceDetails.serviceId);
        }
    }

    /**
     * Prefers the service and doctor objects; the unit price is the order's total when an order
     * exists, else the service's due amount. Without a service or doctor, the order's own fields
     * fill every view.
     */
    private void initData() {
        if (!CommonUtility.Utility.isNull(mServiceDetails) && !CommonUtility.Utility.isNull(mDoctor)) {
                mTextServiceDoctor.setText(CommonUtility.formatString(mDoctor.name, mDoctor.getRoleName(activity)));
                mTextServiceName.setText(mServiceDetails.serviceName);
            if (!CommonUtility.Utility.isNull(mOrder)) {
                setMoneyText(mTextServicePrice, mOrder.getTotalAmount());
            } else {
                setMoneyText(mTextServicePrice, mServiceDetails.getDueAmountYuanFloat());
            }
            mImageServiceIcon.loadImage(mServiceDetails.logo);
        } else {
            if (!CommonUtility.Utility.isNull(mOrder)) {
                mTextServiceDoctor.setText(CommonUtility.formatString(mOrder.getDoctorName(),
                        mOrder.getDoctorRoleName()));
                mTextServiceName.setText(mOrder.getServiceName());
                mImageServiceIcon.loadImage(mOrder.getServiceIcon());
                mTextServicePrice.setText(CommonUtility.formatString(mOrder.getDueAmount()));
                setMoneyText(mTextServicePrice, (float)mOrder.getDueAmount());
            }
        }
    }

    /**
     * Replaces the pay listener, capturing couponId. setActionInfo clears the listener on each
     * tap, so it must be re-armed after a charge failure, a payment failure, a coupon change or
     * the order lookup.
     */
    private void setPayClickListener(final int couponId) {
        mEffectBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat checks apply only to a non-zero amount with the WeChat channel
                // selected; Alipay and free orders go straight to the charge request.
                if (mDueAmount != 0 && mChannelType == CHANNEL_WECHAT) {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID",false);

                    if(!api.isWXAppInstalled()){
                        CommonUtility.UIUtility.toast(activity,"您没有安装“微信”客户端，请使用其他支付方式");
                        return;
                    }
                    // A client reporting a supported API level below this constant is refused with
                    // a toast.
                    if(api.getWXAppSupportAPI() < 0x22000001){
                        CommonUtility.UIUtility.toast(activity,"您当前微信版本不支持支付功能，请下载最新版本进行更新");
                        return;
                    }
                }
                // The order's service id is used when an order exists; otherwise the service's id
                // is used.
                if (!CommonUtility.Utility.isNull(mOrder)) {
                    postPayGenerateCharge(couponId,mOrder.getServiceId(),mChannelType);
                    setActionInfo(mOrder.getServiceType());
                } else if (!CommonUtility.Utility.isNull(mServiceDetails)) {
                    postPayGenerateCharge(couponId,mServiceDetails.serviceId,mChannelType);
                    setActionInfo(mServiceDetails.serviceType);
                }
            }
        });
    }

    /**
     * 统计支付上传
     *
     * @param serviceType 服务类型
     */
    private void setActionInfo(int serviceType){
        // Maps service types 22 to 25 to a label in param3; type 23 also records the order id in
        // param1. Other types send no label.
        ActionInfo mActionInfo = new ActionInfo("10012", "1001", 154);
        mActionInfo.param2 = mReportValue + "";
        // Removing the listener here stops repeated taps from sending duplicate charge requests
        // while one is pending.
        mEffectBtnPay.setOnClickListener(null);
        switch (serviceType) {
            case 22:
                mActionInfo.param3 = "single";
                break;
            case 23:
                if (!CommonUtility.Utility.isNull(mOrder)) {
                    mActionInfo.param1 = CommonUtility.formatString(mOrder.getId());
                }
                mActionInfo.param3 = "phone";
                break;
            case 24:
                mActionInfo.param3 = "vip";
                break;
            case 25:
                mActionInfo.param3 = "sugar";
                break;
            default:
                break;
        }
        PDApplication.mReport.saveOnClick(activity, mActionInfo);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The two channel rows toggle the check boxes; the default channel matches the initial
        // WeChat value of mChannelType.
        if (id == R.id.relative_wx) {
                mCheckWx.setChecked(true);
                mCheckAlipay.setChecked(false);
                mChannelType = CHANNEL_WECHAT;
        } else if (id == R.id.relative_alipay) {
                mCheckWx.setChecked(false);
                mCheckAlipay.setChecked(true);
                mChannelType = CHANNEL_ALIPAY;
        } else if (id == R.id.item_coupon) {
                if (CommonUtility.Utility.isNull(mServiceDetails) && !CommonUtility.Utility.isNull(mOrder)) {
                }
        }
    }

    /**
     *获取优惠券成功回调
     * @param eventCoupon
     */
    public void onEvent(EventCoupon eventCoupon){
        // Trace: the default coupon 5 sets mChooseCouponId to 5 with isSameCoupon true. Picking 5
        // removes the coupon and sets the flag false, and picking 5 again reapplies it and sets
        // the flag true. Picking 7 applies 7 and resets the flag to true. A null coupon is
        // ignored.
        Coupon coupon  = eventCoupon.getCoupon();
        if (!CommonUtility.Utility.isNull(coupon)) {
            if (mChooseCouponId == coupon.id) {
                if (isSameCoupon) {
                    doNotUseCoupon(doNotUseCouponStr);
                } else {
                    userCoupon(coupon);
                }
                // Toggles the flag, so repeat picks alternate between removing and applying.
                isSameCoupon = !isSameCoupon ? true : false;
            } else {
                userCoupon(coupon);
                isSameCoupon = true;
            }
            mChooseCouponId = coupon.id;
        }
    }

    /**
     * Order reference precedence: mOrderId from the cancel lookup, then mOrder's id, then
     * serviceId, which is sent only when no order exists.
     */
    private void postPayGenerateCharge(int couponId,int serviceId,String channel) {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        // A zero couponId means no coupon and is left out of the request.
        if (couponId != 0) {
            params.put("couponId",couponId);
            isUseCoupon = true;
        }
        params.put("payChannel",channel);
        if (mOrderId != 0) {
            params.put("orderId",mOrderId);
        } else {
            if (mOrder != null) {
                params.put("orderId",mOrder.getId());
            } else {
                params.put("serviceId",serviceId);
            }
        }
        mRequestInterceptor.request(activity,"/weitang/order/generate/charge",params,this,R.id.request_1);
    }

    /**
     * The response arrives under request_2, where dueAmount is divided by 100 for display and for
     * mDueAmount. For orders, callTime is also sent.
     */
    private void postCalculatePrice(int couponId, int serviceId) {
        HashMap<String,Object> params = NetUtility.getJSONPostMap();
        if (!CommonUtility.Utility.isNull(mOrder)) {
            params.put("callTime",mOrder.getCallTime());
        }
        params.put("couponId",couponId);
        params.put("serviceId",serviceId);
        mRequestInterceptor.request(activity,"/weitang/order/service/calculate_price",params,this,R.id.request_2);
    }

    private void getDefaultCoupon(int serviceId) {
        HashMap<String,Object> params = NetUtility.getJSONGetMap();
        // The report gets the path template, while the request uses the path with the service id
        // filled in.
        NetUtility.addReportUrl(params, "/coupon/patients/fetch/{service_id}");
        mRequestInterceptor.request(activity,String.format("/weitang/coupon/patients/fetch/%s", serviceId),params,this,R.id.request_3);
    }

    /**
     * Called after a cancelled payment; its request_4 response stores the order id so the next
     * charge reuses that order.
     */
    private void getServiceIdByOrderNo(String orderNo) {
        HashMap<String,Object> params = NetUtility.getJSONGetMap();
        params.put("orderNo",orderNo);
        mRequestInterceptor.request(activity, "/weitang/order/patient/detail", params, this, R.id.request_4, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        int tag = event.getTag();
        if (R.id.request_1 == tag) {
            // request_1 is the charge response. orderStatus 1 needs an external payment, 3 means
            // the order is already paid, and other values only trigger the coupon event below.
            JSONObject jsonObject = event.getData().optJSONObject("domain");
            int orderStatus = jsonObject.optInt("orderStatus");
            if (orderStatus == 1) {
                /**
                 * 将获取的ping++ charge.toString() 传入该方法，调用支付
                 */
                String charge = jsonObject.optJSONObject("charge").toString();
                // Kept so a cancelled payment can look up the order by its number.
                mOrderNo = jsonObject.optJSONObject("charge").optString("orderNo");
                Intent intent = new Intent();
                String packageName = this.getPackageName();
                // The charge JSON goes to an activity inside this app's own package, named by
                // component, and its result returns with REQUEST_CODE_PAYMENT.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            } else if(orderStatus == 3) {
                EventBus.getDefault().post(new EventPayStatus());
                CommonUtility.UIUtility.toast(activity,"支付成功");
                onPaySuccess();
            }
            if (isUseCoupon) {
                EventBus.getDefault().post(new EventCouponAmount());
            }
        } else if (R.id.request_2 == tag) {
            // Trace: a dueAmount of 1990 displays as ¥19.90 and sets mDueAmount to 19.9.
            double dueAmount = event.getData().optJSONObject("domain").optDouble("dueAmount");
            setMoneyText(mTextAmount,((float) dueAmount / 100));
            mDueAmount = dueAmount / 100;
        } else if (R.id.request_3 == tag) {
            // Picks the highest-value coupon. Because of the >= test, the last of equal values
            // wins, so values 500, 800, 800 pick the third and display -¥8.00. Values are divided
            // by 100 for display.
            List<Coupon> tempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), Coupon.class);
            if (!CommonUtility.Utility.isNull(tempList) && tempList.size() > 0) {
                // The coupon row becomes clickable only when at least one coupon exists.
                mItemCoupon.setOnClickListener(this);
                Coupon coupon = null;
                float max = tempList.get(0).value;
                if (tempList.size() == 1) {
                    coupon = tempList.get(0);
                    setCouponText(mItemCoupon.getTextRight1(), tempList.get(0).value / 100.0F);
                } else {
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i).value >= max) {
                            max = tempList.get(i).value;
                            coupon = tempList.get(i);
                        }
                    }
                    setCouponText(mItemCoupon.getTextRight1(), max / 100);
                }
                if (!CommonUtility.Utility.isNull(coupon)) {
                    //默认一张，默认选中的优惠券id
                    mCouponId = coupon.getId();
                    mChooseCouponId = mCouponId;
                    setPayClickListener(coupon.getId());
                    if (!CommonUtility.Utility.isNull(mServiceDetails)) {
                        postCalculatePrice(coupon.id,mServiceDetails.serviceId);
                    } else if (!CommonUtility.Utility.isNull(mOrder)) {
                        postCalculatePrice(coupon.id,mOrder.getServiceId());
                    }
                }
            } else {
                // A null or empty list shows the no-coupon text and charges the full price.
                doNotUseCoupon(unUseCouponStr);
            }
        } else if (R.id.request_4 == tag) {
            // Stores the order's id so postPayGenerateCharge sends it first, then re-arms pay
            // after the cancel.
            mOrderId = event.getData().optJSONObject("domain").optInt("id");
            setPayClickListener(mCouponId);
        }
    }

    /**
     * Drops the coupon: shows the tip in grey, arms pay with coupon 0 and restores the full price
     * from the order or the service.
     */
    private void doNotUseCoupon(String tips) {
        mCouponId = 0;
        mItemCoupon.getTextRight1().setText(tips);
        mItemCoupon.getTextRight1().setTextColor(activity.getResources().getColor(R.color.c_999));
        setPayClickListener(0);
        if (!CommonUtility.Utility.isNull(mOrder)) {
            setMoneyText(mTextAmount, ((float) mOrder.getDueAmount()));
            mDueAmount = mOrder.getDueAmount();
        } else if (!CommonUtility.Utility.isNull(mServiceDetails)) {
            setMoneyText(mTextAmount, mServiceDetails.getDueAmountYuanFloat());
            mDueAmount = mServiceDetails.getDueAmountYuan();
        }
    }

    /**
     * The price request is asynchronous, so mDueAmount keeps its previous value until the
     * request_2 response; a tap before then checks the old amount.
     */
    private void userCoupon(Coupon coupon) {
        if (!CommonUtility.Utility.isNull(mServiceDetails)) {
            postCalculatePrice(coupon.id,mServiceDetails.serviceId);
        } else if (!CommonUtility.Utility.isNull(mOrder)) {
            postCalculatePrice(coupon.id,mOrder.getServiceId());
        }
        mCouponId = coupon.id;
        setPayClickListener(coupon.id);
        setCouponText(mItemCoupon.getTextRight1(), coupon.getValue());
        mItemCoupon.getTextRight1().setTextColor(Color.RED);
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        int tag = event.getTag();
        // Only a failed charge request re-arms pay, because the tap that sent it removed the
        // listener.
        if (R.id.request_1 == tag) {
            setPayClickListener(mCouponId);
        }
    }

    /**
     * 处理Ping++支付结果, 实现onActivityResult方法 请求码 requestCode 为 REQUEST_CODE_PAYMENT
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the result code is read from the pay_result extra. After
        // a cancel, pay is re-armed only once the order lookup succeeds, or not at all if mOrderNo
        // was never set.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                //处理返回值
                //"success" - 支付成功
                //"fail"    - 支付失败
                //"cancel"  - 取消支付
                if ("success".equals(result)) {
                    EventBus.getDefault().post(new EventPayStatus());
                    onPaySuccess();
                } else if ("fail".equals(result)) {
                    setPayClickListener(mCouponId);
                    CommonUtility.UIUtility.toast(activity,"支付失败");
                } else if ("cancel".equals(result)) {
                    CommonUtility.UIUtility.toast(activity,"支付取消");
                    //通知服务器用户取消支付调用
                    if (!CommonUtility.Utility.isNull(mOrderNo)) {
                        getServiceIdByOrderNo(mOrderNo);
                    }
                }
                // The error and extra messages are logged for every RESULT_OK outcome, including
                // success.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                CommonUtility.DebugLog.log("errorMsg>" + errorMsg + "extraMsg>" + extraMsg);
            }
        }
    }

    /**  设置价格显示的算法  */
    private void setMoneyText(TextView text,double price){
        // Formats with two decimals and adds ¥ in front, so 19.9 shows as ¥19.90.
        text.setText(CommonUtility.formatString("¥",String.format("%.2f",price)));
    }

    /**
     * Same format with a -¥ prefix, used for the discount line.
     */
    private void setCouponText(TextView textView,float price) {
        textView.setText(CommonUtility.formatString("-¥",String.format("%.2f",price)));
    }

    /**
     * The five hooks: the first four run once in onCreate before the views are bound, and
     * onPaySuccess runs after a status-3 charge or a success result from the payment activity.
     */
    public abstract ServiceDetails initService();
    public abstract Doctor initDoctor();
    public abstract Order initOrder();
    public abstract int initReport();
    public abstract void onPaySuccess();
}

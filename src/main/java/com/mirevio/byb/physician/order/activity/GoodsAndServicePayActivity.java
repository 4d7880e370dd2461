package com.mirevio.byb.physician.order.activity;

import com.alnedex.pd.pay.activity.PDGoodsAndServicePayActivity;
import com.alnedex.pd.pay.event.EventWebPay;
import com.alnedex.pd.utility.IntentUtility;
import com.mirevio.byb.physician.constants.WConstants;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;

/**
 * 支付页面: the app's payment screen for an order, which an in-app page opens by name
 * (WebViewBaseActivity's go2PayOrder) with the order's id; all else comes from
 * PDGoodsAndServicePayActivity.
 */
@EActivity
public class GoodsAndServicePayActivity extends PDGoodsAndServicePayActivity {

    /**
     * The order is paid: the page that asked for the payment hears it, and the screen closes.
     */
    @Override
    public void paySuccess(int createShopOrderId) {
        EventBus.getDefault().post(new EventWebPay(true));
        finish();
    }

    /**
     * 无法支付 → 联系客服: the dialer, with the service hotline.
     */
    @Override
    public void callService() {
        IntentUtility.call(activity, WConstants.WEI_TANG_SERVICE_HOT_LINE);
    }
}

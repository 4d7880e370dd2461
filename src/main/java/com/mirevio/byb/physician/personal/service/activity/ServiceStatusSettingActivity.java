/*
 * Shows and edits the price and published state of the service passed in as an extra, then saves
 * them to the server. initData sets up the action bar and the price widgets according to the
 * service type, then calls setData to fill the fields from the extra. afterTextChangedPrice trims
 * the price while it is typed. The right action-bar button checks the price and posts it in fen
 * together with the switch state. onSuccess recognises that request by its tag, broadcasts
 * EventServiceUpdate and closes the screen; type 23 services also get an entry that opens
 * ServiceTimeActivity in phone mode.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.event.EventServiceSchedule;
import com.mirevio.byb.physician.personal.service.event.EventServiceUpdate;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.view.PartWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_status_setting)
public class ServiceStatusSettingActivity extends WBaseActivity {

    /**
     * Holds the yuan amount read by setData; the save path reads the edit text, not this field.
     */
    private double price = 0;

    @ViewById(R.id.edit_text_price)
    EditText mEditTextPrice;
    @ViewById(R.id.text_price_tips)
    TextView mTextPriceTips;
    @ViewById(R.id.text_price_hint)
    TextView mTextPriceHint;
    @ViewById(R.id.linear_line)
    LinearLayout mLinearLine;
    @ViewById(R.id.webView)
    PartWebView mWebView;
    @ViewById(R.id.switch_open)
    UISwitchButton mSwitchOpen;

    @ViewById(R.id.item_setting_time)
    ItemLayout mItemLayoutSettingTime;

    /**
     * The caller must supply this, because initData and setData dereference it without a null
     * check.
     */
    @Extra
    public ServiceDetails mServiceDetails;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("服务设置");
        mActionBar.setTextNavRight("保存");
        mActionBar.setNavBackTitle(mServiceDetails.serviceName);
        mActionBar.setNavBackTitleColor(-6710887);
        // Type 25 keeps the price read-only and hides the tips text, while every other type can
        // edit it.
        if (mServiceDetails.serviceType == 25) {
            mTextPriceTips.setVisibility(View.GONE);
            mEditTextPrice.setEnabled(false);
        } else {
            mTextPriceTips.setVisibility(View.VISIBLE);
            mEditTextPrice.setEnabled(true);
        }
        // Type 23 is priced per ten minutes and the others per use; setData also shows the
        // time-setting entry only for type 23.
        if (mServiceDetails.serviceType == 23) {
            mTextPriceHint.setText("元/10分钟");
        } else {
            mTextPriceHint.setText("元/次");
        }
        setData();
    }

    // keeps at most two digits after the decimal point
    @AfterTextChange(R.id.edit_text_price)
    void afterTextChangedPrice(Editable editable) {
        String temp = editable.toString();
        int posDot = temp.indexOf(".");
        // Text with no dot, or with a dot at index 0, is left untouched.
        if (posDot <= 0) {
            return;
        }
        // Counts the digits after the dot: for "12.345" posDot is 2 and 6-2-1 = 3, so the
        // character at index 5 is deleted, giving "12.34".
        if (temp.length() - posDot - 1 > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }

    }

    private void setData() {
        if (mServiceDetails.serviceType == 23) {
            mLinearLine.setVisibility(View.VISIBLE);
            mItemLayoutSettingTime.setVisibility(View.VISIBLE);
        } else {
            mItemLayoutSettingTime.setVisibility(View.GONE);
            mLinearLine.setVisibility(View.GONE);
        }
        // The double is turned into text by concatenation, so a whole amount shows a trailing
        // ".0", e.g. 30.0.
        price = mServiceDetails.getDueAmountYuan();
        mEditTextPrice.setText(price + "");
        CommonUtility.UIUtility.setEditTextSection2End(mEditTextPrice);
        mSwitchOpen.setChecked(mServiceDetails.isPublished());
        // The description page loads only when a URL is present.
        if (!CommonUtility.Utility.isNull(mServiceDetails.descriptionUrl)) {
            mWebView.loadUrl(mServiceDetails.descriptionUrl);
        }

    }

    @Click({R.id.effectRelative_price_setting, R.id.ll_nav_right, R.id.item_setting_time})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.effectRelative_price_setting:
                CommonUtility.UIUtility.showKeyboard(mEditTextPrice);
                CommonUtility.UIUtility.setEditTextSection2End(mEditTextPrice);
                break;
            case R.id.ll_nav_right:
                String dueAmount = CommonUtility.UIUtility.getText(mEditTextPrice);

                if (!CommonUtility.Utility.isNull(dueAmount)) {
                    try {
                        // The price is parsed here only to check it; a NumberFormatException shows
                        // a toast, and the break leaves the switch without sending a request.
                        Float.valueOf(Float.parseFloat(dueAmount));
                    } catch (NumberFormatException e) {
                        CommonUtility.UIUtility.toast(activity, "价格格式不正确！");
                        break;
                    }
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("isPublished", mSwitchOpen.isChecked() ? 1 : 0);
                    // The float product is sent as is, so "12.5" becomes 1250.0.
                    params.put("dueAmount", Float.parseFloat(dueAmount) * 100); //服务价格单位：分
                    NetUtility.addReportUrl(params, "/services/{serviceId}/doctors");
                    // The request_1 tag lets onSuccess pick out this save response; serviceId is
                    // formatted into the path.
                    mRequestInterceptor.request(activity, String.format("/weitang/services/doctors/%s/v3", Integer.valueOf(mServiceDetails.serviceId)), params, this, R.id.request_1);
                } else {
                    CommonUtility.UIUtility.toast(activity, "价格不能为空！");
                }

                break;
            case R.id.item_setting_time:
                // Opens the schedule editor in phone mode, which makes it use its phone schedule
                // endpoint.
                ServiceTimeActivity_.intent(activity).mIsPhone(true).start();
                break;

        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // Only the save request leads to the toast, the EventServiceUpdate broadcast and finish.
        if (event.getTag() == R.id.request_1) {
            CommonUtility.UIUtility.toast(activity, "保存成功！");
            EventBus.getDefault().post(new EventServiceUpdate(2));
            finish();
            CommonUtility.DebugLog.e("log", "设置成功");
        }
    }

    /**
     * EventBus calls this on the main thread when an EventServiceSchedule is posted; unlike the
     * save request, this fetch carries no explicit tag.
     */
    public void onEventMainThread(EventServiceSchedule e) {
        mRequestInterceptor.request(activity, "/weitang/doctors/service_schedule", NetUtility.getJSONGetMap(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed together with the activity and then nulled; the check skips it
        // once it is null.
        if (!CommonUtility.Utility.isNull(mWebView)) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}

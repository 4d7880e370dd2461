/*
 * Lets the user set the upper limit on how many people the service takes. The current limit
 * arrives as the maxNum extra and fills the edit box. Save checks the input, sends it as a PUT to
 * a fixed path, and on success posts EventServiceUpdate and closes.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.service.event.EventServiceUpdate;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_service_people_count)
public class SettingServicePeopleCountActivity extends WBaseActivity{

    @ViewById(R.id.edit_count)
    EditText mTextCount;

    /**
     * Starts as the value passed in and is overwritten only by input that parses as an int.
     */
    @Extra
    public int maxNum ;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("服务人数上限设置");
        mActionBar.setTextNavRight("保存");
        // Adding "" turns the int into text for the edit box, e.g. 20 shows as "20".
        mTextCount.setText(maxNum+ "");
    }

    @Click({ R.id.ll_nav_right })
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right: {
                // Empty input, or text that is not an int, shows a toast and sends nothing; maxNum
                // keeps its old value.
                if (!CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mTextCount))) {
                    try {
                        maxNum = Integer.parseInt(CommonUtility.UIUtility.getText(mTextCount));
                    } catch (NumberFormatException e) {
                        CommonUtility.UIUtility.toast(activity, "人数格式不正确！");
                        break;
                    }
                } else {
                    CommonUtility.UIUtility.toast(activity, "人数不能为空！");
                    break;
                }
                // Reached only when the text parsed, since both failure paths break out of the
                // switch first.
                HashMap<String, Object> params = NetUtility.getJSONPutMap();
                params.put("maxNum", maxNum);
                // The request_1 tag lets onSuccess tell this save apart from other responses.
                mRequestInterceptor.request(activity, "/weitang/services/doctors/max_num", params, SettingServicePeopleCountActivity.this, R.id.request_1);
            }
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_1) {
            // Listeners on the default bus hear of the change before the screen closes.
            EventBus.getDefault().post(new EventServiceUpdate(1));
            finish();
            CommonUtility.DebugLog.e("log","设置成功");
        }
    }
}

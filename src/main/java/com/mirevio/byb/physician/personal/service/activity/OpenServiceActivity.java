/*
 * Screen for turning on online consultation, shown as three steps: certification, completing the
 * home page, and submitting for review. After views are bound, initData sets the title and calls
 * setSubmitAudit, which styles each step's button from the cached doctor fields certificated,
 * isComplete() and isOnline. Clicks log a report action and open the matching screen, or send the
 * apply request tagged request_1; onSuccess matches that tag, marks the doctor as pending locally,
 * saves it, broadcasts EventUpdateDoctorInfo and closes the screen.
 */
package com.mirevio.byb.physician.personal.service.activity;

import android.view.View;
import android.widget.ImageView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.activity.BaseInfoActivity_;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_open_service)
public class OpenServiceActivity extends WBaseActivity {
    @ViewById(R.id.effectBtn_go_auth)
    EffectColorButton mEffectBtnGoAuth;
    @ViewById(R.id.effectBtn_go_my_home)
    EffectColorButton mEffectBtnGoMyHome;
    @ViewById(R.id.effectBtn_submit_audit)
    EffectColorButton mEffectBtnSubmitAudit;

    @ViewById(R.id.image_go_auth)
    ImageView mImageGoAuth;
    @ViewById(R.id.image_go_my_home)
    ImageView mImageGoMyHome;


    @AfterViews
    public void initData() {
        initActionBar();
        // Title reads "Open online consultation".
        mActionBar.setNavTitle("开通在线咨询");
        setSubmitAudit();

    }

    @Override
    @Click({R.id.effectBtn_go_auth, R.id.effectBtn_go_my_home, R.id.effectBtn_submit_audit})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.effectBtn_go_auth:
                // Report codes 1012 and 1011 are sent as given with the click; each case then
                // starts its generated activity through the intent builder.
                WApplication.mReport.saveOnClick(activity, new ActionInfo(1012, "Application"));
                CertificationActivity_.intent(activity).start();
                break;
            case R.id.effectBtn_go_my_home:
                WApplication.mReport.saveOnClick(activity, new ActionInfo(1011, "Online2"));
                BaseInfoActivity_.intent(activity).start();
                break;
            case R.id.effectBtn_submit_audit:
                // R.id.request_1 is the tag onSuccess switches on, so the two must stay in step;
                // the body comes from NetUtility.getJSONPostMap().
                mRequestInterceptor.request(activity, "/weitang/doctors/apply_online", NetUtility.getJSONPostMap(), this, R.id.request_1);
                break;

        }
    }



    @Override
    public void onSuccess(EventTypeRequest eventType) {
        super.onSuccess(eventType);
        switch (eventType.getTag()) {
            case R.id.request_1:
                CommonUtility.UIUtility.toast(activity, "申请成功，如果审核通过，我们会第一时间通知您！");
                // Value 2 is the state setSubmitAudit shows as "Under review", so the saved doctor
                // and any EventUpdateDoctorInfo subscriber see the application as pending.
                mDoctor.isOnline = 2;
                mUserUtility.setDoctor(mDoctor);
                EventBus.getDefault().post(new EventUpdateDoctorInfo());
                finish();
                break;
        }
    }

    private void setSubmitAudit() {
        // Only certificated equal to 1 counts as done: the button becomes a bordered,
        // non-clickable "Completed" with teal text; any other value leaves a filled, clickable
        // "Apply for certification" button.
        if (mDoctor.certificated == 1) {
            mImageGoAuth.setImageDrawable(getResources().getDrawable(R.drawable.icon_open_online_service_auth));
            mEffectBtnGoAuth.setClickable(false);
            mEffectBtnGoAuth.setText("已完成");
            mEffectBtnGoAuth.setBgColor(new int[]{getResources().getColor(R.color.c_08B5BB), getResources().getColor(R.color.c_08B5BB)});
            mEffectBtnGoAuth.setTextColor(getResources().getColor(R.color.c_08B5BB));
            mEffectBtnGoAuth.isJustBorder(true);
        } else {
            mImageGoAuth.setImageDrawable(getResources().getDrawable(R.drawable.icon_open_online_service_unauth));
            mEffectBtnGoAuth.setClickable(true);
            mEffectBtnGoAuth.setText("申请认证");
            mEffectBtnGoAuth.setBgColor(new int[]{getResources().getColor(R.color.c_08B5BB), getResources().getColor(R.color.c_058387)});
            mEffectBtnGoAuth.setTextColor(getResources().getColor(R.color.white));
            mEffectBtnGoAuth.isBorder(false);
        }

        // Same done or undone styling as the certification step, driven by isComplete(); the
        // undone label reads "Complete home page".
        if (mDoctor.isComplete()) {
            mImageGoMyHome.setImageDrawable(getResources().getDrawable(R.drawable.icon_open_online_service_my_hone));
            mEffectBtnGoMyHome.setClickable(false);
            mEffectBtnGoMyHome.setText("已完成");
            mEffectBtnGoMyHome.setBgColor(new int[]{getResources().getColor(R.color.c_08B5BB), getResources().getColor(R.color.c_08B5BB)});
            mEffectBtnGoMyHome.setTextColor(getResources().getColor(R.color.c_08B5BB));
            mEffectBtnGoMyHome.isJustBorder(true);
        } else {
            mImageGoMyHome.setImageDrawable(getResources().getDrawable(R.drawable.icon_open_online_service_un_my_hone));
            mEffectBtnGoMyHome.setClickable(true);
            mEffectBtnGoMyHome.setText("完善主页");
            mEffectBtnGoMyHome.setBgColor(new int[]{getResources().getColor(R.color.c_08B5BB), getResources().getColor(R.color.c_058387)});
            mEffectBtnGoMyHome.setTextColor(getResources().getColor(R.color.white));
            mEffectBtnGoMyHome.isBorder(false);
        }

        // isOnline 1 and 2 grey out and disable submit with "Online consultation opened" or "Under
        // review"; 0 and 3 show "Submit for review"; any other value leaves the button as laid
        // out.
        switch (mDoctor.isOnline) {
            case 1:
                mEffectBtnSubmitAudit.setText("已开通在线咨询服务");
                mEffectBtnSubmitAudit.setClickable(false);
                mEffectBtnSubmitAudit.setBgColor(new int[]{getResources().getColor(R.color.c_999999), getResources().getColor(R.color.c_999999)});
                break;
            case 2:
                mEffectBtnSubmitAudit.setText("审核中");
                mEffectBtnSubmitAudit.setClickable(false);
                mEffectBtnSubmitAudit.setBgColor(new int[]{getResources().getColor(R.color.c_999999), getResources().getColor(R.color.c_999999)});
                break;
            case 0:
            case 3:
                mEffectBtnSubmitAudit.setText("提交审核");
                // Submit is enabled only when both earlier steps are done: for example
                // certificated 1 but isComplete() false, with isOnline 3, gives a grey,
                // non-clickable submit.
                if (mDoctor.certificated == 1 && mDoctor.isComplete()) {
                    mEffectBtnSubmitAudit.setClickable(true);
                    mEffectBtnSubmitAudit.setBgColor(new int[]{getResources().getColor(R.color.c_08B5BB), getResources().getColor(R.color.c_058387)});
                } else {
                    mEffectBtnSubmitAudit.setClickable(false);
                    mEffectBtnSubmitAudit.setBgColor(new int[]{getResources().getColor(R.color.c_999999), getResources().getColor(R.color.c_999999)});
                }
                break;

        }

    }

}

/*
 * Shows the phone-care screen for the current patient, held in the inherited mPatient field, and
 * places a call through the server. initData fills the avatar, name and tips from the phone-care
 * config of the ChatMenu extra, and enables the call button only while calls remain. A tap on the
 * button sends a request tagged R.id.request_1. When the request succeeds, onSuccess shows a
 * confirm dialog. Dismissing that dialog updates the tips with one fewer remaining call and posts
 * EventTypeUpdateChatMenu on the default EventBus.
 */
package com.mirevio.byb.physician.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.entity.ChatMenu;
import com.mirevio.byb.physician.chat.event.EventTypeUpdateChatMenu;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_phone_solicitude)
public class PhoneSolicitudeActivity extends WBaseActivity {

    @ViewById(R.id.imageLoader_avatar)
    ImageLoaderView mImageLoaderAvatar;
    @ViewById(R.id.text_patient_name)
    TextView mTextName;
    @ViewById(R.id.text_tips)
    TextView mTextTips;
    @ViewById(R.id.effectBtn_start_call)
    EffectColorButton mEffectBtnStartCall;
    @ViewById(R.id.text_title)
    TextView mTextTitle;
    @Extra
    ChatMenu mChatMenu;
    /**
     * Taken from mChatMenu in initData. When it is null, the tips are not filled, the button keeps
     * its layout state, and a tap on the button sends nothing.
     */
    ChatMenu.PhoneCareConfig mPhoneCareConfig;

    @AfterViews
    public void initData() {
        mTextTitle.setText("电话关怀");
        mImageLoaderAvatar.loadImage(mPatient.avatar, mPatient.getDefaultAvatar());
        mTextName.setText(mPatient.getAliasForPatient());
        // getPhoneConfig is called with no null check, so the activity must be started with the
        // mChatMenu extra set.
        mPhoneCareConfig = mChatMenu.getPhoneConfig();

        if (!CommonUtility.Utility.isNull(mPhoneCareConfig)) {
            // The format arguments are the total times, the duration and the remaining times, in
            // that order.
            mTextTips.setText(String.format(getResources().getString(R.string.phone_solicitude_tips), mPhoneCareConfig.getTotalTimes(), mPhoneCareConfig.getDuration(), mPhoneCareConfig.getTimes()));
            // With zero calls left the button is disabled. Any other count enables it.
            if (mPhoneCareConfig.getTimes() == 0) {
                mEffectBtnStartCall.setEnabled(false);
            }else{
                mEffectBtnStartCall.setEnabled(true);
            }
        }
    }

    @Click({R.id.ll_nav_left, R.id.effectBtn_start_call})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_left:
                finish();
                break;
            case R.id.effectBtn_start_call:
                if (!CommonUtility.Utility.isNull(mPhoneCareConfig)) {
                    realTimeCallPhone();
                }
                break;
        }

    }

    private void realTimeCallPhone() {
        // The button is disabled and relabelled before the request goes out, so further taps
        // cannot send another one. onSuccess does not restore the button's state or label.
        mEffectBtnStartCall.setEnabled(false);
        mEffectBtnStartCall.setText("连接中...");
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        // This registers the path template for reporting. The real path with values filled in is
        // built on the next line.
        NetUtility.addReportUrl(params, "/phone/realTimeCallPhone/{patientId}/{serviceId}/{maxCallTime}");
        // For example, patient id 12, service id 5 and a duration of 600 seconds give
        // "/weitang/phone/realTimeCallPhone/12/5/600". The tag R.id.request_1 routes the response
        // to the matching case in onSuccess.
        mRequestInterceptor.request(activity, String.format("/weitang/phone/realTimeCallPhone/%s/%s/%s", mPatient.getUserId(), mPhoneCareConfig.getServiceId(), mPhoneCareConfig.getDurationSecond()), params, this, R.id.request_1);
    }

    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        super.onSuccess(eventTypeRequest);
        switch (eventTypeRequest.getTag()) {
            case R.id.request_1:
                final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, "正在为您接通患者电话，稍后您会接到4001234567的转接电话");
                dialogExt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogExt.dismiss();
                        if (!CommonUtility.Utility.isNull(mPhoneCareConfig)) {
                            // The remaining count shown is the config's times minus one, so 3
                            // becomes 2. The config object itself is not changed, so the display
                            // runs one lower than the stored value until the menu is reloaded.
                            mTextTips.setText(String.format(getResources().getString(R.string.phone_solicitude_tips), mPhoneCareConfig.getTotalTimes(), mPhoneCareConfig.getDuration(), mPhoneCareConfig.getTimes() - 1));
                        }
                        // The event is posted only when the dialog is dismissed through its
                        // button, so chat menu listeners refresh after the user acknowledges the
                        // call.
                        EventBus.getDefault().post(new EventTypeUpdateChatMenu());
                    }
                });
                break;
        }
    }

}

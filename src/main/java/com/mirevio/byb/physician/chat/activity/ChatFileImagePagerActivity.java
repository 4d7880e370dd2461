/*
 * Shows chat images in a swipeable pager and lets the doctor add the image on screen to the
 * patient's treatment log. go2ImageViewPager puts the URLs, a start index, the chat file entities
 * and the patient into the intent. afterView reads the entities and the patient back out. The add
 * button takes the entity at the current pager position and posts a manage-log request. A
 * successful reply shows a toast and posts EventUpdateLog.
 */
package com.mirevio.byb.physician.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.entity.ChatFileEntity;
import com.mirevio.byb.physician.patient.event.EventUpdateLog;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ChatFileImagePagerActivity extends ImagePagerActivity {

    List<ChatFileEntity> mChatFileEntities;
    Patient mPatient;

    @Override
    public int getContentView() {
        return R.layout.activity_chat_file_image_pager;
    }

    @AfterViews
    public void afterView() {
        // Reads back the extras stored by go2ImageViewPager. mChatFileEntities has to line up
        // index by index with the URL list for the add button to pick the right message.
        mChatFileEntities = (List<ChatFileEntity>) getIntent().getSerializableExtra("mChatFileEntities");
        mPatient = (Patient) getIntent().getSerializableExtra("mPatient");
    }

    public static void go2ImageViewPager(Context context, ArrayList<String> mUrls, String showUrl,
            ArrayList<ChatFileEntity> mChatFileEntities, Patient patient) {
        // The start index is the first URL that contains showUrl as a substring. With no showUrl,
        // or no match, it stays 0. For example, with URLs "a/1.jpg" and "a/2.jpg" and showUrl
        // "2.jpg", the index is 1.
        int currentIndex = 0;
        if (!CommonUtility.Utility.isNull(showUrl)) {
            for (int i = 0; i < mUrls.size(); i++) {
                if (mUrls.get(i).toString().contains(showUrl)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        Intent intent = new Intent(context, ChatFileImagePagerActivity_.class);
        intent.putExtra("image_urls", mUrls);
        intent.putExtra("image_index", currentIndex);
        intent.putExtra("mChatFileEntities", mChatFileEntities);
        intent.putExtra("mPatient", patient);
        context.startActivity(intent);
    }

    /**
     * AndroidAnnotations binds this handler by matching its method name to the view id.
     */
    @Click
    public void mEffectBtnAdd() {
        ChatFileEntity chatFileEntity = mChatFileEntities.get(mPagerPosition);
        addManageLog(chatFileEntity.getMessageId());
    }

    private void addManageLog(long msgId) {
        HashMap<String, Object> param = NetUtility.getJSONPostMap();
        // Posts type 2 along with the message id, so the log entry refers to that chat message.
        param.put("patientUserId", mPatient.getUserIdForDoctor());
        param.put("type", 2);
        param.put("msgId", msgId);
        mRequestInterceptor.request(activity, "/weitang/doctors/add_or_update_manager_log", param, ChatFileImagePagerActivity.this,
                R.id.request_2, true);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        // The base pager handles the event first. Then the request_2 tag marks a successful log
        // add, which shows a toast and posts EventUpdateLog(null, false) for subscribers.
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_2:
                CommonUtility.UIUtility.toast(activity, "添加诊疗记录成功!");
                EventBus.getDefault().post(new EventUpdateLog(null, false));
                break;
            default:
                break;
        }
    }
}

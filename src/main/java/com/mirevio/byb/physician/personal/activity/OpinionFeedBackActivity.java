/*
 * Lets the doctor type feedback and send it as a chat message through the save button in the
 * action bar. The message goes to a fixed user id through the message send endpoint with tag
 * request_1. On success a toast appears and the screen closes; on failure a toast appears and the
 * typed text stays.
 */
package com.mirevio.byb.physician.personal.activity;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatThreadEntity;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 说明:意见反馈
 * 类名:OpinionFeedBackActivity
 * 包名:com.mirevio.byb.physician.personal.activity
 */
@EActivity(R.layout.activity_opinion_feedback)
public class OpinionFeedBackActivity extends WBaseActivity {

    @ViewById(R.id.edit_opinion)
    EditText mEditOpinion;

    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("意见反馈");
        mActionBar.setTextNavRight("保存");
    }

    @Click({R.id.ll_nav_right})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_nav_right:
                // With empty input only a toast appears and nothing is sent.
                if (CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditOpinion))) {
                    CommonUtility.UIUtility.toast(activity, "请输入反馈意见");
                } else {
                    int helpId = 433969;
                    // The thread id comes from the doctor's user id and the fixed recipient id,
                    // the same two inputs on every send.
                    String threadId = ChatThreadEntity.getThreadId(mDoctor.getUserId(activity), helpId);
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    params.put("threadId", threadId);
                    params.put("msgType", "0");
                    // The recipient id and message type are sent as strings.
                    params.put("toUserId", helpId + "");
                    params.put("msg", CommonUtility.UIUtility.getText(mEditOpinion));
                    mRequestInterceptor.request(activity, "/weitang/messages/send", params, this, R.id.request_1, true, true);
                }
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_1) {
            // The screen closes only after the server confirms the send.
            CommonUtility.UIUtility.toast(activity, "发送成功");
            finish();
        }
    }

    @Override
    public void onFail(EventTypeRequest eventTypeRequest) {
        super.onFail(eventTypeRequest);
        // The typed text is kept on failure, so the doctor can try again.
        if(eventTypeRequest.getTag() == R.id.request_1){
            CommonUtility.UIUtility.toast(activity,"发送失败");
        }
    }
}

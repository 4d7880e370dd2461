/*
 * Shows a bar above a chat that describes the current paid service and lets the doctor end it.
 * setData picks the message text and which close control to show from the service's closed flag
 * and billing type. Pressing the close button opens a panel for optional consultation advice.
 * Confirming either closes the service at once, or first sends the advice as a chat message whose
 * onFinish callback then makes the close request. A successful close marks the service closed and
 * runs setData again, which switches the bar to its ended state.
 */
package com.mirevio.byb.physician.chat.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.chat.entity.ChatPatient;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;
import com.alnedex.pd.user.utility.UserUtility;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EViewGroup(R.layout.view_chat_service_bar)
public class ChatServiceBarView extends ChatBarView implements View.OnClickListener, OnChatUploadFinishedListener {

    /**
     * Assigned by the ChatServiceBarView_ subclass's onViewChanged, which runs before setData can
     * use these views.
     */
    @ViewById(R.id.tv_service_message)              TextView              mTextServiceMessage;
    @ViewById(R.id.effectBtn_close)                 EffectColorButton     mEffectBtnClose;
    @ViewById(R.id.iv_close)                        ImageView             mImageClose;

    @Bean                                           UserUtility           mUserUtility;
    /**
     * Created only by showSuggestPanel, so it, mEditInput and mBtnYes stay null until the close
     * button has been pressed; every path that touches them starts from the panel's confirm
     * button.
     */
    private View                                                          mSendSuggestPannel;
    private EditText                                                      mEditInput;
    private TextView                                                      mBtnYes;
    private ChatMsgService                                                mChatMsgService;
    /**
     * Kept from the two-argument setData. sendAndCloseService reads its withId and threadId, so a
     * patient must be supplied before advice is sent.
     */
    private ChatPatient                                                   mChatPatient;

    public ChatServiceBarView(Context context) {
        this(context, null);
    }

    public ChatServiceBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(ChatMsgService chatMsgService) {
        // Reuses the stored patient, which lets closeService refresh the bar with only the service
        // at hand.
        setData(this.mChatPatient, chatMsgService);
    }

    public void setData(ChatPatient chatPatient, ChatMsgService chatMsgService) {
        // Visibility is restored here because an iv_close click hides the whole bar.
        this.setVisibility(VISIBLE);
        this.mChatPatient = chatPatient;
        this.mChatMsgService = chatMsgService;
        // A closed service shows only the image control, which just hides the bar. For an open
        // service the billing type decides, and any type other than times or days leaves the text
        // and both controls unchanged.
        if (chatMsgService.isClosed) {
            mEffectBtnClose.setVisibility(View.GONE);
            mImageClose.setVisibility(View.VISIBLE);
            mTextServiceMessage.setText(new StringBuffer("本次服务为").append(chatMsgService.serviceName).append(",已结束"));
        } else {
            if ("times".equals(chatMsgService.billingType)) {
                // With per-use billing the doctor may end the service, so the button that opens
                // the advice panel is shown.
                mEffectBtnClose.setVisibility(View.VISIBLE);
                mImageClose.setVisibility(View.GONE);
                mTextServiceMessage.setText("本次服务为“" + chatMsgService.serviceName + "”，您可以根据问诊情况主动结束此次服务！");
            } else if ("days".equals(chatMsgService.billingType)) {
                //按天收费: 显示 服务为“XXXXX”服务，服务将在yyyy-MM-dd,HH:mm 自动结束
                mEffectBtnClose.setVisibility(GONE);
                mImageClose.setVisibility(View.VISIBLE);
                // The pattern gives year-month-day, a comma, then the 24-hour hour:minute at which
                // the service ends on its own.
                String endTime = new DateTime(chatMsgService.endTime).toString("yyyy-MM-dd,HH:mm");
                mTextServiceMessage.setText("本次服务为“" + chatMsgService.serviceName + "”服务，服务将在" + endTime + " 自动结束！");
            }
        }
        mImageClose.setOnClickListener(this);
        mEffectBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effectBtn_close:
                showSuggestPanel();
                break;
            case R.id.btn_yes:
                // The confirm button is disabled before any request, so a second tap cannot start
                // another close while one is pending.
                LoadingView.show(getContext());
                setBtnEnable(false);
                // Blank or whitespace-only advice skips the message and closes straight away;
                // otherwise the advice is sent first.
                boolean isEmpty = CommonUtility.Utility.isNull(mEditInput.getText().toString().trim());
                if (isEmpty) {
                    closeService();
                } else {
                    sendAndCloseService();
                }
                break;
            case R.id.iv_close:
                setVisibility(GONE);
                break;
        }
    }

    private void setBtnEnable(boolean enable) {
        mBtnYes.setEnabled(enable);
    }

    private void closeService() {
        // The request path has the service id formatted into it, while the templated path without
        // the id goes to NetUtility.addReportUrl along with the params.
        HashMap<String, Object> params = NetUtility.getJSONPutMap();
        NetUtility.addReportUrl(params, "/services/{serviceId}/doctors/close");
        RequestInterceptor_.getInstance_(getContext()).requestByHandler(String.format("/weitang/services/%s/doctors/close", mChatMsgService.id),
                params, new RequestHandler(getContext(), new HandlerCallback() {
            @Override
            public void onSuccess(Object obj) {
                setBtnEnable(true);
                LoadingView.hide(getContext());
                CommonUtility.UIUtility.toast(getContext(), "关闭成功!");
                CommonUtility.UIUtility.removeView(getContext(), mSendSuggestPannel);
                // isClosed is set before setData so that the refresh takes the closed branch,
                // showing the ended text and the image close control.
                mChatMsgService.isClosed = true;
                mChatMsgService.hasComment = false;
                setData(mChatMsgService);
            }

            @Override
            public void onFailure(Context context, Object obj) {
                // The button and loader are reset so the doctor can retry, and the panel stays
                // open.
                setBtnEnable(true);
                LoadingView.hide(getContext());
            }
        }));
    }

    private void sendAndCloseService() {
        // The advice is trimmed before the checks, so surrounding spaces neither count toward the
        // limit nor make the advice non-empty.
        String suggest = mEditInput.getText().toString().trim();
        if (TextUtils.isEmpty(suggest)) {
            CommonUtility.UIUtility.toast(getContext(), "问诊建议不能为空");
        } else if (suggest.length() > 300) {
            CommonUtility.UIUtility.toast(getContext(), "问诊建议不能超过300个字符!");
            setBtnEnable(true);
            LoadingView.hide(getContext());
        } else if (mChatMsgService != null) {
            setBtnEnable(false);
            long withId = mChatPatient.withId;
            long mDoctorId = mUserUtility.getDoctor().getUserId(getContext());
            LoadingView.show(getContext());
            // This view is passed as the upload listener, so onFinish or onFail receives the
            // result of sending the advice.
            ChatMessage.packageMessage(this, withId, mDoctorId, 4, suggest, mChatPatient.threadId, 0);
        }
    }

    private void showSuggestPanel() {
        Activity ac = (Activity) getContext();
        // Each call inflates a new panel and replaces the stored references, so the input and
        // button always point at the latest panel.
        mSendSuggestPannel = LayoutInflater.from(ac).inflate(R.layout.view_add_suggest, null);
        mEditInput = (EditText) mSendSuggestPannel.findViewById(R.id.et_Text);
        mBtnYes = (TextView) mSendSuggestPannel.findViewById(R.id.btn_yes);
        mBtnYes.setOnClickListener(this);
        CommonUtility.UIUtility.addView(ac, mSendSuggestPannel, 0, true, true);
    }

    @Override
    public void onFinish(CommonChatMessage chatMessage) {
        // The service is closed only after the advice message has been delivered.
        closeService();
    }

    @Override
    public void onFail(CommonChatMessage chatMessage, JSONObject jsonObject) {
        // The loader and button are reset but the panel is kept, so the advice can be sent again.
        setBtnEnable(true);
        LoadingView.hide(getContext());
        CommonUtility.UIUtility.toast(getContext(), "问诊建议发送失败，请重试!");
    }
}

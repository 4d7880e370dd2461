/*
 * Renders a right-side green bubble for a blood sugar target service message and routes taps on
 * it. setChatMsg stores the message in the container's tag_obj tag, and onClick reads it back from
 * there. What the bubble says, and what a tap does, depend on isPatientClient and on whether the
 * message carries extra data.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class GreenBubbleRightView extends BaseChatView implements View.OnClickListener {

    ImageView mImageServiceIcon;
    TextView mTextServiceContent;
    View mLayoutContainer;

    public GreenBubbleRightView(Context context) {
        super(context);
        init();
    }

    void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_chat_right_green, this);
        mImageServiceIcon = (ImageView) findViewById(R.id.icon_service);
        mTextServiceContent = (TextView) findViewById(R.id.text_service_content);
        mLayoutContainer = findViewById(R.id.ll_container);
        // Click and long-click both go on the container; long-click uses the listener that
        // BaseChatView provides.
        mLayoutContainer.setOnClickListener(this);
        mLayoutContainer.setOnLongClickListener(mOnLongClickListener);
        super.initData();
    }

    @Override
    public void setChatMsg(final CommonChatAdapter chatAdapter, final CommonChatMessage commonChatMessage, int position) {
        this.mChatMessage = commonChatMessage;
        this.mPosition = position;
        mLayoutContainer.setTag(R.id.tag_obj, commonChatMessage);
        // The default icon is reset on each bind; only a patient-side message with extra data
        // swaps it for the chart icon.
        mImageServiceIcon.setImageResource(R.drawable.icon_blood_sugar_target);
        if (isPatientClient) {
            // On the patient side, only ChatMessage instances change the text; any other message
            // type leaves the text as it was.
            if (commonChatMessage instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) commonChatMessage;
                if (!CommonUtility.Utility.isNull(chatMessage.extra)) {
                    mImageServiceIcon.setImageResource(R.drawable.icon_chat_blood_sugar_chart);
                    mTextServiceContent.setText("请看看我的血糖图表");
                } else {
                    // Html.fromHtml renders the second line small and grey beneath the service
                    // title.
                    mTextServiceContent.setText(Html.fromHtml(new StringBuilder("血糖目标定制服务").append("<br/><small><font color='#999999'>").append("申请了一次")
                            .append("</font></small>").toString()));
                }
            }
        } else {
            // The doctor side always shows the title with a small blue prompt to set targets,
            // whatever the message holds.
            mTextServiceContent.setText(Html.fromHtml(new StringBuilder("血糖目标定制服务").append("<br/><small><font color='#6289d4'>")
                    .append("点击设置血糖目标").append("</font></small>").toString()));
        }
    }

    @Override
    public void onClick(View v) {
        // A tag that is not a ChatMessage yields null, and the tap then does nothing.
        ChatMessage chatMessage = v.getTag(R.id.tag_obj) instanceof ChatMessage ? (ChatMessage) v.getTag(R.id.tag_obj) : null;
        if (!CommonUtility.Utility.isNull(chatMessage)) {
            if (!isPatientClient) {//医生端
                if (v.getId() == R.id.ll_container) {
                    // The event carries the sender id and code 2 for a listener to handle.
                    EventBus.getDefault().post(new EventTypeChatClick(chatMessage.getFromId().longValue(), 2));
                }
            } else {
                if (!CommonUtility.Utility.isNull(chatMessage.extra)) {
                    try {
                        // A missing link or url throws inside the try and is only logged, so the
                        // tap then opens nothing.
                        String url = chatMessage.extra.link.url;
                        // A URL containing "meal" gets one fixed page title, and any other URL
                        // gets the chart title.
                        String webTitle = url.contains("meal") ? "早餐7.8" : "血糖图表";
                        WebViewHelpActivity.go2Page(getContext(), webTitle, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}

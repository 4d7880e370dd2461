/*
 * Shows a customer-service robot menu. On bind, a message that was not sent by this side has its
 * JSON read; choice.title is set as the title, and either choice.items (objects with name and id)
 * or choice.list (plain strings) becomes a column of tappable TextViews. items is used whenever it
 * is present, and list only when items is absent. Tapping an option posts an EventTypeSendMsgKeFu
 * with the option's text and its id, or null for list options, on the default EventBus. The
 * constructor inflates the layout through initData, so the view is ready as soon as it is built.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.KeFuChatMessage;
import com.alnedex.pd.event.EventTypeSendMsgKeFu;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRobotView extends BaseChatView {
    public ChatRobotView(Context context) {
        super(context);
        initData();
    }

    private TextView mTextTitle;
    private LinearLayout mLayoutContainer;
    @Override
    public void initData() {
        // Inflation happens in initData itself, and the constructor calls initData once.
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_kefu_robot, this);
        mTextTitle = (TextView) findViewById(R.id.mTextTitle);
        mLayoutContainer = (LinearLayout) findViewById(R.id.rl_content);
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        // The cast throws if the message is not a KeFuChatMessage.
        KeFuChatMessage keFuChatMessage = (KeFuChatMessage) chatMessage;
        if (!CommonUtility.Utility.isNull(keFuChatMessage)) {
            CommonUtility.UIUtility.setObj2View(mLayoutContainer, keFuChatMessage);
            // Sent messages are skipped entirely, so the title and options left from any earlier
            // bind remain visible.
            if (!keFuChatMessage.isSend()) {
                try {
                    JSONObject jsonObj = keFuChatMessage.getMsgTypeJson();
                    // Expected shape:
                    // {"choice":{"title":"Pick","items":[{"name":"Billing","id":"7"}]}}; if choice
                    // has no title, the previous title stays.
                    if (jsonObj.has("choice")) {
                        JSONObject jsonChoice = jsonObj.getJSONObject("choice");
                        if (jsonChoice.has("title")) {
                            String title = jsonChoice.getString("title");
                            mTextTitle.setText(title);
                        }
                        if (jsonChoice.has("items")) {
                            setRobotMenuListMessageLayout(mLayoutContainer, jsonChoice.getJSONArray("items"));
                        } else if (jsonChoice.has("list")) {
                            setRobotMenuMessagesLayout(mLayoutContainer, jsonChoice.getJSONArray("list"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示机器人文字选项菜单
     *
     * @param parentView 存放textview的父控件
     * @param jsonArr    文字列表菜单
     */
    private void setRobotMenuMessagesLayout(LinearLayout parentView, JSONArray jsonArr) {
        try {
            // Cleared first so that rebinding a recycled view replaces the options instead of
            // appending to them.
            parentView.removeAllViews();
            for (int i = 0; i < jsonArr.length(); i++) {
                // Each array element becomes one 15sp option in theme color; clicking it sends
                // that text with a null id.
                final String itemStr = jsonArr.getString(i);

                TextView textView = new TextView(getContext());
                textView.setText(itemStr);
                textView.setTextSize(15);
                textView.setTextColor(getResources().getColorStateList(R.color.theme_color));

                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().

                                post(new EventTypeSendMsgKeFu(itemStr, null));
                    }
                });
                LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 3dp above and below each option, converted to pixels for the current screen
                // density.
                llLp.bottomMargin = DensityUtil.dip2px(getContext(), 3);
                llLp.topMargin = DensityUtil.dip2px(getContext(), 3);
                parentView.addView(textView, llLp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示机器人带id选项菜单
     *
     * @param parentView 存放textview的父控件
     * @param jsonArr    文字列表菜单
     */
    private void setRobotMenuListMessageLayout(LinearLayout parentView, JSONArray jsonArr) {
        try {
            // Cleared for the same reason as in the list variant.
            parentView.removeAllViews();
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject itemJson = jsonArr.getJSONObject(i);
                // A missing name or id throws a JSONException. The catch ends the loop, so options
                // added before that item stay shown and later ones are not added.
                final String itemStr = itemJson.getString("name");
                final String itemId = itemJson.getString("id");


                TextView textView = new TextView(getContext());
                textView.setText(itemStr);
                textView.setTextSize(15);
                textView.setTextColor(getResources().getColorStateList(R.color.theme_color));

                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the option's name together with its id, unlike the plain list
                        // variant.
                        EventBus.getDefault().post(new EventTypeSendMsgKeFu(itemStr, itemId));
                    }
                });
                LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llLp.bottomMargin = DensityUtil.dip2px(getContext(), 3);
                llLp.topMargin = DensityUtil.dip2px(getContext(), 3);
                parentView.addView(textView, llLp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

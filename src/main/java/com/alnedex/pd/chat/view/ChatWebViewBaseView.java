/*
 * Renders a card-style chat message with a logo, a title, a description and an optional price, and
 * reacts to a tap by opening a page or posting a click event. setChatMsg tags the card container
 * with the message, and onClick reads it back from the clicked view, so both branch on the same
 * ChatMsg. When a message carries both patient and doctor content, isPatientClient picks which one
 * is shown. Otherwise numbered types 1 to 7 supply fixed icons and titles. The left and right
 * subclasses inflate their layout before initData looks up the child views.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatWebViewContent;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;
import com.alnedex.pd.patient.activity.MonitoringPlanActivity_;
import com.alnedex.pd.patient.activity.MyMonitoringPlanActivity_;
import com.alnedex.pd.utility.WebUtility;

import de.greenrobot.event.EventBus;

public class ChatWebViewBaseView extends BaseChatView implements View.OnClickListener {

    private ImageLoaderView mChatLogo;
    private TextView        mTextTitle;
    private TextView        mTextDesc;
    private TextView        mTextPrice;
    private View            mLayoutContainer;

    public ChatWebViewBaseView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        // These lookups need the subclass layout to be inflated already; a layout without
        // rl_content leaves the card without click and long-click handling, which is why the
        // container is null-checked.
        mChatLogo = (ImageLoaderView) findViewById(R.id.imageLoader_logo);
        mTextTitle = (TextView) findViewById(R.id.chat_title);
        mTextDesc = (TextView) findViewById(R.id.chat_desc);
        mTextPrice = (TextView) findViewById(R.id.chat_price);
        mLayoutContainer = findViewById(R.id.rl_content);
        if (mLayoutContainer != null) {
            mLayoutContainer.setOnClickListener(this);
            mLayoutContainer.setOnLongClickListener(mOnLongClickListener);
        }
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        this.mChatMessage = chatMessage;
        this.mPosition = position;
        // onClick recovers the message from this tag rather than from mChatMessage, so the tag
        // must be set on every bind, because a recycled row is rebound with another message.
        CommonUtility.UIUtility.setObj2View(mLayoutContainer, chatMessage);
        ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
        ChatWebViewContent patientApp = chatMsg.getPatientApp();
        ChatWebViewContent doctorApp = chatMsg.getDoctorApp();
        // The defaults are reset on each bind because a recycled view may still have the hidden
        // logo, the hidden description or the visible price of the previous message.
        mChatLogo.setVisibility(View.VISIBLE);
        mTextDesc.setVisibility(View.VISIBLE);
        mTextPrice.setVisibility(View.GONE);
        // Both side contents must be present for the server-described card; if either is missing,
        // the numbered fallback types below are used, and onClick applies the same test.
        if (patientApp != null && doctorApp != null) {
            // Type 10 is the only type that shows the price line; a type 10 message with an empty
            // price shows an empty but visible line.
            boolean isGoods = chatMsg.type == 10;
            if (isGoods) {
                mTextPrice.setVisibility(View.VISIBLE);
            } else {
                mTextPrice.setVisibility(View.GONE);
            }

            // Type 11 turns off URL auto-linking on the title; every other type here turns web
            // URLs in the title into links.
            boolean notShowLink = chatMsg.type == 11;

            if (notShowLink) {
                mTextTitle.setAutoLinkMask(0);
            } else {
                mTextTitle.setAutoLinkMask(Linkify.WEB_URLS);
            }

            // The doctor branch below mirrors this one, using doctorApp instead of patientApp.
            if (isPatientClient) {
                mChatLogo.loadImage(patientApp.getLogo());
                mTextTitle.setText(patientApp.getTitle());
                // With no description, the title takes its place: it may wrap to 3 lines for goods
                // or 2 lines otherwise, and ends with an ellipsis.
                if (TextUtils.isEmpty(patientApp.getContent())) {
                    mTextDesc.setVisibility(View.GONE);
                    mTextTitle.setSingleLine(false);
                    mTextTitle.setMaxLines(isGoods ? 3 : 2);
                    mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mTextDesc.setVisibility(View.VISIBLE);
                    setTextDescText(patientApp.getContent());
                }
                // The price is cleared so that the previous message's price does not show when
                // this message has none.
                if (TextUtils.isEmpty(patientApp.getPrice())) {
                    mTextPrice.setText(null);
                } else {
                    mTextPrice.setText(patientApp.getPrice());
                }
            } else {
                mChatLogo.loadImage(doctorApp.getLogo());
                mTextTitle.setText(doctorApp.getTitle());
                if (TextUtils.isEmpty(doctorApp.getContent())) {
                    mTextDesc.setVisibility(View.GONE);
                    mTextTitle.setSingleLine(false);
                    mTextTitle.setMaxLines(isGoods ? 3 : 2);
                    mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mTextDesc.setVisibility(View.VISIBLE);
                    setTextDescText(doctorApp.getContent());
                }
                if (TextUtils.isEmpty(doctorApp.getPrice())) {
                    mTextPrice.setText(null);
                } else {
                    mTextPrice.setText(doctorApp.getPrice());
                }
            }
        } else if (chatMsg.type == 1) {
            mChatLogo.loadLocalDrawable(R.drawable.icon_chat_collection);
            mTextTitle.setText("资料收集");
            // For type 1 the description is shown only on the patient side.
            if (isPatientClient) {
                mTextDesc.setVisibility(View.VISIBLE);
                setTextDescText(chatMsg.content);
            } else {
                mTextDesc.setVisibility(View.GONE);
            }
        } else if (chatMsg.type == 2) {
            mChatLogo.loadLocalDrawable(R.drawable.icon_chat_report);
            mTextTitle.setText("管理报告");
            if (isPatientClient) {
                setTextDescText(chatMsg.content);
            } else {
                mTextDesc.setText("点击查看");
            }

        } else if (chatMsg.type == 3) {
            mChatLogo.loadLocalDrawable(R.drawable.icon_chat_monitoring);
            mTextTitle.setText("监测方案");
            if (isPatientClient) {
                mTextDesc.setText("点击查看'医生为您定制监测方案'");
            } else {
                mTextDesc.setText("点击查看");
            }
        } else if (chatMsg.type == 4) {
            mChatLogo.loadLocalDrawable(R.drawable.ic_launcher);
            mTextTitle.setText("服务指南");
            mTextDesc.setText("点击查看");
        } else if (chatMsg.type == 5) {
            mChatLogo.loadLocalDrawable(R.drawable.ic_launcher);
            // Types 5 and 6 render the same way; they differ only in the page title onClick opens.
            mTextTitle.setText(chatMsg.title);
            setTextDescText(chatMsg.content);
        } else if (chatMsg.type == 6) {
            mChatLogo.loadLocalDrawable(R.drawable.ic_launcher);
            mTextTitle.setText(chatMsg.title);
            setTextDescText(chatMsg.content);
        } else if (chatMsg.type == 7) {
            mChatLogo.loadLocalDrawable(R.drawable.icon_chat_collection);
            mTextTitle.setText("用药方案收集");
            if (isPatientClient) {
                mTextDesc.setVisibility(View.VISIBLE);
                mTextDesc.setText("点击设置");
            } else {
                mTextDesc.setVisibility(View.GONE);
            }
        } else {
            // An unknown type hides the logo; it is shown again at the start of the next bind.
            mChatLogo.setVisibility(View.GONE);
            mTextTitle.setText("当前版本不支持此消息类型");
            mTextDesc.setVisibility(View.GONE);
        }
    }

    /**
     * The content is parsed as HTML, so markup in the message text shows as styled text instead of
     * raw tags.
     */
    private void setTextDescText(String string) {
        mTextDesc.setText(Html.fromHtml(string));
    }

    @Override
    public void onClick(View v) {
        ChatMessage chatMessage = (ChatMessage) CommonUtility.UIUtility.getObjFromView(v);
        ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
        ChatWebViewContent patientApp = chatMsg.getPatientApp();
        ChatWebViewContent doctorApp = chatMsg.getDoctorApp();
        // This is the same split as in setChatMsg: if either side's content is missing, the
        // fallback types handle the tap.
        if (patientApp == null || doctorApp == null) {
            switch (chatMsg.type) {
            // On a doctor client, tapping a type 1 card does nothing.
            case 1:
                if (isPatientClient) {
                    WebViewHelpActivity.go2Page(getContext(), "资料收集", chatMsg.url);
                }
                break;
            case 2:
                WebViewHelpActivity.go2Page(getContext(), "管理报告", chatMsg.url);
                break;
            // For type 3 the patient side opens its own plan screen, while the doctor side posts
            // click code 3 for a listener to handle.
            case 3:
                if (isPatientClient)
                    MyMonitoringPlanActivity_.intent(getContext()).start();
                else {
                    EventBus.getDefault().post(new EventTypeChatClick(3));
                }
                break;
            case 4:
                WebViewHelpActivity.go2Page(getContext(), "服务指南", chatMsg.url);
                break;
            case 5:
                WebViewHelpActivity.go2Page(getContext(), "三餐宝典", chatMsg.url);
                break;
            case 6:
                WebViewHelpActivity.go2Page(getContext(), "吃动两平衡", chatMsg.url);
                break;
            case 7:
                if (isPatientClient) {
                    EventBus.getDefault().post(new EventTypeChatClick(5));
                }
                break;
            // Taps on unknown fallback types are ignored.
            default:
                break;
            }
        } else {
            if (isPatientClient) {
                // Types 3, 7 and 8 act without using the URL, and type 11 passes it to checkPDF;
                // any other type opens the URL if there is one.
                if (3 == chatMsg.type) {
                    MonitoringPlanActivity_.intent(getContext()).start();
                } else if (7 == chatMsg.type) {
                    EventBus.getDefault().post(new EventTypeChatClick(5));
                } else if (8 == chatMsg.type) {
                    EventBus.getDefault().post(new EventTypeChatClick(6));
                } else if (11 == chatMsg.type) {
                    checkPDF(patientApp.getUrl());
                } else if (!TextUtils.isEmpty(patientApp.getUrl())) {
                    // URLs that pass checkUrl open in the in-app web page under the content's own
                    // web title; other URLs go to WebUtility.go2SpecActivity, whose result is not
                    // used.
                    if (CommonUtility.Utility.checkUrl(patientApp.getUrl()))
                        WebViewHelpActivity.go2Page(getContext(), patientApp.getWebTitle(), patientApp.getUrl());
                    else if (WebUtility.go2SpecActivity(getContext(), patientApp.getUrl(), false)) {
                    }
                }
            } else {
                // The doctor side mirrors the patient branch with doctorApp, except that type 3
                // posts click code 3 instead of starting an activity.
                if (3 == chatMsg.type) {
                    EventBus.getDefault().post(new EventTypeChatClick(3));
                } else if (7 == chatMsg.type) {
                    EventBus.getDefault().post(new EventTypeChatClick(5));
                } else if (8 == chatMsg.type) {
                    EventBus.getDefault().post(new EventTypeChatClick(6));
                } else if (11 == chatMsg.type) {
                    checkPDF(doctorApp.getUrl());
                } else if (!TextUtils.isEmpty(doctorApp.getUrl())) {
                    if (CommonUtility.Utility.checkUrl(doctorApp.getUrl()))
                        WebViewHelpActivity.go2Page(getContext(), doctorApp.getWebTitle(), doctorApp.getUrl());
                    else if (WebUtility.go2SpecActivity(getContext(), doctorApp.getUrl(), false)) {
                    }
                }
            }
        }
    }
}

/*
 * Renders a text chat bubble. For message type MSG_TYPE_TEXT or 17, text with a newline is shown
 * as plain text; other text is parsed as HTML, and each of its links gets a ChatTextClickSpan plus
 * a URL click listener that opens WebViewHelpActivity. Tapping the bubble opens the message's
 * extra link, or hands its text to WebUtility.go2SpecActivity. The subclass must inflate a layout
 * containing chat_text before initData runs, because that is when the TextView is looked up; the
 * parent class then handles the container and the resend icon.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.AlnedexLinkMovementMethod;
import com.alnedex.common.widget.NoUnderLineSpan;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.ChatTextClickSpan;

public class ChatNormalBaseTextView extends ChatNormalBaseView {
    AlnedexLinkMovementMethod mMovementMethod;
    public TextView mTextMsg;

    {
        // Created in an instance initializer so the movement method exists before any constructor
        // body or subclass init calls setChatMsg.
        mMovementMethod = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();
    }
    public ChatNormalBaseTextView(Context context) {
        super(context);
    }
    @Override
    public void initData() {
        // Looked up before super.initData, so the base class's own lookups and listeners are added
        // after this one.
        mTextMsg = (TextView) findViewById(R.id.chat_text);
        mTextMsg.setOnClickListener(this);
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, final CommonChatMessage chatMessage, int position) {
        // Tags the text view with the message so onClick can read it back through getObjFromView.
        CommonUtility.UIUtility.setObj2View(mTextMsg, chatMessage);
        mTextMsg.setOnLongClickListener(mOnLongClickListener);
        switch (chatMessage.getMsgType()) {
            case CommonChatMessage.MSG_TYPE_TEXT:
            case 17:{
                String msg = chatMessage.getMsg();
                // HTML parsing treats a newline as ordinary whitespace, so multi-line text is set
                // as plain text to keep its line breaks, and it gets no link spans.
                if (msg.contains("\n")) {
                    CommonUtility.DebugLog.e("mark", "======>>>" + "contains " + msg);
                    mTextMsg.setText(msg);
                } else {
                    CommonUtility.DebugLog.e("mark", "======>>>" + "html fromHtml " + msg);
                    mTextMsg.setText(getClickableHtml(msg), TextView.BufferType.SPANNABLE);
                    NoUnderLineSpan mNoUnderlineSpan = new NoUnderLineSpan();
                    if (mTextMsg.getText() instanceof Spannable) {
                        Spannable s = (Spannable) mTextMsg.getText();
                        // Covers the whole text from 0 to length; INCLUSIVE_EXCLUSIVE means text
                        // inserted at the start is covered but text appended at the end is not.
                        s.setSpan(mNoUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                // Set again on every bind, replacing the listener held by mMovementMethod. It
                // returns true only when checkUrl accepts the URL and the help page has been
                // opened; the title depends on isPatientClient.
                mMovementMethod.setURLSpanClickedListener(new AlnedexLinkMovementMethod.URLSpanClickedListener() {

                    @Override
                    public boolean onURLSpanClicked(String url) {
                        if (CommonUtility.Utility.checkUrl(url)) {
                            WebViewHelpActivity.go2Page(
                                    getContext()
                                    , isPatientClient ? "微糖" : "微糖医生"
                                    , url);
                            return true;
                        }
                        return false;
                    }
                });
                mTextMsg.setMovementMethod(mMovementMethod);
            }
            default:
                break;
        }
        // Runs after the text is set, so the base class can tag the container and update the
        // upload and fail icons.
        super.setChatMsg(chatAdapter, chatMessage, position);
    }
    private CharSequence getClickableHtml(String html) {
        // Example: "<a href='u'>here</a>" parses to "here" with a URLSpan over 0..4; a
        // ChatTextClickSpan for 'u' is added over the same 0..4 with the same flags, and the
        // URLSpan stays in place.
        Spanned contentTextSpannedString = Html.fromHtml(html);
        SpannableStringBuilder style = new SpannableStringBuilder(contentTextSpannedString);
        URLSpan[] urls = style.getSpans(0, contentTextSpannedString.length(), URLSpan.class);
        for (URLSpan urlSpan : urls) {
            setLinkClickable(style, urlSpan);
        }
        return style;
    }

    private void setLinkClickable(
            final SpannableStringBuilder clickableHtmlBuilder,
            final URLSpan urlSpan) {

        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ChatTextClickSpan chatTextClickSpan = new ChatTextClickSpan(getContext(), urlSpan.getURL());
        clickableHtmlBuilder.setSpan(chatTextClickSpan, start, end, flags);
    }

    @Override
    public void onClick(View v) {
        // Reads the message tagged on v, either by setChatMsg here for chat_text or by the base
        // class for rl_content.
        final CommonChatMessage commonChatMessage = (CommonChatMessage) CommonUtility.UIUtility.getObjFromView(v);
        int id = v.getId();
        if (id == R.id.rl_content || id == R.id.chat_text) {
            if (!CommonUtility.Utility.isNull(commonChatMessage)) {
                if (commonChatMessage instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) commonChatMessage;
                    if (!CommonUtility.Utility.isNull(chatMessage.extra)) {
                        String url;
                        try {
                            // Reading extra.link.url throws if link is null; the catch prints the
                            // exception, so no page is opened in that case.
                            url = chatMessage.extra.link.url;
                            WebViewHelpActivity.go2Page(
                                    getContext()
                                    , !chatMessage.isBloodSugarChart() ? "早餐7.8" : "血糖图表"
                                    , url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (WebUtility.go2SpecActivity(getContext(), commonChatMessage.getMsg())) ;
                } else if (WebUtility.go2SpecActivity(getContext(), commonChatMessage.getMsg())) ;
            }
        }
        // Always called, so the base class still handles taps on image_fail.
        super.onClick(v);
    }


}

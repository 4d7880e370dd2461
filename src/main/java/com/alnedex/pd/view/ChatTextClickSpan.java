/*
 * Makes a span of chat text draw as a link in the chat link color with no underline, and routes
 * its URL on tap: text starting with "http" opens in WebViewHelpActivity, and anything else goes
 * to WebUtility.go2SpecActivity.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.utility.WebUtility;

/**
 * 文本点击事件
 */
public class ChatTextClickSpan extends ClickableSpan {

    private Context mContext;
    private String mUrl;

    public ChatTextClickSpan(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link styling is applied first, so the color and underline settings below
        // must come after it to override it.
        super.updateDrawState(ds);
        ds.setColor(mContext.getResources().getColor(R.color
                .chat_link_color));//设置文字颜色
        //去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        //如果以http开头直接跳入webview
        CommonUtility.DebugLog.e("mark", "=========>>>mUrl:" + mUrl);
        // Any URL starting with "https:" also starts with "http", so only the "http" prefix
        // decides the branch; mUrl must not be null here.
        if ((!mUrl.startsWith("http")) && (!(mUrl.startsWith("https:")))) {
            if (WebUtility.go2SpecActivity(widget.getContext(), mUrl)) {
            }
        } else {
            WebViewHelpActivity.go2Page(widget.getContext(), "", mUrl);
        }
    }
}

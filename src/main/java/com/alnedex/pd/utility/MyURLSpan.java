package com.alnedex.pd.utility;

import android.text.style.URLSpan;
import android.view.View;

import com.alnedex.pd.activity.WebViewHelpActivity;

/**
 * A link in a post that opens in the in-app web page instead of the browser.
 */
public class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        WebViewHelpActivity.go2Page(widget.getContext(), "", getURL());
    }
}

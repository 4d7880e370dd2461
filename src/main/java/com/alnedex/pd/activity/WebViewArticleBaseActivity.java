package com.alnedex.pd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 说明: 文章网页. The web page of an article, with a bottom bar to like it, share it and send it on
 * (mBottomBar). The nav image mImageOperation sits in the frame image_operation: subclasses bind
 * their clicks in shareClick to either of the two.
 */
@EActivity
public class WebViewArticleBaseActivity extends WebViewBaseActivity {

    @ViewById
    public View mBottomBar;
    @ViewById
    public ImageView mImageZan;
    @ViewById
    public TextView mTextZan;
    @ViewById
    public ImageView mImageBiBi;
    @ViewById
    public TextView mTextBiBi;

    @Override
    public int initContentView() {
        return R.layout.activity_webview_article;
    }

    public void shareClick(View view) {
    }

    /**
     * The base page takes the nav image's clicks for its own share button; here they go to the
     * subclass, for the image and for its frame.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mImageOperation) {
            shareClick(v);
            ((View) v.getParent()).performClick();
        } else {
            super.onClick(v);
        }
    }
}

/*
 * Row view that shows an image and a title for an SNS entry. The layout is inflated into the view
 * after injection, and the setters rely on the child fields being bound before they are called.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSEntity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class SNSArticleView extends LinearLayout {
    @ViewById
    ImageLoaderView mImagePic;
    @ViewById
    TextView mTextTitle;

    public SNSArticleView(Context context) {
        super(context);
    }

    public SNSArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sns_article, this);
    }

    public void setSNS(SNSEntity snsEntity) {
        // The logo loads only when isLoaderImage() is true; otherwise the image view is left as it
        // was.
        if (snsEntity.isLoaderImage()) mImagePic.loadImage(snsEntity.getLogo());
        mTextTitle.setText(snsEntity.getTitle());
    }

    /**
     * These set the image or the title directly, without an entity.
     */
    public void loadImage(String url) {
        mImagePic.loadImage(url);
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }
}

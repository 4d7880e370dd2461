/*
 * Card that shows a module's image and description text. Its layout is inflated into itself after
 * injection. Once the child views are bound, it sizes itself to half the screen width with a
 * width-to-height ratio of 1.6, using FancyCoverFlow layout params.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.fancycoverflow.FancyCoverFlow;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSModule;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FancyTagView extends LinearLayout {
    @ViewById
    ImageLoaderView mImageLoaderFancyTag;
    @ViewById
    TextView mTextTitle;

    public FancyTagView(Context context) {
        super(context);
    }

    public FancyTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_fancy_tag, this);
    }

    @AfterViews
    void afterViews() {
        int width = CommonUtility.UIUtility.getScreenWidth(getContext()) / 2;
        // Example: a 1080-pixel screen gives width 540 and height (int)(540 / 1.6) = 337, with the
        // .5 dropped.
        int height = (int) (width * 1.0f / 1.6);
        FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    /**
     * Call this only after the child views are bound, or the fields are still null.
     */
    public void setFancyTag(SNSModule snsModule) {
        mImageLoaderFancyTag.loadImage(snsModule.getModuleImg());
        mTextTitle.setText(snsModule.getDescription());
    }
}

/*
 * A cover-flow item view that shows a banner image. The annotation hooks run in a fixed order:
 * inject inflates view_fancy_banner into this layout, the annotated fields are then bound, and
 * afterViews sizes the view. Only after that may setFancyBanner load the banner's icon into the
 * image view.
 */
package com.alnedex.pd.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.fancycoverflow.FancyCoverFlow;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.Banner;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FancyBannerView extends LinearLayout {
    @ViewById
    ImageLoaderView mImageLoaderFancyTag;
    @ViewById
    TextView        mTextTitle;

    public FancyBannerView(Context context) {
        super(context);
    }

    public FancyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_fancy_banner, this);
    }

    @AfterViews
    void afterViews() {
        // The item is half the screen wide, with a width-to-height ratio of 1.6. For example, a
        // 1080-pixel screen gives a width of 540 and a height of 540 / 1.6 = 337.5, which is
        // truncated to 337.
        int screenWidth = CommonUtility.UIUtility.getScreenWidth(getContext()) / 2;
        int screenHeight = (int) (screenWidth * 1.0f / 1.6);
        FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(screenWidth, screenHeight);
        this.setLayoutParams(layoutParams);
    }


    /**
     * The title view is bound but not filled here; only the image is set from the banner.
     */
    public void setFancyBanner(Banner banner) {
        mImageLoaderFancyTag.loadImage(banner.getIcon());
    }

}

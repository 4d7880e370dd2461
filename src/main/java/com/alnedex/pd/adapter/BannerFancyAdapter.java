/*
 * Adapts Banner items for a cover-flow widget. Each item is a FancyBannerView whose image is
 * loaded from the banner's icon.
 */
package com.alnedex.pd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.widget.fancycoverflow.FancyCoverFlowAdapter;
import com.alnedex.pd.adapter.view.FancyBannerView;
import com.alnedex.pd.adapter.view.FancyBannerView_;
import com.alnedex.pd.entity.Banner;

public class BannerFancyAdapter extends FancyCoverFlowAdapter<Banner> {
    public BannerFancyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getCoverFlowItem(int i, Banner banner, View reuseableView, ViewGroup viewGroup, View parent) {
        FancyBannerView fancyView;
        // A recycled view is cast back and reused, so only views this adapter built should ever be
        // offered here. New views go through FancyBannerView_.build, which inflates the layout and
        // binds the child views before setFancyBanner touches them.
        if (reuseableView != null) {
            fancyView = (FancyBannerView) reuseableView;
        } else {
            fancyView = FancyBannerView_.build(mContext);
        }
        fancyView.setFancyBanner(banner);
        return fancyView;
    }

}

/*
 * Bundles one banner page's image URL with its data object and the BannerView that shows it; the
 * public fields are filled by the constructor.
 */
package com.alnedex.common.widget.viewpager.page;

import com.alnedex.common.widget.banner.BannerView;

/**
 * 轮播图的一页：图片地址和这页的数据
 */
public class CommonBanner {

    public Object data;
    public String imageUrl;
    public BannerView bannerView;

    public CommonBanner(Object data, String imageUrl, BannerView bannerView) {
        this.data = data;
        this.imageUrl = imageUrl;
        this.bannerView = bannerView;
    }
}

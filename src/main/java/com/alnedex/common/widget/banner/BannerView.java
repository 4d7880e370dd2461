/*
 * Shows network images in a ViewPager, with a dot indicator along the bottom that pages forward on
 * its own. setBannerDataSource rebuilds every page and restarts the timer. A click on a page goes
 * through onPageClick, which subclasses may override, to the optional callback with that banner's
 * data. Detaching from the window stops the timer.
 */
package com.alnedex.common.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.common.widget.viewpager.page.CommonBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页一张网络图片，圆点指示，自动翻页；点击一页时 onPageClick
 */
public class BannerView extends FrameLayout {

    public interface IBannerClickCallback {
        void getCallback(Object object);
    }

    protected ViewPager mViewPager;
    protected BannerIndicator mBannerIndicator;
    protected IBannerClickCallback mBannerClickCallback;

    public BannerView(Context context) {
        super(context);
        init(null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        mViewPager = new ViewPager(getContext());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBannerIndicator = new BannerIndicator(getContext());
        addView(mBannerIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setBannerClickCallback(IBannerClickCallback callback) {
        mBannerClickCallback = callback;
    }

    /**
     * 显示这些页；null 或空时隐藏
     */
    public void setBannerDataSource(List<CommonBanner> banners) {
        // Visibility is set first, so an empty list hides the view but still gets an empty adapter
        // and a started indicator.
        setVisibility(banners == null || banners.isEmpty() ? GONE : VISIBLE);
        List<View> views = new ArrayList<View>();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                // Copied into finals so each click listener captures its own index and banner.
                final int position = i;
                final CommonBanner banner = banners.get(i);
                ImageLoaderView image = new ImageLoaderView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.loadImage(banner.imageUrl);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageClick(position, banner);
                    }
                });
                views.add(image);
            }
        }
        // A new adapter on each call drops the earlier pages rather than merging them.
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mBannerIndicator.setViewPager(mViewPager);
        // Restarted on each data change, so the first auto-flip comes four seconds after the
        // latest data.
        mBannerIndicator.start();
    }

    /**
     * 点击了第 position 页
     */
    public void onPageClick(int position, CommonBanner banner) {
        // Without a callback, clicks are ignored. Only banner.data is passed on, not the banner.
        if (mBannerClickCallback != null)
            mBannerClickCallback.getCallback(banner.data);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending flip so it stops posting after the view leaves the window.
        mBannerIndicator.stop();
        super.onDetachedFromWindow();
    }

    /**
     * 圆点指示，start 后每 4 秒翻到下一页
     */
    public static class BannerIndicator extends CirclePageIndicator {

        private final Runnable mNext = new Runnable() {
            @Override
            public void run() {
                int count = getPageCount();
                if (count > 1) {
                    // Wraps from the last page to the first: with 3 pages, item 2 becomes (2 + 1)
                    // % 3 = 0. With one page or none, the loop ends without rescheduling.
                    mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                    postDelayed(this, 4000);
                }
            }
        };

        public BannerIndicator(Context context) {
            super(context);
        }

        public void start() {
            // Removing any pending flip first keeps repeated start calls from running two timers.
            stop();
            postDelayed(mNext, 4000);
        }

        public void stop() {
            removeCallbacks(mNext);
        }
    }
}

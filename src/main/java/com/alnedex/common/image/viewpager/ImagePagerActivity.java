/*
 * Shows a list of image addresses as a full-screen pager with one ImageLoaderView per address,
 * starting at a chosen image; tapping any image finishes the activity. The static
 * go2ImageViewPager methods pack the list and the start index into the intent, and onCreate reads
 * them back. Without a subclass layout it builds a black frame with a white position indicator at
 * the bottom. A subclass layout gets no indicator.
 */
package com.alnedex.common.image.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.R;
import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏左右滑动查看图片，点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Stays null when a subclass layout is used, which makes showIndicator do nothing.
     */
    private TextView mTextIndicator;
    /**
     * 当前显示的图片位置
     */
    protected int mPagerPosition;

    public static void go2ImageViewPager(Context context, String url) {
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        // The single address is both the whole list and the starting image, so the index becomes
        // 0.
        go2ImageViewPager(context, urls, url);
    }

    public static void go2ImageViewPager(Context context, String[] urls, String currentUrl) {
        // Arrays.asList wraps the array, and the next overload copies it into an ArrayList for the
        // intent.
        go2ImageViewPager(context, java.util.Arrays.asList(urls), currentUrl);
    }

    /**
     * @param currentUrl 先显示的图片
     */
    public static void go2ImageViewPager(Context context, List<String> urls, String currentUrl) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, new ArrayList<String>(urls));
        // indexOf gives the first match, or -1 for an address not in the list, which max turns
        // into 0; for [a, b, c], c gives 2 and x gives 0.
        intent.putExtra(EXTRA_IMAGE_INDEX, Math.max(0, urls.indexOf(currentUrl)));
        if (!(context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 页面布局：0 时只有全屏的图片；子类的布局里要有 id 为 image_pager 的 ViewPager
     */
    public int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves views empty, so the pager has no pages and the indicator text is
        // empty.
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        List<View> views = new ArrayList<View>();
        if (urls != null) {
            for (String url : urls) {
                ImageLoaderView image = new ImageLoaderView(this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.loadImage(url);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                views.add(image);
            }
        }
        ViewPager pager;
        if (getContentView() != 0) {
            setContentView(getContentView());
            pager = (ViewPager) findViewById(R.id.image_pager);
        } else {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            pager = new ViewPager(this);
            root.addView(pager);
            mTextIndicator = new TextView(this);
            mTextIndicator.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 20 dp converted to pixels, so on a density-2 screen the margin is 40 px.
            lp.bottomMargin = (int) (20 * getResources().getDisplayMetrics().density);
            root.addView(mTextIndicator, lp);
            setContentView(root);
        }
        pager.setAdapter(new ViewPagerAdapter(views));
        final int count = views.size();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerPosition = position;
                showIndicator(position, count);
            }
        });
        // The indicator is also set here directly, so it shows even when the start is page 0,
        // which is already the current page.
        mPagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        pager.setCurrentItem(mPagerPosition);
        showIndicator(mPagerPosition, count);
    }

    /**
     * Position is zero-based, so the third of five images shows 3/5.
     */
    private void showIndicator(int position, int count) {
        if (mTextIndicator != null)
            mTextIndicator.setText(count > 0 ? (position + 1) + "/" + count : "");
    }
}

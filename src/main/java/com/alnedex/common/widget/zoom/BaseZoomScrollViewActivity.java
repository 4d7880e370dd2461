/*
 * Shows a fixed content view under a header image that zooms when pulled. The action bar turns
 * transparent over the image and white with the title once the image is scrolled past. onCreate
 * sets up the bar, then initData asks the subclass for the zoom, header and content views and the
 * title. afterViews runs last, so subclass code there can already reach those views.
 */
package com.alnedex.common.widget.zoom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alnedex.common.R;
import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.utility.CommonUtility;

public abstract class BaseZoomScrollViewActivity extends BaseActivity implements Pull2ZoomListView.OnScrollStateListener {

    public Pull2ZoomScrollView mCommonZoomScrollView;

    private String mTitle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_zoom_scrollview);
        mCommonZoomScrollView = (Pull2ZoomScrollView) findViewById(R.id.mCommonZoomScrollView);
        mCommonZoomScrollView.setOnScrollStateListener(this);
        initActionBar();
        initZoomActionBar();
        initData();
        afterViews();
    }

    public void initData() {
        mCommonZoomScrollView.setZoomView(initZoomView());
        mCommonZoomScrollView.setHeaderView(initHeaderView());
        // setHW is called again for each dimension, so an override should return the same pair
        // each time.
        if (!CommonUtility.Utility.isNull(setHW())) {
            mCommonZoomScrollView.setHeaderViewSize(setHW()[0], setHW()[1]);
        }
        mCommonZoomScrollView.setScrollContentView(initContentView());
        // Stored for onScrollHideZoomView, so the bar shows no title until the image scrolls away.
        mTitle = initTitle();
    }

    public abstract View initZoomView();

    public abstract View initHeaderView();

    public abstract View initContentView();

    /**
     * headerview的宽和高
     */
    public int[] setHW() {
        return null;
    }

    public abstract String initTitle();


    /**
     * 初始化放大的ActionBar
     */
    public void initZoomActionBar() {
        mActionBar.setBackgroundColor(Color.TRANSPARENT);
        mActionBar.hideBottomLine();
    }

    public void afterViews() {

    }

    @Override
    public void onScrollShowZoomView() {
        mActionBar.setBackgroundColor(Color.TRANSPARENT);
        mActionBar.hideBottomLine();
        mActionBar.setNavTitle("");
        mActionBar.getNavTextRight().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onScrollHideZoomView() {
        mActionBar.setBackgroundColor(Color.WHITE);
        mActionBar.showBottomLine();
        mActionBar.setNavTitle(mTitle);
        mActionBar.getNavTextRight().setTextColor(getResources().getColor(R.color.nav_side_text_color));
    }

    /**
     * This screen has no paging, so reaching the bottom does nothing.
     */
    @Override
    public void onScrollBottom() {

    }
}

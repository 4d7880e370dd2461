/*
 * Shows up to five images in two rows, three on top and two below, with row heights taken from the
 * screen width. Both constructors call initView, which inflates the layout and collects the image
 * views in row order. setDate then binds a URL list to those views by index, and each tap opens a
 * pager over the full list.
 */
package com.alnedex.pd.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class DoctorImgsView extends LinearLayout {

    LinearLayout mUpImageLayout;
    LinearLayout mDownImageLayout;

    public static int IMGECOUNT = 5;
    List<String> mUrls = new ArrayList<String>();
    List<String> mAllUrls = new ArrayList<String>();
    /**
     * Index order matters: entries 0 to 2 are the top row's first three children and 3 to 4 the
     * bottom row's first two, so URL i lands in slot i.
     */
    ArrayList<ImageLoaderView> mImageLoaderViews = new ArrayList<ImageLoaderView>();

    public DoctorImgsView(Context context) {
        super(context);
        initView();
    }

    public DoctorImgsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.view_doctor_imgs, this);

        mUpImageLayout = (LinearLayout) findViewById(R.id.mUpImageLayout);
        mDownImageLayout = (LinearLayout) findViewById(R.id.mDownImageLayout);

        mImageLoaderViews.add((ImageLoaderView) mUpImageLayout.getChildAt(0));
        mImageLoaderViews.add((ImageLoaderView) mUpImageLayout.getChildAt(1));
        mImageLoaderViews.add((ImageLoaderView) mUpImageLayout.getChildAt(2));

        mImageLoaderViews.add((ImageLoaderView) mDownImageLayout.getChildAt(0));
        mImageLoaderViews.add((ImageLoaderView) mDownImageLayout.getChildAt(1));

        // Division runs before multiplication, so the result truncates: a 1080 px wide screen
        // gives 1080 / 9 * 4 = 480 for the top row and 1080 / 8 * 3 = 405 for the bottom row.
        int upHeight = CommonUtility.UIUtility.getScreenWidth(getContext()) / 9 * 4;
        int downHeight = CommonUtility.UIUtility.getScreenWidth(getContext()) / 8 * 3;

        LinearLayout.LayoutParams upLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, upHeight);
        LinearLayout.LayoutParams downLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, downHeight);

        mUpImageLayout.setLayoutParams(upLp);
        mDownImageLayout.setLayoutParams(downLp);
    }

    public void setDate(List<String> urls, final List<String> allUrl) {
        mUrls = urls;
        mAllUrls = allUrl;

        // Three or fewer URLs fit in the top row, so the bottom row is removed from layout.
        if (mUrls.size() <= 3) {
            mDownImageLayout.setVisibility(View.GONE);
        } else {
            mDownImageLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < mUrls.size(); i++) {
            final String url = mUrls.get(i);
            mImageLoaderViews.get(i).loadImage(mUrls.get(i));
            mImageLoaderViews.get(i).setVisibility(VISIBLE);
            mImageLoaderViews.get(i).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The URL is captured per slot, but mAllUrls is read at click time, so a later
                    // setDate changes the list the pager opens.
                    ImagePagerActivity.go2ImageViewPager(getContext(), mAllUrls, url);
                }
            });
        }
        // Slots left over, including ones filled by an earlier longer list, become INVISIBLE
        // rather than GONE so they keep their space, and lose their click listener.
        for (int i = mUrls.size(); i < mImageLoaderViews.size(); i++) {
            mImageLoaderViews.get(i).setVisibility(INVISIBLE);
            mImageLoaderViews.get(i).setOnClickListener(null);
        }
    }
}

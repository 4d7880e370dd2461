/*
 * Makes a CoordinatorLayout child image react to the view with id mToolbar. On the first callback
 * it records the child's starting Y, its width and its minimum width. After that, each time the
 * toolbar changes, it scales the image as a square in line with its current Y. It hides the image
 * once it rises to Y 9 or less.
 */
package com.alnedex.pd.doctor;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;

public class ImageViewBehavior extends CoordinatorLayout.Behavior<ImageLoaderView> {

    private float mChangeBehaviorPoint;

    private int mStartYPosition;

    private float mFinalXPosition;

    private int mStartWith;

    private float mMaxImgWith;

    private float mMinImgWith;

    Context mContext;

    public ImageViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean mIsFrist = true;

    float mFristWiht;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageLoaderView child, View dependency) {
        if (dependency.getId() == R.id.mToolbar) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ImageLoaderView child, View dependency) {
        CommonUtility.DebugLog.e("Nested", CommonUtility.formatString("parent.Y--  ", parent.getY(),
                "  child.Y--  ", child.getY(), "  dependency.heiht--  ", dependency.getY()));

        // These baselines come from the first callback only, so the layout must have set the
        // child's position and width before the toolbar first changes.
        if (mIsFrist) {
            mFristWiht = child.getY();
            mMaxImgWith = child.getWidth();
            mMinImgWith = child.getMinimumWidth();
            mIsFrist = false;
        }

        // Resizes only while Y stays between 0 and the starting Y. A starting Y of 0 disables
        // resizing, which also keeps getWith from dividing by zero.
        if (mFristWiht > 0 && 0 <= child.getY() && child.getY() <= mFristWiht) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) getWith(child);
            lp.height = (int) getWith(child);
            child.setLayoutParams(lp);
        }

        if (child.getY() <= 9) {
            child.setVisibility(View.GONE);
        } else {
            child.setVisibility(View.VISIBLE);
        }

        return true;
    }

    private float getWith(ImageLoaderView child) {
        // Interpolates linearly between minimum and maximum width, e.g. max 200, min 80, start Y
        // 300 and current Y 150 give 120 × 0.5 + 80 = 140.
        return (mMaxImgWith - mMinImgWith) * (child.getY() / mFristWiht) + mMinImgWith;
    }

}

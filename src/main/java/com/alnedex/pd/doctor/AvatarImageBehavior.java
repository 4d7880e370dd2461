/*
 * Links an avatar container to the view with id mViewPager in a CoordinatorLayout. As that view
 * moves vertically, the container shrinks and slides linearly from its start size and position
 * toward 32dp and a final position. Start values are captured lazily on the first dependency
 * change. setFinalXY supplies the final X/Y, which stay 0 until it is called. An optional listener
 * receives the progress value on every change.
 */
package com.alnedex.pd.doctor;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {
    private static final String TAG = "behavior";

    private static final int EXTRA_FINAL_AVATAR_PADDING = 80;
    private static final float MIN_AVATAR_PERCENTAGE_SIZE = 0.3f;

    private Context mContext;

    private int mStartYPosition;
    private int mFinalYPosition;
    private float mChangeBehaviorPoint;

    private int mStartHeight;
    /**
     * Final width and height of the avatar: 32dp in pixels.
     */
    private float mCustomFinalHeight;

    private int mStartXPosition;
    private int mFinalXPosition;

    //初始化高度
    private float mStartToolbarPosition;
    private ChildViewHeightClickListener mChildViewHeightClickListener;

    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create this behavior from a
     * layout attribute.
     */
    public AvatarImageBehavior(final Context context, final AttributeSet attrs) {
        mContext = context;
        mCustomFinalHeight =mContext.getResources().getDimensionPixelOffset(R.dimen.size_dp_32);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final RelativeLayout child, final View dependency) {
        // The behavior reacts only to the view whose id is mViewPager.
        return dependency.getId() == R.id.mViewPager;
    }


    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final RelativeLayout child, final View dependency) {
        maybeInitProperties(child, dependency);

        CommonUtility.DebugLog.e("dependency", CommonUtility.formatString("dependencyY- ",dependency.getY(),"  dependencyHeight- ",dependency.getHeight(),"child.height- ",child.getHeight()));
        // Progress is the dependency's Y minus 102dp, divided by that same value at the first
        // change. Example: start Y 500px, 102dp = 306px, so the base is 194. At Y 403, progress is
        // 97/194 = 0.5. With a start height of 240 and a final height of 96, 0.5 × 144 = 72 is
        // subtracted, giving a size of 168. Progress is not clamped, so movement beyond these
        // bounds extrapolates.
        final float currentYPosition = dependency.getY() -mContext.getResources().getDimensionPixelOffset(R.dimen.size_dp_102);
        final float maxValue = mStartToolbarPosition;
        final float percentage = currentYPosition / maxValue;
        CommonUtility.DebugLog.e("offset", CommonUtility.formatString("offset- ", percentage));

        //根据底部控件滑动距离,计算图片控件变化的大小
        final int heightToSubtract = (int) ((1f - percentage) * (mStartHeight - mCustomFinalHeight));
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Width and height come from the same value, so the container stays square.
        lp.width = mStartHeight - heightToSubtract;
        lp.height = mStartHeight - heightToSubtract;
        child.setLayoutParams(lp);

        // X and Y interpolate the same way: at progress 1 the container is at the start position,
        // at 0 it is at the final position.
        final int xToSubtract = (int) ((1f - percentage) * (mStartXPosition - mFinalXPosition));
        final int yToSubtract = (int) ((1f - percentage) * (mStartYPosition - mFinalYPosition));
        child.setX(mStartXPosition - xToSubtract);
        child.setY(mStartYPosition - yToSubtract);

        CommonUtility.DebugLog.e("Yx", CommonUtility.formatString("X- ",child.getX(),"Y- ",child.getY()));
        if(!CommonUtility.Utility.isNull(mChildViewHeightClickListener)){
            mChildViewHeightClickListener.getChildViewHeight(percentage);
        }
        // Returning true tells CoordinatorLayout that the child's size or position changed.
        return true;
    }

    /**
     * 初始化尺寸,参数
     *
     * @param child
     * @param dependency
     */
    private void maybeInitProperties(RelativeLayout child, View dependency) {
        // Zero marks a value as not yet captured. The start Y is a fixed 65dp; the other start
        // values are read from the views on the first change.
        if (mStartYPosition == 0)
            mStartYPosition = mContext.getResources().getDimensionPixelOffset(R.dimen.size_dp_65);

        if (mStartHeight == 0)
            mStartHeight = child.getHeight();

        if (mStartXPosition == 0)
            mStartXPosition = (int) child.getX();

        if (mStartToolbarPosition == 0)
            mStartToolbarPosition = dependency.getY()-mContext.getResources().getDimensionPixelOffset(R.dimen.size_dp_102);

        if (mChangeBehaviorPoint == 0)
            mChangeBehaviorPoint = (child.getHeight() - mCustomFinalHeight) / (mStartYPosition - mFinalYPosition);
    }

    /**
     * Sets the X/Y the container reaches when progress falls to 0.
     */
    public void setFinalXY(int x, int y) {
        mFinalXPosition = x;
        mFinalYPosition = y;
        CommonUtility.DebugLog.e("Xy", CommonUtility.formatString("x ", x, "  y", y));
    }

    public void setChildViewHeight(ChildViewHeightClickListener clickListener) {
        mChildViewHeightClickListener = clickListener;
    }

    /**
     * Callback that receives the progress value on each dependency change.
     */
    public interface ChildViewHeightClickListener {
        public void getChildViewHeight(float y);
    }
}

/*
 * Shows a floating text view that rises and fades over one second, just above whatever view is
 * passed to doAnimation. initView inflates the layout into this LinearLayout and builds one
 * reusable alpha animation. Each doAnimation call places the text with margins worked out from the
 * anchor. It then runs that alpha animation together with a new upward translation, showing the
 * text when the animation starts and removing it when it ends.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

import org.androidannotations.annotations.EView;

@EView
public class ZanView extends LinearLayout {
    private TextView mTextZan;
    AlphaAnimation mAlphaAnimation;
    public ZanView(Context context) {
        super(context);
        initView();
    }

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        CommonUtility.UIUtility.inflate(R.layout.view_zan, this);
        mTextZan = (TextView) findViewById(R.id.text_add);
        // Built once and reused by every doAnimation call; it fades from full opacity to 30% over
        // 1000 ms, the same duration as the translation.
        mAlphaAnimation = new AlphaAnimation(1f, 0.3f);
        mAlphaAnimation.setDuration(1000);
    }

    public void doAnimation( View anchor) {
        int[] position = CommonUtility.UIUtility.getLocation(anchor);
        int x = position[0];
        int y = position[1];
        int width = anchor.getWidth();
        int height = anchor.getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextZan.getLayoutParams();
        // Places the text's left edge 18 dp inside the anchor's right edge; e.g. an anchor at x
        // 100 that is 80 px wide, with 18 dp = 54 px, gives a left margin of 126.
        layoutParams.leftMargin = x + width - getResources().getDimensionPixelSize(R.dimen.size_dp_18);
        // Takes the anchor's y, subtracts getBarHeight and then a further 10 dp, so the text
        // starts just above the anchor.
        layoutParams.topMargin = y - CommonUtility.UIUtility.getBarHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.size_dp_10);
        // Rises by half the anchor's height plus 5 dp; a 60 px anchor with 5 dp = 15 px moves the
        // text up 45 px.
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height / 2 - getResources().getDimensionPixelSize(R.dimen.size_dp_5));
        translateAnimation.setDuration(1000);
        // Passing true makes both animations share the set's interpolator, so fade and rise stay
        // in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(mAlphaAnimation);
        mTextZan.startAnimation(animationSet);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mTextZan.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE takes the text out of layout once the rise ends, so it is only seen while
                // an animation runs.
                mTextZan.setVisibility(View.GONE);
            }
        });
    }

}

/*
 * Injects UserUtility into GuideView and binds its views. Both constructors register this view
 * with a private notifier. onFinishInflate inflates view_guide into this view only once and then
 * fires that notifier. onViewChanged binds the three covers, sends their clicks to onCoverClick
 * and calls initView. The build factories are for instances created in code.
 */
package com.mirevio.byb.physician.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.user.utility.UserUtility_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideView_
        extends GuideView
        implements HasViews, OnViewChangedListener {

    /**
     * Guard that keeps inflation and binding to a single run, even if onFinishInflate is called by
     * both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuideView_(Context context) {
        super(context);
        init_();
    }

    public GuideView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static GuideView build(Context context) {
        GuideView_ instance = new GuideView_(context);
        // A view created in code is not inflated from XML, so onFinishInflate is called by hand to
        // inflate the layout and bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this
            // LinearLayout.
            inflate(getContext(), R.layout.view_guide, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below attaches to it. The previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserUtility = UserUtility_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy, so it returns null until the layout has been
        // inflated.
        return (T) findViewById(id);
    }

    public static GuideView build(Context context, AttributeSet attrs) {
        GuideView_ instance = new GuideView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No cast is needed because the three fields are typed as plain View.
        mViewCoverOne = hasViews.internalFindViewById(R.id.relative_cover_one);
        mViewCoverTwo = hasViews.internalFindViewById(R.id.relative_cover_two);
        mViewCoverThree = hasViews.internalFindViewById(R.id.relative_cover_three);

        if (mViewCoverOne != null) {
            mViewCoverOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideView_.this.onCoverClick(view);
                }
            });
        }
        if (mViewCoverTwo != null) {
            mViewCoverTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideView_.this.onCoverClick(view);
                }
            });
        }
        if (mViewCoverThree != null) {
            mViewCoverThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideView_.this.onCoverClick(view);
                }
            });
        }
        // Called after the listeners are set, so mDoctor is loaded before a cover can be tapped.
        initView();
    }

}

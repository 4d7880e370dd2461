/*
 * Binds the recommendation view to its grid and More layout and routes their clicks to the
 * handlers. Each constructor runs init_, which installs this instance's notifier, registers the
 * instance and calls afterInject to inflate the layout. The first onFinishInflate fires the
 * notifier. onViewChanged then binds both children, attaches a listener to each child it found and
 * finally calls initView to set up the adapter.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.entity.SNSTopic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SNSTopicRecommendView_
    extends SNSTopicRecommendView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the binding so listeners are not attached twice if onFinishInflate repeats.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SNSTopicRecommendView_(Context context) {
        super(context);
        init_();
    }

    public SNSTopicRecommendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SNSTopicRecommendView build(Context context) {
        SNSTopicRecommendView_ instance = new SNSTopicRecommendView_(context);
        // Needed for views made in code: it binds the grid and creates the adapter before
        // setDataSource can use them.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Restored after afterInject, so only this instance's setup goes through this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SNSTopicRecommendView build(Context context, AttributeSet attrs) {
        SNSTopicRecommendView_ instance = new SNSTopicRecommendView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecommendGridView = ((GridView) hasViews.internalFindViewById(R.id.mRecommendGridView));
        mEffectRelativeMore = ((EffectColorRelativeLayout) hasViews.internalFindViewById(R.id.mEffectRelativeMore));
        // A missing child is skipped, not an error, so its clicks are simply never handled.
        if (mEffectRelativeMore!= null) {
            mEffectRelativeMore.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SNSTopicRecommendView_ .this.mEffectRelativeMore(view);
                }
            }
            );
        }
        if (mRecommendGridView!= null) {
            mRecommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter must return SNSTopic items, including the -1 placeholders; any
                    // other item type fails this cast.
                    SNSTopicRecommendView_ .this.mRecommendGridView(((com.alnedex.pd.sns.entity.SNSTopic) parent.getAdapter().getItem(position)));
                }
            }
            );
        }
        // Called last because it uses mRecommendGridView, which must be assigned first.
        initView();
    }

}

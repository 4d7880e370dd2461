/*
 * Subclass of ArticleSearchAllView that supplies the view wiring its annotations ask for. Each
 * constructor runs init_, which makes this instance's notifier current, registers the view as its
 * listener and inflates the layout through afterInject. The first onFinishInflate then fires
 * onViewChanged, which binds the fields, hooks the More click and calls initAfterView. Create
 * instances with build, or inflate the class from XML, so that onFinishInflate actually runs.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleSearchAllView_ extends ArticleSearchAllView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleSearchAllView_(Context context) {

        super(context);
        init_();
    }

    public ArticleSearchAllView_(Context context, AttributeSet attrs) {

        super(context, attrs);
        init_();
    }

    public static ArticleSearchAllView build(Context context) {

        ArticleSearchAllView_ instance = new ArticleSearchAllView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {

        // The flag limits view binding and initAfterView to one run, even if onFinishInflate is
        // called both by build and by the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {

        // The previous notifier is put back afterwards, so other views under construction at the
        // same time keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {

        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // Fields must be bound before initAfterView, because setType writes to mTextTitle and
        // mTextMore. An id missing from the layout leaves its field null.
        mMoreView = hasViews.internalFindViewById(R.id.mMoreView);
        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextMore = (TextView) hasViews.internalFindViewById(R.id.mTextMore);
        mLayoutContainer = (LinearLayout) hasViews.internalFindViewById(R.id.mLayoutContainer);
        if (mMoreView != null) {
            mMoreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    mMoreView();
                }
            });
        }
        if (mMoreView != null) {
            mMoreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    mMoreView();
                }
            });
        }
        initAfterView();
    }

    public static ArticleSearchAllView build(Context context, AttributeSet attrs) {

        ArticleSearchAllView_ instance = new ArticleSearchAllView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}

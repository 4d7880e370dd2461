/*
 * Subclass of ArticleSearchItemView that binds its views and sets up the row click. Construction
 * runs init_, which inflates item_search_article via afterInject while this instance's notifier is
 * current. build then calls onFinishInflate, whose first call fires onViewChanged to look up the
 * five views and run initAfterViews. setData needs the views bound, so rows should come from
 * build, as ArticleSearchAllView does.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleSearchItemView_ extends ArticleSearchItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleSearchItemView_(Context context) {

        super(context);
        init_();
    }

    public ArticleSearchItemView_(Context context, AttributeSet attrs) {

        super(context, attrs);
        init_();
    }

    public static ArticleSearchItemView build(Context context) {

        ArticleSearchItemView_ instance = new ArticleSearchItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {

        // Guarded so the bind step runs only once, even if the framework calls onFinishInflate
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {

        // The prior notifier is restored once afterInject returns, so this view stays registered
        // only on its own notifier.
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

        mTextTitle = (TextView) hasViews.internalFindViewById(R.id.mTextTitle);
        mTextCategoryName = (TextView) hasViews.internalFindViewById(R.id.mTextCategoryName);
        mTextReadCount = (TextView) hasViews.internalFindViewById(R.id.mTextReadCount);
        view_line = hasViews.internalFindViewById(R.id.view_line);
        mTextContent = (TextView) hasViews.internalFindViewById(R.id.mTextContent);
        // Runs after every lookup, so the click listener is attached to a fully bound row.
        initAfterViews();
    }

    public static ArticleSearchItemView build(Context context, AttributeSet attrs) {

        ArticleSearchItemView_ instance = new ArticleSearchItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}

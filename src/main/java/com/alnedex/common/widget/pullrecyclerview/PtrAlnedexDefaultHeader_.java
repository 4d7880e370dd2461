/*
 * AndroidAnnotations subclass of PtrAlnedexDefaultHeader that adds the HasViews hook and static
 * build factories. Each build creates an instance and calls onFinishInflate at once, since no
 * inflater calls it for a view made in code; the alreadyInflated_ flag lets the view-changed
 * notification fire only on the first call. init_ swaps its notifier in and straight back out,
 * with nothing registered in between.
 */
package com.alnedex.common.widget.pullrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PtrAlnedexDefaultHeader_
    extends PtrAlnedexDefaultHeader
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PtrAlnedexDefaultHeader_(Context context) {
        super(context);
        init_();
    }

    public PtrAlnedexDefaultHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PtrAlnedexDefaultHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PtrAlnedexDefaultHeader build(Context context) {
        PtrAlnedexDefaultHeader_ instance = new PtrAlnedexDefaultHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Keeps notifyViewChanged to the first call even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a mismatch throws
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    public static PtrAlnedexDefaultHeader build(Context context, AttributeSet attrs) {
        PtrAlnedexDefaultHeader_ instance = new PtrAlnedexDefaultHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PtrAlnedexDefaultHeader build(Context context, AttributeSet attrs, int defStyle) {
        PtrAlnedexDefaultHeader_ instance = new PtrAlnedexDefaultHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}

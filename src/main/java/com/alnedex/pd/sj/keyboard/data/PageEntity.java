/*
 * One keyboard page that yields its view on request. When a PageViewInstantiateListener is set,
 * view creation is handed to it; otherwise the page returns the root view it holds, which stays
 * null until it is passed in or set.
 */
package com.alnedex.pd.sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import com.alnedex.pd.sj.keyboard.interfaces.PageViewInstantiateListener;

public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {
    protected PageViewInstantiateListener mPageViewInstantiateListener;
    protected View mRootView;

    public void setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
        this.mPageViewInstantiateListener = pageViewInstantiateListener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    public PageEntity() {

    }

    public PageEntity(View rootView) {
        mRootView = rootView;
    }

    @Override public View instantiateItem(ViewGroup container, int position, T pageSetEntity) {
        // The listener receives this page itself, not the pageSetEntity argument. Without a
        // listener the stored root view is returned, which is null if none was given.
        return mPageViewInstantiateListener != null ? mPageViewInstantiateListener.instantiateItem(container, position, this) : getRootView();
    }
}

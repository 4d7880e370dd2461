/*
 * Defers a fragment's first data load until two things have happened: the view is ready
 * (onActivityCreated) and the first setUserVisibleHint(true) has arrived. initPrepare is called
 * from both places, and its second call fires onFirstUserVisible. Later visibility changes go to
 * onUserVisible and onUserInvisible instead. Subclasses supply the layout id, view setup and the
 * load callbacks.
 */
package com.alnedex.pd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.utility.CommonUtility;

/**
 * Depends on setUserVisibleHint being called, as a ViewPager does. A fragment that never receives
 * a true hint never gets onFirstUserVisible.
 */
public abstract class PDLazyFragment extends PDBaseFragment {

    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set by the first initPrepare call. It is never reset, so each later onActivityCreated also
     * fires onFirstUserVisible again.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CommonUtility.DebugLog.e("lazy", "onCreateView..............");
        // A layout id of 0 falls back to the superclass's view creation.
        return getContentView() != 0 ? inflater.inflate(getContentView(), null) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        CommonUtility.DebugLog.e("lazy", "onViewCreated..............");
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here, before onActivityCreated, so views are set up before any load
        // callback can fire.
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        CommonUtility.DebugLog.e("lazy", "onActivityCreated..............");
        super.onActivityCreated(savedInstanceState);
        // Example with a ViewPager: hint(false) → onFirstUserInvisible; onActivityCreated →
        // isPrepared = true; hint(true) → initPrepare fires onFirstUserVisible. If hint(true)
        // arrives first, this call fires it instead.
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) { // 对用户可见
            // The first true hint goes to initPrepare instead of onUserVisible, so the first load
            // happens exactly once, whichever of the two events comes second.
            if (isFirstVisible) { // 第一次对用户可见
                isFirstVisible = false;
                CommonUtility.DebugLog.e("lazy", "setUserVisibleHint..............initPrepare()");
                initPrepare();
            } else { // 第2+次对用户可见
                CommonUtility.DebugLog.e("lazy", "setUserVisibleHint..............onUserVisible()");
                onUserVisible();
            }
        } else {// 对用户不可见
            // The first false hint often arrives before the view exists, so overrides of
            // onFirstUserInvisible shouldn't touch views.
            if (isFirstInvisible) { // 第一次对用户不可见
                CommonUtility.DebugLog.e("lazy", "setUserVisibleHint..............onFirstUserInvisible()");
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else { // 第2+次对用户不可见
                CommonUtility.DebugLog.e("lazy", "setUserVisibleHint..............onUserInvisible()");
                onUserInvisible();
            }
        }
    }

    private synchronized void initPrepare() {
        // The first of the two callers only marks readiness, and the second triggers the load.
        if (isPrepared) {
            CommonUtility.DebugLog.e("lazy", "initPrepare..............onFirstUserVisible()");
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 初始化视图
     */
    public abstract void initViews(View view);

    /**
     * 首次对用户不可见
     */
    protected void onFirstUserInvisible() {
        // Default does nothing but log. Subclasses may override.
        CommonUtility.DebugLog.e("lazy", "================>>>>>onFirstUserInvisible");
    }

    /**
     * 首次对用户可见，加载数据（在initPrepare中调用）
     */
    public abstract void onFirstUserVisible();

    /**
     * 第2+次对用户可见
     */
    public abstract void onUserVisible();

    /**
     * 第2+次对用户不可见
     */
    protected void onUserInvisible() {
        // Default does nothing but log. Subclasses override to pause work while hidden.
        CommonUtility.DebugLog.e("lazy", "================>>>>>onUserInvisible");
    }

    /**
     * 需要实例化的布局
     */
    public abstract int getContentView();
}

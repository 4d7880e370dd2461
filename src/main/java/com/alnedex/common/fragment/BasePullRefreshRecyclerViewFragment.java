/*
 * Base fragment for a paged pull-to-refresh RecyclerView list of T. initData reads the item class,
 * URL, params and page size from overridable hooks. It then wires the adapter and container and
 * schedules an automatic refresh. It must run after onCreateView, since it finds views through
 * getView(). A refresh resets mCurrentPage to 0 and a load-more increments it; both then call
 * getData, which sets the start offset and sends a request tagged request_5. onSuccess parses the
 * page, replacing the list on page 0 and appending otherwise; failures step the page counter back.
 */
package com.alnedex.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.R;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrecyclerview.PtrDefaultHandler;
import com.alnedex.common.widget.pullrecyclerview.PtrFrameLayout;
import com.alnedex.common.widget.pullrecyclerview.loadmore.OnLoadMoreListener;
import com.alnedex.common.widget.pullrecyclerview.recyclerview.RecyclerAdapterWithHF;
import com.alnedex.common.widget.pullrecyclerview.utils.SpaceItemDecoration;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * recyclerView 刷新 实现
 */
public abstract class BasePullRefreshRecyclerViewFragment<T> extends BaseFragment {

    /**
     * Passed to the inner adapter in initData; onSuccess clears and appends to this list, then
     * notifies mAdapter.
     */
    public List<T> mDataSource = new ArrayList<>();

    /** 从0开始 */
    public int mCurrentPage = 0;
    /**
     * Overwritten by initUrl() in initData.
     */
    public String mUrl = "";

    public String mRespKey;

    private boolean isShowDialog = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the root of the inflated layout are not
        // applied.
        return inflater.inflate(rootResource(), null);
    }

    /**
     * An override must still contain views with the ids mLayoutContainer and mRecyclerView,
     * because initData looks them up and casts them.
     */
    public int rootResource() {
        return R.layout.activity_common_pull_recycler;
    }

    /**
     * Raw JSON of the last successful request_5 response.
     */
    public JSONObject mData;

    /** 请求url */
    public abstract String initUrl();

    /** 请求参数 */
    public abstract Params initParams();

    public Params mParams;
    public int mPageSize;
    public boolean isCache;
    public PtrFrameLayout mLayoutContainer;
    public RecyclerView mRecyclerView;

    public RecyclerAdapterWithHF mAdapter;

    public void initData() {
        /** clazz 赋值 */
        Type type = CommonUtility.Utility.getType(this.getClass(),
                BasePullRefreshRecyclerViewFragment.class);
        // This assumes the subclass fixes T to a plain class, as in extends
        // BasePullRefreshRecyclerViewFragment<Foo>; otherwise these casts fail.
        clazz = ((Class<T>) (((ParameterizedType) type).getActualTypeArguments()[0]));
        mUrl = initUrl();
        mRespKey = initRespKey();
        mPageSize = initPageSize();
        mParams = initParams();
        // Null params skip the limit and cache setup here, but getData throws on them later.
        if (!CommonUtility.Utility.isNull(mParams)) {
            mParams.put("limit", mPageSize);
            isCache = mParams.isCache();
        }

        /** 容器和recyclerView初始化 */
        mLayoutContainer = (PtrFrameLayout) getView().findViewById(R.id.mLayoutContainer);
        // A disabled container also skips the automatic refresh below.
        mLayoutContainer.setEnabled(isEnable());
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.mRecyclerView);
        TRecyclerAdapter<T> adapter = initAdapter();
        adapter.updateData(mDataSource);
        mAdapter = new RecyclerAdapterWithHF(adapter);

        mHeaderView = initHeaderView();
        if (!CommonUtility.Utility.isNull(mHeaderView)) {
            mAdapter.addHeader(mHeaderView);
        }

        mFootView = initFootView();
        if (!CommonUtility.Utility.isNull(mFootView)) {
            mAdapter.addFooter(mFootView);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(initLayoutManager());
        // A second layout manager is built only for this check; grid layouts get a spacing
        // decoration of 1.
        if (initLayoutManager() instanceof GridLayoutManager) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(
                    1));
        }
        initListViewOperate();


        mLayoutContainer.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh sets the cache flag and calls addCacheFromMap, while load-more clears it
                // and calls removeCacheFromMap. So the shared mParams carries the cache flag only
                // on page-0 requests.
                if (isCache) {
                    mParams.isCache(true);
                    NetUtility.addCacheFromMap(mParams, activity);
                }
                // Resetting the page before getData makes the request send start 0.
                mCurrentPage = 0;
                getData();
                onRefresh();
            }
        });
        mLayoutContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (isCache) {
                    mParams.isCache(false);
                    NetUtility.removeCacheFromMap(mParams);
                }
                // The page is incremented before the request, so page 1 with 20 items sends start
                // 20; the failure handlers step it back.
                ++mCurrentPage;
                getData();
            }
        });

        /** 自动刷新 */
        if (isAutoLoading() && mLayoutContainer.isEnabled()) {
            mLayoutContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutContainer.autoRefresh();
                }
            }, 100);
        }

        adapter.setOnItemClickListener(new TRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh,
                    int position) {
                // The entity comes from the item view, not from mDataSource. Both overloads run,
                // the one-argument one first, and neither runs if the view holds no object.
                T t = (T) CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (!CommonUtility.Utility.isNull(t)) {
                    onListViewItemClick(t);
                    onListViewItemClick(t, position);
                }
            }
        });

        adapter.setOnItemLongClickListener(new TRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh,
                    int position) {
                T t = (T) CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (!CommonUtility.Utility.isNull(t)) {
                    onRecyclerViewItemLongClick(t);
                    onRecyclerViewItemLongClick(t, position);
                }
            }
        });
    }

    public void getData() {
        if (CommonUtility.Utility.isNull(mParams)) {
            throw new NullPointerException("请求params为空了");
        }

        if (isNeedPageParams()) {
            // start is a zero-based offset: page 2 with 20 per page sends start 40.
            mParams.put("start", mCurrentPage * mPageSize);
        } else {
            // Both keys are removed. limit is only put once, in initData, so it stays off
            // afterwards.
            mParams.remove("start");
            mParams.remove("limit");
        }

        if (CommonUtility.Utility.isNull(mUrl))
        {

            throw new NullPointerException("请求url为空了");
        }
        // Every list request uses the tag request_5, which the response handlers check.
        // isShowDialog is never set to true in this class.
        mRequestInterceptor.request(activity, mUrl, mParams, this, R.id.request_5, isShowDialog);
    }

    /**
     * url对应的key
     */
    public String initRespKey() {
        // Default JSON key holding the item array.
        return "itemList";
    }

    /**
     * Set in initData; calling parseData before that passes a null class.
     */
    Class<T> clazz;

    /**
     * Converts each element of the array under mRespKey into clazz.
     */
    public List<T> parseData(JSONObject object) {
        return CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                object.optJSONArray(mRespKey), clazz);
    }

    /**
     * Sent as limit and used in onSuccess as the short-page threshold.
     */
    public int initPageSize() {
        return 20;
    }

    public boolean isAutoLoading() {
        return true;
    }

    public void initListViewOperate() {
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_5) {
            mLayoutContainer.doComplete();
            mData = event.getData();
            List<T> tempList = parseData(event.getData());
            // A page shorter than mPageSize marks the end. With 20 per page, 13 items set no-more,
            // or hide it if isHideNoMore. Exactly 20 items enable load-more when isNeedLoadMore is
            // true. A page size of 0 always counts as the last page.
            if (tempList.size() < mPageSize || mPageSize == 0) {
                if (isHideNoMore()) {
                    mLayoutContainer.hideNoMore();
                } else {
                    mLayoutContainer.setNoMoreData();
                }
            } else if (isNeedLoadMore()) {
                mLayoutContainer.setLoadMoreEnable(true);
            }
            // Page 0 replaces the list and later pages append, so a refresh drops any pages loaded
            // before.
            if (mCurrentPage == 0)
                mDataSource.clear();

            mDataSource.addAll(tempList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestNetBad(EventTypeRequest event) {
        super.onRequestNetBad(event);
        mLayoutContainer.doComplete();
        // Steps a failed load-more back, as onFail does; a failed refresh stays on page 0.
        if (event.getTag() == R.id.request_5 && mCurrentPage > 0) mCurrentPage--;
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        mLayoutContainer.doComplete();
        // This checks no tag, so a failure of any request this fragment handles steps the page
        // back and shows the load-more failure view.
        if (mCurrentPage > 0) mCurrentPage--;
        mLayoutContainer.getLoadingMoreVIew().showFail(null);
    }

    /**
     * Hook run right after a pull refresh has issued its request; load-more does not call it.
     */
    public void onRefresh() {
    }

    public void onListViewItemClick(T entity) {
    }

    /**
     * 找到数据 调用此方法
     */
    public void onListViewItemClick(T entity, int position) {
    }

    public void onRecyclerViewItemLongClick(T entity) {
    }

    /**
     * 找到数据 调用此方法
     */
    public void onRecyclerViewItemLongClick(T entity, int position) {
    }

    private View mHeaderView;

    private View mFootView;

    public abstract TRecyclerAdapter<T> initAdapter();

    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(activity,
                RecyclerView.VERTICAL,
                false);
    }

    /** 设置headerView */
    public View initHeaderView() {
        return null;
    }

    /** 设置FootView */
    public View initFootView() {
        return null;
    }

    public boolean isHideNoMore() {
        return false;
    }

    public boolean isNeedLoadMore() {
        return true;
    }

    public void notifyAdapterDataChange() {
        // mAdapter stays null until initData runs.
        if (!CommonUtility.Utility.isNull(mAdapter)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 执行刷新
     */
    public void doRefresh() {
        // Does nothing before initData has found the container.
        if (mLayoutContainer != null) {
            mLayoutContainer.autoRefresh();
        }
    }

    public boolean isNeedPageParams() {
        return true;
    }

    /**
     * Returning false disables pulling and skips the automatic first refresh in initData.
     */
    public boolean isEnable() {
        return true;
    }
}

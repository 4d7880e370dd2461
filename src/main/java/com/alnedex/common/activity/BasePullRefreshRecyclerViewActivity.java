/*
 * Shows a paged list, fetched from a URL, in a pull-to-refresh RecyclerView, while subclasses
 * supply the URL, request params and item adapter. initData reads the element type through
 * reflection, wraps the adapter with an optional header and footer, and registers the refresh and
 * load-more handlers. Both handlers set mCurrentPage and call getData, which sends a request
 * tagged request_5 with a "start" offset. onSuccess parses the returned array, replaces the list
 * on page 0 or appends to it, and decides whether more pages remain, while the failure callbacks
 * step the page counter back. initData must run before getData, because it fills mParams, mUrl and
 * the page size.
 */
package com.alnedex.common.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnedex.common.R;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrecyclerview.PtrClassicFrameLayout;
import com.alnedex.common.widget.pullrecyclerview.PtrDefaultHandler;
import com.alnedex.common.widget.pullrecyclerview.PtrFrameLayout;
import com.alnedex.common.widget.pullrecyclerview.loadmore.OnLoadMoreListener;
import com.alnedex.common.widget.pullrecyclerview.recyclerview.RecyclerAdapterWithHF;
import com.alnedex.common.widget.pullrecyclerview.utils.DividerGridItemDecoration;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * //初始化view的方法。
 initHeaderView();//初始化Header View的方法.
 initFootView();//初始化Footer View的方法。
 initNoDataTip();//没有更多数据时显示的提示
 //初始化view Operate的方法
 initListViewOperate();
 * 1: 请配置isAutoLoading false为不自动刷新,true自动加载,默认true;
 * 2: 通过isNeedLoadMore配置加载更多是否显示,默认true;
 * 3: 通过isHideNoMore配置是否隐藏没有更多了的提示，默认false，数据全部加载完成时会显示提示
 * notifyAdapterDataChange(),更新数据
 *
 */
public abstract class BasePullRefreshRecyclerViewActivity<T> extends BaseActivity {
    /**
     * Element class that parseData uses to convert each JSON item; it is set by reflection in
     * initData.
     */
    Class<T> clazz;
    /**
     * This same list instance is given to the inner adapter, so it is cleared and appended in
     * place rather than replaced.
     */
    public List<T> mDataSource = new ArrayList<T>();
    public RecyclerAdapterWithHF mAdapter;
    /**
     * Raw body of the most recent successful list response.
     */
    public JSONObject mData;
    public String mRespKey; //返回列表的key
    public String mUrl = "";
    public Params mParams;

    public PtrClassicFrameLayout mLayoutContainer;
    public RecyclerView mRecyclerView;
    /**
     * Zero-based page index; the request offset is this value times mPageSize.
     */
    public int mCurrentPage; //当前页数
    /**
     * page大小
     */
    private int mPageSize;
    private View mHeaderView, mFootView;
    /**
     * Copied from the params in initData; it makes refresh turn caching on and load-more turn it
     * off.
     */
    private boolean isCache;//是否是本地缓存
    /**
     * Passed to every list request; it is never changed here, so no dialog is requested.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());

    }

    public int getContentView() {
        return R.layout.activity_common_pull_recycler;
    }

    public void initData() {
        // The cast on the next line throws ClassCastException unless the resolved type is
        // parameterized, so subclasses must declare a concrete T.
        Type t = CommonUtility.Utility.getType(getClass(), BasePullRefreshRecyclerViewActivity.class);
        clazz = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
        mUrl = initUrl();
        mRespKey = initRespKey();
        mPageSize = initPageSize();
        mParams = initParams();
        // "limit" is only set when params exist; a null mParams makes getData throw later.
        if (!CommonUtility.Utility.isNull(mParams)) {
            mParams.put("limit", mPageSize);
            isCache=mParams.isCache();
        }

        mLayoutContainer = (PtrClassicFrameLayout) findViewById(R.id.mLayoutContainer);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        TRecyclerAdapter<T> adapter = initAdapter();
        // The adapter holds mDataSource by reference, so later addAll calls become visible after
        // notifyDataSetChanged on the wrapper.
        adapter.updateData(mDataSource);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mHeaderView = initHeaderView();
        if (!CommonUtility.Utility.isNull(mHeaderView))
            mAdapter.addHeader(mHeaderView);
        mFootView = initFootView();

        if (!CommonUtility.Utility.isNull(mFootView))
            mAdapter.addFooter(mFootView);

        mRecyclerView.setLayoutManager(initLayoutManager());
        // initLayoutManager is called again here only for the type check; a GridLayoutManager
        // subclass gets grid dividers.
        if (initLayoutManager() instanceof GridLayoutManager) {
            mRecyclerView.addItemDecoration(new DividerGridItemDecoration(activity));
        }
        mRecyclerView.setAdapter(mAdapter);

        initListViewOperate();

        mLayoutContainer.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With caching on, the first page is cached and load-more pages are not, because
                // load-more switches the flag off.
                if(isCache){//在这里设置mParams缓存。
                    mParams.isCache(true);
                    NetUtility.addCacheFromMap(mParams, activity);
                }
                // Resetting to page 0 makes onSuccess clear the old list before adding the fresh
                // results.
                mCurrentPage = 0;
                getData();
                onRefresh();
            }
        });

        mLayoutContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if(isCache){//在这里设置mParams缓存。
                    mParams.isCache(false);
                    NetUtility.removeCacheFromMap(mParams);
                }
                // The page is advanced before the request; the failure callbacks undo this so the
                // same page is retried.
                mCurrentPage++;
                getData();
            }
        });
        // Auto refresh is skipped if pull-to-refresh was disabled before initData ran.
        if (isAutoLoading() && mLayoutContainer.isEnabled()){
            doRefresh();
        }

        adapter.setOnItemClickListener(new TRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                // The item comes from the row view through getObjFromView rather than from the
                // list index; both overloads are called, so a subclass may override either.
                final T t = (T)CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (!CommonUtility.Utility.isNull(t)) {
                    onListViewItemClick(t);
                    onListViewItemClick(t, position);
                }
            }
        });

        adapter.setOnItemLongClickListener(new TRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                final T t = (T)CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (!CommonUtility.Utility.isNull(t)) {
                    onRecyclerViewItemLongClick(t);
                    onRecyclerViewItemLongClick(t, position);
                }
            }
        });
    }

    public void getData() {
        if (CommonUtility.Utility.isNull(this.mParams))
            throw new NullPointerException("请求params为空了");
        // Offset = page × size, so page 2 with size 20 gives start 40.
        this.mParams.put("start", this.mCurrentPage * mPageSize);
        if (CommonUtility.Utility.isNull(this.mUrl))
            throw new NullPointerException("请求url为空了");
        // The request_5 tag lets onSuccess and onRequestNetBad tell this list's responses apart
        // from other requests of the activity.
        this.mRequestInterceptor.request(activity, this.mUrl, this.mParams, this, R.id.request_5, isShowDialog);
    }

    public List<T> parseData(JSONObject jo) {
        // Reads the array stored under mRespKey and converts each element to clazz.
        return CommonUtility.JSONObjectUtility.convertJSONArray2Array(jo.optJSONArray(mRespKey), clazz);
    }

    @Override
    public void onSuccess(EventTypeRequest mEventTypeRequest) {
        super.onSuccess(mEventTypeRequest);
        if (mEventTypeRequest.getTag() == R.id.request_5) {
            mLayoutContainer.doComplete();
            mData = mEventTypeRequest.getData();
            List<T> tempList = parseData(mEventTypeRequest.getData());

            // A short page ends paging: with size 20 and 7 items the no-more state is shown; a
            // page size of 0 is treated as the end too.
            if (tempList.size() < mPageSize || 0 == mPageSize) {
                if(isHideNoMore()){
                    mLayoutContainer.hideNoMore();
                }else{
                    // initNoDataTip returns null unless it is overridden.
                    mLayoutContainer.setNoMoreData(initNoDataTip());
                }
            } else if (isNeedLoadMore()) {
                mLayoutContainer.setLoadMoreEnable(true);
            }
            // Page 0 replaces the data; any later page is appended.
            if (mCurrentPage == 0) {
                mDataSource.clear();
            }
            mDataSource.addAll(tempList);
            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onRequestNetBad(EventTypeRequest mEventTypeRequest) {
        super.onRequestNetBad(mEventTypeRequest);
        mLayoutContainer.doComplete();
        // Only a failed request_5 with page > 0 steps back, so page 0 never becomes negative.
        if (mEventTypeRequest.getTag() == R.id.request_5 && mCurrentPage > 0) mCurrentPage--;
    }


    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        mLayoutContainer.doComplete();
        // Unlike onRequestNetBad, this rolls back for any request tag and also shows a failure
        // state in the load-more view.
        if (mCurrentPage > 0) mCurrentPage--;
        mLayoutContainer.getLoadingMoreVIew().showFail(null);
    }

    public void onRefresh() {

    }

    public RecyclerView.LayoutManager initLayoutManager(){
        // Default vertical list; override it to return a GridLayoutManager, which also adds
        // dividers.
        return new LinearLayoutManager(activity);
    }

    /**
     * 初始化没有更多数据时显示的提示
     *
     * @return
     */
    public String initNoDataTip() {
        return null;
    }

    public void onListViewItemClick(T t) {
    }

    public void onListViewItemClick(T t, int position) {
    }

    public void onRecyclerViewItemLongClick(T t) {
    }

    public void onRecyclerViewItemLongClick(T t, int position) {
    }
    /**
     * 初始化pageSize
     *
     * @return
     */
    public int initPageSize() {
        return 20;
    }

    /**
     * init Listview operate
     * 默认可以Loading more
     * 修改设置这里
     */
    public void initListViewOperate(){
        // Default turns load-more on; onSuccess may still switch to the no-more state after a
        // short page.
        mLayoutContainer.setLoadMoreEnable(true);
    }

    /**
     * 初始化返回数据列表的key
     *
     * @return
     */
    public String initRespKey() {
        return "itemList";
    }

    /**
     * 初始化时是否自动刷新
     *
     * @return
     */
    public boolean isAutoLoading() {
        return true;
    }

    /**
     * 初始化请求路径
     */
    public abstract String initUrl();

    /**
     * 初始化请求参数
     */
    public abstract Params initParams();

    /**
     * 初始化适配器
     *
     * @return
     */
    public abstract TRecyclerAdapter<T> initAdapter();

    /**
     * 初始化HeaderView
     *
     * @return
     */
    public View initHeaderView() {
        return null;
    }

    /**
     * 是否需要加载更多
     *
     * @return
     */
    public boolean isNeedLoadMore() {
        return true;
    }

    /**
     * 初始化FootView
     *
     * @return
     */
    public View initFootView() {
        return null;
    }

    /**
     * 是否隐藏没有更多数据的提示
     *
     * @return
     */
    public boolean isHideNoMore() {
        return false;
    }

    /**
     * 刷新数据
     */
    public void notifyAdapterDataChange() {
        CommonUtility.DebugLog.e("mark", "33333333333333333333333333333");
        // The null check lets this be called before initData has created the wrapper adapter.
        if (!CommonUtility.Utility.isNull(mAdapter)) {
            CommonUtility.DebugLog.e("mark", "444444444444444444444444444444");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean isEnabled) {
        // Disabling before initData also stops the automatic first refresh.
        mLayoutContainer.setEnabled(isEnabled);
    }

    /**
     * 执行刷新
     */
    public void doRefresh() {
        // Waits 100 ms and posts the call to the container view, so autoRefresh runs on its
        // message queue after the current setup finishes.
        mLayoutContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutContainer.autoRefresh();
            }
        }, 100);
    }

}

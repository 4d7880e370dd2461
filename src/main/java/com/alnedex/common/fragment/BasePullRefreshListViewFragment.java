/*
 * Paged list fragment. initData reads the subclass hooks (url, params, adapter, page size and
 * response key) once, binds the adapter to mDataSource and by default starts a pull refresh.
 * Pulling down resets mCurrentPage to 0 and pulling up increments it. getData then sends request_5
 * with start = mCurrentPage * page size, and onSuccess parses the array under mRespKey into T,
 * replacing the rows on page 0 and appending them otherwise. A failed or net-bad answer steps the
 * page back so the next load-more asks for it again. initData must run once the view exists.
 */
package com.alnedex.common.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnedex.common.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、滚动加载更多的分页列表页面
 * 布局由子类给出（@EFragment 的布局，如 view_common_pull_listview，或自己的 onCreateView），需要 id 为
 * base_pullListView 的 PullToRefreshListView；onCreateView 之后调用 initData()
 * 每页 initPageSize() 条，请求参数 start = 页数 * 每页条数，返回数据列表的 key 为 initRespKey()
 */
public abstract class BasePullRefreshListViewFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Element class used by parseData, set in initData from the subclass's type argument; it is
     * null until then.
     */
    Class<T> clazz;
    public List<T> mDataSource = new ArrayList<T>();
    public TAdapter<T> mAdapter;
    public JSONObject mData;
    public String mRespKey; //返回列表的key
    public String mUrl = "";
    public Params mParams;
    public PullToRefreshListView mPullRefreshListView;
    /**
     * Zero-based; with a page size of 20, page 2 is requested with start 40.
     */
    public int mCurrentPage; //当前页数
    private int mPageSize;
    public boolean isCache;//是否使用本地缓存

    @SuppressWarnings("unchecked")
    public void initData() {
        Type t = CommonUtility.Utility.getType(getClass(), BasePullRefreshListViewFragment.class);
        // T of the subclass: getType gives the generic superclass or already its argument.
        clazz = (Class<T>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : t);
        mUrl = initUrl();
        mRespKey = initRespKey();
        mPageSize = initPageSize();
        mParams = initParams();
        // limit is put only here, while getData updates start on every request. Null params skip
        // both steps, and getData later throws.
        if (mParams != null && isNeedPageParams())
            mParams.put("limit", mPageSize);
        if (mParams != null)
            isCache = mParams.isCache();

        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.base_pullListView);
        mAdapter = initAdapter();
        mAdapter.updateData(mDataSource);
        ListView listView = mPullRefreshListView.getRefreshableView();
        View header = initHeaderView();
        // Header and footer are added before setAdapter, which older ListView versions require.
        if (header != null)
            listView.addHeaderView(header);
        View footer = initFootView();
        if (footer != null)
            listView.addFooterView(footer);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item comes from the clicked view; headers and footers carry none.
                T t = (T) CommonUtility.UIUtility.getObjFromView(view);
                if (t != null) {
                    onListViewItemClick(t);
                    // ListView positions count header rows, so with one header the first data row
                    // arrives as 1 and is passed on as 0.
                    onListViewItemClick(t, position - ((ListView) parent).getHeaderViewsCount());
                }
            }
        });
        mPullRefreshListView.setOnRefreshListener(this);
        String tip = initNoDataTip();
        if (tip != null)
            mPullRefreshListView.getFooterLoadingLayout().setHintText(tip);
        initListViewOperate();
        if (isAutoLoading())
            mPullRefreshListView.doPullRefreshing(true);
    }

    /**
     * 下拉刷新：从第一页重新请求
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage = 0;
        getData();
    }

    /**
     * 加载更多：请求下一页
     */
    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage++;
        getData();
    }

    public void getData() {
        // params and url come from initData, so calling getData before it throws here.
        if (mParams == null)
            throw new NullPointerException("请求params为空了");
        if (isNeedPageParams())
            mParams.put("start", mCurrentPage * mPageSize);
        if (CommonUtility.Utility.isNull(mUrl))
            throw new NullPointerException("请求url为空了");
        // Every page uses the same tag request_5; onSuccess and onRequestEnd tell the list's
        // answers from others by this tag.
        mRequestInterceptor.request(activity, mUrl, mParams, this, R.id.request_5);
    }

    public List<T> parseData(JSONObject jo) {
        // optJSONArray gives null when the key is absent or not an array; onSuccess turns a null
        // list into an empty page.
        return CommonUtility.JSONObjectUtility.convertJSONArray2Array(jo.optJSONArray(mRespKey), clazz);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() != R.id.request_5)
            return;
        // Stops the refresh or load-more indicator before the rows change.
        mPullRefreshListView.doComplete();
        mData = event.getData();
        List<T> list = parseData(mData);
        if (list == null)
            list = new ArrayList<T>();
        // Page 0 replaces the list, later pages append.
        if (mCurrentPage == 0)
            mDataSource.clear();
        mDataSource.addAll(list);
        // A page shorter than the page size is the last one.
        boolean hasMore = list.size() >= mPageSize && mPageSize > 0;
        mPullRefreshListView.setHasMoreData(hasMore);
        if (!hasMore && isHideFooterView())
            mPullRefreshListView.hideFooterView();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        onRequestEnd(event);
    }

    @Override
    public void onRequestNetBad(EventTypeRequest event) {
        super.onRequestNetBad(event);
        onRequestEnd(event);
    }

    private void onRequestEnd(EventTypeRequest event) {
        if (event.getTag() != R.id.request_5)
            return;
        // Only the list's own request ends here; a failed refresh keeps the rows already shown,
        // because only onSuccess clears them.
        mPullRefreshListView.doComplete();
        // The failed page is asked for again on the next load-more.
        if (mCurrentPage > 0)
            mCurrentPage--;
    }

    /**
     * 刷新列表
     */
    public void notifyAdapterDataChange() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * 默认滚动到底部加载更多
     */
    public void initListViewOperate() {
        // Subclasses override this to change how the list loads more rows.
        mPullRefreshListView.setScrollLoadEnabled(true);
    }

    public void onListViewItemClick(T t) {
    }

    public void onListViewItemClick(T t, int position) {
    }

    /**
     * Also used as the limit sent and as the threshold for hasMore in onSuccess.
     */
    public int initPageSize() {
        return 20;
    }

    /**
     * Key of the array in the response JSON that parseData reads.
     */
    public String initRespKey() {
        return "itemList";
    }

    /**
     * 初始化时是否自动刷新
     */
    public boolean isAutoLoading() {
        return true;
    }

    /**
     * 请求是否带分页参数 start、limit
     */
    public boolean isNeedPageParams() {
        return true;
    }

    /**
     * 没有更多数据时是否隐藏底部
     */
    public boolean isHideFooterView() {
        return false;
    }

    /**
     * 没有更多数据时底部的提示
     */
    public String initNoDataTip() {
        return null;
    }

    public View initHeaderView() {
        return null;
    }

    public View initFootView() {
        return null;
    }

    public abstract String initUrl();

    /**
     * A null return skips limit in initData and makes getData throw.
     */
    public abstract Params initParams();

    public abstract TAdapter<T> initAdapter();
}

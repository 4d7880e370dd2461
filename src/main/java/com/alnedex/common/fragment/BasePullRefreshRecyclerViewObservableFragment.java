/*
 * Base fragment for a paged pull-to-refresh list whose data comes from an Rx request returning
 * JSON, with the item type fixed by the subclass's generic argument. initData must run once the
 * view exists. It reads the subclass hooks (page size, query map, paging keys, adapter, header,
 * footer, layout), wires the PtrFrameLayout refresh and load-more callbacks, and may start an
 * automatic refresh. Pull-down resets mCurrentPage to 0 and pull-up increments it. getData writes
 * the offset into mQueryMap and sends the subclass's observable through ApiProcess. The callback
 * parses the array under mRespKey into mDataSource, replacing the list on page 0 and appending to
 * it otherwise.
 */
package com.alnedex.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.R;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.TimeLogger;
import com.alnedex.common.widget.pullrecyclerview.PtrDefaultHandler;
import com.alnedex.common.widget.pullrecyclerview.PtrFrameLayout;
import com.alnedex.common.widget.pullrecyclerview.loadmore.OnLoadMoreListener;
import com.alnedex.common.widget.pullrecyclerview.recyclerview.RecyclerAdapterWithHF;
import com.alnedex.common.widget.pullrecyclerview.utils.SpaceItemDecoration;

import java.io.Closeable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/**
 * 使用<T>泛型指定数据类型的ptr列表p
 */
public abstract class BasePullRefreshRecyclerViewObservableFragment<T> extends BaseFragment {

    /**
     * Set in initData from the first actual type argument; parseData needs it to turn JSON items
     * into T.
     */
    Class<T> clazz; //泛型的类
    TRecyclerAdapter<T> mTRecyclerAdapter;
    public RecyclerAdapterWithHF mAdapter;
    public PtrFrameLayout mLayoutContainer;
    public RecyclerView mRecyclerView;
    /**
     * The adapter receives this same list once in initData, and later pages change it in place, so
     * the field must not be reassigned.
     */
    public List<T> mDataSource = new ArrayList<>();
    protected ApiProcess mApiProcess;
    protected int mPageSize;
    /**
     * Zero-based; the request offset is mCurrentPage * mPageSize.
     */
    public int mCurrentPage = 0;    // 默认的页索引
    public JSONObject mData;
    public String mRespKey;
    protected Map<String, Object> mQueryMap;
    Observable<JSONObject> mObservable;
    /**
     * Index 0 is the offset key and index 1 the page-size key; initPagingParamKey may replace
     * both.
     */
    String[] mPagingParamKey = {"start", "limit"};// 分页key默认值
    private View mHeaderView, mFootView;
    protected TimeLogger mTimerLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView logs splits on it.
        mTimerLogger = new TimeLogger("MainPage");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTimerLogger.addSplit("onCreateView begin...");
        View rootView = inflater.inflate(rootResource(), container, false);
        mTimerLogger.addSplit("onCreateView end...");
        return rootView;
    }

    public int rootResource() {
        return R.layout.activity_common_pull_recycler;
    }

    /**
     * Reads getView(), so it can only run after onCreateView has returned a view.
     */
    public void initData() {
        //泛型处理
        Type type = CommonUtility.Utility.getType(getClass(), BasePullRefreshRecyclerViewObservableFragment.class);
        clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        mApiProcess = ApiProcess_.getInstance_(activity);
        mRespKey = initRespKey();
        mPageSize = initPageSize();
        mQueryMap = initQueryMap();
        mPagingParamKey = initPagingParamKey();
        // The page size is written once here; getData writes only the offset per request. With the
        // defaults this gives limit=20.
        mQueryMap.put(mPagingParamKey[1], mPageSize);
        mLayoutContainer = (PtrFrameLayout) getView().findViewById(R.id.mLayoutContainer);
        mLayoutContainer.setEnabled(isEnable());
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.mRecyclerView);
        mTRecyclerAdapter = initAdapter();
        // The adapter holds the same list that onSuccess clears and appends to.
        mTRecyclerAdapter.updateData(mDataSource);
        mAdapter = new RecyclerAdapterWithHF(mTRecyclerAdapter);
        //can setting header and footer.
        mHeaderView = initHeaderView();
        if (!CommonUtility.Utility.isNull(mHeaderView)) mAdapter.addHeader(mHeaderView);
        mFootView = initFootView();
        if (!CommonUtility.Utility.isNull(mFootView)) mAdapter.addFooter(mFootView);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        setAdapter();
        mRecyclerView.setLayoutManager(initLayoutManager());
        // The spacing decoration is added only for grid layouts, on top of any decoration from
        // getItemDecoration.
        if (initLayoutManager() instanceof GridLayoutManager) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        }
        initListViewOperate();
        //----可选代码---------------
        mLayoutContainer.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doPullDownRefreshOperation();
            }
        });
        mLayoutContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                doPullUpLoadMoreOperation();
            }
        });
        // Auto refresh needs both the hook and an enabled container; isEnable() set that flag
        // above.
        if (isAutoLoading() && mLayoutContainer.isEnabled()) {
            doRefresh();
        }
        initRecyclerItemClickByAdapter();
    }


    public void setAdapter() {
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 下拉刷新
     */
    public void doPullDownRefreshOperation() {
        // Reset before the request so that onSuccess sees page 0 and replaces the list instead of
        // appending.
        mCurrentPage = 0;
        getData();
        onRefresh();
    }


    /**
     * 上啦刷新
     */
    public void doPullUpLoadMoreOperation() {
        // Incremented before the request; onFail rolls it back. If page 2 fails, the index returns
        // to 1 and the next load-more asks for page 2 again.
        mCurrentPage++;
        getData();
    }

    /**
     * 使用adapter的设置监听
     */
    public void initRecyclerItemClickByAdapter() {
        mTRecyclerAdapter.setOnItemClickListener(new TRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                // The item is taken from the item view rather than looked up by position; a null
                // result triggers no callback.
                T data = (T) CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (!CommonUtility.Utility.isNull(data)) {
                    onListViewItemClick(data);
                }
            }
        });
        mTRecyclerAdapter.setOnItemLongClickListener(new TRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                T data = (T) CommonUtility.UIUtility.getObjFromView(vh.itemView);
                if (!CommonUtility.Utility.isNull(data)) {
                    onRecyclerViewItemLongClick(data);
                }
            }
        });
    }

    public void doRefresh() {
        // The refresh is posted on the container with a 100 ms delay instead of being started
        // directly.
        mLayoutContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutContainer.autoRefresh();
            }
        }, 100);
    }

    /**
     * 真正去网络获取
     */
    public void getData() {
        // Offset = page * size; for example, page 2 with size 20 sends start=40. When paging is
        // off, both paging keys are removed from the shared map.
        if (isNeedPageParams()) {
            mQueryMap.put(mPagingParamKey[0], mCurrentPage * mPageSize);
        } else {
            mQueryMap.remove(mPagingParamKey[0]);
            mQueryMap.remove(mPagingParamKey[1]);
        }
        // The observable is rebuilt on every call from the current query map.
        mApiProcess.executeWithoutShowDialog(activity, initObservable(mQueryMap), onApiCallBackResult());
    }

    /**
     * 请求成功回调结果
     */
    public OnApiCallBackListener onApiCallBackResult() {
        return new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject rsp) {
                mLayoutContainer.doComplete();
                final List<T> tempList = parseData(rsp);
                // A short page ends paging: with size 20, a reply of 13 items marks no more data.
                // A page size of 0 always counts as the end.
                if (tempList.size() < mPageSize || mPageSize == 0) {
                    if (isHideNoMore()) {
                        mLayoutContainer.hideNoMore();
                    } else {
                        mLayoutContainer.setNoMoreData();
                    }
                    hasNoData();
                } else {
                    // Load-more is switched on only after a full page arrives.
                    if (isNeedLoadMore()) mLayoutContainer.setLoadMoreEnable(true);
                }
                // Page 0 replaces the list; any later page is appended.
                if (mCurrentPage == 0) {
                    mDataSource.clear();
                }
                mDataSource.addAll(tempList);
                // The wrapper adapter is notified, so header and footer rows are redrawn too.
                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObj) {
                mLayoutContainer.doComplete();
                // Undoes the increment from doPullUpLoadMoreOperation; page 0 stays at 0.
                if (mCurrentPage > 0) mCurrentPage--;
                if (isShowErrorMessage()) {
                    // Falls through to the listener's default failure handling only when the hook
                    // allows it.
                    super.onFail(context, params, jsonObj);
                }
            }
        };
    }

    public boolean isShowErrorMessage() {
        return true;
    }

    //没有数据的回调
    public void hasNoData() {
    }


    /**
     * 解析后台数据
     */
    public List<T> parseData(JSONObject rsp) {
        // onSuccess calls size() on this result, so overrides must not return null.
        return (List<T>) CommonUtility.JSONObjectUtility.convertJSONArray2Array(rsp.optJSONArray(mRespKey), clazz);
    }

    /**
     * The queryMap already holds the paging keys set by initData and getData.
     */
    public abstract Observable<JSONObject> initObservable(Map<String, Object> queryMap);

    public abstract TRecyclerAdapter<T> initAdapter();

    //下拉刷新的回调
    public void onRefresh() {
    }


    /**
     * Overrides must return a mutable map, because initData and getData put and remove keys on it.
     */
    public Map<String, Object> initQueryMap() {
        mQueryMap = new HashMap<>();
        return mQueryMap;
    }

    //初始化默认的布局
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
    }

    /**
     * ListView的item的点击事件
     */
    public void onListViewItemClick(T data) {
    }

    ;


    /**
     * 侧滑菜单的点击事件
     */
    public void onSwipeMenuItemClick(Closeable closeableView, int adapterPosition, int menuPosition, int direction) {
    }

    public void onSwipeMenuItemClick(Closeable closeableView, int adapterPosition, T item, int menuPosition, int direction) {
    }

    public void onRecyclerViewItemLongClick(T data) {
    }

    /**
     * 初始化pagesize默认为20 ,如果改变为其他,请重写此方法
     */
    public int initPageSize() {
        return 20;
    }

    /**
     * 获取分页数据，可以重写分页key默认为start
     */
    public String[] initPagingParamKey() {
        // By default returns the field's current keys, start and limit.
        return mPagingParamKey;
    }


    /**
     * 初始化listview初始化之后的操作用于初始化header或者是footer 默认实现为不做操作
     */
    public void initListViewOperate() {
    }

    //解析返回数据的key
    public String initRespKey() {
        // Name of the JSON array that parseData reads.
        return "itemList";
    }

    //是否自动刷新（子类可重写此方法）
    public boolean isAutoLoading() {
        return true;
    }

    //初始化头部view
    public View initHeaderView() {
        return null;
    }

    ;

    //初始化底部view
    public View initFootView() {
        return null;
    }

    ;

    //是否隐藏加载更多的文本显示
    public boolean isHideNoMore() {
        return false;
    }

    /**
     * When false, a full page does not re-enable load-more.
     */
    public boolean isNeedLoadMore() {
        return true;
    }

    /**
     * mAdapter exists only after initData, hence the null check.
     */
    public void notifyAdapterDataChange() {
        if (!CommonUtility.Utility.isNull(mAdapter)) mAdapter.notifyDataSetChanged();
    }

    /**
     * 请求是否需要分页参数
     */
    public boolean isNeedPageParams() {
        // Returning false makes getData strip both paging keys from the request.
        return true;
    }

    public boolean isEnable() {
        return true;
    }

    public void setLayoutContainerBackground(int color) {
        // The container is null before initData runs.
        if (mLayoutContainer != null) mLayoutContainer.setBackgroundColor(color);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}

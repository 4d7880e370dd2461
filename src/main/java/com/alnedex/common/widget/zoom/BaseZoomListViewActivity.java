/*
 * Shows a paged list below a header image that zooms when pulled, fetching pages from a server and
 * merging them into one list. onCreate builds the screen, then initData reads the row type from
 * the subclass's generic argument and asks the subclass hooks for the URL, parameters, adapter and
 * views. refreshData loads page 0, and reaching the bottom calls loadMore for the next page. Both
 * end in getData, which sends one request at a time, guarded by isLoading. onSuccess parses the
 * rows, decides whether more pages exist and updates mDataSource, while the action bar switches
 * style as the zoom view scrolls in and out of sight.
 */
package com.alnedex.common.widget.zoom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alnedex.common.R;
import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The subclass's extends clause must fix T to a concrete class, because initData reads it by
 * reflection and parseData builds rows of that class.
 */
public abstract class BaseZoomListViewActivity<T> extends BaseActivity implements Pull2ZoomListView.OnScrollStateListener, Pull2ZoomBase.OnPullZoomListener {

    /**
     * adapter数据源
     */
    public List<T> mDataSource = new ArrayList<T>();

    //------------------网络请求--------------
    /**
     * url
     */
    public String mUrl = "";

    /**
     * 请求数据回来的key
     */
    public String mRespKey;

    /**
     * 页面中请求所带的参数,包括是否选择使用缓存功能, 在initParams()中设置.若isCache为false,则mParams则不能做缓存
     */
    public Params mParams;

    /**
     * 定义网络返回的json,之后自定义分页用
     */
    public JSONObject mData;

    /**
     * 每页数据条数
     */
    private int mPageSize;

    /**
     * 当前页数
     */
    public int mCurrentPage;

    /**
     * Row class taken from the generic argument in initData and handed to the JSON converter in
     * parseData.
     */
    Class<T> clazz;

    /**
     * 该页面是否使用缓存
     */
    private boolean isCache;
    //--------------------------------------

    /**
     * 滚动刷新工具
     */
    public Pull2ZoomListView mCommonZoomListView;

    private View mHeaderView;

    private View mZoomView;

    /**
     * 加载底部
     */
    FooterLoadingLayout mFooterLoadingLayout;

    /**
     * listview adapter
     */
    public TAdapter<T> mAdapter;

    /**
     * 有下一页更多数据
     */
    private boolean isHasMoreData;

    /**
     * 正在加载数据中
     */
    private boolean isLoading;

    /**
     * Title the action bar shows only once the zoom view has scrolled out of sight. It comes from
     * initTitle and can be changed with setTitleStr.
     */
    private String mTitle;

    /**
     * afterViews runs before initData, so subclass code there cannot yet use mAdapter, mParams or
     * the header and zoom views. When isAutoLoad is false, no request is made and the list stays
     * empty with no more pages expected.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_zoom_listview);
        mCommonZoomListView = (Pull2ZoomListView) findViewById(R.id.mCommonZoomListView);
        mCommonZoomListView.setOnPullZoomListener(this);
        mCommonZoomListView.setOnScrollStateListener(this);
        mCommonZoomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click whose view yields no object is ignored. Otherwise both click hooks run,
                // the one-argument form first.
                T t = (T) CommonUtility.UIUtility.getObjFromView(view);
                if (!CommonUtility.Utility.isNull(t)) {
                    onListViewItemClick(t);
                    onListViewItemClick(t, position);
                }
            }

        });
        initActionBar();
        initZoomActionBar();
        afterViews();
        initData();
        if (isAutoLoad()) {
            refreshData();
        } else {//无需加载
            isHasMoreData = false;
            doComplete();
        }
    }

    public void initData() {
        // Looks up the parameterized supertype for BaseZoomListViewActivity. The cast below fails
        // if the type found is not parameterized.
        Type type = CommonUtility.Utility.getType(getClass(), BaseZoomListViewActivity.class);
        CommonUtility.DebugLog.log(getClass().getSimpleName());
        Type[] params = ((ParameterizedType) type).getActualTypeArguments();
        clazz = (Class<T>) params[0];
        mUrl = initUrl();
        mRespKey = initRespKey();
        mPageSize = initPageSize();
        // initParams must return non-null, because limit is put on it right away, before getData's
        // null check is ever reached.
        mParams = initParams();
        mParams.put("limit", mPageSize);
        isCache = mParams.isCache();
        mAdapter = initAdapter();
        mAdapter.updateData(mDataSource);
        mCommonZoomListView.setAdapter(mAdapter);
        mZoomView = initZoomView();
        mCommonZoomListView.setZoomView(mZoomView);
        mHeaderView = initHeaderView();
        mCommonZoomListView.setHeaderView(mHeaderView);
        // setHW is called again for each dimension, so an override should return the same width
        // and height pair each time.
        if (!CommonUtility.Utility.isNull(setHW())) {
            mCommonZoomListView.setHeaderViewSize(setHW()[0], setHW()[1]);
        }
        mTitle = initTitle();

        // The footer exists only when scroll loading is on. Otherwise mFooterLoadingLayout stays
        // null, which is why doComplete and onSuccess check it.
        if (isScroll2Load()) {
            mFooterLoadingLayout = new FooterLoadingLayout(activity);
            mFooterLoadingLayout.setFootTip(initNoDataTip());
            mCommonZoomListView.getPullRootView().addFooterView(mFooterLoadingLayout);
            mFooterLoadingLayout.show(false);
            mCommonZoomListView.setOnScrollStateListener(this);
        }
    }

    public abstract View initZoomView();

    public abstract View initHeaderView();

    /**
     * headerview的宽和高
     */
    public int[] setHW() {
        return null;
    }


    public abstract String initUrl();

    public abstract String initTitle();

    public abstract Params initParams();

    public abstract TAdapter<T> initAdapter();

    /**
     * Also the size a response must reach for another page to be expected. A size of 0 makes
     * onSuccess assume there are no more pages.
     */
    public int initPageSize() {
        return 20;
    }

    public boolean isAutoLoad() {
        return true;
    }

    public String initNoDataTip() {
        return getResources().getString(R.string.pushmsg_center_no_more_msg);
    }

    public String initRespKey() {
        return "itemList";
    }

    /**
     * 是否需要滚动到底部加载
     */
    public boolean isScroll2Load() {
        return false;
    }

    /**
     * 初始化放大的ActionBar
     */
    public void initZoomActionBar() {
        mActionBar.setBackgroundColor(Color.TRANSPARENT);
        mActionBar.hideBottomLine();
    }

    public void afterViews() {

    }

    /**
     * listview点击事件
     */
    public void onListViewItemClick(T model) {
    }

    /**
     * listview点击事件
     */
    public void onListViewItemClick(T model, int position) {
    }

    /**
     * Builds a full-size, center-cropped image view for use as a zoom view. The local drawable
     * shows first, and a non-null URL then loads over it.
     */
    public static ImageView getImageZoomView(Context context, String imageUrl, int defRes) {
        ImageLoaderView mZoomView = new ImageLoaderView(context);
        mZoomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mZoomView.loadLocalDrawable(defRes);
        if (!CommonUtility.Utility.isNull(imageUrl)) {
            mZoomView.loadImage(imageUrl);
        }
        return mZoomView;
    }

    @Override
    public void onPullZooming(int newScrollValue) {
    }

    @Override
    public void onPullZoomEnd() {

    }

    /**
     * This handler and the next are opposites: over the image the bar is transparent and untitled,
     * and once scrolled past it turns white and shows mTitle.
     */
    @Override
    public void onScrollShowZoomView() {
        mActionBar.setBackgroundColor(Color.TRANSPARENT);
        mActionBar.hideBottomLine();
        mActionBar.setNavTitle("");
        mActionBar.getNavTextRight().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onScrollHideZoomView() {
        mActionBar.setBackgroundColor(Color.WHITE);
        mActionBar.showBottomLine();
        mActionBar.setNavTitle(mTitle);
        mActionBar.getNavTextRight().setTextColor(getResources().getColor(R.color.nav_side_text_color));
    }

    /**
     * Loads the next page only when nothing is loading, the last response was a full page and the
     * list holds rows, so an empty first result never starts paging.
     */
    @Override
    public void onScrollBottom() {
        if (!isScroll2Load()) return;
        if (!isLoading && isHasMoreData && !mDataSource.isEmpty()) {
            mFooterLoadingLayout.show(true);
            mFooterLoadingLayout.onRefreshing();
            loadMore();
        }
    }

    /**
     * 刷新/重新加载数据
     * 从第一页开始
     */
    public void refreshData() {
        // Page 0 is the only page served through the cache, so its params are registered with the
        // cache again before the request.
        if (isCache) {
            NetUtility.addCacheFromMap(mParams, activity);
        }
        mCurrentPage = 0;
        getData();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // The page number advances before getData runs, and onFail steps it back if the request
        // fails.
        if (isLoading) return;
        if (isCache) {
            NetUtility.removeCacheFromMap(mParams);
        }
        mCurrentPage += 1;
        getData();
    }

    public void getData() {
        if (isLoading) return;
        // Only page 0 is cached. Later pages turn the cache flag off on the params and remove them
        // from the cache map, and the next refresh turns it back on.
        if (isCache) {
            if (mCurrentPage == 0) {
                mParams.isCache(true);
                NetUtility.addCacheFromMap(mParams, activity);
            } else {
                mParams.isCache(false);
                NetUtility.removeCacheFromMap(mParams);
            }
        }

        isLoading = true;
        if (CommonUtility.Utility.isNull(mParams)) {
            throw new NullPointerException("请求params为空了");
        }
        // The offset comes from the page and the size: page 2 with size 20 gives start 40. The
        // limit was set once in initData.
        mParams.put("start", mCurrentPage * mPageSize);
        if (CommonUtility.Utility.isNull(mUrl)) {
            throw new NullPointerException("请求url为空了");
        }
        mRequestInterceptor.request(activity, mUrl, mParams, this, R.id.request_5, false);
    }

    public List<T> parseData(JSONObject json) {
        // Reads the array under mRespKey, which is itemList by default, and converts each entry to
        // clazz.
        return CommonUtility.JSONObjectUtility.convertJSONArray2Array(json.optJSONArray(mRespKey), clazz);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);

        if (event.getTag() == R.id.request_5) {
            doComplete();
            mData = event.getData();
            List<T> tempList = parseData(event.getData());
            // A full page means another may follow. With size 20, 20 rows keeps paging on, while 7
            // rows stops it and shows the no-more-data footer.
            if (tempList.size() >= mPageSize && mPageSize != 0) {
                isHasMoreData = true;
            } else {
                isHasMoreData = false;
                if (!CommonUtility.Utility.isNull(mFooterLoadingLayout)) {
                    mFooterLoadingLayout.setFootTip(initNoDataTip());
                    mFooterLoadingLayout.doNotData();
                    mFooterLoadingLayout.show(true);
                }
            }

            // Page 0 replaces the list and later pages append to it, so a refresh discards the
            // rows of earlier pages.
            if (mCurrentPage == 0)
                mDataSource.clear();
            mDataSource.addAll(tempList);
            notifyAdapterDataChange();
        }
        // isLoading and the list's loading state are cleared after every success event, whatever
        // its tag.
        isLoading = false;
        mCommonZoomListView.setLoadingState(false);
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        // Hides the footer and clears isLoading so a later refresh or scroll can request again.
        // A failed later page steps the page back so the same page is requested next time.
        if (event.getTag() == R.id.request_5 && mCurrentPage > 0) {
            mCurrentPage -= 1;
        }
        doComplete();
        isLoading = false;
    }

    @Override
    public void onRequestNetBad(EventTypeRequest event) {
        super.onRequestNetBad(event);
        // A bad network ends the request as a failure does.
        onFail(event);
    }

    /**
     * 用于刷新头标题
     */
    public void setTitleStr(String mTitle) {
        // The new title appears only at the next onScrollHideZoomView; it is not pushed to the bar
        // here.
        this.mTitle = mTitle;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public void doComplete() {
        // Does nothing when scroll loading is off, as the footer is then null.
        if (!CommonUtility.Utility.isNull(mFooterLoadingLayout)) {
            mFooterLoadingLayout.show(false);
        }
    }


    public void notifyAdapterDataChange() {
        if (!CommonUtility.Utility.isNull(mAdapter)) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

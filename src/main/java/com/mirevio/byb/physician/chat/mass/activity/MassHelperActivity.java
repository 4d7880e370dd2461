/*
 * Lists group-message threads, paged from get_new with planate_group set to "1", and opens the
 * patient chooser to start a new one. Pull-down moves to the next page and inserts the results at
 * the top. Pull-up, or an EventTypeSendMass from the chat screen, resets to page 0 and reloads; a
 * non-empty first page replaces the whole list. A scroll listener switches the list's transcript
 * mode, so new data scrolls the view to the end only while the user is already at the bottom.
 */
package com.mirevio.byb.physician.chat.mass.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.mass.adapter.MassHelperAdapter;
import com.mirevio.byb.physician.chat.mass.event.EventTypeSendMass;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.patient.activity.NewChoosePatientActivity_;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

@EActivity(R.layout.activity_mass_helper)
public class MassHelperActivity extends WBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewById(R.id.base_pullListView)
    public PullToRefreshListView mPullRefreshListView;
    MassHelperAdapter mAdapter;
    /**
     * The adapter is given this list in initView; onSuccess changes it in place and then calls
     * notifyDataSetChanged.
     */
    public List<ChatMessage> mDataSource = new ArrayList<>();
    private boolean isScrollBottom;
    /**
     * This starts at -1 so that the first pull-down increment gives page 0.
     */
    private int mCurrentPage = -1;
    private int mPageSize = 4;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("群发助手");
        mAdapter = new MassHelperAdapter(activity);
        mPullRefreshListView.setAdapter(mAdapter);
        mAdapter.updateData(mDataSource);
        mPullRefreshListView.setOnRefreshListener(this);
        // Mode 2 is ListView's TRANSCRIPT_MODE_ALWAYS_SCROLL, which jumps to the last item
        // whenever the data changes.
        mPullRefreshListView.getRefreshableView().setTranscriptMode(2);
        mPullRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom is reached when the last visible item is the last item. There the
                // list uses always-scroll (2); elsewhere it uses normal mode (1), so reading older
                // items is not interrupted.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isScrollBottom = true;
                    mPullRefreshListView.getRefreshableView().setTranscriptMode(2);
                } else {
                    isScrollBottom = false;
                    mPullRefreshListView.getRefreshableView().setTranscriptMode(1);
                }
            }
        });
        // The initial pull-down calls onPullDownToRefresh, moving the page from -1 to 0.
        mPullRefreshListView.doPullRefreshing(true);
    }

    public void getData() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("planate_group", "1");
        // The offset is page times the page size of 4, so page 1 asks for start 4.
        params.put("start", mCurrentPage * mPageSize);
        mRequestInterceptor.request(activity, "/weitang/message/thread/get_new", params, this, R.id.request_5, false);
    }

    public boolean isAutoLoading() {
        return false;
    }

    @Click(R.id.textView)
    public void createMass(View v) {
        // The chooser is opened with the mass-chat flag set.
        NewChoosePatientActivity_.intent(activity).mIsGo2MassChat(true).start();
    }

    public void onEvent(EventTypeSendMass event) {
        // After a new group message, the first page is fetched again so that the new thread
        // replaces the list contents.
        mCurrentPage = 0;
        getData();
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_5:
                mPullRefreshListView.doComplete();
                JSONArray jsonArray = event.getData().optJSONArray("itemList");
                if (jsonArray != null) {
                    List<ChatMessage> tempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, ChatMessage.class);
                    // Fewer than 4 items ends paging; an empty page also undoes the page
                    // increment.
                    if (tempList.size() < mPageSize) {// 不够一页
                        mPullRefreshListView.setHasMoreData(false);
                        if (tempList.size() == 0) {
                            mCurrentPage--;
                        }
                    } else {
                        mPullRefreshListView.setHasMoreData(true);
                    }
                    // A non-empty first page clears the old items. Later pages are inserted at
                    // index 0, above what is already shown.
                    if (mCurrentPage == 0 && tempList.size() > 0) {
                        mDataSource.clear();
                    }
                    mDataSource.addAll(0, tempList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A missing itemList rolls back the page increment as well.
                    mCurrentPage--;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        switch (event.getTag()) {
            case R.id.request_5:
                // On failure the refresh indicator is stopped and the page increment is undone.
                mPullRefreshListView.doComplete();
                mCurrentPage--;
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage++;
        getData();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Pull-up does not advance the page: it resets to page 0 and fetches the newest items
        // again.
        mCurrentPage = 0;
        getData();
    }
}

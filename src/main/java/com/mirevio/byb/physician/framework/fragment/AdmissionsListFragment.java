/*
 * Pages the signed-in doctor's conversation threads from the server, drops those the local delete
 * table lists, and feeds the rest to a HomeAdapter. Pull-down reloads page 0 and pull-up asks for
 * the next page; both go through getData and come back tagged request_1 in onSuccess or onFail.
 * Taps open the group, system or single chat screen, and long presses open the menu dialog.
 * EventBus events reload the first page, or change starred and deleted rows in place, through the
 * shared mDataSource list.
 */
package com.mirevio.byb.physician.framework.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.chat.activity.GroupChatActivity_;
import com.mirevio.byb.physician.chat.activity.SystemChatActivity_;
import com.mirevio.byb.physician.event.EventTypeDeleteChat;
import com.mirevio.byb.physician.event.EventTypeMarked;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.framework.adapter.HomeAdapter;
import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.db.entity.DoctorChatDeleteDao;
import com.alnedex.pd.event.EventTypeUnReadCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The conversation list of the 消息 tab: pages of /weitang/chat/new/message/thread/list, less the
 * threads deleted on this device; a long press opens the star / unread / delete menu.
 */
@EFragment(R.layout.fragment_admissions_list)
public class AdmissionsListFragment extends WBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @ViewById
    PullToRefreshListView mPullRefreshListView;

    /**
     * Created in initView over the same list object as mDataSource, so changes to that list show
     * after notifyDataSetChanged.
     */
    HomeAdapter mHomeAdapter;
    /**
     * Rows shown, in server order; it is cleared only when page 0 arrives.
     */
    public List<ChatThreadEntity> mDataSource = new ArrayList<>();
    /**
     * Zero-based page number; it rises on pull-up and drops back after a failed page.
     */
    public int mCurrentPage = 0;
    public int mPageSize = 20;

    @AfterViews
    public void initView() {
        mHomeAdapter = new HomeAdapter(activity);
        mPullRefreshListView.setAdapter(mHomeAdapter);
        mHomeAdapter.updateData(mDataSource);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setScrollLoadEnabled(true);
        mPullRefreshListView.setOnItemClickListener(this);
        // The long-press listener goes on the inner ListView that the pull-to-refresh wrapper
        // holds.
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        // Starts the initial refresh once the views are bound.
        mPullRefreshListView.doPullRefreshing(false);
    }

    /**
     * Asks for one page by offset: start is page times size, so page 2 with size 20 asks for items
     * 40 to 59.
     */
    public void getData() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("start", mCurrentPage * mPageSize);
        params.put("limit", mPageSize);
        mRequestInterceptor.request(activity, "/weitang/chat/new/message/thread/list", params, this, R.id.request_1, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page, so the reply replaces the list.
        mCurrentPage = 0;
        getData();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage++;
        getData();
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // Ends the pull first, so the spinner stops even when the page is empty.
                mPullRefreshListView.doComplete();
                List<ChatThreadEntity> list = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        event.getData().optJSONArray("itemList"), ChatThreadEntity.class);
                // More data is judged on the server's count before local filtering: a full page of
                // 20 with 5 deleted threads still allows a pull-up.
                mPullRefreshListView.setHasMoreData(list.size() >= mPageSize);
                // Only page 0 replaces the rows; later pages append to them.
                if (mCurrentPage == 0) {
                    mDataSource.clear();
                }
                DoctorChatDeleteDao deleteDao = mApplication.getDaoSession().getDoctorChatDeleteDao();
                for (ChatThreadEntity entity : list) {
                    // Runs one count query per thread against the local delete table; a thread is
                    // kept only when no row there has its id.
                    if (deleteDao.queryBuilder().where(DoctorChatDeleteDao.Properties.ThreadId.eq(entity.getThreadId())).count() == 0) {
                        mDataSource.add(entity);
                    }
                }
                mHomeAdapter.notifyDataSetChanged();
                // Shows the no-conversation hint when nothing is left, otherwise the end-of-list
                // hint.
                mPullRefreshListView.getFooterLoadingLayout().setHintText(mDataSource.isEmpty() ? "暂无会话~" : "没有更多数据了");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(EventTypeRequest event) {
        super.onFail(event);
        // A failed page ends the pull and is asked for again on the next pull-up.
        if (event.getTag() == R.id.request_1) {
            mPullRefreshListView.doComplete();
            if (mCurrentPage > 0) {
                mCurrentPage--;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatThreadEntity chatThreadEntity = (ChatThreadEntity) CommonUtility.UIUtility.getObjFromView(view);
        if (chatThreadEntity == null) {
            return;
        }
        // Checks in this order: group chat first, then a patient who is a system user, then single
        // chat. A thread that matches none opens nothing.
        if (chatThreadEntity.isGroupChat()) {
            GroupChatActivity_.intent(activity).mChatThreadEntity(chatThreadEntity).start();
        } else if (chatThreadEntity.getPatient() != null && chatThreadEntity.getPatient().isSystemUser()) {
            SystemChatActivity_.intent(activity).mChatThreadEntity(chatThreadEntity).start();
        } else if (chatThreadEntity.isSingleChat()) {
            // Single chats open with index 1.
            ChatActivity_.intent(activity).mChatThreadEntity(chatThreadEntity).mIndex(1).start();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A row without a thread bound to its view declines the long press.
        ChatThreadEntity chatThreadEntity = (ChatThreadEntity) CommonUtility.UIUtility.getObjFromView(view);
        if (chatThreadEntity == null) {
            return false;
        }
        // Passes the thread and the admissions page index so the dialog knows which menu to build.
        DialogFragment dialogFragment = HomeMenuDialogFragment_.builder()
                .arg(HomeMenuDialogFragment.EXTRA_PAGE_INDEX, HomeMenuDialogFragment.PAGE_INDEX_ADMISSIONS)
                .arg(HomeMenuDialogFragment.EXTRA_SERIALIZABLE, chatThreadEntity).build();
        dialogFragment.show(getChildFragmentManager(), "HomeMenu");
        // Returning true consumes the press, so no item click follows it.
        return true;
    }

    public void onEvent(EventTypePushRefresh event) {
        // Reacts only to pushes aimed at this fragment's generated subclass.
        if (AdmissionsListFragment_.class.getSimpleName().equals(event.classType)) {
            mCurrentPage = 0;
            getData();
        }
    }

    /**
     * Any change to the unread count reloads from the first page.
     */
    public void onEvent(EventTypeUnReadCount event) {
        mCurrentPage = 0;
        getData();
    }

    public void onEventMainThread(EventTypeMarked event) {
        // Sets the star flag, 1 or 0, on every row with the event's thread id.
        for (ChatThreadEntity entity : mDataSource) {
            if (event.threadId.equals(entity.getThreadId())) {
                entity.setMarked(event.isMarked ? 1 : 0);
            }
        }
        mHomeAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventTypeDeleteChat event) {
        // Removes through the iterator so the list can shrink while it is walked.
        Iterator<ChatThreadEntity> it = mDataSource.iterator();
        while (it.hasNext()) {
            if (event.threadId.equals(it.next().getThreadId())) {
                it.remove();
            }
        }
        mHomeAdapter.notifyDataSetChanged();
    }
}

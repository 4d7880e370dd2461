/*
 * Manages quick-reply phrases: loads them from the list endpoint into a pull-to-refresh list,
 * returns a tapped phrase by posting it on the default EventBus and finishing, and offers edit and
 * delete through a long-press context menu. Adding and editing happen in AddQuickReplyActivity,
 * whose EventTypeChangeReplyMsg is applied to mDataSource here instead of a reload. Deletion sends
 * the id to the delete endpoint and removes the matching row only after the request succeeds.
 */
package com.mirevio.byb.physician.quickreply;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.quickreply.adapter.ReplyAdapter;
import com.mirevio.byb.physician.quickreply.entity.QuickReplyMsg;
import com.mirevio.byb.physician.quickreply.event.EventTypeChangeReplyMsg;
import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@SuppressWarnings("ConstantConditions") @EActivity(R.layout.activity_common_pull_listview)
public class QuickReplyActivity extends BasePullRefreshListViewActivity<QuickReplyMsg> {
    @Override public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override public String initUrl() {
        return "/weitang/user_define_words/doctors/list";
    }

    @Override public TAdapter<QuickReplyMsg> initAdapter() {
        return new ReplyAdapter(activity);
    }

    @AfterViews public void initView() {
        initActionBar();
        mActionBar.setNavTitle("快捷回复");
        mActionBar.setTextNavRight("新增");
        initData();
        // Registering the inner list lets onContextItemSelected receive AdapterContextMenuInfo
        // carrying the row position.
        registerForContextMenu(mPullRefreshListView.getRefreshableView());
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_nav_right:
            AddQuickReplyActivity_.intent(activity).mAction(AddQuickReplyActivity.ACTION_ADD).start();
            break;
        default:
            break;
        }
    }

    @Override public void onListViewItemClick(QuickReplyMsg entity, int position) {
        // The posted QuickReplyMsg is the type NewQuickReplyCategoryActivity handles in onEvent,
        // so the chosen phrase reaches its listeners and the category screen closes as well.
        EventBus.getDefault().post(entity);
        finish();
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("请选择操作");
        // Item ids Menu.NONE (0) for edit and Menu.FIRST (1) for delete are the values
        // onContextItemSelected switches on.
        menu.add(Menu.NONE, Menu.NONE, 0, "编辑");
        menu.add(Menu.NONE, Menu.FIRST, 1, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The row position indexes mDataSource directly to pick the phrase to edit or delete.
        int pos = menuInfo.position;
        switch (item.getItemId()) {
        case Menu.NONE:
            AddQuickReplyActivity_.intent(activity).mAction(AddQuickReplyActivity.ACTION_EDIT).mReplyMsg(mDataSource.get(pos)).start();
            break;
        case Menu.FIRST:
            del(mDataSource.get(pos));
            break;
        default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    public int mId;
    public void del(QuickReplyMsg entity) {
        // Only the latest id is kept; onSuccess uses it to find the row, because the delete result
        // is matched by tag alone.
        mId = entity.getId();
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("id", entity.getId());
        mRequestInterceptor.request(activity, "/weitang/user_define_words/doctors/delete", params, this,
                R.id.request_1, true);
    }

    @Override public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
        case R.id.request_1:
            QuickReplyMsg msgTemp = null;
            for (QuickReplyMsg msg : mDataSource) {
                if (msg.getId() == mId) {
                    msgTemp = msg;
                    break;
                }
            }
            // If no row has that id, the list is left unchanged.
            if (msgTemp != null) {
                mDataSource.remove(msgTemp);
                mAdapter.updateData(mDataSource);
            }
            break;
        default:
            break;
        }
    }

    public void onEvent(EventTypeChangeReplyMsg event) {
        switch (event.mAction) {
        case AddQuickReplyActivity.ACTION_ADD:
            // A null or empty source is replaced with a fresh list before the new phrase is
            // appended at the end.
            if (mDataSource == null || mDataSource.isEmpty()) {
                mDataSource = new ArrayList<>();
            }
            mDataSource.add(new QuickReplyMsg(event.id, event.msg));
            mAdapter.updateData(mDataSource);
            break;
        case AddQuickReplyActivity.ACTION_EDIT:
            if (mDataSource != null && mDataSource.size() > 0) {
                // Only the first row with the event's id is updated, and the adapter is refreshed
                // only when a match is found.
                for (QuickReplyMsg msg : mDataSource) {
                    if (msg.getId() == event.id) {
                        msg.setMsg(event.msg);
                    } else {
                        continue;
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            break;
        default:
            break;
        }
    }
}

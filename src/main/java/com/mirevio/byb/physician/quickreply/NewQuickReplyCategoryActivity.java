/*
 * Lists quick-reply categories from the ackList endpoint in a pull-to-refresh recycler, with a
 * local custom entry placed first on the first page. Tapping the custom entry opens
 * QuickReplyActivity; any other entry opens NewQuickReplyListActivity for that category. When a
 * NewQuickReplyMsg or QuickReplyMsg is delivered to the onEvent handlers, the screen finishes, so
 * picking a reply in QuickReplyActivity closes this one too.
 */
package com.mirevio.byb.physician.quickreply;

import com.mirevio.byb.physician.quickreply.adapter.ReplyCategoryAdapter;
import com.mirevio.byb.physician.quickreply.entity.NewQuickReplyMsg;
import com.mirevio.byb.physician.quickreply.entity.QuickReplyMsg;
import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity
public class NewQuickReplyCategoryActivity extends BasePullRefreshRecyclerViewActivity<NewQuickReplyMsg> {
    @AfterViews public void initView() {
        initActionBar();
        mActionBar.setNavTitle("服务话术");
        initData();
    }

    @Override public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override public String initUrl() {
        return "/weitang/user_define_words/doctors/ackList";
    }

    @Override public TRecyclerAdapter<NewQuickReplyMsg> initAdapter() {
        return new ReplyCategoryAdapter(activity);
    }

    @Override public List<NewQuickReplyMsg> parseData(JSONObject jsonObject) {
        List<NewQuickReplyMsg> datas = super.parseData(jsonObject);
        // Only page 0 gets the entry, so other pages do not repeat it; its id of 0 is what
        // onListViewItemClick tests.
        if (mCurrentPage == 0) {//数据第一页的第一条是自定义
            NewQuickReplyMsg newCustomerQuickReplyMsg = new NewQuickReplyMsg();
            newCustomerQuickReplyMsg.setId(0);
            newCustomerQuickReplyMsg.setCatType(0);
            newCustomerQuickReplyMsg.setCatName("自定义");
            datas.add(0,newCustomerQuickReplyMsg);
        }
        return datas;
    }

    @Override public void onListViewItemClick(NewQuickReplyMsg entity, int position) {
        // Any item with id 0, including one from the server, is routed to the custom reply list.
        if (entity.getId() == 0) {//自定义话术
            QuickReplyActivity_.intent(activity).start();
        } else {
            NewQuickReplyListActivity_.intent(activity).mNewQuickReplyMsg(entity).start();
        }
    }

    public void onEvent(NewQuickReplyMsg msg) {
        finish();
    }

    public void onEvent(QuickReplyMsg msg) {
        finish();
    }
}

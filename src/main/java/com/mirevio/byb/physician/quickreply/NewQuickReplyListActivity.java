/*
 * Shows the replies of one category, loaded from the same ackList endpoint filtered by the catType
 * of the mNewQuickReplyMsg extra, with the category name as the title.
 */
package com.mirevio.byb.physician.quickreply;

import com.mirevio.byb.physician.quickreply.adapter.ReplyListAdapter;
import com.mirevio.byb.physician.quickreply.entity.NewQuickReplyMsg;
import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class NewQuickReplyListActivity extends BasePullRefreshRecyclerViewActivity<NewQuickReplyMsg> {
    @Extra NewQuickReplyMsg mNewQuickReplyMsg;

    @AfterViews public void initView() {
        initActionBar();
        // The extra must be non-null here, since both the title and initParams read it.
        mActionBar.setNavTitle(mNewQuickReplyMsg.getCatName());
        initData();
    }

    @Override public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        // catType is the only parameter that differs from the category screen's request to the
        // same URL.
        params.put("catType", mNewQuickReplyMsg.getCatType());
        return params;
    }

    @Override public String initUrl() {
        return "/weitang/user_define_words/doctors/ackList";
    }

    @Override public TRecyclerAdapter<NewQuickReplyMsg> initAdapter() {
        return new ReplyListAdapter(activity);
    }

    @Override public void onListViewItemClick(NewQuickReplyMsg entity, int position) {

    }
}

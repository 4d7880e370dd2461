/*
 * List of praise and comment notices, loaded from REQUEST_SNS_ZAN_COMMENT with a plain GET map.
 * The adapter sends avatar and name taps back to this activity, which opens that user's page by id
 * and role. A row tap runs the base handling first and then opens the post by its id.
 */
package com.alnedex.pd.sns.activity;

import android.os.Bundle;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.sns.adapter.SNSNewMessageAdapter;
import com.alnedex.pd.sns.entity.SNSNewMessage;
import com.alnedex.pd.utility.IntentUtility;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 赞和评论: the praises, comments and replies on the user's posts, opened from their pushes. A
 * row's text opens the post, its avatar or name the other user's page.
 */
@EActivity
public class SNSNewMessageActivity extends BasePullRefreshListViewActivity<SNSNewMessage> implements SNSNewMessageAdapter.OnClickAvatarOrNameListener {
    /** Passed by the push receiver that opens this screen. */
    @Extra
    boolean isBackHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotation names no layout, so it is set here, before the action bar and the data
        // are set up.
        setContentView(R.layout.activity_common_pull_listview);
        initActionBar();
        mActionBar.setNavTitle("赞和评论");
        super.initData();
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONGetMap();
    }

    @Override
    public String initUrl() {
        return PDConstants.URL.REQUEST_SNS_ZAN_COMMENT;
    }

    @Override
    public TAdapter<SNSNewMessage> initAdapter() {
        SNSNewMessageAdapter adapter = new SNSNewMessageAdapter(activity);
        // Registers this activity so that onClickAvatar gets the adapter's avatar and name taps.
        adapter.setOnClickAvatarOrNameListener(this);
        return adapter;
    }

    @Override
    public void onListViewItemClick(SNSNewMessage snsNewMessage) {
        super.onListViewItemClick(snsNewMessage);
        // Passes only the post id, not a post entity.
        SNSDetailActivity_.intent(activity).mPostsId(snsNewMessage.getPostsId()).start();
    }

    @Override
    public void onClickAvatar(SNSNewMessage snsNewMessage) {
        // Passes the role along with the user id.
        IntentUtility.go2AtPage(activity, snsNewMessage.getUserId(), snsNewMessage.getRole());
    }
}

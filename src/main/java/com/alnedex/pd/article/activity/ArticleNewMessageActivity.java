/*
 * Shows a pull-to-refresh list of knowledge-comment messages that the base class loads from
 * message_list, using the URL, params, adapter and parser supplied by the overrides here. An empty
 * first page hides the list and shows a placeholder error view in its place. When a request tagged
 * request_5 succeeds and any loaded item is unread, one mark_read POST goes out with tag
 * request_0. Its success posts an EventTypeUnReadCount on the EventBus. Tapping an item marks it
 * read locally and opens the article detail screen.
 */
package com.alnedex.pd.article.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.article.adapter.ArticleNewMessageAdapter;
import com.alnedex.pd.entity.BiBi;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.event.EventTypeUnReadCount;
import com.alnedex.pd.view.CommonErrorView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 我的消息的地方, 知识评论
 */
@EActivity
public class ArticleNewMessageActivity extends BasePullRefreshRecyclerViewActivity<BiBi> {
    /** Passed by the push receiver that opens this screen. */
    @Extra
    boolean isBackHome;

    @ViewById
    public FrameLayout mLayoutErrorContainer;

    @Override
    @AfterViews
    public void initData() {
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("消息");
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public String initUrl() {
        return "/weitang/knowledge/comment/message_list";
    }

    @Override
    public TRecyclerAdapter<BiBi> initAdapter() {
        return new ArticleNewMessageAdapter(activity);
    }

    @Override
    public List<BiBi> parseData(JSONObject result) {
        List<BiBi> list = super.parseData(result);

        // Only page 0 triggers the empty state; an empty later page leaves the items already shown
        // untouched.
        if (mCurrentPage == 0
                && (list == null || list.isEmpty())) {
            mLayoutContainer.setVisibility(View.GONE);
            CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "啊哦,还没有任何消息", "万籁此俱寂，但余钟磬音"));
        }
        return list;
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == R.id.request_5) {
            // 只要有一条未读消息就标记全部已读
            for (BiBi biBi : mDataSource) {
                if (biBi.isRead()) continue;
                mRequestInterceptor.request(activity, "/weitang/knowledge/comment/message/mark_read", NetUtility.getJSONPostMap(), this, R.id.request_0, false);
                return;
            }
        } else if (event.getTag() == R.id.request_0) {
            EventBus.getDefault().post(new EventTypeUnReadCount());
        }
    }

    @Override
    public void onListViewItemClick(BiBi t) {
        // Flipping the local flag and refreshing redraws the row with the read background before
        // navigating away; this method itself sends no request.
        if (!t.isRead()) {
            t.setIsRead(true);
            notifyAdapterDataChange();
        }
        ArticleDetailMainActivity_.intent(activity).mAid(CommonUtility.formatString(t.getKnowledgeId())).start();
    }
}

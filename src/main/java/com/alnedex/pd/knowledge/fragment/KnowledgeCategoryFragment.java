/*
 * Shows a paged pull-to-refresh list of knowledge articles for one category, optionally narrowed
 * by a tag, loaded from "/weitang/knowledge/list". onCreate reads the category and tag from the
 * arguments, and afterViews adds them to the request params. initHeaderView builds the header
 * card, which onSuccess later fills. On page 0, onSuccess removes the first article from the list
 * and shows it in that header. Tapping a row or the header opens the article detail.
 * EventTypeArticle events either raise a row's read count or reload the list.
 */
package com.alnedex.pd.knowledge.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshRecyclerViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.knowledge.adapter.KnowledgeCategoryAdapter;
import com.alnedex.pd.knowledge.event.EventTypeArticle;
import com.alnedex.pd.knowledge.view.KnowledgeCategoryView;
import com.alnedex.pd.knowledge.view.KnowledgeCategoryView_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class KnowledgeCategoryFragment extends BasePullRefreshRecyclerViewFragment<KnowledgeInfo> {

    /**
     * Argument keys that onCreate reads into mTagId and mCategoryId.
     */
    public static String TAGID = "TAGID";
    public static String CATEGORY_ID = "CATEGORY_ID";
    int mTagId;
    String mCategoryId;

    KnowledgeCategoryView mKnowledgeCategoryView;
    public KnowledgeInfo mHeadKnowledgeInfo;

    /**
     * Set to true once any response has been handled; nothing here sets it back to false.
     */
    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, and 0 is treated as a real tag below; only an
        // explicit -1 means no tag filter.
        mTagId = getArguments().getInt(TAGID);
        mCategoryId = getArguments().getString(CATEGORY_ID);
    }

    @Override
    public int rootResource() {
        return R.layout.view_common_pull_recyclerview;
    }

    @AfterViews
    public void afterViews() {
        super.initData();
        mParams.put("categoryId", mCategoryId);
        // With a tag, the tagId filter is added and no load starts here. With -1, only categoryId
        // is sent and autoRefresh starts the first load.
        if (mTagId != -1) {
            mParams.put("tagId", mTagId);
        } else {
            mLayoutContainer.autoRefresh();
        }
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public String initUrl() {
        return "/weitang/knowledge/list";
    }

    @Override
    public TRecyclerAdapter<KnowledgeInfo> initAdapter() {
        return new KnowledgeCategoryAdapter(activity);
    }

    @Override
    public boolean isAutoLoading() {
        return false;
    }

    @Override
    public void onListViewItemClick(KnowledgeInfo entity) {
        IntentUtility.go2ArticleDetail(activity, entity.id);
        // List taps are reported only for patient clients, while the header tap below is reported
        // every time.
        if (isPatientClient) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10047", "1002", 13, entity.id, entity.title, entity.articleUrl));
        }
    }

    @Override
    public View initHeaderView() {
        mKnowledgeCategoryView = KnowledgeCategoryView_.build(activity);
        mKnowledgeCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header can be tapped before any page has arrived, and then there is no
                // article to open.
                if (mHeadKnowledgeInfo != null) {
                    IntentUtility.go2ArticleDetail(activity, mHeadKnowledgeInfo.id);
                    PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10047", "1002", 13, mHeadKnowledgeInfo.id, mHeadKnowledgeInfo.title, mHeadKnowledgeInfo.articleUrl));
                }
            }
        });
        return mKnowledgeCategoryView;
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        // Only responses tagged request_5 are handled; all other requests are ignored.
        if (event.getTag() == R.id.request_5) {
            mLayoutContainer.doComplete();
            mData = event.getData();
            List<KnowledgeInfo> tempList = parseData(event.getData());
            // A short page marks the end of the data. With a page size of 10, a page of 7 items
            // sets no-more (or hides it), while a full page of 10 enables load-more if
            // isNeedLoadMore allows it.
            if (tempList.size() < mPageSize || mPageSize == 0) {
                if (isHideNoMore()) {
                    mLayoutContainer.hideNoMore();
                } else {
                    mLayoutContainer.setNoMoreData();
                }
            } else {
                if (isNeedLoadMore()) {
                    mLayoutContainer.setLoadMoreEnable(true);
                }
            }
            // Page 0 replaces the list, and later pages append to it.
            if (mCurrentPage == 0) {
                mDataSource.clear();
            }
            mDataSource.addAll(tempList);
            isLoading = true;
            // The first article of the first page is shown in the header view
            if (mCurrentPage == 0 && !mDataSource.isEmpty()) {
                mHeadKnowledgeInfo = mDataSource.get(0);
                mKnowledgeCategoryView.setVisibility(View.VISIBLE);
                mKnowledgeCategoryView.setData(mHeadKnowledgeInfo);
                // The header article is removed from the rows, so 10 items on page 0 give 9 rows.
                // The page-size check above still counted all 10.
                mDataSource.remove(0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A READ event raises the matching row's readCount by one: "41" is parsed, becomes 42, and is
     * formatted back to text. A non-numeric count throws. The header article is no longer in
     * mDataSource, so its count is not changed. Every other action type reloads the list through
     * autoRefresh.
     */
    public void onEvent(EventTypeArticle eventTypeArticle) {
        if (eventTypeArticle.actionType == EventTypeArticle.ArticleEventType.READ) {
            for (KnowledgeInfo entity : mDataSource) {
                if (entity.id.equals(eventTypeArticle.id)) {
                    entity.readCount = CommonUtility.formatString(Integer.parseInt(entity.readCount) + 1);
                    mAdapter.notifyDataSetChanged();
                    // Stops at the first row whose id matches.
                    break;
                }
            }
        } else {
            mLayoutContainer.autoRefresh();
        }
    }
}

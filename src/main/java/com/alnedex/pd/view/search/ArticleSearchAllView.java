/*
 * Article section of the combined search results. It fixes the section type to 1, fills the
 * container with one ArticleSearchItemView per SearchKnowledgeInfo, and sends the More click to
 * the knowledge search screen after logging it. setWord must run before setData, because each row
 * and the More click read mWord when they are built or pressed.
 */
package com.alnedex.pd.view.search;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.SearchKnowledgeInfo;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class ArticleSearchAllView extends BaseSearchAllView {

    public ArticleSearchAllView(Context context) {

        super(context);
    }

    public ArticleSearchAllView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * Overrides the base inflation without calling super, so view_search_all is inflated only once
     * per instance.
     */
    @Override
    @AfterInject
    public void afterInject() {

        CommonUtility.UIUtility.inflate(R.layout.view_search_all, this);
    }

    @AfterViews
    public void initAfterView() {

        // Must be 1 before setType runs, since setType reads SearchHistory.TYPE_STRING[mType - 1],
        // which here is index 0.
        mType = 1;
        setType();
    }

    @Override
    @Click
    public void mMoreView() {

        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10046", "1001", 43, "文章", mWord));

        IntentUtility.go2SearchKnowledge(getContext(), mWord);
    }

    public void setData(List<SearchKnowledgeInfo> data) {

        mLayoutContainer.removeAllViews();
        if (data != null) {
            // Fewer than three rows hides the More label: 2 rows hide it, while 3 or more show it.
            // Null data only clears the container and leaves the label as it was.
            if (data.size() < 3) {
                hindMore();
            } else {
                showMore();
            }
            for (SearchKnowledgeInfo knowledgeInfo : data) {
                addArticleView(knowledgeInfo);
            }
        }
    }

    private void addArticleView(SearchKnowledgeInfo knowledgeInfo) {

        ArticleSearchItemView articleSearchItemView = ArticleSearchItemView_.build(getContext());
        articleSearchItemView.setData(knowledgeInfo, mWord);
        mLayoutContainer.addView(articleSearchItemView);
    }
}

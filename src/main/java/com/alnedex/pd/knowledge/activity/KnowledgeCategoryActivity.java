/*
 * Shows the articles of one knowledge category in a pull-to-refresh list. The overrides supply the
 * base activity's hooks: the title, the request parameters, the URL and the adapter. A tapped row
 * opens that article's detail page. Subclasses change only the title and the parameters to reuse
 * the same list for another filter.
 */
package com.alnedex.pd.knowledge.activity;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.knowledge.adapter.KnowledgeCategoryAdapter;
import com.alnedex.pd.utility.IntentUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 知识分类: the articles of one category; a tap opens the article.
 */
@EActivity
public class KnowledgeCategoryActivity extends BasePullRefreshRecyclerViewActivity<KnowledgeInfo> {
    @Extra
    KnowledgeType mKnowledgeType;

    /**
     * The action bar is set up and titled before the base class's initData is called.
     */
    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle(initTitle());
        super.initData();
    }

    /**
     * Reads mKnowledgeType, so this class needs that extra. KnowledgeListActivity overrides this
     * to show a tag name instead.
     */
    protected String initTitle() {
        return mKnowledgeType.name;
    }

    @Override
    public Params initParams() {
        // The category id is added to the common parameters that NetUtility builds.
        Params params = NetUtility.getJSONCacheGetMap(this);
        params.put("categoryId", mKnowledgeType.id);
        return params;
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
    public void onListViewItemClick(KnowledgeInfo knowledgeInfo) {
        // Only the article's id is handed to the detail screen.
        IntentUtility.go2ArticleDetail(activity, knowledgeInfo.id);
    }
}

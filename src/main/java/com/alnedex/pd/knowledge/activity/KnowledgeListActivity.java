/*
 * Reuses the category article list for the articles of one tag. The title becomes the tag name and
 * the request filters by tag, while the URL, adapter and click handling are inherited.
 */
package com.alnedex.pd.knowledge.activity;

import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 标签文章列表: the articles that carry one tag.
 */
@EActivity
public class KnowledgeListActivity extends KnowledgeCategoryActivity {
    @Extra
    int    mTagId;
    @Extra
    String mTagName;

    @Override
    protected String initTitle() {
        return mTagName;
    }

    @Override
    public Params initParams() {
        // Builds the parameters itself instead of calling super, so no categoryId is sent, only
        // tagId.
        Params params = NetUtility.getJSONCacheGetMap(this);
        params.put("tagId", mTagId);
        return params;
    }
}

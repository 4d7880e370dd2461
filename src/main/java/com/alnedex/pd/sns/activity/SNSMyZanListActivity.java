/*
 * Pull-to-refresh list of the posts the user praised: the base activity works with the url, params
 * and adapter given by the hooks below, and a tapped row opens that post's detail screen.
 */
package com.alnedex.pd.sns.activity;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.doctor.adapter.SNSTrendsAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 我赞过的动态
 */
@EActivity
public class SNSMyZanListActivity extends BasePullRefreshRecyclerViewActivity<SNSEntity> {
    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("我赞过的");
        // Runs last, once the action bar and its title are set.
        super.initData();
    }

    @Override
    public Params initParams() {
        // The cached GET variant, built with this activity.
        return NetUtility.getJSONCacheGetMap(this);
    }

    @Override
    public String initUrl() {
        return PDConstants.URL.REQUEST_GET_BBS_POSTS_PRAISE;
    }

    @Override
    public TRecyclerAdapter<SNSEntity> initAdapter() {
        return new SNSTrendsAdapter(activity);
    }

    @Override
    public void onListViewItemClick(SNSEntity snsEntity) {
        // Hands over the whole post entity, not only its id.
        SNSDetailActivity_.intent(activity).mSNS(snsEntity).start();
    }
}

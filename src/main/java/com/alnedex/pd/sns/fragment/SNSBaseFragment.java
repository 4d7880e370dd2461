/*
 * Base for recycler-view post feeds. It builds its request from the cached JSON GET map, turns off
 * page parameters and returns false from isEnable for every feed type.
 */
package com.alnedex.pd.sns.fragment;

import com.alnedex.common.fragment.BasePullRefreshRecyclerViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.widget.scrollablelayout.ScrollableHelper;
import com.alnedex.pd.sns.entity.SNSEntity;

public abstract class SNSBaseFragment extends BasePullRefreshRecyclerViewFragment<SNSEntity> implements ScrollableHelper.ScrollableContainer {

    public static final String EXTRA_SNS_TYPE = "EXTRA_SNS_TYPE";
    public static final int TYPE_SNS_RECOMMEND = 0;
    public static final int TYPE_SNS_ATTEND = 1;
    public static final int TYPE_SNS_FIND = 2;
    /**
     * Not set here; SNSListFragment reads it from the fragment arguments in initView.
     */
    public  int mSNSType;

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public boolean isNeedPageParams() {
        return false;
    }

}

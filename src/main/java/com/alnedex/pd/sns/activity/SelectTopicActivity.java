/*
 * Lists the topics fetched from the topic endpoint in a pull-refresh list and hands the tapped one
 * to any listener of SelectTopicEvent. parseData sorts each page's topics into a recommended group
 * and an other group. Both groups are kept across pages until page 0 loads again, and the first
 * topic of each group is marked as a section header. A click posts the event and then closes the
 * screen.
 */
package com.alnedex.pd.sns.activity;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.sns.adapter.SelectTopicAdapter;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.pd.sns.event.SelectTopicEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

/**
 * 选择话题
 */
@EActivity
public class SelectTopicActivity extends BasePullRefreshRecyclerViewActivity<SNSTopic> {
    /**
     * 类型
     * 为1时才显示类型为1的话题
     */
    @Extra
    int mType = 0;
    /**
     * Because this field is static, the extra's value is shared by every instance and stays after
     * the screen closes; initAdapter passes it to the adapter.
     */
    @Extra
    public static int mSelectId;

    List<SNSTopic> mRecommend = new ArrayList<SNSTopic>();
    List<SNSTopic> mUnRecommend = new ArrayList<SNSTopic>();

    @AfterViews
    public void initView() {
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("选择话题");
    }

    @Override
    public Params initParams() {
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public String initUrl() {
        return "/weitang/bbs/topic/all";
    }

    @Override
    public TRecyclerAdapter<SNSTopic> initAdapter() {
        return new SelectTopicAdapter(activity, mSelectId);
    }

    @Override
    public List<SNSTopic> parseData(JSONObject response) {
        // mDataSource is emptied because the returned list holds every topic collected since page
        // 0, not only this page.
        mDataSource.clear();
        List<SNSTopic> items = CommonUtility.JSONObjectUtility.convertJSONArray2Array(response.optJSONArray("itemList"), SNSTopic.class);
        if (mCurrentPage == 0) {
            mRecommend.clear();
            mUnRecommend.clear();
        }
        for (SNSTopic snsTopic : items) {
            // A topic of type 1 is skipped unless the screen was opened with mType set to 1.
            if (snsTopic.getType() == 1 && mType != 1) {
                continue;
            }
            if (snsTopic.getIsRecommend() == 1) {
                mRecommend.add(snsTopic);
            } else {
                mUnRecommend.add(snsTopic);
            }
        }
        // The first topic of each group becomes a header, so recommended A and other topics B and
        // C give A headed "推荐话题", then B headed "全部话题", then C.
        if (mRecommend.size() > 0) {
            mRecommend.get(0).setIsType(true);
            mRecommend.get(0).setTypeName("推荐话题");
        }
        if (mUnRecommend.size() > 0) {
            mUnRecommend.get(0).setIsType(true);
            mUnRecommend.get(0).setTypeName("全部话题");
        }
        // The parsed list is reused as the result, recommended topics first.
        items.clear();
        items.addAll(mRecommend);
        items.addAll(mUnRecommend);
        return items;
    }

    @Override
    public void onListViewItemClick(SNSTopic pDListViewEntity) {
        super.onListViewItemClick(pDListViewEntity);
        EventBus.getDefault().post(new SelectTopicEvent(pDListViewEntity));
        finish();
    }
}

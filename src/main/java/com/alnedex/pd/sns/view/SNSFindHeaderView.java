/*
 * Grid header of recommended topics. Once the layout is bound it sets an adapter and requests
 * topics with isRecomend=1, trimming the result to at most four cells and adding either a "more"
 * cell with id 0 or a blank cell with id -1. A click on id 0 opens the full topic list, -1 does
 * nothing, and any other id opens that topic, logged first on the patient client.
 */
package com.alnedex.pd.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.sns.activity.SNSTopicActivity_;
import com.alnedex.pd.sns.activity.SNSTopicListAllActivity_;
import com.alnedex.pd.sns.adapter.SNSTopicRecommendAdapter;
import com.alnedex.pd.sns.entity.SNSTopic;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup
public class SNSFindHeaderView extends LinearLayout {
    @ViewById
    GridView mGridView;
    SNSTopicRecommendAdapter mAdapter;

    public SNSFindHeaderView(Context context) {
        super(context);
    }

    public SNSFindHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SNSFindHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sns_find_header, this);
    }

    @AfterViews
    public void initView() {
        mAdapter = new SNSTopicRecommendAdapter(getContext());
        mGridView.setAdapter(mAdapter);
        getData();
    }

    /**
     * Each successful response replaces the adapter's data, so calling this again refreshes the
     * grid.
     */
    public void getData() {
        HashMap<String, Object> param = NetUtility.getJSONGetMap();
        param.put("isRecomend", 1);
        RequestInterceptor_.getInstance_(getContext()).requestByHandler("/weitang/bbs/topic/all", param,
                new RequestHandler(getContext(), new HandlerCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Parse or cast failures are swallowed, leaving the grid as it was.
                        try {
                            JSONObject jsonObject = (JSONObject) obj;
                            List<SNSTopic> list = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), SNSTopic.class);
                            // More than four topics: show three plus a "more" entry
                            int count = 0;
                            // Examples: 10 topics give 3 plus "更多" (id 0), 4 cells; 4 topics give
                            // 4 with no extra; 3 topics give 3 plus a blank id -1 cell; 0 topics
                            // leave the grid empty. The cell count ends up even in each case.
                            if (list.size() > 4) {
                                count = 3;
                            } else {
                                count = list.size();
                            }
                            List<SNSTopic> tmpList = new ArrayList<SNSTopic>();
                            for (int i = 0; i < count; i++) {
                                tmpList.add(list.get(i));
                            }
                            // True only when more than four topics arrived, since count is 3
                            // otherwise only when the list held exactly 3.
                            if (count == 3 && count != list.size()) {
                                tmpList.add(new SNSTopic(0, "更多"));
                            } else if (tmpList.size() % 2 != 0) {
                                tmpList.add(new SNSTopic(-1));
                            }
                            mAdapter.updateData(tmpList);
                        } catch (Exception e) {
                        }
                    }
                }));
    }
    @ItemClick
    public void mGridView(final SNSTopic snsTopic){
        // Ids 0 and -1 are the placeholders built in getData.
        if(snsTopic.getId()==0){
            SNSTopicListAllActivity_.intent(getContext()).start();
        }else if(snsTopic.getId()!=-1) {
            if (CommonUtility.isPatientClient(getContext())) {
                PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10101", "1001",
                        298, CommonUtility.formatString(snsTopic.getId())));
            }
            SNSTopicActivity_.intent(getContext()).mSNSTopic(snsTopic).start();
        }
    }

}

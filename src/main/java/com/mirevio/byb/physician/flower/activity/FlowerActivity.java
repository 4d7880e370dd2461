/*
 * Shows a doctor's flower summary. The total and weekly counts come from intent extras, and two
 * previews are loaded from the server. After view injection, initData fills the header, attaches
 * both adapters and sends two requests tagged request_1 and request_2. onSuccess routes each
 * response by its tag. The history response is stored in mFlowList as well as in its adapter, so a
 * tapped row can be opened in FlowerDetailActivity. The "more" button opens the full history list.
 */
package com.mirevio.byb.physician.flower.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.flower.adapter.FlowerHistoryAdapter;
import com.mirevio.byb.physician.flower.adapter.FlowerRankAdapter;
import com.mirevio.byb.physician.flower.entity.Flower;
import com.mirevio.byb.physician.flower.entity.FlowerRank;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.NoScrollListView;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_flower)
public class FlowerActivity extends WBaseActivity {

    /**
     * The "0" initializer is what the header shows unless the starting intent supplies this extra.
     */
    @Extra
    public String mFlowerCount = "0";
    @Extra
    public String mWeekFlowers = "0";
    @ViewById(R.id.text_count)
    public TextView mTextCount;
    @ViewById(R.id.effectBtn_week_count)
    public EffectColorButton mEffectBtnWeekCount;
    @ViewById(R.id.noScrollListView_my_flower)
    public NoScrollListView mNoScrollListViewMyFlower;
    @ViewById(R.id.noScrollListView_week_flower)
    public NoScrollListView mNoScrollListViewWeekFlower;
    FlowerHistoryAdapter mFlowHistoryAdapter;
    FlowerRankAdapter    mFlowerRankAdapter;
    /**
     * Holds the same list that is handed to mFlowHistoryAdapter, so a list position in
     * listViewItemClicked indexes straight into it. It stays null until the request_1 response
     * arrives.
     */
    private List<Flower> mFlowList;

    /**
     * The adapters are created and attached before the requests go out, so either response can
     * update its list whichever one returns first.
     */
    @AfterViews
    public void initData() {
        initActionBar();
        mActionBar.setNavTitle("患者送花");
        mTextCount.setText(mFlowerCount);
        mEffectBtnWeekCount.setText(CommonUtility.formatString("本周获得患者送花 ", mWeekFlowers, "朵"));
        mFlowHistoryAdapter = new FlowerHistoryAdapter(activity);
        mNoScrollListViewMyFlower.setAdapter(mFlowHistoryAdapter);
        mFlowerRankAdapter = new FlowerRankAdapter(activity);
        mNoScrollListViewWeekFlower.setAdapter(mFlowerRankAdapter);
        getMyFlowerHistory();
        fetchWeekFlower();
    }

    @ItemClick(R.id.noScrollListView_my_flower)
    public void listViewItemClicked(int position) {
        // This relies on the rows shown matching mFlowList one-to-one, since both come from the
        // same request_1 response.
        FlowerDetailActivity_.intent(activity).mFlower(mFlowList.get(position)).start();
    }

    @Click(R.id.effectBtn_more)
    @Override
    public void onClick(View view) {
        // super runs first so that the base activity can handle its own views, such as the action
        // bar, before the switch below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.effectBtn_more:
                FlowerHistoryActivity_.intent(activity).start();
                break;
        }
    }

    /**
     * 查看获得的送花历史记录
     */
    private void getMyFlowerHistory() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        // start 0 with limit 3 asks for only the three newest records; the full, paged list is
        // reached through effectBtn_more.
        params.put("start", 0);
        params.put("limit", 3);
        mRequestInterceptor.request(activity, "/weitang/credits/doctors/flower/fetch_history_records", params,
                this, R.id.request_1, false);
    }

    /**
     * 获取本周获得花朵数的排行
     */
    private void fetchWeekFlower() {
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        // start 0 with limit 5 asks for the top five entries of this week's ranking.
        params.put("start", 0);
        params.put("limit", 5);
        mRequestInterceptor.request(activity, "/weitang/credits/doctors/flower/fetch_flower_rank", params,
                this, R.id.request_2, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // The tag passed to each request picks the branch here. A response with any other tag is
        // left to super alone.
        switch (event.getTag()) {
            case R.id.request_1:
                // The parsed list replaces mFlowList on every success, which keeps the click
                // mapping in step with the adapter.
                mFlowList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), Flower.class);
                mFlowHistoryAdapter.updateData(mFlowList);
                break;
            case R.id.request_2:
                List<FlowerRank> flowerRanks = CommonUtility.JSONObjectUtility.convertJSONArray2Array(event.getData().optJSONArray("itemList"), FlowerRank.class);
                mFlowerRankAdapter.updateData(flowerRanks);
                break;
        }
    }
}

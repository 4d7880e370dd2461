/*
 * Shows a doctor's cash income and points in two tabs, each a NoScrollListView with its own header
 * holding a pair of tab radios, the totals and a "more" link. Checking a radio in either header
 * runs checkIncome or checkReward. That call syncs all four radios, switches which list,
 * description web view and earn-more button are visible, and requests that tab's first page only
 * while its cache is empty. Four requests share onSuccess and are told apart by tag: the income
 * page with its total and description URL, the points page, the points total, and the overall
 * income total. mIndex records the current tab and decides what setTotalAmount shows and where the
 * "more" link leads.
 */
package com.mirevio.byb.physician.personal.score.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.score.adapter.IncomeMainAdapter;
import com.mirevio.byb.physician.personal.score.adapter.ScoreRecordAdapter;
import com.mirevio.byb.physician.personal.score.entity.Income;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.NoScrollListView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.entity.ScoreRecord;
import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;
import com.alnedex.pd.view.X5WebView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_income)
public class MyIncomeActivity extends WBaseActivity {

    @ViewById(R.id.noScrollListView_income)
    NoScrollListView mScrollListViewIncome;
    @ViewById(R.id.noScrollListView_reward)
    NoScrollListView mScrollListViewReward;
    @ViewById(R.id.webView)
    X5WebView mWebView;// 收入说明
    @ViewById(R.id.linear_no_income)
    LinearLayout mLinearNoIncome;// 无收入
    @ViewById(R.id.effectRelative_more)
    EffectColorRelativeLayout mRelativeMore;// 查看更多收入记录
    @ViewById(R.id.effectBtn_get_more_reward)
    EffectColorButton mEffectBtnGetMoreReward;// 赚取更多积分
    @ViewById(R.id.text_no_income)
    TextView mTextNoIncome;

    // 头部（收入部分）
    TextView mTextIncomeTotal;// 收入总额
    TextView mTextTotalAmount;// 总计收入
    RadioButton mRadioIncome;// 收入
    RadioButton mRadioReward;// 积分
    // 头部（积分部分）
    TextView mTextIncomeTotalT;// 收入总额
    TextView mTextTotalAmountT;// 总计收入
    RadioButton mRadioIncomeT;// 收入
    RadioButton mRadioRewardT;// 积分
    /**
     * Like mRelativeMore, filled from a header in initView rather than injected. Both links share
     * the id effectRelative_more, so onClick treats them the same way.
     */
    EffectColorRelativeLayout mRelativeMoreT;// 查看更多积分记录

    /**
     * TYPE_INCOME and TYPE_REWARD are the values mIndex takes to pick the tab; TYPE_DRAWING is
     * matched against Income.operationType in onIncomeItemClick.
     */
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_REWARD = 1;
    public static final int TYPE_DRAWING = 2;
    public static final int TYPE_REFUND = 3;
    public final static int YPE_ORDER = 1;

    /**
     * Read from the launching intent: 0 opens the income tab and 1 the points tab, while any other
     * value checks no radio and loads no list at start.
     */
    @Extra
    int mIndex;// 第一次进来加载哪个
    double mIncomeCount;// 收入总额
    /**
     * mIncomeCount comes from request_4 and mTotalIncome from request_1. Both are divided by 100
     * only when shown, so a value of 12345 becomes 123.45 before formatting.
     */
    double mTotalIncome;// 总计收入
    /**
     * Kept as the string the server sends and shown unchanged.
     */
    String mTotalScore;// 积分总额
    String mIncomeDescriptionUrl;// 收入说明
    IncomeMainAdapter mIncomeAdapter;
    ScoreRecordAdapter mRewardAdapter;
    /**
     * Cached first pages; each tab's check method sends a new request only while its own list is
     * empty.
     */
    private List<Income> mIncomeListData = new ArrayList<>();
    private List<ScoreRecord> mRewardListData = new ArrayList<>();

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("我的收入");
        mActionBar.setTextNavRight("提现");

        // Each list gets its own header, inflated without a parent, so the two copies of the tab
        // radios have to be kept in step by hand.
        View mHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_income_header, null);
        View mHeaderViewT = LayoutInflater.from(activity).inflate(R.layout.view_income_header_two, null);
        mTextIncomeTotal = (TextView) mHeaderView.findViewById(R.id.text_income_total);
        mTextTotalAmount = (TextView) mHeaderView.findViewById(R.id.text_total_amount);
        mRadioIncome = (RadioButton) mHeaderView.findViewById(R.id.radio_income);
        mRadioReward = (RadioButton) mHeaderView.findViewById(R.id.radio_reward);
        mRelativeMore = (EffectColorRelativeLayout) mHeaderView.findViewById(R.id.effectRelative_more);
        // Header views are not part of the activity layout, so their listeners are set here; both
        // "more" links reach the same case in onClick.
        mRelativeMore.setOnClickListener(this);

        mTextIncomeTotalT = (TextView) mHeaderViewT.findViewById(R.id.text_income_total_t);
        mTextTotalAmountT = (TextView) mHeaderViewT.findViewById(R.id.text_total_amount_t);
        mRadioIncomeT = (RadioButton) mHeaderViewT.findViewById(R.id.radio_income_t);
        mRadioRewardT = (RadioButton) mHeaderViewT.findViewById(R.id.radio_reward_t);
        // The second header's link is kept in its own field, so each tab changes its own view.
        mRelativeMoreT = (EffectColorRelativeLayout) mHeaderViewT.findViewById(R.id.effectRelative_more);
        mRelativeMoreT.setOnClickListener(this);

        // The listeners are attached before the initial setChecked, so that call already runs
        // onRadioClick and sets up the lists, web view and button for the starting tab.
        mRadioIncomeT.setOnCheckedChangeListener(onRadioClick);
        mRadioRewardT.setOnCheckedChangeListener(onRadioClick);
        mRadioIncome.setOnCheckedChangeListener(onRadioClick);
        mRadioReward.setOnCheckedChangeListener(onRadioClick);
        if (mIndex == TYPE_INCOME) {
            mRadioIncome.setChecked(true);
            getIncomeData();
        } else if (mIndex == TYPE_REWARD) {
            mRadioRewardT.setChecked(true);
            getRewardData();
        }

        // Headers are added before setAdapter, which ListView requires on releases before API
        // level 19.
        mScrollListViewIncome.addHeaderView(mHeaderView);
        mIncomeAdapter = new IncomeMainAdapter(activity);
        mScrollListViewIncome.setAdapter(mIncomeAdapter);

        mScrollListViewReward.addHeaderView(mHeaderViewT);
        mRewardAdapter = new ScoreRecordAdapter(activity);
        mScrollListViewReward.setAdapter(mRewardAdapter);

        // Both totals are fetched whatever the starting tab, since both headers display them.
        getIntegralTotal();
        getTotalIncome();
    }

    /**
     * item点击 收入明细
     */
    @ItemClick(R.id.noScrollListView_income)
    public void onIncomeItemClick(Income income) {
        // A tap on the header row delivers null, because the header was added without data;
        // withdrawal records have no service to open.
        if (CommonUtility.Utility.isNull(income) || income.operationType == TYPE_DRAWING) {
            return;
        }
        // The numeric serviceId is turned into a string for the details screen.
        BaseServiceDetailsActivity_.intent(activity)
                .mServiceId(CommonUtility.formatString(income.serviceId))
                .start();
    }

    /**
     * item点击 积分明细
     */
    @ItemClick(R.id.noScrollListView_reward)
    public void onRewardItemClick(ScoreRecord scoreRecord) {
        if (CommonUtility.Utility.isNull(scoreRecord)) {
            return;
        }
        ScoreRecordDetailActivity_.intent(activity).mScoreRecord(scoreRecord).start();
    }

    /**
     * 获取收入数据
     */
    private void getIncomeData() {
        HashMap<String, Object> map = NetUtility.getJSONGetMap();
        // Asks only for the first page, starting at offset 0 with 5 records, answered under
        // R.id.request_1; MyIncomeRecordActivity shows the full list.
        map.put("start", 0);
        map.put("limit", 5);
        mRequestInterceptor.request(activity, "/weitang/services/doctors/fetch_bills", map, this, R.id.request_1);
    }

    /**
     * 获取奖励数据
     */
    private void getRewardData() {
        HashMap<String, Object> map = NetUtility.getJSONGetMap();
        // The first 7 points records, answered under R.id.request_2.
        map.put("start", 0);
        map.put("limit", 7);
        mRequestInterceptor.request(activity, "/weitang/credits/doctors/fetch_history_records", map, this, R.id.request_2);
    }

    /**
     * 获取积分总额
     */
    private void getIntegralTotal() {
        // The points total and, below, the income total are answered under R.id.request_3 and
        // R.id.request_4.
        mRequestInterceptor.request(activity, "/weitang/credits/doctors/amount", NetUtility.getJSONGetMap(), this, R.id.request_3, false);
    }

    /**
     * 获取收入总额
     */
    private void getTotalIncome() {
        mRequestInterceptor.request(activity, "/weitang/services/doctors/fetch_total_income", NetUtility.getJSONGetMap(), this, R.id.request_4, false);
    }

    /**
     * 收入按钮点击
     *
     * @param isChecked
     */
    private void checkIncome(boolean isChecked) {
        // Only the checked event acts; the uncheck event fired for the other tab's radio is
        // ignored here.
        if (isChecked) {
            // Setting a radio to the state it already has fires no event, and unchecking the other
            // pair only sends false events, which are ignored. Because of this the syncing does
            // not loop.
            mRadioIncome.setChecked(isChecked);
            mRadioIncomeT.setChecked(isChecked);
            mRadioReward.setChecked(!isChecked);
            mRadioRewardT.setChecked(!isChecked);
            // mIndex is set here before onRadioClick calls setTotalAmount, which reads it.
            mIndex = TYPE_INCOME;
            mTextNoIncome.setText("您还没有现金收入哦~");
            mScrollListViewIncome.setVisibility(View.VISIBLE);
            mScrollListViewReward.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mEffectBtnGetMoreReward.setVisibility(View.GONE);

            // An empty cache, including one left by an earlier empty response, triggers a new
            // request; otherwise the cached page is shown again without a request.
            if (mIncomeListData.size() == 0) {
                getIncomeData();
            } else {
                mIncomeAdapter.updateData(mIncomeListData);
                mLinearNoIncome.setVisibility(View.GONE);
                mRelativeMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 积分按钮点击
     *
     * @param isChecked
     */
    private void checkReward(boolean isChecked) {
        // Mirror of checkIncome for the points tab, which also shows the earn-more button and
        // hides the income description web view.
        if (isChecked) {
            mRadioIncome.setChecked(!isChecked);
            mRadioIncomeT.setChecked(!isChecked);
            mRadioReward.setChecked(isChecked);
            mRadioRewardT.setChecked(isChecked);
            mIndex = TYPE_REWARD;
            mTextNoIncome.setText("您还没有积分收入哦~");
            mScrollListViewIncome.setVisibility(View.GONE);
            mScrollListViewReward.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mEffectBtnGetMoreReward.setVisibility(View.VISIBLE);

            // Same lazy loading as the income tab, using the points cache and the second header's
            // "more" link.
            if (mRewardListData.size() == 0) {
                getRewardData();
            } else {
                mRewardAdapter.updateData(mRewardListData);
                mLinearNoIncome.setVisibility(View.GONE);
                mRelativeMoreT.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置总计收入
     */
    private void setTotalAmount() {
        // On the income tab, a mTotalIncome of 12345 gives 123.45 before formatting, followed by
        // the yuan unit; on the points tab the mTotalScore string is used unchanged with the
        // points unit.
        if (mIndex == TYPE_INCOME) {
            mTextTotalAmount.setText(CommonUtility.formatString("总计收入：", CommonUtility.Utility.formatDouble2String(mTotalIncome / 100.0), "元"));
        } else {
            mTextTotalAmount.setText(CommonUtility.formatString("总计收入：", mTotalScore, "积分"));
        }
        // The second header copies this text so both headers show the same total.
        mTextTotalAmountT.setText(mTextTotalAmount.getText());
    }

    private CompoundButton.OnCheckedChangeListener onRadioClick = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each change is reported, with action code 1054 for income or 1055 for points,
            // including the uncheck events sent while syncing.
            ActionInfo info = new ActionInfo("30016", "1001");
            switch (buttonView.getId()) {
                case R.id.radio_income_t:
                case R.id.radio_income:
                    info.action_code = 1054;
                    checkIncome(isChecked);
                    break;
                case R.id.radio_reward_t:
                case R.id.radio_reward:
                    info.action_code = 1055;
                    checkReward(isChecked);
                    break;
            }
            WApplication.mReport.saveOnClick(activity, info);
            // Runs after the check method so it reads the updated mIndex.
            setTotalAmount();
        }
    };

    /**
     * These ids bind the views injected from the activity layout; the header links reach this
     * method through the listeners set in initView.
     */
    @Click({R.id.ll_nav_right, R.id.effectRelative_more, R.id.effectBtn_get_more_reward})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.effectBtn_get_more_reward:// "赚取更多积分"
                WApplication.mReport.saveOnClick(activity, new ActionInfo("30016", "1001", 1056));
                DoTaskActivity_.intent(activity).start();
                break;
            case R.id.ll_nav_right:// 导航条nav_提现
                // Opens IntegralExchangeActivity on a fixed withdrawal description page.
                IntegralExchangeActivity.go2Page(activity, "收入提现说明", "http://www.company.example/webapp/bybapp.php?page=knowledge_detail&id=1362&cid=89");
                break;
            case R.id.effectRelative_more:// 查看更多收入记录
                // The "more" link leads to the full record screen of whichever tab is current.
                if (mIndex == TYPE_INCOME) {
                    MyIncomeRecordActivity_.intent(activity).start();
                } else {
                    MyRewardActivity_.intent(activity).start();
                }
                break;
        }
    }

    @Override
    public void onSuccess(EventTypeRequest eventType) {
        super.onSuccess(eventType);
        switch (eventType.getTag()) {
            case R.id.request_1:// 收入列表
                // Replaces the cached first page. extendedProperties carries the total and the URL
                // of the description page.
                mIncomeListData = CommonUtility.JSONObjectUtility.convertJSONArray2Array(eventType.getData().optJSONArray("itemList"), Income.class);
                mTotalIncome = eventType.getData().optJSONObject("extendedProperties").optDouble("amount");
                mIncomeDescriptionUrl = eventType.getData().optJSONObject("extendedProperties").optString("incomeDescriptionUrl");
                // The description web view loads only when the server sends a URL.
                if (!TextUtils.isEmpty(mIncomeDescriptionUrl)) {
                    mWebView.loadUrl(mIncomeDescriptionUrl);
                }
                setTotalAmount();
                // An empty page shows the placeholder text and hides the "more" link instead of
                // the list.
                if (mIncomeListData.size() > 0) {
                    mIncomeAdapter.updateData(mIncomeListData);
                    mLinearNoIncome.setVisibility(View.GONE);
                    mRelativeMore.setVisibility(View.VISIBLE);
                } else {
                    mLinearNoIncome.setVisibility(View.VISIBLE);
                    mRelativeMore.setVisibility(View.GONE);
                    mTextNoIncome.setText("您还没有现金收入哦~");
                }
                break;
            case R.id.request_2:// 奖励列表
                // Replaces the cached points page, with the same empty handling as the income
                // page.
                mRewardListData = CommonUtility.JSONObjectUtility.convertJSONArray2Array(eventType.getData().optJSONArray("itemList"), ScoreRecord.class);
                if (mRewardListData.size() > 0) {
                    mRewardAdapter.updateData(mRewardListData);
                    mLinearNoIncome.setVisibility(View.GONE);
                    mRelativeMoreT.setVisibility(View.VISIBLE);
                } else {
                    mLinearNoIncome.setVisibility(View.VISIBLE);
                    mRelativeMoreT.setVisibility(View.GONE);
                    mTextNoIncome.setText("您还没有积分收入哦~");
                }
                break;
            case R.id.request_3:// 积分
                // The points total is read from "domain" as a string and also saved in shared
                // preferences under doctor_score.
                mTotalScore = eventType.getData().optString("domain");
                setTotalAmount();
                CommonUtility.SharedPreferencesUtility.put(activity, "doctor_score", mTotalScore);
                break;
            case R.id.request_4:// 收入总额
                // Divided by 100 and written into both headers; an empty formatted string leaves
                // the earlier text in place.
                mIncomeCount = eventType.getData().optJSONObject("domain").optDouble("totalIncome");
                String totalIncome = CommonUtility.Utility.formatDouble2String(mIncomeCount / 100.0);
                if (!TextUtils.isEmpty(totalIncome)) {
                    mTextIncomeTotal.setText(totalIncome);
                    mTextIncomeTotalT.setText(totalIncome);
                }
                break;
        }
    }
}

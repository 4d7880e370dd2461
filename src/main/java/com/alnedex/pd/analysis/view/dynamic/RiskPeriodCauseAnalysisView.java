/*
 * Section showing the risk causes for one glucose risk type. setData either fills a ViewPager with
 * one RPCAItemView per RiskItem, plus a page indicator, or shows an empty state with a message for
 * that type. Each card reports clicks back here through RPCACallBack. callback then opens
 * DynamicGlucoseRiskDialogFragment_ with the clicked index, the type's title and the full item
 * list, using the stored fragment's child fragment manager. The @ViewById fields are bound only
 * after construction, so setData must wait until the view is fully built.
 */
package com.alnedex.pd.analysis.view.dynamic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.ViewPagerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.viewpager.CirclePageIndicator;
import com.alnedex.pd.R;
import com.alnedex.pd.analysis.fragment.DynamicGlucoseRiskDialogFragment_;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class RiskPeriodCauseAnalysisView extends LinearLayout implements RPCAItemView.RPCACallBack {

    @ViewById
    View mEmptyView;
    @ViewById
    ViewPager mViewPager;
    @ViewById
    CirclePageIndicator mCirclePageIndicator;
    @ViewById
    TextView mTextEmptyTip;

    /**
     * These type codes index TITLE_ARRAY and choose the empty-state message, so their values must
     * stay in step with the array order.
     */
    public static final int TYPE_LOW = 0;
    public static final int TYPE_HIGH = 1;
    public static final int TYPE_LEVEL = 2;

    /**
     * Dialog titles indexed by type, in the order TYPE_LOW, TYPE_HIGH, TYPE_LEVEL. A type outside
     * 0 to 2 makes callback throw ArrayIndexOutOfBoundsException.
     */
    public static final String TITLE_ARRAY[] = {"低血糖风险分析", "高血糖风险分析", "血糖波动风险分析"};

    private int mType = TYPE_LOW;
    private ArrayList<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem> mRiskItems;
    /**
     * Set only when setData receives a non-empty list, which is also the only case in which cards
     * exist to call back.
     */
    Fragment mFragment;

    public RiskPeriodCauseAnalysisView(Context context) {
        super(context);
    }

    public RiskPeriodCauseAnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_risk_period_cause_analysis, this);
    }

    @AfterViews
    public void afterView() {

    }

    public void setData(Fragment fragment, int type, List<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem> riskItems) {
        // The type is stored even for empty data, because showEmptyView picks its message from it.
        mType = type;
        if (null != riskItems && !riskItems.isEmpty()) {
            mFragment = fragment;
            // The caller must pass an ArrayList; any other List throws ClassCastException here.
            // The same list object is kept and later passed to the dialog.
            mRiskItems = (ArrayList<DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem>) riskItems;
            showDataView();

            List<View> mViews = new ArrayList<View>();
            for (int i = 0; i < riskItems.size(); i++) {
                DynamicGlucoseRiskCoefficientBean.DomainBean.RiskItem riskItem = riskItems.get(i);
                // Each card gets its list index, so a click opens the dialog on that same item.
                RPCAItemView rpcaItemView = RPCAItemView_.build(getContext(), riskItem, i);
                rpcaItemView.setRPCACallBack(this);
                mViews.add(rpcaItemView);
            }
            ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(mViews);
            mViewPager.setAdapter(mViewPagerAdapter);
            // The offscreen limit equals the item count, so the pager keeps every card attached
            // instead of destroying pages that are off screen.
            mViewPager.setOffscreenPageLimit(riskItems.size());
            mCirclePageIndicator.setViewPager(mViewPager);
            mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.size_dp__90));
        } else {
            showEmptyView();
        }
    }

    public void showEmptyView() {
        mEmptyView.setVisibility(View. VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mCirclePageIndicator.setVisibility(View.GONE);
        // A type other than the three known codes leaves the tip text unchanged.
        switch (mType) {
            case TYPE_LOW:
                mTextEmptyTip.setText("您当前无低血糖风险，请继续保持！");
                break;
            case TYPE_HIGH:
                mTextEmptyTip.setText("您当前无高血糖风险，请继续保持！");
                break;
            case TYPE_LEVEL:
                mTextEmptyTip.setText("您当前无血糖波动风险，请继续保持！");
                break;
            default:
                break;
        }
    }

    public void showDataView() {
        mEmptyView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void callback(int position) {

        // The dialog gets the clicked index, the title for the current type and the whole item
        // list.
        DialogFragment dialogFragment = DynamicGlucoseRiskDialogFragment_.builder()
                .arg("EXTRA_INDEX", position)
                .arg("EXTRA_TITLE", TITLE_ARRAY[mType])
                .arg("EXTRA_RISK_ITEMS", mRiskItems)
                .build();
        // The tag includes the type, so dialogs opened from sections of different types get
        // different tags.
        dialogFragment.show(mFragment.getChildFragmentManager(), "RiskItem" + mType);
    }
}

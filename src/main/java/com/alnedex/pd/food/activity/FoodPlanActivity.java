/*
 * Shows the current patient's meal plan, read once from the stored meal-plan reminder when the
 * views are bound. The screen shows either the plan or an empty state. The plan view has the total
 * energy, a pie chart and one proportion row per food category, and a list of diet categories. A
 * scroll listener on the outer scroll view fades in the navigation bar. It also switches the back
 * icon and title between white and dark as the page scrolls. After loading, a scroll to the top is
 * posted 100 ms later.
 */
package com.alnedex.pd.food.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.overscroll.ext.OverScrollView;
import com.alnedex.common.widget.overscroll.ext.ScrollViewListener;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.food.adapter.FoodPlanAdapter;
import com.alnedex.pd.remind.content.drug.FoodAlarmContent;
import com.alnedex.pd.view.chart.FoodPlanPieChartView;
import com.alnedex.pd.view.foodplan.FoodCategoryProportionView;
import com.alnedex.pd.view.foodplan.FoodCategoryProportionView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class FoodPlanActivity extends PDBaseActivity {

    /**
     * Created in getData only when the plan has diet categories, so it stays null for empty plans.
     */
    FoodPlanAdapter                    mAdapter;
    @ViewById
    View                               mEmptyView;
    @ViewById
    FoodPlanPieChartView               mFoodPlanPieChartView;
    @ViewById
    ImageLoaderView                    mImageLeft;
    @ViewById
    View                               mLayoutContent;
    @ViewById
    LinearLayout                       mLayoutProportionContainer;
    @ViewById
    RecyclerView                       mRecyclerView;
    @ViewById
    OverScrollView                     mScrollviewParent;

    @ViewById
    TextView                           mTextTitle;
    @ViewById
    TextView                           mTextTotalCal;
    @ViewById
    View                               mViewNav;

    /**
     * True while the header is in its dark state (back icon, black title, visible nav bar). The
     * scroll listener uses it to swap icon and colour only when the state changes, not on every
     * scroll event.
     */
    private boolean                    isAlpha1               = false;

    /**
     * The RecyclerView never scrolls on its own. Scrolling is left to mScrollviewParent, which
     * also drives the header fade.
     */
    LinearLayoutManager                mLinearLayoutManager   = new LinearLayoutManager(this.activity) {
                                                                  @Override
                                                                  public boolean canScrollVertically() {
                                                                      return false;
                                                                  }

                                                              };

    /**
     * Returns the outer scroll view to the top. It is posted at the end of getData.
     */
    private Runnable                   runnable               = new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      mScrollviewParent
                                                                              .fullScroll(View.FOCUS_UP);
                                                                  }
                                                              };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_plan);
    }

    @AfterViews
    void initData() {
        // The page starts at the top, so the nav bar starts fully transparent to match the scroll
        // listener's below-30dp state.
        this.mViewNav.setAlpha(0f);
        this.mScrollviewParent.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(FrameLayout scrollView, int x, int currentY, int oldx,
                    int oldy) {
                // There are three bands by scroll offset. Below 30dp the header goes back to
                // transparent with a white arrow and title, but only if it was dark. From 30dp to
                // 100dp the alpha follows the offset. Beyond 100dp the alpha is held at 0.9.
                if (FoodPlanActivity.this.isAlpha1
                        && currentY < (FoodPlanActivity.this.getResources()
                                .getDimensionPixelSize(R.dimen.size_dp_30))) {
                    FoodPlanActivity.this.mViewNav.setAlpha(0f);
                    FoodPlanActivity.this.mImageLeft
                            .loadSVGDrawable(R.raw.icon_arrow_white_left);
                    FoodPlanActivity.this.mTextTitle.setTextColor(FoodPlanActivity.this
                            .getResources().getColor(R.color.white));
                    FoodPlanActivity.this.isAlpha1 = false;
                } else
                    if (currentY <= (FoodPlanActivity.this.getResources()
                            .getDimensionPixelSize(R.dimen.size_dp_100))
                            && currentY >= (FoodPlanActivity.this.getResources()
                                    .getDimensionPixelSize(R.dimen.size_dp_30))) {
                    // Icon and colour are swapped only on entering the band, not on each scroll
                    // step inside it.
                    if (!FoodPlanActivity.this.isAlpha1) {
                        FoodPlanActivity.this.mImageLeft.loadSVGDrawable(R.raw.icon_back);
                        FoodPlanActivity.this.mTextTitle.setTextColor(FoodPlanActivity.this
                                .getResources().getColor(R.color.black));
                    }
                    // The alpha is the offset divided by 100dp, times 0.9. At 30dp that is 30/100
                    // × 0.9 = 0.27, at 50dp it is 0.45, and at 100dp it is 0.9.
                    FoodPlanActivity.this.mViewNav
                            .setAlpha((currentY * 1.0f)
                                    / FoodPlanActivity.this
                                            .getResources()
                                            .getDimensionPixelSize(R.dimen.size_dp_100)
                                    * 0.9f);
                    FoodPlanActivity.this.isAlpha1 = true;
                } else if (FoodPlanActivity.this.isAlpha1) {
                    FoodPlanActivity.this.mViewNav.setAlpha(0.9f);
                }
            }
        });
        getData();
    }

    /**
     * Runs synchronously on the calling thread, so the loading view is shown and hidden within
     * this one call.
     */
    void getData() {
        LoadingView.show(this.activity);
        Rmd rmd = Rmd.getRmdMealPlan(this.activity, this.mPatient.getUserId());
        if (rmd != null) {
            FoodAlarmContent foodAlarmContent = rmd.getContent(FoodAlarmContent.class);
            // A plan with an empty total energy is treated like no plan at all: empty view shown,
            // content hidden, total shown as "--".
            if (TextUtils.isEmpty(foodAlarmContent.getTotalHeat())) {
                this.mEmptyView.setVisibility(View.VISIBLE);
                this.mLayoutContent.setVisibility(View.GONE);
                this.mTextTotalCal.setText("--");
            } else {
                this.mTextTotalCal.setText(foodAlarmContent.getTotalHeat());
                // The chart and proportion rows are built only when the reference-scale list has
                // entries. Otherwise they are left as they were.
                if (foodAlarmContent.getReferenceScale().size() > 0) {
                    this.mFoodPlanPieChartView.setData(foodAlarmContent.getReferenceScale());
                    this.mFoodPlanPieChartView.invalidate();
                    // invalidate redraws the chart. forceLayout and requestLayout make it measure
                    // again for the new data.
                    this.mFoodPlanPieChartView.forceLayout();
                    this.mFoodPlanPieChartView.requestLayout();
                    // Old rows are cleared first so that calling this again does not duplicate
                    // them.
                    this.mLayoutProportionContainer.removeAllViews();
                    for (FoodAlarmContent.ReferenceScaleBean referenceScaleBean : foodAlarmContent
                            .getReferenceScale()) {
                        // Entries with an empty percent still go to the pie chart but get no
                        // proportion row.
                        if (!TextUtils.isEmpty(referenceScaleBean.getPercent())) {
                            FoodCategoryProportionView foodCategoryProportionView = FoodCategoryProportionView_
                                    .build(this.activity);
                            foodCategoryProportionView.setData(referenceScaleBean);
                            this.mLayoutProportionContainer.addView(foodCategoryProportionView);
                        }
                    }
                }
                // Each call builds a new adapter and attaches it together with the non-scrolling
                // layout manager.
                if (foodAlarmContent.getDietCategories() != null
                        && foodAlarmContent.getDietCategories().size() > 0) {
                    this.mAdapter = new FoodPlanAdapter(this.activity);
                    this.mAdapter.updateData(foodAlarmContent.getDietCategories());
                    this.mRecyclerView.setLayoutManager(this.mLinearLayoutManager);
                    this.mRecyclerView.setAdapter(this.mAdapter);
                }
            }
        } else {
            this.mEmptyView.setVisibility(View.VISIBLE);
            this.mLayoutContent.setVisibility(View.GONE);
            this.mTextTotalCal.setText("--");
        }
        LoadingView.hide(this.activity);
        // Posting with a delay lets the views just added lay out before the scroll to top runs.
        new Handler().postDelayed(this.runnable, 100);
    }

    /**
     * Closes the screen when the back control is clicked.
     */
    @Click
    public void mLeftBack() {
        finish();
    }

}

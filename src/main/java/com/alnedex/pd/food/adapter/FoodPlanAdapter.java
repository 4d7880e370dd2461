/*
 * Shows diet plan categories in a RecyclerView, one FoodCategoryDetailsItemView for each
 * DietCategoriesBean, and leaves all binding to that view's setData.
 */
package com.alnedex.pd.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.pd.remind.content.drug.FoodAlarmContent;
import com.alnedex.pd.view.foodplan.FoodCategoryDetailsItemView;
import com.alnedex.pd.view.foodplan.FoodCategoryDetailsItemView_;

public class FoodPlanAdapter extends TRecyclerAdapter<FoodAlarmContent.DietCategoriesBean> {
    public FoodPlanAdapter(Activity activity) {
        super(activity, FoodViewHolder.class);
    }

    public class FoodViewHolder extends TRecyclerAdapter<FoodAlarmContent.DietCategoriesBean>.ViewHolderObj {
        @Override
        protected void populateItemView(final RecyclerView.ViewHolder holder, FoodAlarmContent.DietCategoriesBean dietCategoriesBean, int position) {
            ((FoodCategoryDetailsItemView) holder.itemView).setData(dietCategoriesBean);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup viewGroup, int i) {
            // Builds the AndroidAnnotations-generated subclass of FoodCategoryDetailsItemView,
            // which is why the cast in populateItemView holds.
            return FoodCategoryDetailsItemView_.build(_context);
        }
    }
}

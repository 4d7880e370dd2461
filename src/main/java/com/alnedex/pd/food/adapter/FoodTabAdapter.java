/*
 * Feeds FoodTabActivity's pinned-section list with two kinds of row taken from SectionRow.type: 0
 * for a food row and 1 for the tab bar, which the list pins. Each tab bar view this adapter
 * inflates makes the adapter the click listener of its radio buttons. A click records the button
 * id, tells the TabSelectListener, and checks that id in every inflated tab bar so that all copies
 * agree. Rows are stored on their views so that the activity's item click can read them back.
 */
package com.alnedex.pd.food.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Food;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FoodTabAdapter extends TAdapter<SectionRow> implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {
    public TabSelectListener mTabSelectListener;
    private Set<RadioGroup> mRadioGroupSet = new HashSet<>();
    /**
     * View id of the last clicked tab; it stays 0 until the first click, so the layout's own
     * default check remains in place.
     */
    private int mCurrentTabId;
    /**
     * A value of 0 selects the traffic-light tab layout and any other value selects the fat
     * layout, matching the activity's TYPE_ constants.
     */
    public  int mType;

    public FoodTabAdapter(Context context, int type) {
        super(context, FoodTabViewHolder.class);
        mType = type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns the row's own type, so every SectionRow must use 0 or 1 to fit within
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        SectionRow item = getItem(position);
        return item.type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        mTabSelectListener = tabSelectListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks neither record nor sync the selection.
        if (mTabSelectListener != null) {
            mCurrentTabId = view.getId();
            // The listener runs first and reloads the activity's rows before the groups are
            // checked again.
            mTabSelectListener.onTabSelected(mCurrentTabId);
            Iterator<RadioGroup> iterator = mRadioGroupSet.iterator();
            while (iterator.hasNext()) {
                iterator.next().check(mCurrentTabId);
            }
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int tabId);
    }

    public class FoodTabViewHolder extends TAdapter<SectionRow>.ViewHolderObj {
        public ImageLoaderView   mImgFoodIcon;
        public EffectColorButton mEffectBtnRecommendPoint;
        public TextView          mTextFoodName, mTextFoodSubContent;
        RadioGroup mRadioGroup;

        @Override
        protected void populateItemView(View convertView, SectionRow sectionRow, int position) {
            // Stores the row on the view for FoodTabActivity's item click listener.
            CommonUtility.UIUtility.setObj2View(convertView, sectionRow);
            if (sectionRow.type == 1) {
                // A tab bar holder has none of the food views, so each one is cleared only if it
                // exists.
                if (mEffectBtnRecommendPoint != null) {
                    mEffectBtnRecommendPoint.setText(null);
                }
                if (mTextFoodName != null) {
                    mTextFoodName.setText(null);
                }
                if (mTextFoodSubContent != null) {
                    mTextFoodSubContent.setText(null);
                }
            } else {
                Food food = (Food) sectionRow.obj;
                mTextFoodName.setText(food.getName());
                mImgFoodIcon.loadImage(food.getPicture());
                Food.operateData(food, mEffectBtnRecommendPoint, null);
                // Both parts of the subtitle are HTML with the numbers in orange-red; for example,
                // energy 116 and sugar 25.9 show as 116大卡,25.9克糖/(100克可食部分) with coloured numbers.
                String content = "(<font color='#fc522e'>100</font>克可食部分)";
                mTextFoodSubContent.setText(Html.fromHtml(CommonUtility.formatString("<font color='#fc522e'>", food.getEnergyKal(),
                        "</font>大卡,<font color='#fc522e'>", food.getCarbohydratePer(), "</font>克糖/", content)));
            }

        }


        @Override
        protected View createViewAndMapHolder() {
            // getItem(position) decides the row kind, so each holder keeps only that kind's views
            // and the other kind's fields stay null.
            SectionRow t = getItem(position);
            View itemView;
            if (t.type == 1) {
                if (mType == 0) {
                    itemView = mInflater.inflate(R.layout.view_food_tab_traffic_lights, null);
                } else {
                    itemView = mInflater.inflate(R.layout.view_food_tab_fat, null);
                }
                mRadioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    mRadioGroup.getChildAt(i).setOnClickListener(FoodTabAdapter.this);
                }

                // When exactly one tab bar already exists, a newly inflated bar copies the clicked
                // tab: after choosing yellow, the second bar opens with yellow checked. The first
                // bar, and any bar after the second, keeps its layout default.
                if (mRadioGroupSet.size() == 1) {
                    if (mCurrentTabId != 0) {
                        mRadioGroup.check(mCurrentTabId);
                    }
                }
                // The set keeps every tab bar view inflated so far, so onClick can check the same
                // button in each one.
                mRadioGroupSet.add(mRadioGroup);
            } else {
                itemView = mInflater.inflate(R.layout.item_food, null);
                mImgFoodIcon = (ImageLoaderView) itemView.findViewById(R.id.mImgFoodIcon);
                mEffectBtnRecommendPoint = (EffectColorButton) itemView.findViewById(R.id.mEffectBtnRecommendPoint);
                mTextFoodName = (TextView) itemView.findViewById(R.id.mTextFoodName);
                mTextFoodSubContent = (TextView) itemView.findViewById(R.id.mTextFoodSubContent);
            }
            return itemView;
        }
    }
}

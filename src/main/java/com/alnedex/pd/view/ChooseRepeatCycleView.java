/*
 * Lets the user pick which of the seven weekdays repeat, plus an all item, and converts the choice
 * to and from a pipe-separated string of seven booleans. afterView collects the seven day items in
 * order into mItemWeeks, checks everything and links the items: toggling the all item sets every
 * day, and toggling a day recomputes the all item. getRepeatCycleStatus and setRepeatStatus depend
 * on mItemWeeks, so they work only after the views are bound.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.patient.view.ChooseTreatPlanItemView;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class ChooseRepeatCycleView extends LinearLayout {
    @ViewById
    ChooseTreatPlanItemView mItem1;
    @ViewById
    ChooseTreatPlanItemView mItem2;
    @ViewById
    ChooseTreatPlanItemView mItem3;
    @ViewById
    ChooseTreatPlanItemView mItem4;
    @ViewById
    ChooseTreatPlanItemView mItem5;
    @ViewById
    ChooseTreatPlanItemView mItem6;
    @ViewById
    ChooseTreatPlanItemView mItem7;
    @ViewById
    ChooseTreatPlanItemView mItemAll;

    /**
     * Day items in display order, index 0 for mItem1 through index 6 for mItem7. Positions in the
     * string format follow this order.
     */
    public List<ChooseTreatPlanItemView> mItemWeeks = new LinkedList<ChooseTreatPlanItemView>();

    public ChooseRepeatCycleView(Context context) {
        super(context);
    }

    public ChooseRepeatCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_drug_plan_cycle_choose, this);
    }

    @AfterViews
    public void afterView() {

        mItemWeeks.add(mItem1);
        mItemWeeks.add(mItem2);
        mItemWeeks.add(mItem3);
        mItemWeeks.add(mItem4);
        mItemWeeks.add(mItem5);
        mItemWeeks.add(mItem6);
        mItemWeeks.add(mItem7);

        setAllItemStatus(true);
        mItemAll.setOnItemChangeListener(new ChooseTreatPlanItemView.OnItemChangeListener() {
            @Override
            public void onItemChange(View view, boolean isCheck) {
                checkOneWeekStatus(isCheck);
            }
        });

        mItem1.setOnItemChangeListener(mItemChangeListener);
        mItem2.setOnItemChangeListener(mItemChangeListener);
        mItem3.setOnItemChangeListener(mItemChangeListener);
        mItem4.setOnItemChangeListener(mItemChangeListener);
        mItem5.setOnItemChangeListener(mItemChangeListener);
        mItem6.setOnItemChangeListener(mItemChangeListener);
        mItem7.setOnItemChangeListener(mItemChangeListener);
    }

    private ChooseTreatPlanItemView.OnItemChangeListener mItemChangeListener = new ChooseTreatPlanItemView.OnItemChangeListener() {
        @Override
        public void onItemChange(View view, boolean isCheck) {
            // Checking a day checks the all item only when all seven days are now checked.
            // Unchecking any day always clears it.
            if (isCheck) {
                mItemAll.setIsChecked(isOneWeekAllChecked());
            } else {
                mItemAll.setIsChecked(false);
            }
        }
    };

    public String getRepeatCycleStatus() {
        if (mItemAll.getIsChecked()) {   //如果全部选中了
            // With the all item checked, seven trues are returned without reading the day items.
            return "true|true|true|true|true|true|true";
        } else {
            StringBuilder sb = new StringBuilder();
            for (ChooseTreatPlanItemView chooseTreatPlanItemView : mItemWeeks) {
                if (chooseTreatPlanItemView.getIsChecked()) {  //如果选中了则为true,否则为false
                    sb.append("true|");
                } else {
                    sb.append("false|");
                }
            }
            // Drops the trailing separator. For example, days 1 and 3 checked gives
            // "true|false|true|false|false|false|false". If mItemWeeks is empty, the builder stays
            // empty and "" is returned.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    public void setRepeatStatus(String repeatWK) {
        // A null or empty string changes nothing, not even the all item.
        if (!TextUtils.isEmpty(repeatWK)) {
            String[] repeatWeek = repeatWK.split("\\|");
            for (int i = 0; i < repeatWeek.length; i++) {
                try {
                    // Boolean.parseBoolean checks a day only for "true" in any letter case; any
                    // other text unchecks it. Fields past the seventh throw inside the try and are
                    // skipped, and a shorter string leaves the later days as they were.
                    mItemWeeks.get(i).setIsChecked(Boolean.parseBoolean(repeatWeek[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recomputed from the days so that the all item matches the parsed string.
            if (isOneWeekAllChecked()) {  //如果一周中都选中了，则将全选设置为选中
                mItemAll.setIsChecked(true);
            } else {
                mItemAll.setIsChecked(false);
            }
        }
    }

    /**
     * @return true:一周内全部选中 false:一周内没全部选中
     */
    public boolean isOneWeekAllChecked() {
        return mItem1.getIsChecked()
                && mItem2.getIsChecked()
                && mItem3.getIsChecked()
                && mItem4.getIsChecked()
                && mItem5.getIsChecked()
                && mItem6.getIsChecked()
                && mItem7.getIsChecked();
    }

    /**
     * 设置一周内所有选项的状态
     */
    public void checkOneWeekStatus(boolean isCheck) {
        mItem1.setIsChecked(isCheck);
        mItem2.setIsChecked(isCheck);
        mItem3.setIsChecked(isCheck);
        mItem4.setIsChecked(isCheck);
        mItem5.setIsChecked(isCheck);
        mItem6.setIsChecked(isCheck);
        mItem7.setIsChecked(isCheck);
    }

    /**
     * 设置全部选项状态
     */
    public void setAllItemStatus(boolean isCheck) {
        // The days are set first, then the all item, so all eight items end in the same state.
        checkOneWeekStatus(isCheck);
        mItemAll.setIsChecked(isCheck);
    }


}

/*
 * Presents six record-type options as a single-choice group and reports which type is chosen.
 * afterView collects the items in display order, unchecks them all, tags each with its position
 * and maps each position to a RecordType value. Each item's listener unchecks all the others, so
 * at most one item stays checked after a user change. getRecordType turns the checked item's tag
 * back into a record type.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.patient.view.ChooseTreatPlanItemView;
import com.alnedex.pd.record.utility.RecordType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 用于 医生选择 患者的 查看某个类型的记录 界面, 包括: 血糖, 饮食, 用药, 运动, 检查, 其他
 */
@EViewGroup(R.layout.view_choose_doctor_record_type)
public class ChooseDoctorRecordTypeView extends LinearLayout {
    @ViewById
    ChooseTreatPlanItemView mItem1, mItem2, mItem3, mItem4, mItem5, mItem6;
    /**
     * Holds the items in the order of their tags, 0 to 5. Both getRecordType and the listeners
     * rely on this order to match list index with position.
     */
    public List<ChooseTreatPlanItemView> mItemRecords = new LinkedList<>();
    /**key为条目的tag, value为对应的记录类型*/
    private Map<Integer, Integer> mMap;

    public ChooseDoctorRecordTypeView(Context context) {
        super(context);
    }

    public ChooseDoctorRecordTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterView() {
        // A fresh map is made here, so lookups in getRecordType need afterView to have run.
        mMap = new HashMap<>();
        mItemRecords.add(mItem1);
        mItemRecords.add(mItem2);
        mItemRecords.add(mItem3);
        mItemRecords.add(mItem4);
        mItemRecords.add(mItem5);
        mItemRecords.add(mItem6);

        // All items start unchecked, so getRecordType returns -1 until the user picks one.
        setAllItemStatus(false);

        mItem1.setTag(0);
        mItem2.setTag(1);
        mItem3.setTag(2);
        mItem4.setTag(3);
        mItem5.setTag(4);
        mItem6.setTag(5);

        // Example: tag 2, the third item, maps to RecordType.DRUG.
        mMap.put(0, RecordType.BLOOD.intVal());
        mMap.put(1, RecordType.MEAL.intVal());
        mMap.put(2, RecordType.DRUG.intVal());
        mMap.put(3, RecordType.EXERCISE.intVal());
        mMap.put(4, RecordType.EXAM.intVal());
        mMap.put(5, RecordType.OHTER.intVal());

        // Each listener is built with its item's position, which must match the item's index in
        // mItemRecords for the single-choice loop to check the right item.
        mItem1.setOnItemChangeListener(new ItemChangeListener(0));
        mItem2.setOnItemChangeListener(new ItemChangeListener(1));
        mItem3.setOnItemChangeListener(new ItemChangeListener(2));
        mItem4.setOnItemChangeListener(new ItemChangeListener(3));
        mItem5.setOnItemChangeListener(new ItemChangeListener(4));
        mItem6.setOnItemChangeListener(new ItemChangeListener(5));
    }

    public int getRecordType() {
        // Returns the type of the first checked item in list order. If several are checked, as
        // after checkOneWeekStatus(true), the result is the blood type.
        for (ChooseTreatPlanItemView chooseTreatPlanItemView : mItemRecords) {
            if (chooseTreatPlanItemView.getIsChecked()) {
                Integer tag = (Integer) chooseTreatPlanItemView.getTag();
                return mMap.get(tag.intValue());
            }
        }
        // Reached when no item is checked.
        return -1;
    }

    /**
     * Sets all six items to the same state directly, without going through the single-choice
     * listener.
     */
    public void checkOneWeekStatus(boolean isChecked) {
        mItem1.setIsChecked(isChecked);
        mItem2.setIsChecked(isChecked);
        mItem3.setIsChecked(isChecked);
        mItem4.setIsChecked(isChecked);
        mItem5.setIsChecked(isChecked);
        mItem6.setIsChecked(isChecked);
    }

    public void setAllItemStatus(boolean isChecked) {
        checkOneWeekStatus(isChecked);
    }

    private class ItemChangeListener implements ChooseTreatPlanItemView.OnItemChangeListener {
        private int mPosition;

        public ItemChangeListener(int mPosition) {
            this.mPosition = mPosition;
        }

        @Override
        public void onItemChange(View inView, boolean state) {
            // Walks every item so that only the one at this listener's position can stay checked.
            int size = mItemRecords.size();
            for (int i = 0; i < size; ++i) {
                ChooseTreatPlanItemView chooseTreatPlanItemView = mItemRecords.get(i);
                // Example: the listener for position 3 receiving true checks the exercise item and
                // unchecks the other five; receiving false leaves every item unchecked.
                if (i == mPosition) {
                    chooseTreatPlanItemView.setIsChecked(state);
                } else {
                    chooseTreatPlanItemView.setIsChecked(false);
                }
            }
        }
    }
}

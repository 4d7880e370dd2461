/*
 * An expandable-list adapter whose groups are MedicineType entries and whose children are each
 * type's getMedicines() list. setMedicinesTypes must be called before the list asks for counts,
 * because every count and lookup reads mMedicineTypes. Group rows show a zero-padded number, the
 * type name, and an arrow and button state that follow expansion. Child rows show name and
 * strength, divider lines chosen by position, an optional insulin label, and a button that opens
 * the detail screen.
 */
package com.alnedex.pd.drugstorehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineType;
import com.alnedex.pd.drugstorehouse.activity.MedicineDetailActivity_;
import com.alnedex.report.ActionInfo;

import java.util.List;

public class MedicineTypeAdapter extends BaseExpandableListAdapter {

    /**
     * Each MedicineType in here needs its medicine list set. getChildrenCount and getChild call
     * getMedicines() on it directly.
     */
    private List<MedicineType> mMedicineTypes;

    private Context            mContext;

    public MedicineTypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * The reference is stored as given. Later changes the caller makes to this list are what the
     * adapter sees.
     */
    public void setMedicinesTypes(List<MedicineType> drugTypes) {
        mMedicineTypes = drugTypes;
    }

    @Override
    public int getGroupCount() {
        return mMedicineTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mMedicineTypes.get(groupPosition).getMedicines().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mMedicineTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mMedicineTypes.get(groupPosition).getMedicines().get(childPosition);
    }

    /**
     * Group and child ids are just the position passed in. hasStableIds reports true for them.
     */
    @Override
    public long getGroupId(int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and cached in the tag, and recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_drug, null);
            viewHolder = new GroupViewHolder();
            viewHolder.mEffectBtnNumber = (EffectColorButton) convertView
                    .findViewById(R.id.mEffectBtnNumber);
            viewHolder.mImgArrow = (ImageView) convertView.findViewById(R.id.mImgArrow);
            viewHolder.mDrugTypeName = (TextView) convertView.findViewById(R.id.mDrugTypeName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        MedicineType medicineType = mMedicineTypes.get(groupPosition);
        // Both branches set the arrow and the button state. A recycled row still carries the state
        // of the group it showed before.
        if (isExpanded) {// ture is Expanded or false is not isExpanded
            viewHolder.mImgArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_personal_monitoring_down));
            viewHolder.mEffectBtnNumber.setEnabled(true);
        } else {
            viewHolder.mEffectBtnNumber.setEnabled(false);
            viewHolder.mImgArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_arrow));
        }
        // The number is 1-based and padded to two digits below 10. Position 0 shows 0 followed by
        // 1, position 8 shows 0 followed by 9, and position 9 shows 10.
        if (groupPosition + 1 < 10) {
            viewHolder.mEffectBtnNumber.setText(CommonUtility.formatString("0", groupPosition + 1));
        } else {
            viewHolder.mEffectBtnNumber.setText(CommonUtility.formatString(groupPosition + 1));
        }
        viewHolder.mDrugTypeName.setText(medicineType.getName());
        return convertView;
    }

    class GroupViewHolder {
        public EffectColorButton mEffectBtnNumber;
        public ImageView         mImgArrow;
        public TextView          mDrugTypeName;

    }

    class ChildViewHolder {
        public TextView          mDrugName;
        public TextView          mShortStrength;
        public EffectColorButton mEffectBtnCheck;
        public EffectColorButton mInsulinEfficacy;
        public View              mLine, mLineTop, mLineBottom;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Uses the same inflate-once, cache-in-tag pattern as getGroupView, with the child layout.
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_drug, null);
            viewHolder = new ChildViewHolder();
            viewHolder.mDrugName = (TextView) convertView.findViewById(R.id.mDrugName);
            viewHolder.mShortStrength = (TextView) convertView.findViewById(R.id.mShortStrength);
            viewHolder.mEffectBtnCheck = (EffectColorButton) convertView
                    .findViewById(R.id.mEffectBtnCheck);
            viewHolder.mInsulinEfficacy = (EffectColorButton) convertView
                    .findViewById(R.id.mInsulinEfficacy);
            viewHolder.mLine = convertView.findViewById(R.id.view_line);
            viewHolder.mLineTop = convertView.findViewById(R.id.view_line_top);
            viewHolder.mLineBottom = convertView.findViewById(R.id.view_line_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The top line shows only on the first child. The bottom line shows only on the last
        // child, and the inner line shows on every other child. Every branch sets visibility
        // because views are recycled.
        if (childPosition == 0) {
            viewHolder.mLineTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLineTop.setVisibility(View.GONE);
        }
        final Medicine medicine = mMedicineTypes.get(groupPosition).getMedicines()
                .get(childPosition);
        if (isLastChild) {
            viewHolder.mLineBottom.setVisibility(View.VISIBLE);
            viewHolder.mLine.setVisibility(View.GONE);
        } else {
            viewHolder.mLineBottom.setVisibility(View.GONE);
            viewHolder.mLine.setVisibility(View.VISIBLE);
        }

        viewHolder.mDrugName.setText(medicine.getMedicineName());
        viewHolder.mShortStrength.setText(medicine.getShortStrength());
        // A new listener is made on each bind and captures this row's medicine. A recycled row
        // therefore opens the medicine it shows now, not the one it was first built for. The
        // report carries the medicine id.
        viewHolder.mEffectBtnCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MedicineDetailActivity_.intent(mContext).mMedicine(medicine).start();
                PDApplication.mReport.saveOnClick(mContext, new ActionInfo("10122", "1001", 318, CommonUtility.formatString(medicine.getId())));
            }
        });
        // The insulin label shows only when its string is neither null nor empty.
        if (!TextUtils.isEmpty(medicine.getInsulinCategoryString())) {
            viewHolder.mInsulinEfficacy.setVisibility(View.VISIBLE);
            viewHolder.mInsulinEfficacy.setText(medicine.getInsulinCategoryString());
        } else {
            viewHolder.mInsulinEfficacy.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returning true lets ExpandableListView pass child taps on to the activity's
     * OnChildClickListener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

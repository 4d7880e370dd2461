/*
 * Lists drug plans, each with a checkbox, and keeps the selection in mSelectMap keyed by plan id
 * rather than by row position, so a checkbox redraws correctly after its view is recycled. The
 * selection can be seeded from an id list in the constructor or from a pipe-separated id string in
 * updateData. It changes through the checkbox listener or setChecked, and is read back by
 * getSelectData as a pipe-separated string or by getSelectList as a list. Each row also shows the
 * dose for each meal and before sleep as small grey HTML text.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.patient.entity.DrugPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemMedicationPlanAdapter extends TAdapter<DrugPlan> {

    /**
     * A false value means deselected. Entries are never removed, so every reader checks the value
     * and not just whether the key exists.
     */
    public HashMap<Long, Boolean> mSelectMap = new HashMap<Long, Boolean>();

    public SystemMedicationPlanAdapter(Context context) {
        super(context, ViewHolderSystemMedicationPlan.class);
    }

    /**
     * selectList must not be null, because iterating a null list throws before any id is recorded.
     */
    public SystemMedicationPlanAdapter(Context context, List<Long> selectList) {
        super(context, ViewHolderSystemMedicationPlan.class);
        for (Long id : selectList) {
            mSelectMap.put(id, true);
        }
    }

    /**
     * Toggles the selection: an id that is absent or false becomes true, and a true one becomes
     * false. The full refresh then redraws every checkbox from the map.
     */
    public void setChecked(long drugPlanId) {
        // The containsKey check comes first, so get never returns null into the Boolean unboxing.
        if (mSelectMap.containsKey(drugPlanId) && mSelectMap.get(drugPlanId)) {
            mSelectMap.put(drugPlanId, false);
        } else {
            mSelectMap.put(drugPlanId, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids from the string are added to the existing selection and nothing is cleared. For example,
     * "3|7" selects 3 and 7, while "3|x" selects 3 and only logs the failure for "x".
     */
    public void updateData(List<DrugPlan> drugPlans, String systemDrugPlans) {
        if (!TextUtils.isEmpty(systemDrugPlans)) {
            String[] drugPlanIds = systemDrugPlans.split("\\|");
            for (String id : drugPlanIds) {
                try {
                    mSelectMap.put(Long.parseLong(id), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The parent update runs after the map is seeded, so the first bind already shows the
        // seeded selection.
        super.updateData(drugPlans);
    }

    /**
     * Selections {3:true, 7:false, 9:true} give "3|9" or "9|3", because HashMap iteration order is
     * undefined. With nothing selected the result is "0" rather than an empty string.
     */
    public String getSelectData() {
        StringBuilder sb = new StringBuilder();
        if (!mSelectMap.isEmpty()) {
            Iterator iter = mSelectMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if ((Boolean) entry.getValue()) {
                    sb.append(entry.getKey()).append("|");
                }
            }
        }
        int s_length = sb.length();
        // Removes the trailing pipe left by the loop, so "3|9|" becomes "3|9".
        return s_length <= 0 ? "0" : sb.deleteCharAt(s_length - 1).toString();
    }

    /**
     * Applies the same true-only filter as getSelectData, and the list follows the HashMap's
     * undefined order.
     */
    public ArrayList<Long> getSelectList() {
        ArrayList<Long> mSelectList = new ArrayList<Long>();
        if (!mSelectMap.isEmpty()) {
            Iterator iter = mSelectMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if ((Boolean) entry.getValue()) {
                    mSelectList.add((Long) entry.getKey());
                }
            }
        }
        return mSelectList;
    }

    public class ViewHolderSystemMedicationPlan extends ViewHolderObj implements CompoundButton.OnCheckedChangeListener {

        private CheckBox checkBox;
        private TextView mTextDrugName;
        private TextView mTextUnit;

        @Override
        protected void populateItemView(View convertView, DrugPlan drugPlan, int position) {
            // The checkbox is tagged before setChecked, so the listener that setChecked fires
            // writes to this row's plan. It only writes back the value that was just read from the
            // map.
            checkBox.setTag(R.id.tag_obj, drugPlan);
            if (mSelectMap.containsKey(drugPlan.getId()) && mSelectMap.get(drugPlan.getId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            mTextDrugName.setText(drugPlan.getDrugName());
            StringBuilder builder = new StringBuilder();
            builder.append("<small><font color='#aaaaaa'>");
            // Each meal segment appears only when its amount passes the isNull check. The amount
            // is formatted by formatStr2Num with argument 1 and followed by the drug unit and
            // spacing.
            if (!CommonUtility.Utility.isNull(drugPlan.getBreakfast()))
                builder.append("早餐")
                        .append(CommonUtility.Utility.formatStr2Num(drugPlan.getBreakfast(), 1))
                        .append(drugPlan.getDrugUnit()).append("   ");
            if (!CommonUtility.Utility.isNull(drugPlan.getLunch()))
                builder.append("午餐")
                        .append(CommonUtility.Utility.formatStr2Num(drugPlan.getLunch(), 1))
                        .append(drugPlan.getDrugUnit()).append("   ");
            if (!CommonUtility.Utility.isNull(drugPlan.getSupper()))
                builder.append("晚餐")
                        .append(CommonUtility.Utility.formatStr2Num(drugPlan.getSupper(), 1))
                        .append(drugPlan.getDrugUnit()).append("   ");
            // The before-sleep segment comes last and gets no trailing spaces.
            if (!CommonUtility.Utility.isNull(drugPlan.getBeforeSleep()))
                builder.append("睡前").append(CommonUtility.Utility.formatStr2Num(drugPlan.getBeforeSleep(), 1))
                        .append(drugPlan.getDrugUnit());
            builder.append("</font></small>");
            // Html.fromHtml turns the small and font tags into styled text, which is why the
            // segments are wrapped in markup.
            mTextUnit.setText(Html.fromHtml(builder.toString()));
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_system_medication_plan, null);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_choose);
            checkBox.setOnCheckedChangeListener(this);
            mTextDrugName = (TextView) convertView.findViewById(R.id.text_drug_name);
            mTextUnit = (TextView) convertView.findViewById(R.id.text_unit);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DrugPlan drugPlan = (DrugPlan) buttonView.getTag(R.id.tag_obj);
            // Stores both true and false, so unchecking leaves a false entry rather than removing
            // the id.
            mSelectMap.put(drugPlan.getId(), isChecked);
        }
    }
}

/*
 * Adapts a flat list of SectionRow items for a pinned-section list. Rows of type 1 use the
 * inflated section layout and stay pinned, while rows of type 0 are ItemChartBloodSugarValueView
 * instances. The holder's createViewAndMapHolder picks the view by the row type at the holder's
 * position, and populateItemView then hands each type-0 row its SectionRow. The goal entity and
 * the click listener reach value views only when those views are created.
 */
package com.alnedex.pd.bloodsugar.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.bloodsugar.views.ItemChartBloodSugarValueView;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

public class BloodSugarChartAdapter extends TAdapter<SectionRow> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Read only in createViewAndMapHolder, so a goal set after value views exist does not reach
     * those views.
     */
    private ManageGoalEntity mManageGoalEntity;

    public BloodSugarChartAdapter(Context con) {
        super(con, BloodSugarChartViewHolder.class);
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }

    @Override
    public int getItemViewType(int position) {
        SectionRow sectionRow = getItem(position);
        return sectionRow.type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 and 1; any other SectionRow.type would fall outside the range the list
        // expects from getItemViewType.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // type 1 is the section header row
        return viewType == 1;
    }

    public class BloodSugarChartViewHolder extends ViewHolderObj {

        @Override
        protected void populateItemView(View convertView, SectionRow sectionRow, int position) {
            if (sectionRow.type == 0) {
                ItemChartBloodSugarValueView itemChartBloodSugarView = (ItemChartBloodSugarValueView) convertView;
                itemChartBloodSugarView.setSectionRow(sectionRow);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView;
            SectionRow sectionRow = getItem(position);
            if (sectionRow.type == 1) {
                convertView = mInflater.inflate(R.layout.view_chart_blood_sugar_section, null);
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView = new ItemChartBloodSugarValueView(_context);
                ((ItemChartBloodSugarValueView) convertView).setBloodSugarClickListener(mListener);
                ((ItemChartBloodSugarValueView) convertView).setManageGoalEntity(mManageGoalEntity);
            }
            return convertView;
        }
    }
}

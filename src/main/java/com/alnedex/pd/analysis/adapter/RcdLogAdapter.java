/*
 * Lists records of mixed kinds, choosing one item view per record from its integer type.
 * getItemViewType returns the record's integer type, and createViewAndMapHolder maps it through
 * RecordType to a record item view, with drug and insulin sharing one view and unknown types
 * getting a header layout. populateItemView then hands the record to that view. The goal entity,
 * given at construction or later through setManageGoalEntity, reaches only blood-sugar item views,
 * and only before they bind.
 */
package com.alnedex.pd.analysis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.view.record.BaseRecordItemView;
import com.alnedex.pd.record.view.record.BldpressureRecordItemView_;
import com.alnedex.pd.record.view.record.BloodSugarRecordItemView_;
import com.alnedex.pd.record.view.record.CheckRecordItemView_;
import com.alnedex.pd.record.view.record.DoctorRecordItemView_;
import com.alnedex.pd.record.view.record.DrugRecordItemView_;
import com.alnedex.pd.record.view.record.HBARecordItemView_;
import com.alnedex.pd.record.view.record.MealRecordItemView_;
import com.alnedex.pd.record.view.record.SprotRecordItemView_;
import com.alnedex.pd.record.view.record.WHRecordItemView_;

public class RcdLogAdapter extends TRecyclerAdapter<Rcd> {
    private ManageGoalEntity mManageGoalEntity;
    private final int blood = 2;
    private final int meal = 3;
    private final int drug = 4;
    private final int sport = 5;
    private final int wh = 6;
    private final int bldpressure = 7;
    private final int check = 8;
    private final int hba = 9;
    private final int doctor = 0;

    public RcdLogAdapter(Context context, ManageGoalEntity manageGoalEntity) {
        super(context, ViewHolder.class);
        mManageGoalEntity = manageGoalEntity;
    }

    /**
     * Leaves the goal entity null, so blood-sugar rows bind without it until setManageGoalEntity
     * is called.
     */
    public RcdLogAdapter(Context context) {
        super(context, ViewHolder.class);
    }

    /**
     * Affects only rows bound afterwards, because no refresh is triggered here.
     */
    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        mManageGoalEntity = manageGoalEntity;
    }

    @Override
    public int getItemViewType(int position) {
        Rcd rcd = _dataEntries.get(position);
        // createViewAndMapHolder receives this value, so it must equal a RecordType value for a
        // record view to be built.
        return rcd.getIntegerType();
    }

    public class ViewHolder extends ViewHolderObj {

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, Rcd obj, int position) {
            // The type string is parsed again here, so a non-numeric type throws
            // NumberFormatException.
            int rcdType = Integer.parseInt(obj.getType());
            // Only record item views can bind; the fallback header view is logged and left
            // unbound.
            if (holder.itemView instanceof BaseRecordItemView) {
                BaseRecordItemView recordItemView = ((BaseRecordItemView) holder.itemView);
                // The goal entity goes only to blood-sugar views and only when set, and it is
                // given before setData so the view has it while binding.
                if (rcdType == RecordType.BLOOD.intVal() && mManageGoalEntity != null) {
                    recordItemView.setManageGoalEntity(mManageGoalEntity);
                }
                recordItemView.setData(obj);
            }else{
                CommonUtility.DebugLog.e("mark", "============>>>>>rcd toString...populateItemView()" + obj.toString());
            }
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View itemView = null;

            if (viewType == RecordType.BLOOD.intVal()) {
                itemView = BloodSugarRecordItemView_.build(_context);

            } else if (viewType == RecordType.MEAL.intVal()) {
                itemView = MealRecordItemView_.build(_context);

            } else if (viewType == RecordType.DRUG.intVal() || viewType == RecordType.INSULIN.intVal()) {
                // Drug and insulin records share the same item view.
                itemView = DrugRecordItemView_.build(_context);

            } else if (viewType == RecordType.EXERCISE.intVal()) {
                itemView = SprotRecordItemView_.build(_context);

            } else if (viewType == RecordType.WH.intVal()) {
                itemView = WHRecordItemView_.build(_context);

            } else if (viewType == RecordType.BLDPRESSURE.intVal()) {
                itemView = BldpressureRecordItemView_.build(_context);

            } else if (viewType == RecordType.EXAM.intVal()) {
                itemView = CheckRecordItemView_.build(_context);

            } else if (viewType == RecordType.HBA.intVal()) {
                itemView = HBARecordItemView_.build(_context);

            } else if (viewType == RecordType.DOCTOR_RECORD.intVal()) {
                itemView = DoctorRecordItemView_.build(_context);

            } else {
                // Any type without a record view is logged and gets the header layout, which
                // populateItemView leaves unbound.
                CommonUtility.DebugLog.e("mark", "============>>>>>itemViewType" + viewType);
                itemView = mInflater.inflate(R.layout.item_all_record_head, null);
            }
            return itemView;
        }
    }
}

/*
 * Backs a pinned-section list that mixes date header rows with health record rows, giving each
 * kind of record its own view type and item view. getItemViewType reads a SectionRow. Header rows
 * (type 1) become view type 1, which isItemViewTypePinned keeps pinned. Record rows map the
 * record's numeric type string to one of the record view types. The view holder calls
 * getItemViewType again to build the matching view, then populateItemView fills it with the record
 * or writes the header's text into the date label. An optional goal entity, given in the
 * constructor or by setManageGoalEntity, is passed only to blood sugar rows.
 */
package com.alnedex.pd.record.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.PinnedSectionListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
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

@SuppressLint("InflateParams")
public class BaseAllRecordAdapter extends TAdapter<SectionRow> implements
		PinnedSectionListView.PinnedSectionListAdapter {

    // View types of the record rows; 1 is the date header
    private final int blood = 2;
    private final int meal = 3;
    private final int drug = 4;
    private final int sport = 5;
    private final int wh = 6;
    private final int bldpressure = 7;
    private final int check = 8;
    private final int hba = 9;
    /**
     * Doctor rows use 0 because 1 belongs to the header, which keeps every view type inside the 0
     * to 9 range that getViewTypeCount allows.
     */
    private final int doctor = 0;

    /**
     * May stay null when the one-argument constructor is used; populateItemView then skips handing
     * it on.
     */
    private ManageGoalEntity mManageGoalEntity;

	public BaseAllRecordAdapter(Context con) {
        super(con, BaseRecordViewHolder.class);
    }

	public BaseAllRecordAdapter(Context con, ManageGoalEntity manageGoalEntity) {
        super(con, BaseRecordViewHolder.class);
        this.mManageGoalEntity = manageGoalEntity;
    }

    @Override
    public int getViewTypeCount() {
        // Ten covers view types 0 through 9, and the list widget requires every value returned by
        // getItemViewType to be below this count.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        SectionRow sectionRow = getItem(position);
        if (sectionRow.type == 0) {
            if (sectionRow.obj instanceof Rcd) {
                Rcd rcd = (Rcd)sectionRow.obj;
                // The record type is stored as a string and parsed here, so a non-numeric value
                // throws NumberFormatException. Related kinds share a view: a record whose type
                // equals INSULIN's value returns drug (4) and is built as a DrugRecordItemView_,
                // and pedometer records share the sport view.
                int type = Integer.parseInt(rcd.getType());
                if (type == RecordType.BLOOD.intVal()) {
                    return blood;
                } else if (type == RecordType.MEAL.intVal()) {
                    return meal;
                } else if (type == RecordType.DRUG.intVal() || type == RecordType.INSULIN.intVal()) {
                    return drug;
                } else if (type == RecordType.EXERCISE.intVal() || type == RecordType.PEDOMETER.intVal()) {
                    return sport;
                } else if (type == RecordType.WH.intVal()) {
                    return wh;
                } else if (type == RecordType.BLDPRESSURE.intVal()) {
                    return bldpressure;
                } else if (type == RecordType.EXAM.intVal()) {
                    return check;
                } else if (type == RecordType.HBA.intVal()) {
                    return hba;
                } else if (type == RecordType.DOCTOR_RECORD.intVal()) {
                    return doctor;
                } else {
                    CommonUtility.DebugLog.e("mark", "============>>>>>rcd toString..." + rcd.toString());
                }
            }
        } else if (getItem(position).type == 1) {
            return 1;
        }
        // Unrecognised record types and rows whose object is not an Rcd fall through to the header
        // type.
        return 1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public void setManageGoalEntity(ManageGoalEntity mManageGoalEntity) {
        this.mManageGoalEntity = mManageGoalEntity;
    }

    public class BaseRecordViewHolder extends ViewHolderObj{
		public TextView mTextHeadDate;

		@Override
		protected View createViewAndMapHolder() {
			View convertView = null;
            // The view is chosen from the same type that getItemViewType reports to the list, so a
            // view recycled for that type has the layout the row expects.
            int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                convertView = mInflater.inflate(R.layout.item_all_record_head, null);
                // Only header views set mTextHeadDate, and populateItemView writes to it when the
                // row holds a String.
                mTextHeadDate = (TextView) convertView.findViewById(R.id.text_head_date);
            } else if (itemViewType == blood) {
                convertView = BloodSugarRecordItemView_.build(_context);
            } else if (itemViewType == meal) {
                convertView = MealRecordItemView_.build(_context);
            } else if (itemViewType == drug) {
                convertView = DrugRecordItemView_.build(_context);
            } else if (itemViewType == sport) {
                convertView = SprotRecordItemView_.build(_context);
            } else if (itemViewType == wh) {
                convertView = WHRecordItemView_.build(_context);
            } else if (itemViewType == bldpressure) {
                convertView = BldpressureRecordItemView_.build(_context);
            } else if (itemViewType == check) {
                convertView = CheckRecordItemView_.build(_context);
            } else if (itemViewType == hba) {
                convertView = HBARecordItemView_.build(_context);
            } else if (itemViewType == doctor) {
                convertView = DoctorRecordItemView_.build(_context);
            } else {
                CommonUtility.DebugLog.e("mark", "============>>>>>itemViewType"+itemViewType);
                convertView = mInflater.inflate(R.layout.item_all_record_head, null);
            }
			return convertView;
		}

		@Override
		protected void populateItemView(View convertView, SectionRow obj, int position) {
            Object value = obj.obj;
			if (value instanceof Rcd) {
				CommonUtility.UIUtility.setObj2View(convertView, obj);
				Rcd rcd = (Rcd) value;
                int type = Integer.parseInt(rcd.getType());
				if (convertView instanceof BaseRecordItemView) {
                    BaseRecordItemView brv = (BaseRecordItemView) convertView;
                    // The goal entity is handed only to blood sugar views, and only once one has
                    // been set.
                    if (type == RecordType.BLOOD.intVal()){
                        if (mManageGoalEntity != null){
                            brv.setManageGoalEntity(mManageGoalEntity);
                        }
                    }
					brv.setData(rcd);
				} else {
                    CommonUtility.DebugLog.e("mark", "============>>>>>rcd toString...populateItemView()" + rcd.toString());
				}
			} else if (value instanceof String) {
				mTextHeadDate.setText(value.toString());
			}
		}
	}
}

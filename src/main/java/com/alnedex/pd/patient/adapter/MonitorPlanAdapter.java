/*
 * Lists monitoring plans with a single selection tracked by id. During binding, the row whose id
 * equals mSelectId is checked and its item is stored in mMonitor, which getSelectData returns.
 * setSelectId toggles the selection: passing the current id again clears it to -1, and any change
 * redraws the list. In create mode each row also shows the creator's avatar and a line built from
 * a creator or patient name and a time range.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.view.View;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.patient.view.MonitoringPlanView;
import com.alnedex.pd.user.entity.Patient;

/**
 * 监测计划适配器
 */
public class MonitorPlanAdapter extends TAdapter<Monitor> {
    /**
     * The value -1 means nothing is selected after a toggle-off, and isSelectMonitor also treats 0
     * as no selection.
     */
    public int mSelectId;
    /**
     * Set only while the selected row is being bound. After a switch to a different id, it keeps
     * the previous item until the new row is bound.
     */
    Monitor mMonitor;
    boolean mIsCreate = false;
    /**
     * Used only as a fallback name when a plan has no creator name.
     */
    Patient mPatient;
    public MonitorPlanAdapter(Context context, int selectId) {
        super(context, MonitorViewHolder.class);
        mSelectId = selectId;
    }
	public MonitorPlanAdapter(Context context, int selectId, boolean isCreate) {
	    super(context, MonitorViewHolder.class);
	    mSelectId = selectId;
	    mIsCreate = isCreate;
    }
	
	public MonitorPlanAdapter(Context context, int selectId, boolean isCreate, Patient mPatient) {
	    super(context, MonitorViewHolder.class);
	    mSelectId = selectId;
	    mIsCreate = isCreate;
	    this.mPatient = mPatient;
    }
	
	/**
	 * For example, with mSelectId = 5, calling setSelectId(5) sets it to -1 and clears mMonitor,
	 * while calling setSelectId(7) sets it to 7.
	 */
	public void setSelectId(int selectId){
        if(mSelectId == selectId){
            selectId = -1;
            mMonitor = null;
        }
        this.mSelectId = selectId;
        // A redraw is needed so the new selected row is checked and stored in mMonitor.
        notifyDataSetChanged();
    }
	
	public Monitor getSelectData(){
	    return !CommonUtility.Utility.isNull(mMonitor)?mMonitor:null;
	}
	
	public boolean isSelectMonitor(){
	    // Both 0 and -1 count as no selection here; any other id returns true.
	    if (mSelectId != 0 && mSelectId != -1) {
	        return true;
        }
	    return false;
	}

	public class MonitorViewHolder extends ViewHolderObj {

		MonitoringPlanView mMonitorView;

		@Override
		protected void populateItemView(View convertView, Monitor item, int position) {
		    if (mIsCreate) {
	            if (!CommonUtility.Utility.isNull(item.getCreaterAvatar())) {
	                mMonitorView.setImageAvatar(item.getCreaterAvatar());
                }
	            // The creator line is built only when a from time is present. It uses the plan's
	            // creator name, or else the patient's name when a patient was supplied, and is
	            // passed to CommonUtility.formatString with the prefix 来自 and the separator " 至 ".
	            if (!CommonUtility.Utility.isNull(item.getFromTime()) && !CommonUtility.Utility.isNull(item.getCreaterName())) {
                    String createTime = CommonUtility.formatString("来自",item.getCreaterName(),item.getFromTime()," 至 ", item.getToTime());
                    mMonitorView.setTextTime(createTime);
                }else if(!CommonUtility.Utility.isNull(item.getFromTime()) && CommonUtility.Utility.isNull(item.getCreaterName()) && !CommonUtility.Utility.isNull(mPatient)){
                    String createTime = CommonUtility.formatString("来自",mPatient.name,item.getFromTime()," 至 ", item.getToTime());
                    mMonitorView.setTextTime(createTime);
                }
	            mMonitorView.setTextTitle(item.getMonitorPlanName());
            }else{
                // Outside create mode the plan name is preferred, and the item's plain name is
                // used when the plan name is null.
                if (!CommonUtility.Utility.isNull(item.getMonitorPlanName())) {
                    mMonitorView.setTextTitle(item.getMonitorPlanName());
                }else{
                    mMonitorView.setTextTitle(item.getName());
                }
            }
		    mMonitorView.setTextTips(item.getTips());
			mMonitorView.setImagePicture(item.getUrl());
			// The item is stored under the R.id.request_1 tag key so row click handlers can read
			// it.
			convertView.setTag(R.id.request_1, item);
			// getId() is boxed and unboxed here, so a plan without an id cannot be compared.
			if (mSelectId == item.getId().intValue()) {
				mMonitorView.setCheckBox(true);
				mMonitorView.setLinearBottomVisible();
				mMonitor = item;
			} else {
				// Only the checkbox is reset for rows that are not selected.
				mMonitorView.setCheckBox(false);
			}
		}

		@Override
		protected View createViewAndMapHolder() {
			View view = mInflater.inflate(R.layout.item_personal_monitor_plan, null);
			mMonitorView = (MonitoringPlanView) view.findViewById(R.id.monitor_view);
			return view;
		}

	}

}

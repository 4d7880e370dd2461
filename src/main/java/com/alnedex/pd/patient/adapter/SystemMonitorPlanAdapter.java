/*
 * Backs an expandable list in which every Monitor is a group with exactly one child. The group row
 * shows the monitor's name and tips, plus an arrow that follows the expanded state. The child row
 * shows a read-only MonitorPlanView for the same monitor and a button that opens
 * MyMonitoringPlanActivity for that monitor and the patient. Both row kinds reuse recycled views
 * through holders stored in the view tag, and every view lookup goes through the current
 * mGroupList by group position.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Monitor;
import com.alnedex.pd.patient.activity.MyMonitoringPlanActivity_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.view.ninegridimage.MonitorPlanView;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemMonitorPlanAdapter extends BaseExpandableListAdapter {

    private List<Monitor> mGroupList;
    private Context mContext;
    private Patient mPatient;

    public SystemMonitorPlanAdapter(Context context, Patient patient) {
        this.mGroupList = new ArrayList<Monitor>();
        mContext = context;
        this.mPatient = patient;
    }

    /**
     * A null or empty list is ignored and the previous list is kept, so the groups cannot be
     * cleared through this method.
     */
    public void setGroupList(List<Monitor> groupList) {
        if (groupList != null && !groupList.isEmpty()) {
            this.mGroupList = groupList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child whatever the monitor holds, because the child row shows the
        // whole plan for its group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when there are no groups, and the element at the position otherwise.
        return mGroupList.isEmpty() ? null : mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the whole group list, not a single Monitor, or null when the list is
        // empty.
        return mGroupList.isEmpty() ? null : mGroupList;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        // A new view and holder are created only when nothing can be reused. Otherwise the holder
        // is taken back from the recycled view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_system_monitor_plan_group, null);
            viewHolder = new GroupViewHolder();
            viewHolder.mImageArrow = (ImageLoaderView) convertView
                    .findViewById(R.id.mImageArrow);
            viewHolder.mTextName = (TextView) convertView
                    .findViewById(R.id.mTextName);
            viewHolder.mTextDescribe = (TextView) convertView
                    .findViewById(R.id.mTextDescribe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        Monitor monitor = mGroupList.get(groupPosition);
        viewHolder.mTextName.setText(monitor.getName());
        viewHolder.mTextDescribe.setText(monitor.getTips());
        // The arrow is set on every bind because a recycled group view may have last shown the
        // opposite expanded state.
        if (isExpanded) {
            viewHolder.mImageArrow
                    .loadLocalDrawable(R.drawable.icon_personal_monitoring_up);
        } else {
            viewHolder.mImageArrow
                    .loadLocalDrawable(R.drawable.icon_personal_monitoring_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_monitor_plan_child, null);
            viewHolder = new ChildViewHolder();
            viewHolder.mMonitorPlanView = (MonitorPlanView) convertView.findViewById(R.id.mMonitorPlanView);
            viewHolder.mEffectBtnAdd = (EffectColorButton) convertView.findViewById(R.id.mEffectBtnAdd);
            viewHolder.mImageMonitorPlan = (ImageLoaderView) convertView.findViewById(R.id.mImageMonitorPlan);
            // The hidden image, the disabled clicks and the hidden times are set only when the
            // view is created. They carry over when the view is reused, since no bind resets them.
            viewHolder.mImageMonitorPlan.setVisibility(View.GONE);
            viewHolder.mMonitorPlanView.setEnabledClick(false);
            viewHolder.mMonitorPlanView.isShowTimes(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        Monitor monitor = mGroupList.get(groupPosition);
        viewHolder.mMonitorPlanView.setData(monitor, false);
        // A new listener replaces the old one on each bind, so a recycled child always opens the
        // monitor of the group it now shows.
        viewHolder.mEffectBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monitor is looked up by group position when the click happens, so it
                // reflects the list current at that moment.
                MyMonitoringPlanActivity_.intent(mContext).mMonitor(mGroupList.get(groupPosition)).mPatient(mPatient)
                        .start();
                PDApplication.mReport.saveOnClick(mContext, new ActionInfo("10145", "1001", 372));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so within a child only the add button responds to taps.
        return false;
    }

    class GroupViewHolder {
        ImageLoaderView mImageArrow;
        TextView mTextName;
        TextView mTextDescribe;
    }

    class ChildViewHolder {
        public MonitorPlanView     mMonitorPlanView;
        public ImageLoaderView     mImageMonitorPlan;
        public EffectColorButton   mEffectBtnAdd;
    }
}

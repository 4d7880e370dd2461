/*
 * Adapter for a two-level list. Each group is an InsulinCategory, and its children are that
 * category's nested InsulinCategory list. Group rows show the category's name description. Child
 * rows look up their Medicine through the context on every bind and show its name with doses. Both
 * row types use the tag-stored holder pattern, so a recycled row is rebound without inflating or
 * finding views again.
 */
package com.alnedex.pd.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.InsulinCategory;
import com.alnedex.pd.db.entity.Medicine;

import java.util.List;

public class SelectInsulinDrugAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<InsulinCategory> mGroupList;


    public SelectInsulinDrugAdapter(Context context,List<InsulinCategory> groupList){
        this.mContext = context;
        this.mGroupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry and a null nested list both count as zero children, so the widget
        // never asks for children of such a group.
        InsulinCategory insulinCategory = this.mGroupList.get(groupPosition);
        if(insulinCategory == null)return 0;
        return insulinCategory.getInsulinCategories() == null ? 0 : insulinCategory.getInsulinCategories().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a null or empty list. Otherwise the position goes straight to List.get,
        // which throws when it is out of range.
        return mGroupList == null || mGroupList.isEmpty() ? null : mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null when the group list is null or empty, or when the chosen group has no nested list.
        // Otherwise returns the child at childPosition.
        return mGroupList == null || mGroupList.isEmpty() ? null : mGroupList.get(groupPosition).getInsulinCategories() == null ? null :
                mGroupList.get(groupPosition).getInsulinCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. A child id is only unique within its own group, for example
        // child 0 of group 1 and child 0 of group 2 both get id 0.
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
        // A row is inflated only when no recycled view is offered. Its holder is stored in the tag
        // so the else branch can reuse the found TextView.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_insulin_drug_group,null);
            viewHolder = new GroupViewHolder();
            viewHolder.mTextGroupName = (TextView) convertView.findViewById(R.id.mTextGroupName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        InsulinCategory insulinCategory = this.mGroupList.get(groupPosition);
        // A null group leaves whatever text the recycled row already had.
        if(insulinCategory != null){
            viewHolder.mTextGroupName.setText(insulinCategory.getNameDesc());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_insulin_drug_child,null);
            viewHolder = new ChildViewHolder();
            viewHolder.mTextDrugName = (TextView) convertView.findViewById(R.id.mTextDrugName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child is read directly from the group's nested list. Unlike getChild, this skips the
        // null checks, so it relies on getChildrenCount having reported a size greater than zero.
        InsulinCategory insulinCategory = this.mGroupList.get(groupPosition).getInsulinCategories().get(childPosition);
        if(insulinCategory == null)return convertView;
        // The Medicine is resolved from the category on each bind. When it is null, the row keeps
        // its previous text.
        Medicine medicine = insulinCategory.getMedicine(mContext);
        if(medicine != null){
            viewHolder.mTextDrugName.setText(medicine.getNameWithDoses());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Each holder caches the one TextView per row type, so findViewById runs only once per
     * inflated row.
     */
    class GroupViewHolder{
        TextView mTextGroupName;
    }

    class ChildViewHolder{
        TextView mTextDrugName;
    }
}

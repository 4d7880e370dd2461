/*
 * Lists patient groups in pop_item_showgroups rows. Each row is labelled with the group's name and
 * patient count and marked checked when its id equals the group id passed at construction.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.PttGroup;

import java.util.List;

public class ShowGroupsAdapter extends SimpleBaseAdapter<PttGroup> {

    /**
     * Fixed at construction and never reassigned, so showing another selection needs a new
     * adapter.
     */
    private int currentGroupId;

    public ShowGroupsAdapter(Activity context, List<PttGroup> groups, int currentGId) {
        super(groups, context);
        currentGroupId = currentGId;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_isSelected;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_item_showgroups, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_groupName);
            holder.iv_isSelected = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PttGroup grp = getItem(pos);
        // The label is the name followed by the count in full-width brackets, e.g. group A with 5
        // patients shows A（5人）.
        holder.tv_name.setText(grp.group_name + "（" + grp.patient_count + "人）");
        // One of the two check drawables is set on every bind, so a recycled row never keeps a
        // stale mark.
        if (currentGroupId == grp.id) {
            holder.iv_isSelected.setBackgroundResource(R.drawable.ic_checked_single);
        } else {
            holder.iv_isSelected.setBackgroundResource(R.drawable.ic_unchecked_single);
        }
        return convertView;
    }
}

/*
 * Lists EducationLibCategory items, one TextView per row showing the category's name field. The
 * row's TextView is looked up once and kept in a ViewHolder stored as the view tag, so reused rows
 * skip the lookup.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.edu.EducationLibCategory;

import java.util.List;

public class EducationLibCategoryAdapter extends SimpleBaseAdapter<EducationLibCategory>{


    public EducationLibCategoryAdapter(List<EducationLibCategory> mObjects, Activity context) {
        super(mObjects,context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to reuse; otherwise the holder comes back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_education_lib_category, null);
            holder.tv_eduLibName = (TextView) convertView.findViewById(R.id.tv_eduLibName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind overwrites the text, so a reused row never shows the previous category's name.
        holder.tv_eduLibName.setText(getItem(position).name);
        return convertView;
    }

    class ViewHolder{
        public TextView tv_eduLibName;
    }
}

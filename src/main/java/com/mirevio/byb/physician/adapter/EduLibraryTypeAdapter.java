/*
 * Lists EducationLibraryCategory names, one per pop_list_item row, with a background that
 * alternates between rows. Each row's views are found once and kept in a ViewHolder stored as the
 * row's tag, so reused rows skip the lookups.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilResString;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.edu.EducationLibraryCategory;

import java.util.List;

public class EduLibraryTypeAdapter extends SimpleBaseAdapter<EducationLibraryCategory>{

    public EduLibraryTypeAdapter(Activity context, List<EducationLibraryCategory> list) {
        super(list, context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its views looked up; a reused row gets them from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pop_list_item, null);
            holder.ll_itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_itemLayout);
            holder.tv_Type = (TextView) convertView.findViewById(R.id.tv_Edu_Type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name comes from getName() on the category at this position.
        holder.tv_Type.setText(getItem(position).getName());
        // Rows alternate: positions 0, 2, 4 set the text view and item layout to white, and positions
        // 1, 3, 5 set the whole item layout to grey.
        if (position % 2 == 0) {
            holder.tv_Type.setBackgroundColor(Color.WHITE);
            holder.ll_itemLayout.setBackgroundColor(Color.WHITE);
        } else {
            // A reused row may come from an even position with a white text background, so odd
            // rows reset it to transparent explicitly.
            holder.tv_Type.setBackgroundColor(Color.TRANSPARENT);
            // The grey is read from the colour resource through UtilResString.colorFromRes rather
            // than a fixed value.
            holder.ll_itemLayout.setBackgroundColor(UtilResString.colorFromRes(R.color.bybd_bg_chart_item_grey));
        }
        return convertView;
    }

    /**
     * Holds the two views found in the inflated row.
     */
    class ViewHolder {
        public LinearLayout ll_itemLayout;
        public TextView tv_Type;
    }
}

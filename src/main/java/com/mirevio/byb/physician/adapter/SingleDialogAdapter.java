/*
 * Shows one name per row in item_single_dialog for lists of provinces, cities, hospitals or
 * departments, choosing the name field by each item's runtime class.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.City;
import com.mirevio.byb.physician.model.Department;
import com.mirevio.byb.physician.model.Hospital;
import com.mirevio.byb.physician.model.Province;

import java.util.List;

/**
 * T is unbounded; only the four model classes tested in getView get a label.
 */
public class SingleDialogAdapter<T> extends SimpleBaseAdapter<T> {

    public SingleDialogAdapter(List<T> mObjects, Activity context) {
        super(mObjects, context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shadows the base class's inflater with an equivalent one built from the same context.
     */
    private LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_single_dialog, null);
            holder = new ViewHolder();
            holder.tv_commonItem = (TextView) convertView.findViewById(R.id.tv_commonItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch is a separate instanceof test. An item of none of these classes leaves
        // whatever text the recycled row had, or the layout's default text on a new row.
        if (getItem(position) instanceof Province)
            holder.tv_commonItem.setText(((Province) getItem(position)).name);
        if (getItem(position) instanceof City)
            holder.tv_commonItem.setText(((City) getItem(position)).name);
        if (getItem(position) instanceof Hospital)
            holder.tv_commonItem.setText(((Hospital) getItem(position)).name);
        if (getItem(position) instanceof Department)
            holder.tv_commonItem.setText(((Department) getItem(position)).name);
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_commonItem;
    }

}

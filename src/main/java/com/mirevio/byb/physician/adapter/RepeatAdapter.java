/*
 * Shows each Repeat item as a check box beside its text in the custom_item layout. Check changes
 * are written straight back into the item, so the data list itself holds the selection state.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.Repeat;

import java.util.List;

public class RepeatAdapter extends SimpleBaseAdapter<Repeat> {
    boolean isMulite = false;
    private LayoutInflater mInflater;

    public RepeatAdapter(Activity context, List<Repeat> its, boolean isMulite) {
        super(its, context);
        this.isMulite = isMulite;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Defaults isMulite to false.
     */
    public RepeatAdapter(Activity con, List<Repeat> its) {
        this(con, its, false);
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.custom_item, null);
            holder.cb_Checked = (CheckBox) convertView
                    .findViewById(R.id.cb_Checked);
            holder.tv_Value = (TextView) convertView
                    .findViewById(R.id.tv_Value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh listener bound to this pos replaces the one left by a recycled row before
        // setChecked runs. The change event that setChecked fires then updates the current item,
        // not the item the view showed before.
        holder.cb_Checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getItem(pos).setIschecked(true);
                } else {
                    getItem(pos).setIschecked(false);
                }
            }
        });

        holder.tv_Value.setText(getItem(pos).getText());
        holder.cb_Checked.setChecked(getItem(pos).isIschecked());
        return convertView;
    }

    class ViewHolder {
        CheckBox cb_Checked;
        TextView tv_Value;
    }

}

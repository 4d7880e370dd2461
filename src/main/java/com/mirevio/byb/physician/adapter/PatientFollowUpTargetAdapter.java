/*
 * Binds goal items to patient_info_list_item rows, showing a symbol, a name, a value with its
 * section prefix, a unit and a flag icon. Rows are reused through a ViewHolder kept in the view's
 * tag. The state integer is set by the constructor or setState and read by getState; getView does
 * not read it. The item's index decides whether the extra ll_view block shows. The item's key
 * decides how the value is trimmed and whether the flag appears.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.GoalItem;

import java.util.List;

public class PatientFollowUpTargetAdapter extends SimpleBaseAdapter<GoalItem> {
    /**
     * Wrap-content size template that getView copies into new RelativeLayout params on each call.
     */
    private ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private int state;

    /**
     * The context is assigned here as well as passed to the superclass, so it is set before any
     * getView call.
     */
    public PatientFollowUpTargetAdapter(Activity context, List<GoalItem> items, int state) {
        super(items, context);
        this.context = context;
        this.state = state;

    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }


    /**
     * Creates a ViewHolder and inflates a row only when there is no recycled view, then rebinds
     * every field so a reused row shows no values from its earlier item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.patient_info_list_item,
                    null);
            holder.patient_list_item_txt_symbol = (TextView) convertView.findViewById(R.id.patient_list_item_txt_symbol);
            holder.patient_list_item_img_flag = (ImageView) convertView
                    .findViewById(R.id.patient_list_item_img_flag);
            holder.patient_list_item_txt_key = (TextView) convertView.findViewById(R.id.patient_list_item_txt_key);
            holder.patient_list_item_txt_value = (TextView) convertView.findViewById(R.id.patient_list_item_txt_value);
            holder.patient_list_item_txt_unit = (TextView) convertView
                    .findViewById(R.id.patient_list_item_txt_unit);
            holder.top = (RelativeLayout) convertView.findViewById(R.id.top);
            holder.ll_view= (LinearLayout) convertView.findViewById(R.id.ll_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.patient_list_item_txt_symbol
                .setText(getItem(position).getSymbol());
        holder.patient_list_item_txt_key.setText(getItem(position).getName());
        LinearLayout.LayoutParams mps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every case gives top wrap-content params. Index 1 is the only value that shows ll_view;
        // 2 and any other index hide it, so a recycled row never keeps an earlier item's visible
        // block.
        switch (getItem(position).getIndex()) {
            case 1:
                holder.top.setLayoutParams(mps);
                holder.ll_view.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.top.setLayoutParams(mps);
                holder.ll_view.setVisibility(View.GONE);
                break;
            default:
                holder.top.setLayoutParams(mps);
                holder.ll_view.setVisibility(View.GONE);
                break;

        }
        // For systolic pressure, diastolic pressure and weekly active aerobic time, the value is
        // cut at its first dot. For example, section "≤" and value "120.0" show as "≤120". Other
        // keys show the full value after the section.
        if(getItem(position).getKey().equals("收缩压")||getItem(position).getKey().equals("舒张压")||getItem(position).getKey().equals("每周主动有氧活动时间")){
            holder.patient_list_item_txt_value
                    .setText(getItem(position).getSection()
                            + getItem(position).getValue().split("\\.")[0]);
        }else{
            holder.patient_list_item_txt_value
                    .setText(getItem(position).getSection()
                            + getItem(position).getValue());
        }

        // The flag icon is hidden only for key "BMI_high"; visibility is set both ways so recycled
        // rows are reset.
        if(getItem(position).getKey().equals("BMI_high")){
            holder.patient_list_item_img_flag.setVisibility(View.GONE);
        }else{
            holder.patient_list_item_img_flag.setVisibility(View.VISIBLE);
        }
        holder.patient_list_item_txt_unit.setText(getItem(position).getUnit());
        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout top;

        public TextView patient_list_item_txt_value,
                patient_list_item_txt_unit, patient_list_item_txt_key,
                patient_list_item_txt_symbol;
        public ImageView patient_list_item_img_flag;
        public LinearLayout ll_view;
    }
}

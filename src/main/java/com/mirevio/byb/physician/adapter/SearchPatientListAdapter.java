/*
 * Binds Patient search results to item_search_patient rows. Each row shows the name, an avatar
 * loaded asynchronously by Universal Image Loader, the age under a male or female label, the
 * diabetes type and the time since diagnosis. Every branch sets visibility or text explicitly,
 * because convert views are reused and would otherwise keep the previous patient's state.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchPatientListAdapter extends SimpleBaseAdapter<Patient> {

    public SearchPatientListAdapter(Activity context, List<Patient> patientList) {
        super(patientList, context);
    }

    public static class ViewHolder {

        public ImageView simg_head;

        public TextView tv_name;

        /**
         * Container for both gender labels; it is hidden as a whole when age and gender are both
         * empty.
         */
        public RelativeLayout rl_gender;

        /**
         * Shows the age when gender is "1"; tv_woman does the same for "2".
         */
        public TextView tv_man;

        public TextView tv_woman;

        public TextView tv_type;

        public TextView tv_date;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_patient, null);
            holder = new ViewHolder();
            holder.simg_head = (ImageView) convertView.findViewById(R.id.simg_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rl_gender = (RelativeLayout) convertView.findViewById(R.id.rl_gender);
            holder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);
            holder.tv_woman = (TextView) convertView.findViewById(R.id.tv_woman);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Patient patient = getItem(pos);
        holder.tv_name.setText(patient.name);

        // Loads the avatar asynchronously into the row's image view, passing
        // patient_avatar_default as both drawables to the display options.
        ImageLoader.getInstance().displayImage(patient.avatar , //
                holder.simg_head, //
                AppDctr.getDisplayImageOptions(R.drawable.patient_avatar_default, R.drawable.patient_avatar_default, true));
        // The gender block is hidden only when both age and gender are empty. Gender "1" uses the
        // male label and "2" the female label. For any other code both labels are hidden.
        if (TextUtils.isEmpty(patient.age) && TextUtils.isEmpty(patient.gender)) {
            holder.rl_gender.setVisibility(View.GONE);
        } else {
            // recycled rows may have hidden the gender block
            holder.rl_gender.setVisibility(View.VISIBLE);
            if ("1".equals(patient.gender)) {
                holder.tv_man.setVisibility(View.VISIBLE);
                holder.tv_woman.setVisibility(View.GONE);
                holder.tv_man.setText(patient.age);
            } else if ("2".equals(patient.gender)) {
                holder.tv_man.setVisibility(View.GONE);
                holder.tv_woman.setVisibility(View.VISIBLE);
                holder.tv_woman.setText(patient.age);
            } else {
                holder.tv_man.setVisibility(View.GONE);
                holder.tv_woman.setVisibility(View.GONE);
            }
        }

        // INVISIBLE rather than GONE keeps the type label's space, so the row layout does not
        // shift when a patient has no type.
        if (patient.diabetes_type == null) {
            holder.tv_type.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText(patient.getDiabetesType());
        }
        // 病程
        if (!TextUtils.isEmpty(patient.diagnosed_month) && !"N/A".equals(patient.diagnosed_month)) {
            int currntMoth = Integer.parseInt(patient.diagnosed_month);
            int year = currntMoth / 12;
            int month = currntMoth % 12;
            if (year != 0) {
                holder.tv_date.setText("病程:" + year + "年" + month + "月");
            } else {
                holder.tv_date.setText("病程:" + month + "月");
            }
        } else {
            // Cleared so that a recycled row does not keep another patient's duration.
            holder.tv_date.setText("");
        }
        return convertView;
    }
}

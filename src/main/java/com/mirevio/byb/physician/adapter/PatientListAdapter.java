/*
 * Binds Patient records to tuple_patient rows, showing name, avatar, a gender-specific age badge,
 * diabetes type, disease duration, highest and lowest blood sugar, and record count. Rows are
 * reused through a ViewHolder stored in the view's tag. Each field is set on every call, and empty
 * or "N/A" values switch to hidden views or a " --" placeholder. Visibility is always set both
 * ways so a recycled row carries nothing over from its previous patient.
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
import com.mirevio.byb.physician.util.CommonFunction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 患者管理列表适配器.
 */
public class PatientListAdapter extends SimpleBaseAdapter<Patient> {
    public PatientListAdapter(Activity context, List<Patient> patientList) {
        super(patientList, context);
    }

    /**
     * Inflates tuple_patient and looks up its views only for a new row, then fills every field
     * from the patient at pos.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tuple_patient, null);
            holder = new ViewHolder();
            holder.simg_head = (ImageView) convertView.findViewById(R.id.simg_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rl_gender = (RelativeLayout) convertView.findViewById(R.id.rl_gender);
            holder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);
            holder.tv_woman = (TextView) convertView.findViewById(R.id.tv_woman);
            holder.tv_no_gender = (TextView) convertView.findViewById(R.id.tv_no_gender);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_highest_sugar = (TextView) convertView.findViewById(R.id.tv_highest_sugar);
            holder.tv_lowest_sugar = (TextView) convertView.findViewById(R.id.tv_lowest_sugar);
            holder.tv_rcd_num = (TextView) convertView.findViewById(R.id.tv_rcd_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Patient patient = getItem(pos);
        holder.tv_name.setText(patient.name); // 设置患者名字

        // Loads the avatar through the Universal Image Loader singleton. The same default drawable
        // is passed for both image option slots, so rows without a usable image still show the
        // standard avatar.
        ImageLoader.getInstance().displayImage(patient.avatar, holder.simg_head,
                AppDctr.getDisplayRoundImageOptions(R.drawable.patient_avatar_default,
                        R.drawable.patient_avatar_default)); // 设置患者头像

        // The badge is hidden only when both age and gender are empty. Gender "1" uses the man
        // view and "2" the woman view; any other value, including empty with an age present, uses
        // the neutral view. Each branch makes exactly one of the three views visible and puts the
        // age in it.
        if (TextUtils.isEmpty(patient.age) && TextUtils.isEmpty(patient.gender)) {
            holder.rl_gender.setVisibility(View.GONE);
        } else {
            holder.rl_gender.setVisibility(View.VISIBLE);
            if ("1".equals(patient.gender)) {
                holder.tv_no_gender.setVisibility(View.GONE);
                holder.tv_man.setVisibility(View.VISIBLE);
                holder.tv_woman.setVisibility(View.GONE);
                holder.tv_man.setText(patient.age);
            } else if ("2".equals(patient.gender)) {
                holder.tv_no_gender.setVisibility(View.GONE);
                holder.tv_man.setVisibility(View.GONE);
                holder.tv_woman.setVisibility(View.VISIBLE);
                holder.tv_woman.setText(patient.age);
            } else { // 未填写性别
                holder.tv_no_gender.setVisibility(View.VISIBLE);
                holder.tv_man.setVisibility(View.GONE);
                holder.tv_woman.setVisibility(View.GONE);
                holder.tv_no_gender.setText(patient.age);
            }
        } // 设置患者性别和年龄

        // 设置患者的糖尿病类型
        if (null == patient.diabetes_type) {
            holder.tv_type.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setText(patient.getDiabetesType());
        }

        // 设置患者的病程
        if (TextUtils.isEmpty(patient.diagnosed_month) || "N/A".equals(patient.diagnosed_month)) {
            holder.tv_date.setVisibility(View.GONE);
        } else {
            holder.tv_date.setVisibility(View.VISIBLE);
            int diagnosed_month = Integer.parseInt(patient.diagnosed_month);
            int year = diagnosed_month / 12;
            int month = diagnosed_month % 12;
            if (year != 0) {
                holder.tv_date.setText("病程:" + year + "年" + month + "月");
            } else {
                holder.tv_date.setText("病程:" + month + "月");
            }
        }

        // 设置患者血糖最高值
        if (TextUtils.isEmpty(patient.max_blood_sugar) || "N/A".equals(patient.max_blood_sugar)) {
            holder.tv_highest_sugar.setText(" --");
        } else {
            holder.tv_highest_sugar.setText(" " + CommonFunction.getRoundFloat(patient.max_blood_sugar));
        }

        // 设置患者血糖最低值
        if (TextUtils.isEmpty(patient.min_blood_sugar) || "N/A".equals(patient.min_blood_sugar)) {
            holder.tv_lowest_sugar.setText(" --");
        } else {
            holder.tv_lowest_sugar.setText(" " + CommonFunction.getRoundFloat(patient.min_blood_sugar));
        }

        // The count is appended after a space with no empty or "N/A" check, unlike the sugar
        // values.
        holder.tv_rcd_num.setText(" " + patient.blood_suger_count); // 设置患者记录条数

        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row, so rebinding skips findViewById.
     */
    public static class ViewHolder {
        public ImageView simg_head;
        public TextView tv_name;
        public RelativeLayout rl_gender;
        public TextView tv_man;
        public TextView tv_woman;
        public TextView tv_no_gender;
        public TextView tv_type;
        public TextView tv_tel;
        public TextView tv_date;
        public TextView tv_highest_sugar;
        public TextView tv_lowest_sugar;
        public TextView tv_rcd_num;
    }
}

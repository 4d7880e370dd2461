/*
 * Lists patients for mass messaging, showing each one's name, gender and age, and a checkbox that
 * mirrors the patient's isChecked flag. One adapter-wide flag shows or hides the checkbox on every
 * row. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.Patient;

import java.util.List;

/**
 * 群发病人列表适配器
 */
public class MessagePatientAdapter extends SimpleBaseAdapter<Patient> {

    /**
     * Read in getView, so changing it affects rows only when they are next bound. The caller must
     * refresh the list to update visible rows.
     */
    private boolean showCheckBox = true;

    public MessagePatientAdapter(Activity context, List<Patient> list) {
        super(list, context);
        this.context = context;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_patient_list_item, null);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.tv_Other = (TextView) convertView.findViewById(R.id.tv_Other);
            holder.tv_Tel = (TextView) convertView.findViewById(R.id.tv_Tel);
            holder.cb_Click = (CheckBox) convertView.findViewById(R.id.cb_Click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (showCheckBox) {
            holder.cb_Click.setVisibility(View.VISIBLE);
        } else {
            holder.cb_Click.setVisibility(View.GONE);
        }
        Patient user = getItem(position);
        holder.tv_Name.setText(user.name);
        // A null age is treated as empty, and only the gender is shown. For example, an age of
        // "30" gives the gender, a space, then "30岁".
        String age = user.age == null ? "" : user.age;
        if (!TextUtils.isEmpty(age)) {
            holder.tv_Other.setText(user.getGender() + " " + age + "岁");
        } else {
            holder.tv_Other.setText(user.getGender());
        }
        // The checkbox state comes from the model on every bind, so a recycled row never carries
        // over another patient's check.
        holder.cb_Click.setChecked(user.isChecked);
        return convertView;
    }

    /**
     * Maps 0 to "女" and any other value, negative ones included, to "男".
     */
    public String getSex(int sexMark) {
        String sex = "男";
        if (sexMark == 0) {
            sex = "女";
        }

        return sex;
    }

    /**
     * Caches the row's views. tv_Tel is looked up but getView never sets its text.
     */
    class ViewHolder {
        public TextView tv_Name, tv_Other, tv_Tel;
        public CheckBox cb_Click;
    }

}

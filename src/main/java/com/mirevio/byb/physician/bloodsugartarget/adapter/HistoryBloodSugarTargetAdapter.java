/*
 * Shows a list of past blood-sugar targets, one row per BloodSugarTarget, through the shared
 * TAdapter base, which is given the ViewHolder class to build rows from. For each row,
 * createViewAndMapHolder inflates the layout and binds the annotated fields, and populateItemView
 * then fills those fields from one target. The avatar, the doctor's name and the from–to date
 * range sit beside the limits. The before-meal and after-meal limits get a "<" prefix, the
 * one-hour limit gets one only when it is set, and HbA1c gets a percent suffix.
 */
package com.mirevio.byb.physician.bloodsugartarget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.patient.entity.BloodSugarTarget;

public class HistoryBloodSugarTargetAdapter extends TAdapter<BloodSugarTarget> {

    public HistoryBloodSugarTargetAdapter(Context con) {
        super(con, ViewHolder.class);
    }

    public class ViewHolder extends ViewHolderObj {
        @BindView(id = R.id.imageLoader_avatar)
        ImageLoaderView mImageLoaderAvatar;
        @BindView(id = R.id.text_name)
        TextView mTextName;
        @BindView(id = R.id.text_time)
        TextView mTextTime;
        @BindView(id = R.id.text_empty_stomach)
        TextView mTextEmptyStomach;
        @BindView(id = R.id.text_meal1)
        TextView mTextMeal1;
        @BindView(id = R.id.text_meal2)
        TextView mTextMeal2;
        @BindView(id = R.id.text_lower_limit)
        TextView mTextLowerLimit;
        @BindView(id = R.id.text_saccharification)
        TextView mTextSaccharification;


        /**
         * Uses the fields bound in createViewAndMapHolder, so that method has to run on the row
         * view first.
         */
        @Override
        protected void populateItemView(View convertView, BloodSugarTarget bloodSugarTarget, int position) {
            mImageLoaderAvatar.loadImage(bloodSugarTarget.getAvatar(), R.drawable.icon_patient_default_avatar);
            mTextName.setText(bloodSugarTarget.getDoctorName());
            mTextTime.setText(bloodSugarTarget.getFromTime() + " 至 " + bloodSugarTarget.getToTime());
            mTextEmptyStomach.setText("<" + bloodSugarTarget.getBeforeMeal());
            mTextMeal2.setText("<" + bloodSugarTarget.getAfterMeal());
            // The one-hour value is optional, and a null value or the string "0" means none was
            // set. For example, "10" shows "<10", while "0" or null shows "--".
            if (!CommonUtility.Utility.isNull(bloodSugarTarget.getOneHourAfterMeal()) && !"0".equals(bloodSugarTarget.getOneHourAfterMeal())) {
                mTextMeal1.setText("<" + bloodSugarTarget.getOneHourAfterMeal());
            } else {
                mTextMeal1.setText("--");
            }
            // The lower limit is shown as it is, with no "<" prefix.
            mTextLowerLimit.setText(bloodSugarTarget.getLowLimit());
            mTextSaccharification.setText(bloodSugarTarget.getHba1c() + "%");
        }

        @Override
        protected View createViewAndMapHolder() {
            View view = mInflater.inflate(R.layout.item_history_bloodsugar_target, null);
            // Fills each @BindView field with the view of its id in the inflated row, so
            // populateItemView can use them.
            AnnotateUtil.initBindView(this, view);
            return view;
        }
    }
}

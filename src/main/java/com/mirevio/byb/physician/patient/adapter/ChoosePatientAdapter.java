/*
 * Shows patients in a checkbox list and keeps which ones are chosen as a list of ID strings, with
 * a flag for whether to follow that list, check everyone or check no one. setSelected seeds the
 * list from a pipe-separated string, putOrRemove toggles one patient, and setSelectFlag switches
 * the mode. populateItemView writes each patient's isChecked from that shared state. getIds and
 * getLabel turn the state back into a result: "0" and "全部患者" when all are chosen, otherwise the
 * chosen IDs joined with '|' and the names joined with ','.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.user.entity.Patient;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatientAdapter extends TAdapter<Patient> {

    /**
     * Defaults to true; the one-argument constructor also passes true.
     */
    public boolean           mIsMultiSelect = true;

    /**
     * Holds the selected IDs as returned by getUserIdStrForDoctor, in insertion order, which is
     * the order getIds and getLabel output. setSelected appends without checking for duplicates,
     * and putOrRemove removes one occurrence per call.
     */
    public List<String> mIdList = new ArrayList<String>();

    //该属性值=0，是初始值，选择对应的已经保存的群发对象；=1是全选；=2是全不选
    public int                  mSelectFlag;

    public ChoosePatientAdapter(Context con) {
        this(con, true);
    }

    public ChoosePatientAdapter(Context con, boolean isMultiSelect) {
        super(con, ViewHolderChoosePatient.class);
        mIsMultiSelect = isMultiSelect;
    }

    /**
     * Flag 2 also empties mIdList, so switching back to 0 afterwards shows nothing checked. Flag 1
     * leaves the list alone, so returning to 0 restores the earlier picks.
     */
    public void setSelectFlag(int selectFlag) {
        this.mSelectFlag = selectFlag;
        if (mSelectFlag == 2) {
            mIdList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * split takes a regex, so the pipe is escaped; "12|34" adds "12" and "34". Null or empty input
     * adds nothing and skips the refresh.
     */
    public void setSelected(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            String[] mIdArray = ids.split("\\|");
            for (String id : mIdArray) {
                mIdList.add(id);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Calling this twice for the same patient selects and then deselects it. It does not change
     * mSelectFlag, so under flag 1 or 2 the checkboxes keep showing all or none until the flag
     * returns to 0.
     */
    public void putOrRemove(Patient entity) {
        if (mIdList != null) {
            if (mIdList.contains(entity.getUserIdStrForDoctor())) {
                mIdList.remove(entity.getUserIdStrForDoctor());
            } else {
                mIdList.add(entity.getUserIdStrForDoctor());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Under flag 1 the list is ignored and "0" is returned. Otherwise each ID is followed by '|'
     * and the last separator is removed: ["12","34"] gives "12|34|" and then "12|34". An empty
     * list gives "".
     */
    public String getIds() {
        if (mSelectFlag == 1) {
            return "0";
        } else {
            StringBuilder builder = new StringBuilder();
            if (!mIdList.isEmpty()) {
                for (String id : mIdList) {
                    builder.append(id).append("|");
                }
            }
            int length = builder.length();
            return length > 0 ? builder.deleteCharAt(length - 1).toString() : "";
        }
    }

    /**
     * Matches each selected ID against the loaded entries and appends that patient's name plus
     * ','. IDs with no loaded patient add nothing, so the label can list fewer names than getIds
     * returns IDs.
     */
    public String getLabel() {
        if (mSelectFlag == 1) {
            return "全部患者";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String id : mIdList) {
                for (Patient data : _dataEntries) {
                    if (data.getUserIdStrForDoctor().equals(id)) {
                        builder.append(data.name + ",");
                    }
                }
            }
            int length = builder.length();
            return length > 0 ? builder.deleteCharAt(length - 1).toString() : "";
        }
    }

    public class ViewHolderChoosePatient extends ViewHolderObj {

        ImageLoaderView mImageHead;

        TextView        mTextName;

        CheckBox        mCheckBox;

        public ViewHolderChoosePatient() {
            super();
        }

        /**
         * Under flag 0 isChecked is set from membership in mIdList, while flags 1 and 2 force it
         * true or false. The value is stored on the Patient object itself. Any other flag value
         * keeps whatever isChecked was already stored.
         */
        @Override
        protected void populateItemView(View viewContdent, Patient data, int index) {
            mImageHead.loadImage(data.avatar, R.drawable.icon_patient_default_avatar);
            mTextName.setText(data.getAliasForPatient());
            switch (mSelectFlag) {
                case 0:
                    if (mIdList != null) {
                        boolean isExist = false;
                        for (String id : mIdList) {
                            if (data.getUserIdStrForDoctor().equals(id)) {
                                data.isChecked = true;
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            data.isChecked = false;
                        }
                    }
                    break;
                case 1:
                    data.isChecked = true;
                    break;
                case 2:
                    data.isChecked = false;
                    break;
            }
            mCheckBox.setChecked(data.isChecked);
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_choose_patient, null);
            mImageHead = (ImageLoaderView) convertView.findViewById(R.id.image_head);
            mTextName = (TextView) convertView.findViewById(R.id.text_name);
            mCheckBox = (CheckBox) convertView.findViewById(R.id.check_choose);
            return convertView;
        }

    }

}

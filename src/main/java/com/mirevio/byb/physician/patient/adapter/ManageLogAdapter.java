/*
 * Shows a patient's management log as rows with a time, an author, and either a text note or an
 * image. An edit or delete action appears only on entries written by the signed-in doctor, who is
 * fetched once in the constructor and compared with each entry's doctorId. Entries with a non-zero
 * record type are medication-plan change records. For these the image and the action are hidden,
 * and the text is rebuilt from JSON before/after snapshots that show whether a plan was added,
 * deleted or modified.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.entity.ManageLog;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.ui.AnnotateUtil;
import com.alnedex.common.utility.ui.BindView;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;
import com.alnedex.pd.user.utility.UserUtility_;

public class ManageLogAdapter extends TAdapter<ManageLog> {

    /**
     * Read once at construction and reused for the ownership check on every row.
     */
    private Doctor mDoctor;

    public ManageLogAdapter(Context con) {
        super(con, ViewHolder.class);
        mDoctor = UserUtility_.getInstance_(con).getDoctor();
    }

    public class ViewHolder extends ViewHolderObj {

        @BindView(id = R.id.text_log_time)
        TextView      mTextLogTime;

        @BindView(id = R.id.text_log_name)
        TextView      mTextLogName;

        @BindView(id = R.id.text_edit_log)
        TextView      mTextEditLog;

        @BindView(id = R.id.imageLoader_log)
        ImageLoaderView mImageLoaderLog;

        @BindView(id = R.id.text_log_content)
        TextView      mTextLogContent;

        @BindView(id = R.id.view_line)
        View          mViewLine;

        public ViewHolder() {
            super();
        }

        @Override
        protected void populateItemView(View viewContdent, ManageLog data, int index) {
            // The first row's divider gets a 10dp top margin and all later rows get none. Both
            // branches set the margin, so a row always takes the value for its current position.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewLine.getLayoutParams();
            if (index == 0) {
                layoutParams.setMargins(0, _context.getResources().getDimensionPixelSize(R.dimen.size_dp_10), 0, 0);
                mViewLine.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                mViewLine.setLayoutParams(layoutParams);
            }
            CommonUtility.DebugLog.e("mDoctor.getUserId()", "" + mDoctor.getUserId());
            CommonUtility.DebugLog.e("manageLog.doctorId", "" + data.doctorId);
            // The action shows only on the current doctor's own entries. Image entries offer "删除"
            // (delete) and all others offer "编辑" (edit).
            if (mDoctor.getUserId() == data.doctorId) {
                mTextEditLog.setVisibility(View.VISIBLE);
                if (data.isImage()) {
                    mTextEditLog.setText("删除");
                } else {
                    mTextEditLog.setText("编辑");
                }
            } else {
                mTextEditLog.setVisibility(View.GONE);
            }
            mTextLogTime.setText(data.getCreateTime("yyyy-MM-dd HH:mm"));
            mTextLogName.setText(data.doctorName);
            // Attaches the entry to the action view, so the shared mListener registered in
            // createViewAndMapHolder can find which log was tapped.
            CommonUtility.UIUtility.setObj2View(mTextEditLog, data);
            // If an entry is neither words nor an image, the two views keep whatever visibility
            // they already had.
            if (data.isWords()) {
                mImageLoaderLog.setVisibility(View.GONE);
                mTextLogContent.setVisibility(View.VISIBLE);
                mTextLogContent.setText(data.log);
            } else if (data.isImage()) {
                mImageLoaderLog.setVisibility(View.VISIBLE);
                mTextLogContent.setVisibility(View.GONE);
                mImageLoaderLog.loadImage(data.url);
            }
            // A non-zero record type overrides the choices above and hides the action and the
            // image, even on the doctor's own entries. Only type 1 rebuilds the text; other
            // non-zero types leave the content view as the earlier branches set it.
            if (data.getRecordType() != 0) {
                mTextEditLog.setVisibility(View.GONE);
                mImageLoaderLog.setVisibility(View.GONE);
                StringBuilder builder = new StringBuilder();
                switch (data.getRecordType()) {
                    case 1://新增，删除，修改
                    DrugAlarmContent d;
                    // An empty after-snapshot with a non-empty before-snapshot means a plan was
                    // deleted, so the description comes from the before data. Only the first
                    // element of its "drugs" array is shown.
                    if (TextUtils.isEmpty(data.getTreatRecordAfter()) && !TextUtils.isEmpty(data.getTreatRecordBefore())) {
                        d = CommonUtility.JSONObjectUtility.convertJSONArray2Array(CommonUtility.JSONObjectUtility.strConvertJSONObject(data.getTreatRecordBefore()).optJSONArray("drugs"), DrugAlarmContent.class).get(0);

                        builder.append("删除 用药方案").append("\n");
                        builder.append(d.getStrDrugMethod()).append("  ");
                        // Drugs marked isOther show their alias. Others show the local Medicine
                        // name with doses, or "其他" when the lookup returns null.
                        if (d.isOther()) {
                            builder.append(d.alias);
                        } else {
                            Medicine drugInfo = d.getMedicine(_context);
                            if (drugInfo != null) {
                                builder.append(drugInfo.getNameWithDoses());
                                drugInfo.getUnit();
                            } else {
                                builder.append("其他");
                            }

                        }
                    } else if (TextUtils.isEmpty(data.getTreatRecordBefore()) && !TextUtils.isEmpty(data.getTreatRecordAfter())) {
                        d = CommonUtility.JSONObjectUtility.convertJSONArray2Array(CommonUtility.JSONObjectUtility.strConvertJSONObject(data.getTreatRecordAfter()).optJSONArray("drugs"), DrugAlarmContent.class).get(0);

                        builder.append("新增 用药方案").append("\n");
                        builder.append(d.getStrDrugMethod()).append("  ");
                        if (d.isOther()) {
                            builder.append(d.alias);
                        } else {
                            Medicine drugInfo = d.getMedicine(_context);
                            if (drugInfo != null) {
                                builder.append(drugInfo.getNameWithDoses());
                                drugInfo.getUnit();
                            } else {
                                builder.append("其他");
                            }

                        }
                    } else if (!TextUtils.isEmpty(data.getTreatRecordBefore()) && !TextUtils.isEmpty(data.getTreatRecordAfter())) {
                        d = CommonUtility.JSONObjectUtility.convertJSONArray2Array(CommonUtility.JSONObjectUtility.strConvertJSONObject(data.getTreatRecordAfter()).optJSONArray("drugs"), DrugAlarmContent.class).get(0);

                        builder.append("修改 用药方案").append("\n");
                        builder.append(d.getStrDrugMethod()).append("  ");
                        // The unit is filled only when a Medicine record is found, so for alias or
                        // unknown drugs each dose ends in a trailing space with no unit.
                        String unit = "";
                        if (d.isOther()) {
                            builder.append(d.alias);
                        } else {
                            Medicine drugInfo = d.getMedicine(_context);
                            if (drugInfo != null) {
                                builder.append(drugInfo.getNameWithDoses());
                                unit = drugInfo.getUnit();
                            } else {
                                builder.append("其他");
                            }

                        }
                        if (d.drug_dose != null) {
                            builder.append("\n");
                            // i tracks the first entry so the two-space separator goes between
                            // doses only: two doses give "m1 d1 u  m2 d2 u".
                            int i = 0;
                            for (DrugUseMomentAlarmContent doseDate : d.drug_doses) {
                                if (i != 0) {
                                    builder.append("  ");
                                }
                                i++;
                                builder.append(doseDate.getMoment()).append(" ").append(doseDate.getDrugDose()).append(" ").append(unit);
                            }


                        }
                    }
                        // This runs for every type-1 entry. When both snapshots are empty the
                        // builder stays empty and the text is set to "".
                        mTextLogContent.setText(builder.toString());
                        break;

                    default:
                        break;
                }
            }
        }

        @SuppressLint("InflateParams")
        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_manage_log, null);
            // This fills the @BindView fields from the inflated layout. It must run before
            // mTextEditLog is used on the next line.
            AnnotateUtil.initBindView(this, convertView);
            mTextEditLog.setOnClickListener(mListener);
            return convertView;
        }
    }

}

/*
 * Binds each drug reminder Rmd to a recycler row. The row shows the drug name, its generic name,
 * the reminder times and days, and an on/off switch. Both the row view and the switch carry the
 * Rmd through setObj2View, so the click, long-click and switch listeners can read it back. A tap
 * opens the edit screen, and a long press asks to confirm deletion. Toggling the switch saves the
 * new alert status through the DAO and uploads it. After a deletion or a status change, the code
 * calls resetDrugPlanNewThread and posts an EventTypeRemind on the default EventBus.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.activity.EditDrugPlanActivity_;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.record.utility.WAlarmUtility_;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.TempDrugAlarmContent;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

/**
 * 药品信息item
 */

public class DrugRemindAdapter extends TRecyclerAdapter<Rmd> {
    // 闹钟
    WAlarmUtility mWAlarmUtility;
    /**
     * Passed on to the edit screen and used for deletion and upload.
     */
    Patient mPatient;
    PDApplication mApplication;
    RmdDao mRmdDao;
    public DrugRemindAdapter(Context context, Patient mPatient) {
        super(context, DrugRemindHolder.class);
        mWAlarmUtility = WAlarmUtility_.getInstance_(context);
        mApplication = (PDApplication) context.getApplicationContext();
        // Taken from the application's DAO session; the switch listener uses it to save status
        // changes.
        mRmdDao = mApplication.getDaoSession().getRmdDao();
        this.mPatient = mPatient;
    }

    public class DrugRemindHolder extends TRecyclerAdapter<Rmd>.ViewHolderObj implements View.OnClickListener,View.OnLongClickListener {

        private View mViewDrug;
        private TextView mTextDrugName;
        private TextView mTextDrugDetail;
        private TextView mTextRemindTimes;
        private TextView mTextRemindDays;
        private UISwitchButton mSwitchIsRemind;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder recyclerViewHolder, Rmd rmd  , int position) {
            String weekDay = rmd.getWeekDays();
            String minutes = rmd.getMoments();
            CommonUtility.UIUtility.setObj2View(mViewDrug,rmd);
            TempDrugAlarmContent alarmContent = rmd.getContent(TempDrugAlarmContent.class);
            // The content must hold at least one drug; only the first one is shown.
            DrugAlarmContent drugAlarmContent = alarmContent.drugs.get(0);
            // Empty or null moments clear the times text, so a recycled row shows no leftover
            // value.
            if (TextUtils.isEmpty(minutes)) {
                mTextRemindTimes.setText(null);
            } else {
                // Moments are stored separated by "|", which must be escaped because replaceAll
                // takes a regex. For example, "08:00|12:00" becomes "08:00  12:00".
                minutes = minutes.replaceAll("\\|", "  ");
                mTextRemindTimes.setText(minutes);
            }
            mTextRemindDays.setText(weekDay);
            // A drug marked as other shows its alias and a blank detail, with no medicine lookup.
            if(drugAlarmContent.isOther()){
                mTextDrugName.setText(drugAlarmContent.alias);
                mTextDrugDetail.setText(" ");
            }else {
                Medicine medicine = drugAlarmContent.getMedicine(_context);
                if(!CommonUtility.Utility.isNull(medicine)) {
                    mTextDrugName.setText(medicine.getName());
                    if(TextUtils.isEmpty(medicine.getGeneralName())){
                        mTextDrugDetail.setText("");
                    }else{
                        // The generic name is wrapped in parentheses, for example "X" becomes
                        // "(X)". An empty generic name clears the detail text.
                        mTextDrugDetail.setText("(" + medicine.getGeneralName() + ")");
                    }
                }else{
                  // Used when the medicine lookup returns null.
                  mTextDrugName.setText("其他");
                  mTextDrugDetail.setText(" ");
                }
            }
            // The record must be attached before setChecked. That call can fire the listener,
            // which reads the record from the button; attaching it later would hand the listener
            // the previously bound record.
            CommonUtility.UIUtility.setObj2View(mSwitchIsRemind, rmd);
            // Since the checked state now equals isAlertStatus, a listener fired by this call
            // fails its guard and writes nothing.
            mSwitchIsRemind.setChecked(rmd.isAlertStatus());
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_drug_remind, null);
            mViewDrug = view.findViewById(R.id.mViewDrug);
            mTextDrugName = (TextView) view.findViewById(R.id.mTextDrugName);
            mTextDrugDetail = (TextView) view.findViewById(R.id.mTextDrugDetail);
            mTextRemindTimes = (TextView) view.findViewById(R.id.mTextRemindTimes);
            mTextRemindDays = (TextView) view.findViewById(R.id.mTextRemindDays);
            // Both listeners go on the row view, which carries the record set in populateItemView.
            mViewDrug.setOnClickListener(this);
            mViewDrug.setOnLongClickListener(this);
            mSwitchIsRemind = (UISwitchButton)view.findViewById(R.id.mSwitchIsRemind);
            mSwitchIsRemind.setOnCheckedChangeListener(mOnCheckedChangeListener);
            return view;
        }

        @Override
        public void onClick(View v) {
            Rmd rmd = (Rmd)CommonUtility.UIUtility.getObjFromView(v);
            EditDrugPlanActivity_.intent(_context).mRmd(rmd).mPatient(mPatient).start();
            // Records the tap for reporting after the edit screen is started.
            PDApplication.mReport.saveOnClick(_context, new ActionInfo("10150","1001",377));
        }

        @Override
        public boolean onLongClick(View v) {
            Rmd rmd = (Rmd)CommonUtility.UIUtility.getObjFromView(v);
            // A null record is ignored, but the long press is still consumed.
            if (rmd != null) {
                longClick(rmd);
            }
            // Returning true consumes the long press, so no click is delivered on release.
            return true;
        }
        /**
         * Shows a confirmation dialog. Only on confirm does it delete the reminder for the
         * patient, call resetDrugPlanNewThread, post the event and dismiss the dialog.
         */
        public void longClick(final Rmd rmd) {
            final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(_context, "确认删除");
            dialogExt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTypeRemind eventTypeRemind = new EventTypeRemind();
                    try{
                        // The event tag comes from the reminder's numeric type. A parse failure is
                        // only logged, so the deletion still goes ahead and the event is posted
                        // without that tag.
                        eventTypeRemind.setTag(Integer.parseInt(rmd.getType()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    rmd.rmdDelete(_context,mPatient);
                    mWAlarmUtility.resetDrugPlanNewThread();
                    EventBus.getDefault().post(eventTypeRemind);
                    dialogExt.dismiss();
                    PDApplication.mReport.saveOnClick(_context, new ActionInfo("10150", "1001", 278));
                }
            });
            dialogExt.show();
        }
        /**
         * 提醒开关
         */
        private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Rmd rmd = (Rmd) CommonUtility.UIUtility.getObjFromView(buttonView);
                // Skips the write when the switch already matches the stored state, as happens
                // when populateItemView calls setChecked.
                if (rmd.isAlertStatus() != isChecked) {
                    // Alert status is stored as the string "1" or "0".
                    rmd.setAlertStatus(isChecked ? "1" : "0");
                    mRmdDao.update(rmd);
                    // The local row is updated before Rmd.upload2Server is called with the
                    // patient.
                    Rmd.upload2Server(_context, mPatient);
                    try {
                        EventTypeRemind eventTypeRemind = new EventTypeRemind(rmd);
                        mWAlarmUtility.resetDrugPlanNewThread();
                        // This path always tags the event with the DRUG record type, while
                        // deletion parses the tag from the reminder's own type.
                        eventTypeRemind.setTag(RecordType.DRUG.intVal());
                        PDApplication.mReport.saveOnClick(_context, new ActionInfo("10150", "1001", 376));
                        EventBus.getDefault().post(eventTypeRemind);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}

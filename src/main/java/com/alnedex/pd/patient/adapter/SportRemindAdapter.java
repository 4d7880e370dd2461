/*
 * Shows a patient's exercise reminders (Rmd rows) as cards in a RecyclerView, each with its time,
 * exercise name, duration in minutes and weekdays. populateItemView attaches each card's Rmd to
 * its views with CommonUtility.UIUtility.setObj2View, and the click, long-click and switch
 * listeners read it back with getObjFromView. Flipping the switch saves the new alert status
 * through RmdDao, calls Rmd.upload2Server for the patient, rebuilds the exercise alarms and posts
 * an EventTypeRemind on EventBus. A long press asks for confirmation, then deletes the reminder,
 * rebuilds the alarms and posts an event. A tap opens the edit screen.
 */
package com.alnedex.pd.patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.activity.EditSportPlanActivity_;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.record.utility.WAlarmUtility_;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

public class SportRemindAdapter extends TRecyclerAdapter<Rmd> {

    RmdDao mRmdDao;
    PDApplication mApplication;
    WAlarmUtility mWAlarmUtility;
    Patient mPatient;

    public SportRemindAdapter(Context context, Patient patient) {
        super(context, DrugOrSportRemindHolder.class);
        // The context's application must be a PDApplication, because the cast on the next line
        // fails otherwise; the DAO comes from that application's DAO session.
        mWAlarmUtility = WAlarmUtility_.getInstance_(context);
        mApplication = (PDApplication) context.getApplicationContext();
        mRmdDao = mApplication.getDaoSession().getRmdDao();
        mPatient = patient;
    }

    /**
     * The whole card view is the click and long-click target, so this one holder handles both
     * gestures and the switch.
     */
    public class DrugOrSportRemindHolder extends TRecyclerAdapter<Rmd>.ViewHolderObj implements View.OnClickListener, View.OnLongClickListener {

        private View mViewSport;
        private TextView mTextRemindTime;
        private TextView mTextProjectName;
        private TextView mTextProjectKeepTime;
        private TextView mTextFrequency;
        private UISwitchButton mSwitchIsRemind;

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_sport_remind, null);
            mViewSport = view.findViewById(R.id.mViewSport);
            mTextRemindTime = (TextView) view.findViewById(R.id.mTextRemindTime);
            mTextProjectName = (TextView) view.findViewById(R.id.mTextProjectName);
            mTextProjectKeepTime = (TextView) view.findViewById(R.id.mTextProjectKeepTime);
            mTextFrequency = (TextView) view.findViewById(R.id.mTextFrequency);
            mViewSport.setOnClickListener(this);
            mViewSport.setOnLongClickListener(this);
            mSwitchIsRemind = (UISwitchButton) view.findViewById(R.id.mSwitchIsRemind);
            // The listener is attached once per holder. setChecked in populateItemView also fires
            // it on every bind, which is why it compares the value before writing.
            mSwitchIsRemind.setOnCheckedChangeListener(mOnCheckedChangeListener);
            return view;
        }

        private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                Rmd rmd = (Rmd) CommonUtility.UIUtility.getObjFromView(buttonView);
                // A rebind calls setChecked with the stored status, so this comparison stops a
                // plain redraw from rewriting, uploading or posting an event.
                if (rmd.isAlertStatus() != isChecked) {
                    // The alert status is stored as the string "1" or "0", while isAlertStatus
                    // reads it back as a boolean.
                    rmd.setAlertStatus(isChecked ? "1" : "0");
                    mRmdDao.update(rmd);
                    Rmd.upload2Server(_context, mPatient);
                    try {
                        EventTypeRemind eventTypeRemind = new EventTypeRemind(rmd);
                        mWAlarmUtility.resetSportPlanNewThread();
                        // The tag marks the posted event as belonging to the exercise record type.
                        eventTypeRemind.setTag(RecordType.EXERCISE.intVal());
                        PDApplication.mReport.saveOnClick(_context, new ActionInfo("10148", "1001", 376));
                        EventBus.getDefault().post(eventTypeRemind);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, Rmd rmd,
                int position) {
            // Attaching the item to the card is what lets onClick and onLongClick find the
            // reminder under a recycled view.
            CommonUtility.UIUtility.setObj2View(mViewSport, rmd);
            SportContent sportContent = rmd.getContent(SportContent.class);
            mTextRemindTime.setText(rmd.getMoments());
            mTextProjectName.setText(sportContent.exercise_name);
            mTextProjectKeepTime.setText(sportContent.exercise_duration + "分钟");
            mTextFrequency.setText(rmd.getWeekDays());
            // The switch is tagged before setChecked, so the listener fired by setChecked reads
            // this row's reminder and not the one the recycled view showed before.
            CommonUtility.UIUtility.setObj2View(mSwitchIsRemind, rmd);
            mSwitchIsRemind.setChecked(rmd.isAlertStatus());
        }

        @Override
        public void onClick(View v) {
            Rmd rmd = (Rmd) CommonUtility.UIUtility.getObjFromView(v);
            EditSportPlanActivity_.intent(_context).mRmd(rmd).mPatient(mPatient).start();
            PDApplication.mReport.saveOnClick(_context, new ActionInfo("10148", "1001", 377));
        }

        @Override
        public boolean onLongClick(View v) {
            Rmd rmd = (Rmd) CommonUtility.UIUtility.getObjFromView(v);
            // Without a tagged item there is nothing to delete, so the press is still consumed but
            // no dialog opens.
            if (rmd != null) {
                longClick(rmd);
            }
            // Returning true consumes the long press.
            return true;
        }

        public void longClick(final Rmd rmd) {
            final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(
                    _context, "确认删除");
            dialogExt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    EventTypeRemind eventTypeRemind = new EventTypeRemind();
                    try {
                        // The event tag is taken from the reminder's type string. If that string
                        // does not parse, the failure is logged, the tag stays at its default and
                        // the delete still goes ahead.
                        eventTypeRemind.setTag(Integer.parseInt(rmd
                                .getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reminder is removed before the alarms are rebuilt and the event is
                    // posted, and the dialog is dismissed only after all of these steps.
                    rmd.rmdDelete(_context, mPatient);
                    // 闹钟状态通用setup
                    mWAlarmUtility.resetSportPlanNewThread();
                    EventBus.getDefault().post(eventTypeRemind);
                    dialogExt.dismiss();
                    PDApplication.mReport.saveOnClick(_context, new ActionInfo("10148", "1001", 278));
                }
            });
            dialogExt.show();
        }

    }
}

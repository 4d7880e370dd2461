/*
 * A list row that shows one sport reminder (Rmd): its time, exercise name, duration, weekdays and
 * optional notes. A tap opens the sport-plan editor with that reminder and the stored patient. A
 * long press asks for confirmation, deletes the reminder and posts a remind event on the default
 * EventBus. inject() inflates the layout right after injection, and init() runs once the child
 * views are bound. setData therefore works only on an instance whose views are already bound.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.activity.EditSportPlanActivity_;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.sync.service.SyncService;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 运动方案item
 *
 */
@EViewGroup
public class SportManagementPlanView44 extends EffectColorLinearLayout {
    /**
     * Child views are looked up by id after inflation and stay null until binding runs.
     */
    @ViewById
    TextView mTextRemindTime;
    @ViewById
    TextView mTextSportName;
    @ViewById
    TextView mTextDuration;
    @ViewById
    TextView mTextFrequency;
    @ViewById
    TextView mTextNotes;
    @ViewById
    ViewGroup mLinearItem;
    @Bean
    SyncService mSyncService;
    RmdDao mRmdDao;
    private boolean isPatientClient;

    /**
     * This constructor leaves mPatient null, so the editor intent and rmdDelete both receive a
     * null patient.
     */
    public SportManagementPlanView44(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Rmd mRmd;
    Patient mPatient;

    public SportManagementPlanView44(Context context, Patient patient) {
        super(context);
        this.mPatient = patient;
    }

    /**
     * Inflating here puts the children in place before view binding searches for them by id.
     */
    @AfterInject
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_sport_management_plan44, this);
    }

    @AfterViews
    void init() {
        isPatientClient = CommonUtility.isPatientClient(getContext());
        mRmdDao = ((PDApplication) getContext().getApplicationContext()).getDaoSession().getRmdDao();
    }

    /**
     * Each call rebinds all text and replaces both listeners, so a recycled row always acts on the
     * reminder passed last.
     */
    public void setData(final Rmd rmd) {
        this.mRmd = rmd;
        mTextRemindTime.setText(rmd.getMoments());
        SportContent sportContent = rmd.getContent(SportContent.class);
        mTextSportName.setText(sportContent.exercise_name);
        mTextDuration.setText(sportContent.getSportDuration());

        mTextFrequency.setText(rmd.getWeekDays());

        // TextUtils.isEmpty is true for both null and "", so either hides the notes row entirely
        // instead of leaving a blank line.
        if (!TextUtils.isEmpty(rmd.getNotes())) {
            mTextNotes.setVisibility(View.VISIBLE);
            mTextNotes.setText(rmd.getSpannedNotes(getContext()));
        } else {
            mTextNotes.setVisibility(View.GONE);
        }

        mLinearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the rmd captured by this setData call, which is the same object as mRmd
                // until setData is called again.
                EditSportPlanActivity_.intent(getContext()).mRmd(rmd).mPatient(mPatient).start();
            }
        });

        mLinearItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "警告！", "删除后不可恢复！\n确认删除方案吗？");
                dialog.getOKBtn().setText("删除");
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the mRmd field rather than the captured rmd; if it is null,
                        // nothing is deleted and the dialog stays open.
                        if (null != mRmd) {
                            mRmd.rmdDelete(getContext(), mPatient);
                            // A new EventTypeRemind is posted only after rmdDelete returns, so
                            // subscribers see the deletion already applied.
                            EventTypeRemind event = new EventTypeRemind();
                            EventBus.getDefault().post(event);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                // Returning true marks the long press as handled, so Android does not also deliver
                // the normal click that would open the editor.
                return true;
            }
        });
    }
}

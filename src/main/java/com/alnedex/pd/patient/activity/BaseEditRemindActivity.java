/*
 * Base for screens that add, edit or delete a reminder (Rmd). Subclasses supply the layout through
 * getContentView and the alarm reset through resetAlarm. initData decides add versus edit from
 * whether an Rmd extra arrived. saveRmd uploads only when the network is up, and its callback
 * leads to onSaveSuccess or onSaveFailed, which pick the toast verb from mRmd's deleted flag and
 * isUpdate.
 */
package com.alnedex.pd.patient.activity;

import android.os.Bundle;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.i.RmdOperateCallback;
import com.alnedex.pd.sync.service.SyncService;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public abstract class BaseEditRemindActivity extends PDBaseActivity {

    @Extra
    public Rmd mRmd;

    public RmdDao mRmdDao;

    @Bean SyncService mSyncService;


    boolean isUpdate = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass before the DAO is fetched from the application's
        // session.
        setContentView(getContentView());

        mRmdDao = mApplication.getDaoSession().getRmdDao();
    }

    public abstract int getContentView();

    public void initData() {
        // isUpdate stays false until this runs, so toasts say add rather than edit.
        isUpdate = mRmd != null;
    }

    public void delete(final Rmd rmd) {
        // The confirm dialog only opens here; nothing is saved until its OK button is pressed.
        final DialogExt dialog = CommonUtility.DialogUtility.confirm(activity, "警告！", "删除后不可恢复！\n" + "确认删除方案吗？");
        dialog.getOKBtn().setText("删除");
        if (!CommonUtility.Utility.isNull(rmd)) {
            // The modify time is stamped when the dialog opens, not when deletion is confirmed.
            rmd.setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
        }
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleted "0" is the value onSaveSuccess and onSaveFailed test to label the
                // outcome as a deletion.
                rmd.setDeleted("0");
                rmd.setState("2");
                saveRmd(rmd);
                dialog.dismiss();
            }
        });
    }

    public abstract void resetAlarm();

    public void saveRmd(final Rmd rmd) {
        if (mNetManager.checkNetwork()) {
            Rmd.upload2Server(activity, mPatient, rmd, new RmdOperateCallback() {
                @Override
                public void onSuccess(long rowId, Rmd rmd) {
                    // Only a positive row id counts as success; zero or negative goes to
                    // onSaveFailed.
                    if (rowId > 0) {
                        BaseEditRemindActivity.this.onSaveSuccess();
                        EventTypeRemind event = new EventTypeRemind(rmd);
                        // The event tag is the reminder type parsed as an int, so a non-numeric
                        // type throws NumberFormatException here.
                        event.setTag(Integer.parseInt(rmd.getType()));
                        EventBus.getDefault().post(event);
                    } else {
                        BaseEditRemindActivity.this.onSaveFailed();
                    }
                }

                @Override
                public void onFail() {
                    BaseEditRemindActivity.this.onSaveFailed();
                }
            });
        } else {
            // Without network only this toast shows; neither callback runs and the screen stays
            // open.
            CommonUtility.UIUtility.toast(activity, "网络连接失败，请检查网络");
        }
    }

    public void onSaveSuccess() {
        String tip = "添加";
        // Reads mRmd rather than the saved rmd, and a deletion label wins over the edit label.
        if ("0".equals(mRmd.getDeleted())) {
            tip = "删除";
        } else if (isUpdate) {
            tip = "修改";
        }
        CommonUtility.UIUtility.toast(activity, String.format(Locale.getDefault(), "%s方案成功", tip));
        // Alarms are reset only on the patient client, before the screen closes.
        if (isPatientClient) resetAlarm();
        finish();
    }

    public void onSaveFailed() {
        String tip = "添加";
        if ("0".equals(mRmd.getDeleted())) {
            tip = "删除";
        } else if (isUpdate) {
            tip = "修改";
        }
        CommonUtility.UIUtility.toast(activity, String.format(Locale.getDefault(), "%s方案失败", tip));
    }
}

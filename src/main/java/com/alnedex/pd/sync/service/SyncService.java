/*
 * Starts the three background sync services, Rcd, Rmd and SG, for the current user, either all
 * together or one at a time, and passes a fetch or upload mode code where one is needed. The
 * callback variants wrap the caller's receiver in an IntentServiceResultReceiver and hand it to
 * the service start call. The three running flags change only through their public setters, and
 * isSyncing combines them. mergeData moves locally stored Rcd and Rmd rows that have no owner to
 * the logged-in user.
 */
package com.alnedex.pd.sync.service;

import android.content.Context;
import android.os.Handler;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.sync.IntentServiceResultReceiver;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Singleton scope gives one shared instance, so the running flags and the merge guard are the same
 * for every caller that injects this bean.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SyncService {

    @RootContext
    Context mContext;

    @Bean
    UserUtility mUserUtility;

    RcdDao mRcdDao;
    RmdDao mRmdDao;
    /**
     * Guards mergeData against re-entry: it is set while a merge runs and cleared when the merge
     * returns normally.
     */
    boolean isMergeDataing = false;
    private boolean isRcdIntentServiceRunning = false;
    private boolean isRmdIntentServiceRunning = false;
    private boolean isSGIntentServiceRunning = false;

    /**
     * Mode codes for the service start calls. The fetch methods pass TYPE_FETCH and the upload
     * methods pass TYPE_UPLOAD; TYPE_SYNC is not passed anywhere in this class.
     */
    public static final int TYPE_SYNC = 0;
    public static final int TYPE_FETCH = 1;
    public static final int TYPE_UPLOAD = 2;

    /**
     * Runs after injection, once mContext is set. The null checks keep any DAO that is already
     * present.
     */
    @AfterInject
    void initSomeDao() {
        PDApplication mApplication = (PDApplication) mContext.getApplicationContext();
        if (CommonUtility.Utility.isNull(mRcdDao)) mRcdDao = mApplication.getDaoSession().getRcdDao();
        if (CommonUtility.Utility.isNull(mRmdDao)) mRmdDao = mApplication.getDaoSession().getRmdDao();
    }

    public void sync() {
        // Reads the current user once and gives the same Patient to all three services, with no
        // mode argument.
        Patient patientUnit = mUserUtility.getUserEntity();
        RcdDataSyncService.startRcdSyncService(mContext, patientUnit);
        RmdDataSyncService.startRmdSyncService(mContext, patientUnit);
        SGDataSyncService.startSGSyncService(mContext, patientUnit);
    }

    public void syncRmd() {
        Patient patientUnit = mUserUtility.getUserEntity();
        RmdDataSyncService.startRmdSyncService(mContext, patientUnit);
    }

    public void syncRcdAndSGData() {
        Patient patientUnit = mUserUtility.getUserEntity();
        RcdDataSyncService.startRcdSyncService(mContext, patientUnit);
        SGDataSyncService.startSGSyncService(mContext, patientUnit);
    }

    // 将未登录过时的数据合并到新的用户ID中
    public void mergeData() {
        // A call made while a merge is already running returns at once, so the same rows are not
        // reassigned twice.
        if (isMergeDataing) return;
        isMergeDataing = true;
        // With no logged-in user there is no id to move rows to, so nothing is changed, but the
        // guard is still cleared below.
        if (mUserUtility.isLogin()) {
            Patient patientUnit = mUserUtility.getUserEntity();
            QueryBuilder<Rcd> rcdQueryBuilder = mRcdDao.queryBuilder();
            // A row counts as unowned when its UserId is empty, null or -1001, which is the id
            // isLogin treats as logged out. For example, a row with UserId -1001 ends up holding
            // the patient's getUserIdStr value.
            List<Rcd> rcdList = rcdQueryBuilder.whereOr(RcdDao.Properties.UserId.eq(""), RcdDao.Properties.UserId.isNull(),
                    RcdDao.Properties.UserId.eq(-1001)).build().list();
            for (Rcd rcd : rcdList)
                rcd.setUserId(patientUnit.getUserIdStr());
            // updateInTx writes the whole list in one transaction, so all of a table's reassigned
            // rows are stored together.
            mRcdDao.updateInTx(rcdList);

            QueryBuilder<Rmd> rmdQueryBuilder = mRmdDao.queryBuilder();
            // Rmd rows get the same three-way match and reassignment as the Rcd rows above.
            List<Rmd> rmdList = rmdQueryBuilder.whereOr(RmdDao.Properties.UserId.eq(""), RmdDao.Properties.UserId.isNull(),
                    RmdDao.Properties.UserId.eq(-1001)).build().list();
            for (Rmd rmd : rmdList)
                rmd.setUserId(patientUnit.getUserIdStr());
            mRmdDao.updateInTx(rmdList);
        }

        isMergeDataing = false;
    }

    //拉取数据
    public void fetch(Patient patientUnit) {
        fetchRcd(patientUnit);
        fetchRmd(patientUnit);
        fetchSGSugar(patientUnit);
    }

    public void fetchRmd(Patient patientUnit) {
        RmdDataSyncService.startRmdSyncService(mContext, patientUnit, TYPE_FETCH);
    }

    /**
     * 有回调的拉取数据
     *
     * @param patientUnit
     * @param onRequestCallBack
     */
    public void fetchRmd(Patient patientUnit, IntentServiceResultReceiver.Receiver onRequestCallBack) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread.
        IntentServiceResultReceiver resultReceiver = new IntentServiceResultReceiver(new Handler());
        resultReceiver.setReceiver(onRequestCallBack);
        RmdDataSyncService.startRmdSyncService(mContext, patientUnit, TYPE_FETCH, resultReceiver);
    }


    public void fetchRcd(Patient patientUnit) {
        RcdDataSyncService.startRcdSyncService(mContext, patientUnit, TYPE_FETCH);
    }

    public void fetchSGSugar(Patient patientUnit) {
        // No TYPE_FETCH is passed here, unlike fetchRcd and fetchRmd; this is the same call that
        // sync() makes for SG.
        SGDataSyncService.startSGSyncService(mContext, patientUnit);
    }

    public void uploadRecord2Server() {
        // Discards the boolean that uploadLocalRecord2Server returns.
        uploadLocalRecord2Server();
    }

    public boolean uploadLocalRecord2Server() {
        Patient patientUnit = mUserUtility.getUserEntity();
        RcdDataSyncService.startRcdSyncService(mContext, patientUnit, TYPE_UPLOAD);
        // Always true once the start is requested; the value says nothing about whether the upload
        // succeeds.
        return true;
    }

    public void uploadLocalRecord2Server(IntentServiceResultReceiver.Receiver onResultCallBack) {
        Patient patientUnit = mUserUtility.getUserEntity();
        // Has the same Looper requirement as the callback variant of fetchRmd.
        IntentServiceResultReceiver resultReceiver = new IntentServiceResultReceiver(new Handler());
        resultReceiver.setReceiver(onResultCallBack);
        RcdDataSyncService.startRcdSyncService(mContext, patientUnit, TYPE_UPLOAD, resultReceiver);
    }

    public boolean uploadLocalRemind2Server(Patient patientUnit) {
        RmdDataSyncService.startRmdSyncService(mContext, patientUnit, TYPE_UPLOAD);
        return true;
    }

    public boolean isRcdIntentServiceRunning() {
        return isRcdIntentServiceRunning;
    }

    public void setRcdIntentServiceRunning(boolean rcdIntentServiceRunning) {
        isRcdIntentServiceRunning = rcdIntentServiceRunning;
    }

    public boolean isRmdIntentServiceRunning() {
        return isRmdIntentServiceRunning;
    }

    public void setRmdIntentServiceRunning(boolean rmdIntentServiceRunning) {
        isRmdIntentServiceRunning = rmdIntentServiceRunning;
    }

    public boolean isSGIntentServiceRunning() {
        return isSGIntentServiceRunning;
    }

    public void setSGIntentServiceRunning(boolean SGIntentServiceRunning) {
        isSGIntentServiceRunning = SGIntentServiceRunning;
    }

    public boolean isSyncing(){
        // True while any of the three services is flagged as running.
        return isRcdIntentServiceRunning() || isRmdIntentServiceRunning() || isSGIntentServiceRunning();
    }
}

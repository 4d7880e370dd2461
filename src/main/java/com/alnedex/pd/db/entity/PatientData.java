/*
 * Caches, per doctor and conversation thread, a patient's profile and latest management goals as
 * JSON text, with the parsed Patient and ManageGoalEntity objects kept alongside.
 * getPatientProfileAndManageGoalEntityObservable fetches both over the network, waits for both
 * responses, and merges them into the thread's stored record or into a new one. The ByContent
 * getters parse the stored JSON on first use and keep the parsed object. The static getPatientData
 * overloads read records from the application's DaoSession, keyed by patient id or by thread id
 * together with the doctor's user id.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.api.IDoctorNetService;
import com.alnedex.pd.api.IManagerGoalsService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func2;

public class PatientData implements Serializable {

    /**
     * userId holds the signed-in doctor's user id, and both times are epoch milliseconds from
     * System.currentTimeMillis.
     */
    private Long    _id;
    private Long    patientId;
    private Long    userId;
    private String  patientContent;
    private String  manageGoalContent;
    private Long    lastModifyTime;
    private Long    createTime;
    private String  threadId;

    /**
     * Parsed copies of patientContent and manageGoalContent. They are not constructor arguments,
     * so a row read from the database has both null until the ByContent getters or the setters
     * fill them.
     */
    private Patient patient;
    private ManageGoalEntity manageGoalEntity;

    public PatientData() {
    }

    public PatientData(Long _id) {
        this._id = _id;
    }

    public PatientData(Long _id, Long patientId, Long userId, String patientContent, String manageGoalContent, Long lastModifyTime, Long createTime, String threadId) {
        this._id = _id;
        this.patientId = patientId;
        this.userId = userId;
        this.patientContent = patientContent;
        this.manageGoalContent = manageGoalContent;
        this.lastModifyTime = lastModifyTime;
        this.createTime = createTime;
        this.threadId = threadId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPatientContent() {
        return patientContent;
    }

    public void setPatientContent(String patientContent) {
        this.patientContent = patientContent;
    }

    public String getManageGoalContent() {
        return manageGoalContent;
    }

    public void setManageGoalContent(String manageGoalContent) {
        this.manageGoalContent = manageGoalContent;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public ManageGoalEntity getManageGoalEntity() {
        return manageGoalEntity;
    }

    public void setManageGoalEntity(ManageGoalEntity manageGoalEntity) {
        this.manageGoalEntity = manageGoalEntity;
    }

    /**
     * The returned Observable emits one PatientData, typed as Object, after both requests have
     * emitted, and nothing here writes it to the database. zip pairs the two emissions, so an
     * error from either request goes to the subscriber instead.
     */
    public static Observable<Object> getPatientProfileAndManageGoalEntityObservable(final Context context, final long patientId, final String threadId) {

        Map<String, Object> queryMap = new HashMap<String, Object>();
        // The profile request takes the id under the patientUserId key, while the goals request
        // receives it as a plain argument.
        queryMap.put("patientUserId", patientId);

        Observable<JSONObject> patientProfileObservable = ServiceManager.createService(context, IDoctorNetService.class).fetchPatientProfile(queryMap);
        Observable<JSONObject> managerGoalsObservable = ServiceManager.createService(context, IManagerGoalsService.class).getLatestManagerGoals(patientId);

        return Observable.zip(patientProfileObservable, managerGoalsObservable, new Func2<JSONObject, JSONObject, Object>() {

            @Override
            public Object call(JSONObject jsonObject, JSONObject jsonObject2) {
                long doctorID = UserUtility_.getInstance_(context).getDoctor().getUserId();
                // Passing the String threadId selects the thread overload, so an existing record
                // for this conversation and doctor is updated rather than duplicated. createTime
                // is set only for a new record.
                PatientData mPatientData = getPatientData(context, threadId, doctorID);
                if (mPatientData == null) {
                    mPatientData = new PatientData();
                    mPatientData.setCreateTime(System.currentTimeMillis());
                }
                mPatientData.setPatientId(patientId);

                PDApplication mApplication = (PDApplication) context.getApplicationContext();
                // A failed profile response leaves patientContent and patient unchanged, so an
                // existing record keeps its earlier profile and a new record keeps null.
                if (mApplication.isRespSuccess(jsonObject)) {
                    Patient mPatient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject.optJSONObject("domain"), Patient.class);
                    mPatientData.setPatient(mPatient);
                    // Stores the serialized form of the parsed object, which getPatientByContent
                    // later parses back.
                    mPatientData.setPatientContent(CommonUtility.JSONObjectUtility.GSON.toJson(mPatient));
                }
                mPatientData.setUserId(doctorID);
                mPatientData.setThreadId(threadId);
                // Updated on every call, whether or not either response succeeded.
                mPatientData.setLastModifyTime(System.currentTimeMillis());

                if (mApplication.isRespSuccess(jsonObject2)) {
                    ManageGoalEntity mManageGoalEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject2.optJSONObject("domain"), ManageGoalEntity.class);
                    mPatientData.setManageGoalContent(CommonUtility.JSONObjectUtility.GSON.toJson(mManageGoalEntity));
                    mPatientData.setManageGoalEntity(mManageGoalEntity);
                }
                return mPatientData;
            }
        });

    }

    /**
     * Parses patientContent only while patient is null; after that the kept object is returned
     * even if setPatientContent later changes the text. Empty content with no patient set gives
     * null.
     */
    public Patient getPatientByContent() {
        if (patient == null && !TextUtils.isEmpty(patientContent)) {
            patient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(patientContent, Patient.class);
        }
        return patient;
    }

    /**
     * Same parse-once pattern for manageGoalContent; an empty string with no entity set gives
     * null.
     */
    public ManageGoalEntity getManageGoalEntityByContent() {
        if (manageGoalEntity == null && !TextUtils.isEmpty(manageGoalContent)) {
            manageGoalEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(manageGoalContent, ManageGoalEntity.class);
        }
        return manageGoalEntity;
    }

    /**
     * Overload picked when the second argument is a long patient id. Returns the first matching
     * row, or null when none match, and ignores any further matches.
     */
    public static final PatientData getPatientData(final Context context, final long patientId, final long userId) {
        PDApplication mApplication = (PDApplication) context.getApplicationContext();
        DaoSession mDaoSession = mApplication.getDaoSession();
        PatientDataDao mPatientDataDao = mDaoSession.getPatientDataDao();
        List<PatientData> mPatientDatas = mPatientDataDao.queryBuilder().where(
                PatientDataDao.Properties.PatientId.eq(patientId),
                PatientDataDao.Properties.UserId.eq(userId)
        ).list();
        return mPatientDatas == null || mPatientDatas.size() <= 0 ? null : mPatientDatas.get(0);
    }

    /**
     * Same lookup keyed by conversation thread id instead of patient id; a String second argument
     * selects this overload.
     */
    public static final PatientData getPatientData(final Context context, final String threadId, final long userId) {
        PDApplication mApplication = (PDApplication) context.getApplicationContext();
        DaoSession mDaoSession = mApplication.getDaoSession();
        PatientDataDao mPatientDataDao = mDaoSession.getPatientDataDao();
        List<PatientData> mPatientDatas = mPatientDataDao.queryBuilder().where(
                PatientDataDao.Properties.ThreadId.eq(threadId),
                PatientDataDao.Properties.UserId.eq(userId)
        ).list();
        return mPatientDatas == null || mPatientDatas.size() <= 0 ? null : mPatientDatas.get(0);
    }

    /**
     * Returns null when no record exists for this patient and user, or when the record has neither
     * a parsed patient nor patient content.
     */
    public static final Patient getPatientById(final Context context, final long patientId, final long userId) {
        PatientData mPatientData = getPatientData(context, patientId, userId);
        return mPatientData == null ? null : mPatientData.getPatientByContent();
    }

}

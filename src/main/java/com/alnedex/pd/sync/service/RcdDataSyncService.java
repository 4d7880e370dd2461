/*
 * Synchronizes one patient's Rcd rows between the local greenDAO table and the server, running
 * each request synchronously on the IntentService worker thread. onHandleIntent reads the patient
 * and an action code: 0 fetches then uploads, 1 only fetches, 2 only uploads. It then prunes rows
 * that share a uuid. Fetching pages through the server 500 records at a time, updating local rows
 * that are older than the server's copy, inserting unknown ones and flagging server deletions.
 * Uploading first sends local picture files, rewrites their paths to the server's, then sends
 * every pending record in one JSON array and marks the accepted ones state "1". The work shares
 * mPatientId, mAction, mRcdStartIndex and mRcdCompareMap, and onDestroy reports the finished
 * action through EventBus and the optional ResultReceiver.
 */
package com.alnedex.pd.sync.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.db.entity.RcdDao;
import com.alnedex.pd.receiver.event.EventTypeUpdateScore;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.food.FoodMealBean;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.sync.IntentServiceResultReceiver;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RcdDataSyncService extends android.app.IntentService {
    public static final String EXTRA_TYPE_ACTION = "EXTRA_TYPE_ACTION";
    public static final String EXTRA_PATIENT = "EXTRA_PATIENT";
    public static final String EXTRA_RESULT_RECEIVER = "EXTRA_RESULT_RECEIVER";
    /**
     * Set on the first handled intent and cleared only in onDestroy, and each change is mirrored
     * into SyncService so other code can see that this service is busy.
     */
    private boolean isIntentServiceRunning = false;
    /**
     * Page size for fetching; the start offset sent to the server is this value times
     * mRcdStartIndex.
     */
    private static final int REQUEST_FETCH_RCD_LIMIT = 500;
    private long mPatientId;
    //mRcdStartIndex表示从哪里开始获取
    private int mRcdStartIndex = 0;
    private int mAction;
    /**
     * Maps uuid to the local Rcd for the page being processed; getRcdData2CompareMap clears and
     * refills it on every page.
     */
    public Map<String, Object> mRcdCompareMap = new HashMap<String, Object>();
    NetManager mNetManager;
    RequestInterceptor mRequestInterceptor;
    PDApplication mApplication;
    SyncService mSyncService;
    ResultReceiver mResultReceiver;
    RcdDao mRcdDao;
    boolean isPatientClient;

    public RcdDataSyncService(String name) {
        super(name);
    }

    public RcdDataSyncService() {
        this("RcdDataSyncService");
    }

    /**
     * Passes action 0, so the service both fetches and uploads.
     */
    public static final void startRcdSyncService(Context context, Patient patient) {
        Intent intent = new Intent(context, RcdDataSyncService.class);
        intent.putExtra(EXTRA_TYPE_ACTION, 0);
        intent.putExtra(EXTRA_PATIENT, patient);
        context.startService(intent);
    }

    public static final void startRcdSyncService(Context context, Patient patient, int action) {
        Intent intent = new Intent(context, RcdDataSyncService.class);
        intent.putExtra(EXTRA_TYPE_ACTION, action);
        intent.putExtra(EXTRA_PATIENT, patient);
        context.startService(intent);
    }

    /**
     * The receiver is handed back in onDestroy, which sends it the action code as the result code.
     */
    public static final void startRcdSyncService(Context context, Patient patient, int action, IntentServiceResultReceiver resultReceiver) {
        Intent intent = new Intent(context, RcdDataSyncService.class);
        intent.putExtra(EXTRA_TYPE_ACTION, action);
        intent.putExtra(EXTRA_PATIENT, patient);
        intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the application object to be PDApplication; the DAO session and the
        // response check isRespSuccess both come from it.
        mApplication = (PDApplication) getApplicationContext();
        isPatientClient = CommonUtility.isPatientClient(RcdDataSyncService.this);
        if (Utility.isNull(mRcdDao)) {
            mRcdDao = mApplication.getDaoSession().getRcdDao();
        }
        mNetManager = NetManager_.getInstance_(this);
        mRequestInterceptor = RequestInterceptor_.getInstance_(this);
        mSyncService = SyncService_.getInstance_(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Only the first intent handled by a service instance does any work: the flag stays true
        // until onDestroy, so intents queued behind it are skipped.
        if (!isIntentServiceRunning) {
            isIntentServiceRunning = true;
            mSyncService.setRcdIntentServiceRunning(isIntentServiceRunning);
            // Without a network nothing is synced and deleteRcdRepeatData is not run, but
            // onDestroy still posts the sync events.
            if (!mNetManager.checkNetwork())
                return;

            // If no patient is passed, mPatientId keeps its previous value, which is 0 on a new
            // instance.
            Patient mPatient = (Patient) intent.getSerializableExtra(EXTRA_PATIENT);
            if (mPatient != null)
                mPatientId = mPatient.getUserId();
            mResultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
            mAction = intent.getIntExtra(EXTRA_TYPE_ACTION, 0);
            // Any code other than 0, 1 or 2 does no syncing but still prunes duplicates.
            switch (mAction) {
                case 0:
                    fetchRcd();
                    uploadRcd();
                    break;
                case 1:
                    fetchRcd();
                    break;
                case 2:
                    uploadRcd();
                    break;
            }
            // Runs after both fetch and upload, so rows duplicated by either step are pruned in
            // the same pass.
            deleteRcdRepeatData();
        }
    }

    public void uploadRcd() {
        // Only this patient's rows whose State is "2" are sent; a successful upload sets them to
        // "1" so they are not sent again.
        List<Rcd> localRcds = mRcdDao.queryBuilder().where(RcdDao.Properties.UserId.eq(mPatientId), RcdDao.Properties.State.eq("2")).build().list();
        if (localRcds != null && !localRcds.isEmpty()) {
            File file = null;
            ArrayList<File> picFiles = new ArrayList<>();
            // This one params map is reused for every record's picture upload; each put of "files"
            // replaces the previous record's list.
            Params params = NetUtility.getJSONPostMap();
            HashMap<String, Object> weakReferenceObj = new HashMap<String, Object>();
            for (Rcd rcd : localRcds) {
                weakReferenceObj.put(rcd.getUuid(), rcd);
                // picFiles is cleared per record so one upload never carries another record's
                // pictures.
                picFiles.clear();
                String[] picArray = rcd.getUploadPictures();
                if (!Utility.isNull(picArray)) {
                    int count = picArray.length;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            String filePath = picArray[i];
                            // Entries starting with "http" are taken as already on the server and
                            // are not uploaded; missing local files are only logged.
                            if (!Utility.isNull(filePath) && !filePath.startsWith("http")) {
                                file = new File(filePath);
                                if (file.exists()) {
                                    picFiles.add(file);
                                } else {
                                    CommonUtility.DebugLog.log("图片文件不存在");
                                }
                            }
                        }
                    }
                    StringBuilder uploadPics = new StringBuilder();
                    // The upload runs only if at least one local file exists; records with only
                    // remote or missing pictures keep their paths unchanged.
                    if (picFiles.size() > 0) {
                        params.put("files", picFiles);
                        NetUtility.addReportUrl(params, "/weitang/public/upload_record_pic");
                        String result = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/public/upload_record_pic", params, true);
                        if (!Utility.isNull(result)) {
                            try {
                                JSONObject resultObject = new JSONObject(result);
                                if (mApplication.isRespSuccess(resultObject)) {
                                    resultObject = resultObject.optJSONObject("extendedProperties");
                                    if (!Utility.isNull(resultObject)) {
                                        JSONArray returnPicArray = resultObject.optJSONArray("paths");
                                        if (!Utility.isNull(returnPicArray) && returnPicArray.length() > 0) {
                                            int length = returnPicArray.length();
                                            for (int i = 0; i < length; i++) {
                                                String fullPath = returnPicArray.getString(i);
                                                // Server paths are mapped back to local ones by file
                                                // name. For example, returned "x/y/123.jpg" gives
                                                // "123.jpg", which replaces any local path whose
                                                // file name is exactly that. A path is only replaced
                                                // if the server keeps the original file name.
                                                String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                                                // uploadPics gathers the bare file names, joined
                                                // with "|", for example "a.jpg|b.jpg" once the
                                                // trailing separator is cut off below.
                                                uploadPics.append(fileName).append("|");
                                                for (int j = 0; j < picArray.length; j++) {
                                                    String oldPath = picArray[j];
                                                    if (!Utility.isNull(oldPath) && new File(oldPath).getName().equals(fileName)) {
                                                        picArray[j] = fullPath;
                                                    }
                                                }
                                            }
                                            rcd.setPictures(picArray);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This update runs before setPics, so the stored row holds the rewritten
                        // picture paths but not the joined names set next.
                        mRcdDao.update(rcd);
                        if (uploadPics.length() > 0)
                            rcd.setPics(uploadPics.substring(0, uploadPics.length() - 1));
                    }
                }
                try {
                    // A non-numeric type throws here and is caught below, so such a record is
                    // still sent, just without meal processing.
                    int type = Integer.parseInt(rcd.getType());
                    if (RecordType.MEAL.intVal() == type) {
                        FoodContent foodContent = rcd.getContent(FoodContent.class);
                        List<FoodMealBean> foodMealBeanList = foodContent.getMeals();//饮食
                        List<FoodMealBean> customMeals = foodContent.getCustomMeals();
                        // Custom meal pictures are uploaded in a separate request from the record
                        // pictures above, using its own params map.
                        if (customMeals != null && customMeals.size() > 0) {
                            ArrayList<File> picCostomFiles = new ArrayList<>();
                            File customfile = null;
                            for (FoodMealBean customMeal : customMeals) {
                                if (!TextUtils.isEmpty(customMeal.getPicture())) {
                                    customfile = new File(customMeal.getPicture());
                                    if (customfile.exists()) {
                                        picCostomFiles.add(customfile);
                                    } else {
                                        CommonUtility.DebugLog.log("图片文件不存在");
                                    }
                                }
                            }
                            if (picCostomFiles.size() > 0) {
                                Params picParams = NetUtility.getJSONPostMap();
                                picParams.put("files", picCostomFiles);
                                NetUtility.addReportUrl(picParams, "/weitang/public/upload_record_pic");
                                String result = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/public/upload_record_pic", picParams, true);
                                if (!Utility.isNull(result)) {
                                    try {
                                        JSONObject resultObject = new JSONObject(result);
                                        if (mApplication.isRespSuccess(resultObject)) {
                                            resultObject = resultObject.optJSONObject("extendedProperties");
                                            if (!Utility.isNull(resultObject)) {
                                                JSONArray returnPicArray = resultObject.optJSONArray("paths");
                                                if (!Utility.isNull(returnPicArray) && returnPicArray.length() > 0) {
                                                    int length = returnPicArray.length();
                                                    for (int i = 0; i < length; i++) {
                                                        String fullPath = returnPicArray.getString(i);
                                                        String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                                                        for (int j = 0; j < customMeals.size(); j++) {
                                                            FoodMealBean customMeal = customMeals.get(j);
                                                            String oldPath = customMeal.getPicture();
                                                            // Unlike the record pictures, matching here uses
                                                            // contains, so a local path that merely includes the
                                                            // returned name anywhere is replaced too.
                                                            if (!Utility.isNull(oldPath) && oldPath.contains(fileName)) {
                                                                customMeal.setPicture(fullPath);
                                                            }
                                                        }
                                                    }
                                                    // Custom meals are merged into the regular meal list
                                                    // and the custom list is cleared only when the
                                                    // server returned paths; otherwise they stay
                                                    // separate.
                                                    foodMealBeanList.addAll(customMeals);
                                                    foodContent.setMeals(foodMealBeanList);
                                                    foodContent.setCustomMeals(null);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                        // Every meal record has its content serialized back to JSON, even when no
                        // custom meals changed.
                        rcd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(foodContent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // record_id is given the server id just before the whole list is serialized below.
                rcd.record_id = rcd.getId();
                rcd.setNewFieldValue();
            }
            Params paramsRecord = NetUtility.getJSONPutMap();
            try {
                paramsRecord.isJustJson(true);
                // The body is the full Gson serialization of every pending record, sent as raw
                // JSON; if it cannot be parsed as a JSON array the body is not set, but the
                // request is still made.
                paramsRecord.json(new JSONArray(CommonUtility.JSONObjectUtility.GSON.toJson(localRcds)).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "/weitang/patient_events/patients/add_or_update";
            NetUtility.addReportUrl(paramsRecord, url);
            String result = mRequestInterceptor.requestInvokeDependOnCurrentThread(url, paramsRecord, false);

            if (!Utility.isNull(result)) {
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    if (mApplication.isRespSuccess(jsonResult)) {
                        JSONArray returnArray = null;
                        JSONArray overrideArray = null;
                        jsonResult = jsonResult.optJSONObject("extendedProperties");
                        if (!Utility.isNull(jsonResult)) {
                            // The success array is read from either key, with "successRecords"
                            // preferred when both are present.
                            if (jsonResult.has("successRecords")) {
                                returnArray = jsonResult.optJSONArray("successRecords");
                            } else if (jsonResult.has("successList")) {
                                returnArray = jsonResult.optJSONArray("successList");
                            }
                            if (jsonResult.has("overrideRecords"))
                                overrideArray = jsonResult.optJSONArray("overrideRecords");
                            if (!Utility.isNull(returnArray) && returnArray.length() > 0) {
                                List<Rcd> returnList = new ArrayList<Rcd>();
                                int length = returnArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = returnArray.optJSONObject(i);
                                    try {
                                        // Rows are found by uuid alone, newest lastModifyTime
                                        // first, so the server's id and time go to the most recent
                                        // local copy.
                                        List<Rcd> localDBRcds = mRcdDao.queryBuilder().where(RcdDao.Properties.Uuid.eq(jsonObject.optString("uuid"))).orderDesc(RcdDao.Properties.LastModifyTime).build().list();
                                        if (localDBRcds != null && localDBRcds.size() > 0) {
                                            Rcd localRcd = localDBRcds.get(0);
                                            localRcd.setId(jsonObject.optString("id"));
                                            localRcd.setUuid(jsonObject.optString("uuid"));
                                            localRcd.setLastModifyTime(jsonObject.optString("lastModifyTime"));
                                            localRcd.setState("1");
                                            returnList.add(localRcd);
                                            //将本地库中剩下的重复数据删除
                                            if (localDBRcds.size() > 1) {
                                                localDBRcds.remove(localRcd);
                                                mRcdDao.deleteInTx(localDBRcds);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The accepted rows are written in one transaction; an entry that
                                // fails inside the loop is skipped and the rest are still saved.
                                mRcdDao.updateInTx(returnList);
                            }
                            if (!Utility.isNull(overrideArray) && overrideArray.length() > 0) {
                                try {
                                    int length = overrideArray.length();
                                    ArrayList<Rcd> overrideList = new ArrayList<Rcd>();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject jsonObject = overrideArray.optJSONObject(i);
                                        // If the uuid matches more than one row, the newest one by
                                        // lastModifyTime is taken.
                                        Rcd localRcd = mRcdDao.queryBuilder().where(RcdDao.Properties.Uuid.eq(jsonObject.optString("uuid"))).orderDesc(RcdDao.Properties.LastModifyTime).limit(1).build().unique();
                                        // Each override merges the server's JSON into the matched
                                        // local row; any failure abandons the whole override
                                        // batch.
                                        Rcd rcd = Rcd.getRcdByJSONObject(jsonObject, localRcd);
                                        overrideList.add(rcd);
                                    }
                                    mRcdDao.updateInTx(overrideList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            CommonUtility.DebugLog.log("upload RCD finished.....");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void fetchRcd() {
        String url = "/weitang/patient_events/patients/fetch/records";
        Params params = NetUtility.getJSONPostMap();
        if (!isPatientClient) {
            url = "/weitang/patient_events/doctors/fetch/records";
            params.put("patientUserId", mPatientId);
        }
        params.put("limit", REQUEST_FETCH_RCD_LIMIT);
        looperRcd(url, params);

    }

    public void looperRcd(String path, Params params) {
        String url = path;
        // Offset example: mRcdStartIndex 2 with limit 500 sends start 1000.
        params.put("start", REQUEST_FETCH_RCD_LIMIT * mRcdStartIndex);
        NetUtility.addReportUrl(params, url);
        String recordStr = mRequestInterceptor.requestInvokeDependOnCurrentThread(url, params, false);
        if (Utility.isNull(recordStr))
            return;
        try {
            JSONObject results = new JSONObject(recordStr);
            if (results.getInt("status") == 0) {
                JSONObject result = results.getJSONObject("extendedProperties");
                //标记是否是最后一条数据
                boolean isLastRecord = result.optInt("totalRecords", 500) - (mRcdStartIndex + 1) * REQUEST_FETCH_RCD_LIMIT <= 0;

                JSONArray deleteArray = result.optJSONArray("deletedRecords");
                // The item list is read from the top-level response, while the total and the
                // deleted records come from extendedProperties.
                if (results.has("itemList")) {
                    JSONArray allListArray = results.optJSONArray("itemList");
                    if (!Utility.isNull(allListArray) && allListArray.length() > 0) {
                        int length = allListArray.length();
                        long startId = allListArray.getJSONObject(0).optLong("id");
                        long endId = allListArray.getJSONObject(length - 1).optLong("id");

                        // The first and last ids are put in ascending order so the between query
                        // works whichever way the server sorts the page.
                        long minId = startId > endId ? endId : startId;
                        endId = endId > startId ? endId : startId;
                        // The local lookup first covers ids between the first and last item of this
                        // page. An item whose local row lies outside that range is then looked up
                        // by uuid, taking the row with the highest _id, which deleteRcdRepeatData
                        // keeps.
                        getRcdData2CompareMap(minId, endId, mRcdDao);
                        Object object;
                        Rcd localRcd;
                        JSONObject item;
                        ArrayList<Rcd> overrideList = new ArrayList<Rcd>();
                        ArrayList<Rcd> insertList = new ArrayList<Rcd>();
                        Rcd newRcd;
                        long lastModifyTime;
                        for (int i = 0; i < length; i++) {
                            item = allListArray.optJSONObject(i);
                            object = mRcdCompareMap.get(item.optString("uuid"));
                            if (Utility.isNull(object)) {
                                object = mRcdDao.queryBuilder().where(RcdDao.Properties.Uuid.eq(item.optString("uuid")), RcdDao.Properties.UserId.eq("" + mPatientId)).orderDesc(RcdDao.Properties._id).limit(1).build().unique();
                            }
                            lastModifyTime = item.optLong("lastModifyTime", 0);
                            if (!Utility.isNull(object)) {
                                localRcd = (Rcd) object;
                                // A local row is replaced only if its stored time is older than
                                // the server's; a row with no stored time is never updated.
                                if (!Utility.isNull(localRcd.getLast_modify_time()) && Long.parseLong(localRcd.getLast_modify_time()) < lastModifyTime) {
                                    newRcd = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(item, Rcd.class);
                                    if (item.has("pictures")) {
                                        JSONArray pictures = item.optJSONArray("pictures");
                                        String[] pics = new String[pictures.length()];
                                        for (int j = 0; j < pictures.length(); j++) {
                                            pics[j] = pictures.optJSONObject(j).optString("fileName");
                                        }
                                        newRcd.setPictures(pics);
                                    }
                                    // Keeping the local _id makes updateInTx overwrite the
                                    // existing row instead of adding a second one.
                                    newRcd.set_id(localRcd.get_id());
                                    newRcd.setState("1");
                                    newRcd.setUserId(mPatientId + "");
                                    // Rows coming from the server get Deleted "1", while server
                                    // deletions below set it to "0".
                                    newRcd.setDeleted("1");
                                    newRcd.setLastModifyTime(lastModifyTime + "");
                                    overrideList.add(newRcd);
                                }
                            } else {
                                newRcd = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(item, Rcd.class);
                                if (item.has("pictures")) {
                                    JSONArray pictures = item.optJSONArray("pictures");
                                    String[] pics = new String[pictures.length()];
                                    for (int j = 0; j < pictures.length(); j++) {
                                        pics[j] = pictures.optJSONObject(j).optString("fileName");
                                    }
                                    newRcd.setPictures(pics);
                                }
                                newRcd.setUserId(mPatientId + "");
                                newRcd.setState("1");
                                newRcd.setDeleted("1");
                                newRcd.setLastModifyTime(lastModifyTime + "");
                                insertList.add(newRcd);
                            }
                        }
                        // Updates and inserts are written in two separate transactions after the
                        // whole page has been compared.
                        mRcdDao.updateInTx(overrideList);
                        mRcdDao.insertOrReplaceInTx(insertList);
                    }
                }if (!Utility.isNull(deleteArray) && deleteArray.length() > 0) {
                    SQLiteDatabase db = mRcdDao.getDatabase();
                    db.beginTransaction();
                    try {
                        JSONObject deleteObject;
                        ContentValues deleteValues = new ContentValues();
                        for (int i = 0; i < deleteArray.length(); i++) {
                            deleteObject = deleteArray.getJSONObject(i);
                            // Deleted rows are only flagged, with State "1", not removed from the
                            // table.
                            deleteValues.put(RcdDao.Properties.Deleted.columnName, "0");
                            deleteValues.put(RcdDao.Properties.State.columnName, "1");
                            // A row is matched by either its server id or its uuid, and only
                            // within this patient.
                            db.update("RCD", deleteValues, "(id = ? or uuid = ?) and user_id = ?", new String[]{deleteObject.optString("id"), deleteObject.optString(RcdDao.Properties.Uuid.name), mPatientId + ""});
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Any failure skips setTransactionSuccessful, so endTransaction rolls back
                        // every flag set in this page.
                        db.endTransaction();
                    }
                }
                //没有获取到最后一条数据
                if (!isLastRecord) {
                    //往后移一个位置，进行下一次获取
                    mRcdStartIndex++;
                    //继续获取
                    looperRcd(path, params);
                } else {//已经获取到最后一条数据
                    //从头部开始获取
                    mRcdStartIndex = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads this patient's local rows whose server id lies between the two bounds, keyed by uuid;
     * when two rows share a uuid, the one listed last wins.
     */
    void getRcdData2CompareMap(Object startId, Object endId, AbstractDao dao) {
        QueryBuilder queryBuilder = dao.queryBuilder();
        List<Rcd> compareData = queryBuilder.where(RcdDao.Properties.Id.between(startId, endId), RcdDao.Properties.UserId.eq("" + mPatientId)).build().list();
        mRcdCompareMap.clear();
        for (Rcd rcd : compareData) {
            mRcdCompareMap.put(rcd.getUuid(), rcd);
        }
    }

    // Keeps only the row with the highest _id for each uuid
    public void deleteRcdRepeatData() {
        // The statement has no user condition, so it prunes duplicates across every user's rows in
        // the table, not only this patient's.
        String sql = "delete from " + "RCD" +
                " where " + RcdDao.Properties._id.columnName +
                " not in (select * from (select max(" + RcdDao.Properties._id.columnName +
                ") from " + "RCD" +
                " group by " + RcdDao.Properties.Uuid.columnName +
                "))";
        mRcdDao.getDatabase().execSQL(sql);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag and telling SyncService lets a later start run again.
        isIntentServiceRunning = false;
        mSyncService.setRcdIntentServiceRunning(isIntentServiceRunning);

        // Posted for every action, including runs that stopped early because there was no network.
        EventBus.getDefault().post(new EventTypeSync(EventTypeSync.TYPE_RCD, mAction));
        // The score update event is posted only for fetch-only or upload-only runs, not for action
        // 0.
        if (mAction == 1 || mAction == 2) {
            EventBus.getDefault().post(new EventTypeUpdateScore());
        }
        if (mResultReceiver != null)
            mResultReceiver.send(mAction, null);
    }
}

/*
 * Pulls a patient's reminder records from the server into the local RMD table, pushes local
 * unsynced reminders back, and then removes duplicate rows. onHandleIntent reads the patient, an
 * action code and an optional ResultReceiver from the intent, then runs fetchRmd (which pages
 * through looperRmd), uploadRmd, or both. Fetching reconciles each server item against local rows
 * found through mRmdCompareMap, so it updates existing rows and inserts new ones. A running flag
 * shared with SyncService is set on the first intent and cleared in onDestroy. onDestroy then
 * posts an EventBus event and notifies the receiver.
 */
package com.alnedex.pd.sync.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;

import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.db.entity.RmdDao;
import com.alnedex.pd.sync.IntentServiceResultReceiver;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RmdDataSyncService extends IntentService {
	public static final String	EXTRA_TYPE_ACTION	= "EXTRA_TYPE_ACTION";
	public static final String	EXTRA_RESULT_RECEIVER	= "EXTRA_RESULT_RECEIVER";
	public static final String	EXTRA_PATIENT	= "EXTRA_PATIENT";
	/**
	 * Page counter for looperRmd: the request offset is this value times 500, and it is reset to 0
	 * after the last page.
	 */
	private int mRmdStartIndex = 0;
	private int mAction;
	private boolean isIntentServiceRunning = false;
	boolean isPatientClient;
	@Nullable ResultReceiver mResultReceiver;
	/**
	 * Local reminders in the current page's id range, keyed by uuid; getRmdData2CompareMap clears
	 * and refills it for every fetched page.
	 */
	public Map<String, Object> mRmdCompareMap = new HashMap<>();

	RequestInterceptor mRequestInterceptor;
	SyncService mSyncService;
	PDApplication mApplication;
	RmdDao mRmdDao;
	Patient mPatient;
	NetManager mNetManager;

	/**
	 * Uses action 0 (fetch then upload) and passes no result receiver.
	 */
	public static final void startRmdSyncService(Context context, Patient patient) {
		Intent rmdIntent = new Intent(context, RmdDataSyncService.class);
		rmdIntent.putExtra(EXTRA_TYPE_ACTION, 0);
		rmdIntent.putExtra(EXTRA_PATIENT, patient);
		context.startService(rmdIntent);
	}

	public static final void startRmdSyncService(Context context, Patient patient, final int type) {
		Intent rmdIntent = new Intent(context, RmdDataSyncService.class);
		rmdIntent.putExtra(EXTRA_TYPE_ACTION, type);
		rmdIntent.putExtra(EXTRA_PATIENT, patient);
		context.startService(rmdIntent);
	}

	/**
	 * Only this overload attaches a receiver, which onDestroy calls back with the action code.
	 */
	public static final void startRmdSyncService(Context context, Patient patient, final int type, final IntentServiceResultReceiver resultReceiver) {
		Intent rmdIntent = new Intent(context, RmdDataSyncService.class);
		rmdIntent.putExtra(EXTRA_TYPE_ACTION, type);
		rmdIntent.putExtra(EXTRA_PATIENT, patient);
		rmdIntent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
		context.startService(rmdIntent);
	}

	public RmdDataSyncService() {
		this("RmdDataSyncService");
	}

	public RmdDataSyncService(String name) {
		super(name);
	}

	@Override public void onCreate() {
		super.onCreate();
		mApplication = (PDApplication) getApplicationContext();
		isPatientClient = CommonUtility.isPatientClient(RmdDataSyncService.this);
		// The DAO is fetched from the application's DaoSession only when it is not already set.
		if (CommonUtility.Utility.isNull(mRmdDao)) {
			mRmdDao = mApplication.getDaoSession().getRmdDao();
		}
		mNetManager = NetManager_.getInstance_(this);
		mRequestInterceptor = RequestInterceptor_.getInstance_(this);
		mSyncService = SyncService_.getInstance_(this);
	}

	@Override protected void onHandleIntent(@Nullable Intent intent) {
		// The flag is cleared only in onDestroy, so within one service lifetime only the first
		// delivered intent does any work; later ones return at once.
		if (!isIntentServiceRunning) {
			isIntentServiceRunning = true;
			mSyncService.setRmdIntentServiceRunning(isIntentServiceRunning);
		}else{
			return;
		}
		// When there is no network, nothing is read from the intent, yet onDestroy still posts the
		// event with the current mAction.
		if (!mNetManager.checkNetwork()) {
			return;
		}
		mPatient = (Patient) intent.getSerializableExtra(EXTRA_PATIENT);
		mResultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
		// A missing extra defaults to 0. Values outside 0 to 2 match no case but still reach the
		// duplicate cleanup.
		mAction = intent.getIntExtra(EXTRA_TYPE_ACTION, 0);
		// 0: 下载并上传, 1: 仅下载, 2: 仅上传
		switch (mAction) {
			case 0:
				fetchRmd();
				uploadRmd();
				break;
			case 1:
				fetchRmd();
				break;
			case 2:
				uploadRmd();
				break;
		}
		// Runs after every action that passed the network check, including unknown action codes.
		deleteRmdRepeatData();
	}

	/**
	 * Sends every local reminder of this patient whose state is not "1" in one request, then
	 * applies the server's per-record answer.
	 */
	private void uploadRmd() {
		List<Rmd> rmdList = mRmdDao.queryBuilder().where(RmdDao.Properties.UserId.eq(mPatient.getUserIdStr())
				, RmdDao.Properties.State.notEq("1")).build().list();
		if (rmdList.isEmpty()) {
			return;
		}

		Map<String, Object> weakReferenceObj = new HashMap<>();
		for (Rmd rmd : rmdList) {
			// Rows without a device id are stamped with this device's id before they are
			// serialized.
			if (CommonUtility.Utility.isNull(rmd.getDeviceId())) {
				rmd.setDeviceId(CommonUtility.DeviceInfoUtility.getDeviceId(mApplication));
			}
			rmd.setNewFieldValue();
			weakReferenceObj.put(rmd.getUuid(), rmd);
		}
		Params paramsRemind = NetUtility.getJSONPutMap();
		JSONArray jsonArray = new JSONArray();
		try {
			paramsRemind.isJustJson(true);
			// Gson serializes the whole list into one JSON array, and that array is sent as the
			// raw request body.
			jsonArray = new JSONArray(CommonUtility.JSONObjectUtility.GSON.toJson(rmdList));
			paramsRemind.json(jsonArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String path = "/weitang/patient_reminder/patients/add_or_update";
		NetUtility.addReportUrl(paramsRemind, path);
		String result = mRequestInterceptor.requestInvokeDependOnCurrentThread(path, paramsRemind, false);
		// On an empty response, rows keep their state, so the same rows are selected and resent on
		// the next upload.
		if (CommonUtility.Utility.isNull(result)) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (!mApplication.isRespSuccess(jsonObj)) {
				return;
			}
			jsonObj = jsonObj.optJSONObject("extendedProperties");

			if (CommonUtility.Utility.isNull(jsonObj)) {
				return;
			}
			JSONArray jsonArrayRecord = null, jsonArrayOverride = null;
			// When both keys are present, successRecords wins over successList.
			if (jsonObj.has("successRecords")) {
				jsonArrayRecord = jsonObj.optJSONArray("successRecords");
			} else if (jsonObj.has("successList")) {
				jsonArrayRecord = jsonObj.optJSONArray("successList");
			}

			if (jsonObj.has("overrideRecords")) {
				jsonArrayOverride = jsonObj.optJSONArray("overrideRecords");
			}

			if (!CommonUtility.Utility.isNull(jsonArrayRecord) && jsonArrayRecord.length() > 0) {
				int length = jsonArrayRecord.length();
				List<Rmd> list = new ArrayList<>();
				Rmd rmd;
				for (int i = 0; i < length; i++) {
					jsonObj = jsonArrayRecord.optJSONObject(i);
					// Each success entry is matched to a local row by uuid. The row takes the
					// server id and lastModifyTime, and state "1" drops it from later upload
					// queries.
					Rmd rmdLocal = mRmdDao.queryBuilder().where(RmdDao.Properties.Uuid.eq(jsonObj.optString("uuid"))).build().unique();
					rmd = rmdLocal;
					rmd.setId(jsonObj.optString("id"));
					rmd.setUuid(jsonObj.optString("uuid"));
					rmd.setLastModifyTime(jsonObj.optString("lastModifyTime"));
					rmd.setState("1");
					list.add(rmd);
				}
				mRmdDao.updateInTx(list);
			}

			// Override entries are merged into the matching local row through
			// Rmd.getRmdByJSONObject. Exceptions here are caught inside this block, so success
			// updates already written stay in place.
			if (!CommonUtility.Utility.isNull(jsonArrayOverride) && jsonArrayOverride.length() > 0) {
				try {
					int length = jsonArrayOverride.length();
					ArrayList<Rmd> list = new ArrayList<>();
					Rmd rmd;
					for (int i = 0; i < length; i++) {
						jsonObj = jsonArrayOverride.optJSONObject(i);
						Rmd rmdLocal = mRmdDao.queryBuilder().where(RmdDao.Properties.Uuid.eq(jsonObj.optString("uuid"))).build().unique();
						rmd = Rmd.getRmdByJSONObject(jsonObj, rmdLocal);
						list.add(rmd);
					}
					mRmdDao.updateInTx(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			CommonUtility.DebugLog.log("upload RMD finished.....");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取服务器提醒数据
	 */
	private void fetchRmd() {
		// The page size of 500 must match the 500 multiplier and the last-page test in looperRmd.
		Params params = NetUtility.getJSONGetMap();
		params.put("limit", 500);
		params.put("patientId", mPatient.getUserId());
		looperRmd("/weitang/patient_reminder/public/patients/fetch/records", params);
	}

	/**
	 * 循环获取提醒数据
	 *
	 * @param path 请求路径
	 * @param params 请求参数
	 */
	void looperRmd(final String path, final Params params) {
		// The offset is rewritten on every call because the same params object is reused across
		// pages.
		params.put("start", mRmdStartIndex * 500);
		NetUtility.addReportUrl(params, path);
		String recordStr = mRequestInterceptor.requestInvokeDependOnCurrentThread(path, params, false);
		if (CommonUtility.Utility.isNull(recordStr)) {
			return;
		}
		JSONObject results, result;
		try {
			results = new JSONObject(recordStr);
			int totalRecord;
			// Only status 0 is processed. Any other status stores nothing and stops paging.
			if (results.getInt("status") == 0) {
				result = results.getJSONObject("extendedProperties");
				totalRecord = result.optInt("totalRecords", 500);
				boolean isLast = false;
				// Example: with totalRecords 1200, pages start at 0, 500 and 1000; 1200-1500 is at
				// most 0 on the third page, so it is last. A missing total defaults to 500, which
				// ends after one page.
				if (totalRecord - (mRmdStartIndex + 1) * 500 <= 0) {
					isLast = true;
				}
				// The deleted list is read from extendedProperties, while itemList is read from
				// the top-level object.
				JSONArray deleteArray = result.optJSONArray("deleted");
				if (results.has("itemList")) {
					JSONArray allListArray = results.optJSONArray("itemList");
					if (!CommonUtility.Utility.isNull(allListArray) && allListArray.length() > 0) {
						int length = allListArray.length();

						int startId = allListArray.getJSONObject(0).optInt("id");
						int endId = allListArray.getJSONObject(length - 1).optInt("id");

						// The smallest and largest of the first and last item ids bound the local
						// lookup, so the two ends of the page can come in either order.
						Integer startIndex = (startId > endId ? endId : startId);
						Integer endIndex = endId > startId ? endId : startId;

						getRmdData2CompareMap(startIndex, endIndex);

						ArrayList<Rmd> updateList = new ArrayList<>(), insertList = new ArrayList<>(), list = null;
						for (int i = 0; i < length; i++) {
							JSONObject item = allListArray.optJSONObject(i);
							list = null;
							// A uuid found locally becomes an update that keeps the local _id and
							// alertStatus. Any other uuid becomes a new row.
							Object object = mRmdCompareMap.get(item.optString("uuid"));
							if (!CommonUtility.Utility.isNull(object)) {
								Rmd rmdLocal = (Rmd) object;
								Rmd rmd = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(item, Rmd.class);
								rmd.set_id(rmdLocal.get_id());
								rmd.setState("1");
								rmd.setUserId(mPatient.getUserIdStr());
								rmd.setAlertStatus(rmdLocal.getAlertStatus());
								// The local Deleted column is filled from the server's inUse
								// value.
								rmd.setDeleted(item.optString("inUse"));
								list = updateList;
								list.add(rmd);
							} else {
								Rmd rmd = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(item, Rmd.class);
								rmd.setUserId(mPatient.getUserIdStr());
								rmd.setState("1");
								rmd.setDeleted(item.optString("inUse"));
								list = insertList;
								list.add(rmd);
							}
						}
						mRmdDao.updateInTx(updateList);
						mRmdDao.insertOrReplaceInTx(insertList);
					}
				}

				// Each entry is matched by id or uuid within this patient. Everything runs in one
				// transaction, so an exception rolls back the whole batch because
				// setTransactionSuccessful is never reached.
				if (!CommonUtility.Utility.isNull(deleteArray) && deleteArray.length() > 0) {
					SQLiteDatabase db = mRmdDao.getDatabase();
					db.beginTransaction();
					try {
						ContentValues values = new ContentValues();
						for (int i = 0; i < deleteArray.length(); i++) {
							JSONObject jsonObject = deleteArray.getJSONObject(i);
							values.put(RmdDao.Properties.Deleted.name, "0");
							values.put(RmdDao.Properties.State.name, "1");
							db.update("RMD", values, "(id = ? or uuid = ?) and user_id = ?"
									, new String[]{jsonObject.optString("id"),
											jsonObject.optString(RmdDao.Properties.Uuid.columnName),
											mPatient.getUserIdStr()});
						}
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
				}

				// Each further page is fetched by recursion, with one stack frame per page.
				if (!isLast) {
					mRmdStartIndex = mRmdStartIndex + 1;
					looperRmd(path, params);
				} else {
					mRmdStartIndex = 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads this patient's local reminders whose Id lies between the bounds and indexes them by
	 * uuid for looperRmd's insert-or-update choice.
	 */
	void getRmdData2CompareMap(Object startIndex, Object endIndex) {
		List<Rmd> list = mRmdDao.queryBuilder().where(RmdDao.Properties.Id.between(startIndex, endIndex)
				, RmdDao.Properties.UserId.eq(mPatient.getUserIdStr())).build().list();
		mRmdCompareMap.clear();
		for (Rmd rmd : list) {
			mRmdCompareMap.put(rmd.getUuid(), rmd);
		}
	}

	/**
	 * 删除RMD表中的重复数据:
	 * 以 uuid 分组, 只保留 _id 最大的记录.
	 */
	public void deleteRmdRepeatData() {
		// The statement has no user filter, so duplicates are removed across every patient's rows
		// in the table.
		String sql = "delete from RMD where " + RmdDao.Properties._id.columnName + " not in (select * from (select max(" + RmdDao.Properties._id.columnName + ") from RMD group by " + RmdDao.Properties.Uuid.columnName + "))";
		mRmdDao.getDatabase().execSQL(sql);
	}

	/**
	 * The event and the receiver both carry mAction as the code; the receiver gets no bundle.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		isIntentServiceRunning = false;
		mSyncService.setRmdIntentServiceRunning(isIntentServiceRunning);//将代表Service运行状态的标志设为false
		EventBus.getDefault().post(new EventTypeSync(EventTypeSync.TYPE_RMD, mAction));
		if (!CommonUtility.Utility.isNull(mResultReceiver)) {
			mResultReceiver.send(mAction, null);
		}
	}
}

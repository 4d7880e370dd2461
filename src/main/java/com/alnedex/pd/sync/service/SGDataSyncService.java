/*
 * Downloads a patient's glucose sensor readings into the local SGSUGAR_RECORD table, page by page.
 * onHandleIntent takes the patient from the intent and, for action 1, calls fetchSGSugar, which
 * builds the request parameters and hands them to getSGSugarRecord. Each request asks for records
 * after mSGStartId, which is seeded from the largest id stored locally for the patient. Full pages
 * of 500 lead to another request, and the id is reset to 0 once paging ends or fails. A running
 * flag shared with SyncService guards the handler, and onDestroy clears it and posts an EventBus
 * event.
 */
package com.alnedex.pd.sync.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.SGSugarRecord;
import com.alnedex.pd.db.entity.SGSugarRecordDao;
import com.alnedex.pd.sync.event.EventTypeSync;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGDataSyncService extends IntentService {
	public static final String	EXTRA_TYPE_ACTION	= "EXTRA_TYPE_ACTION";
	public static final String	EXTRA_PATIENT	= "EXTRA_PATIENT";
	private int mAction;
	private boolean isIntentServiceRunning = false;
	boolean isPatientClient;
	/**
	 * Download cursor; 0 means it is recomputed from the local maximum id on the next request.
	 */
	long mSGStartId = 0;

	RequestInterceptor mRequestInterceptor;
	SGSugarRecordDao mSGSugarRecordDao;
	SyncService mSyncService;
	PDApplication mApplication;
	Patient mPatient;
	NetManager mNetManager;

	/**
	 * Always starts action 1, the only action onHandleIntent handles.
	 */
	public static final void startSGSyncService(Context context, Patient patient) {
		Intent sgIntent = new Intent(context, SGDataSyncService.class);
		sgIntent.putExtra(EXTRA_TYPE_ACTION, 1);
		sgIntent.putExtra(EXTRA_PATIENT, patient);
		context.startService(sgIntent);
	}

	public SGDataSyncService() {
		this("SGDataSyncService");
	}

	public SGDataSyncService(String name) {
		super(name);
	}

	@Override public void onCreate() {
		super.onCreate();
		mApplication = (PDApplication) getApplicationContext();
		isPatientClient = CommonUtility.isPatientClient(SGDataSyncService.this);
		if (CommonUtility.Utility.isNull(mSGSugarRecordDao)) {
			mSGSugarRecordDao = mApplication.getDaoSession().getSGSugarRecordDao();
		}
		mNetManager = NetManager_.getInstance_(this);
		mRequestInterceptor = RequestInterceptor_.getInstance_(this);
		mSyncService = SyncService_.getInstance_(this);
	}

	@Override protected void onHandleIntent(@Nullable Intent intent) {
		// The flag is cleared only in onDestroy, so only the first intent in one service lifetime
		// does any work.
		if (!isIntentServiceRunning) {
			isIntentServiceRunning = true;
			mSyncService.setSGIntentServiceRunning(isIntentServiceRunning);
		}else{
			return;
		}

		if (!mNetManager.checkNetwork()) {
			return;
		}
		mPatient = (Patient) intent.getSerializableExtra(EXTRA_PATIENT);
		// A missing extra defaults to 1, and any other value does nothing.
		mAction = intent.getIntExtra(EXTRA_TYPE_ACTION, 1);
		// 1: 下载瞬感数据
		switch (mAction) {
			case 1:
				fetchSGSugar();
				break;
		}
	}

	void fetchSGSugar() {
		CommonUtility.DebugLog.e("9527", "获取瞬感数据");
		Params params = NetUtility.getJSONGetMap();
		// The limit of 500 must match the full-page test in getSGSugarRecord.
		params.put("limit", 500);
		params.put("patientId", mPatient.getUserId());
		getSGSugarRecord(params);
	}

	/**
	 * Stores one page and recurses while pages come back full. It is synchronized so two callers
	 * cannot interleave updates to mSGStartId.
	 */
	public synchronized void getSGSugarRecord(final Params params) {
		if (mSGStartId == 0) {
			mSGStartId = getMaxId();
		}
		params.put("startId", mSGStartId);
		NetUtility.addReportUrl(params, "/weitang/sgSugarRecord/download");
		String sgSugerStr = mRequestInterceptor.requestInvokeDependOnCurrentThread("/weitang/sgSugarRecord/download", params, false);
		// An empty response resets the cursor, so the next run recomputes it from the database.
		if (CommonUtility.Utility.isNull(sgSugerStr)) {
			mSGStartId = 0;
			return;
		}
		JSONObject results;
		try {
			results = new JSONObject(sgSugerStr);
			int resultCode = results.getInt("status");
			List<SGSugarRecord> sgSugarRecordArray = null;
			if (resultCode == 0 && results.has("itemList")) {
				JSONArray allListArray = results.optJSONArray("itemList");
				sgSugarRecordArray = CommonUtility.JSONObjectUtility.convertJSONArray2Array(allListArray, SGSugarRecord.class);
				// 满页说明可能还有数据, 从新的最大 id 继续拉取
				if (allListArray.length() == 500) {
					mSGSugarRecordDao.insertOrReplaceInTx(sgSugarRecordArray);
					mSGStartId = getMaxId();
					// The next request starts from the largest id now stored locally, which
					// includes the page just written.
					getSGSugarRecord(params);
				} else {
					mSGSugarRecordDao.insertOrReplaceInTx(sgSugarRecordArray);
					// A short page ends paging, and resetting to 0 makes the next run start from
					// the database maximum again.
					mSGStartId = 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mSGStartId = 0;
		}
	}

	/**
	 * Returns the largest stored id for the current patient, or 0 on any error.
	 */
	public long getMaxId() {
		Cursor cursor = null;
		long result = 0;
		try {
			SQLiteDatabase db = mSGSugarRecordDao.getDatabase();
			// The patient id is written directly into the SQL text rather than bound as an
			// argument.
			String sql = CommonUtility.formatString("select max(", SGSugarRecordDao.Properties.Id.columnName, ") from ", "SGSUGAR_RECORD", " where ", SGSugarRecordDao.Properties.PatientId.columnName, " = ", mPatient.getUserId());
			cursor = db.rawQuery(sql, null);
			result = 0;
			// max() over no rows yields a single NULL, which getLong reads as 0, so a patient with
			// no records starts from 0.
			if (cursor.moveToFirst()) {
				result = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Unlike the reminder service, there is no result receiver here; callers learn of completion
	 * only through the event.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		isIntentServiceRunning = false;//将代表Service运行状态的标志设为false
		mSyncService.setSGIntentServiceRunning(isIntentServiceRunning);
		EventBus.getDefault().post(new EventTypeSync(EventTypeSync.TYPE_SG_SUGAR, mAction));
	}
}

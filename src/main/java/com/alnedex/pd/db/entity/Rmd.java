/*
 * Models a reminder or plan record that is kept in a local database through the application's DAO
 * session and kept in step with a server. The string field state is the sync marker: records the
 * server has confirmed carry "1", and the batch upload sends every record of a patient whose state
 * is anything else. Deletion is soft: the record is marked deleted, marked unsynced, saved, and
 * then uploaded. Server replies are matched back to local rows by uuid, which writes the server id
 * and state "1", while override records replace local copies. Schedule helpers read repeatwk as
 * seven weekday flags, Monday first, and read moments as hour:minute times.
 */
package com.alnedex.pd.db.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.CalendarUtility;
import com.alnedex.common.utility.CommonUtility.DebugLog;
import com.alnedex.common.utility.CommonUtility.DeviceInfoUtility;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.pd.api.IPublicService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.i.RmdOperateCallback;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提醒实体
 * 
 */
public class Rmd implements Serializable {

	/**
	 * Numeric forms of the alert switch; the alertStatus field itself holds them as the strings
	 * "1" and "0".
	 */
	public static final int ALERT_STATUS_OPEN = 1;
	public static final int ALERT_STATUS_CLOASE = 0;

	/**
	 * Local database row key, separate from id, which is the server id written back after a
	 * confirmed upload; rows are matched to server records by uuid, not by either key.
	 */
	private Long _id;
	private String content;// json

	private String createTime;
	/**
	 * Deletion writes "0" rather than removing the row, and the plan queries filter on "1".
	 */
	private String deleted;// 1 有效, 0 无效
	/**
	 * Empty until the server accepts the record; both upload paths copy it from the matching
	 * success record.
	 */
	private String id;// ID

	private String lastModifyTime;
	/**
	 * Sync marker: "1" once the server has confirmed the record, "2" after a local soft delete;
	 * anything other than "1" is picked up by upload2Server(context, patient).
	 */
	private String state;
	private String moments;// 时间点
	private String notes;
	/**
	 * Seven "true"/"false" tokens joined by "|", index 0 for Monday through index 6 for Sunday, as
	 * read by isAlarm and getWeekDays; all false means a one-off reminder on startDate.
	 */
	private String repeatwk;
	/**
	 * Epoch milliseconds held as a string and parsed with Long.parseLong wherever it is read.
	 */
	private String startDate;
	private String uuid;
	private String userId;

	/**
	 * Derived from userId by the constructor, setUserId and setNewFieldValue rather than set on
	 * its own.
	 */
	private Long patientId;
	private String alertStatus = "1";// 提醒开关状态 1开启, 0关闭
	private String rInterval="w";// 提醒间隔
	private String type;
	private String deviceId;
	/**
     * 提醒时间的时间戳
     */
    private Long momentMills;

	public Rmd() {
	}

	public Rmd(Long _id) {
		this._id = _id;
	}

	public Rmd(Long _id, String content, String createTime, String deleted, String id, String lastModifyTime,
			String state, String moments, String notes, String repeatwk, String startDate, String uuid, String userId,
			String alertStatus, String rInterval, String type, String deviceId) {
		this._id = _id;
		this.content = content;
		this.createTime = createTime;
		this.deleted = deleted;
		this.id = id;
		this.lastModifyTime = lastModifyTime;
		this.state = state;
		this.moments = moments;
		this.notes = notes;
		this.repeatwk = repeatwk;
		this.startDate = startDate;
		this.uuid = uuid;
		this.userId = userId;

		// A userId that is not a number leaves patientId null instead of failing construction.
		if (!TextUtils.isEmpty(userId)) {
			try {
				this.patientId = Long.parseLong(userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.alertStatus = alertStatus;
		this.rInterval = rInterval;
		this.type = type;
		this.deviceId = deviceId;
	}

	public Long get_id() {
		return this._id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	/**
	 * Json
	 * 
	 * @return the content
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the createTime
	 */
	public String getCreate_time() {
		return this.createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the deleted
	 */
	public String getDeleted() {
		return this.deleted;
	}

	/**
	 * @param deleted
	 *            the deleted to set
	 */
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the lastModifyTime
	 */
	public String getLastModifyTime() {
		return this.lastModifyTime;
	}

	/**
	 * Returns 0 when lastModifyTime is null or not numeric, so the comparator in
	 * getNearestFutureTime always gets a number.
	 */
	public Long getModifyTime() {
		try {
			return Long.parseLong(lastModifyTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * @param lastModifyTime
	 *            the lastModifyTime to set
	 */
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	/**
	 * 状态
	 * 
	 * @return the state
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the moments
	 */
	public String getMoments() {
		return this.moments;
	}

	/**
	 * 以|或,分隔
	 * 
	 * @param moments
	 */
	public void setMoments(String moments) {
		this.moments = moments;
	}

	/**
	 * 提醒消息 标题
	 * 
	 * @return the notes
	 */
	public String getNotes() {
		return this.notes;
	}

	/**
	 * 标签
	 * 
	 * @param context
	 * @return
	 */
	public Spanned getSpannedNotes(Context context) {
		// The label colour depends on whether this is the patient client; the notes text is placed
		// after the label by formatString and the result is rendered as HTML.
		boolean isPatient = CommonUtility.isPatientClient(context);
		String lableColor = CommonUtility.formatString("<font color=\"#00c27e\">备注 </font>", getNotes());
		if (!isPatient) {
			lableColor = CommonUtility.formatString("<font color=\"#26cad0\">备注 </font>", getNotes());
		}
		return Html.fromHtml(lableColor);
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * 每周相应天提醒
	 * 
	 * @return the repeatwk
	 */
	public String getRepeatwk() {
		return this.repeatwk;
	}

	/**
	 * @param repeatwk
	 *            the repeatwk to set
	 */
	public void setRepeatwk(String repeatwk) {
		this.repeatwk = repeatwk;
	}

	/**
	 * 开始时间
	 * 
	 * @return the startDate
	 */
	public String getStart_date() {
		return this.startDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return this.uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the userId
	 */
	public String getUser_id() {
		return this.userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		// Keeps patientId in step with userId; an empty value leaves the previous patientId
		// unchanged.
		if (!TextUtils.isEmpty(userId)) {
			this.patientId = Long.parseLong(userId);
		}
	}

	public String getAlertStatus() {
		// A null switch reads as "1", so reminders count as on unless they are explicitly turned
		// off.
		return CommonUtility.Utility.isNull(alertStatus) ? "1" : alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

	public String getRInterval() {
		return this.rInterval;
	}

	public void setRInterval(String rInterval) {
		this.rInterval = rInterval;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return this.deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Long getMomentMills() {
		return momentMills;
	}

	public void setMomentMills(Long momentMills) {
		this.momentMills = momentMills;
	}

	/**
	 * 得到content的javabean对象
	 * 
	 * @param clasT
	 *            返回类型
	 * @return
	 */
	public <T> T getContent(Class<T> clasT) {
		return JSONObjectUtility.convertJSONObject2Obj(content, clasT);
	}

	/**
	 * 是否打开
	 * 
	 * @return
	 */
	public boolean isAlertStatus() {
		// Example: "0" gives false, while "1" or an unset value gives true.
		return Utility.isNull(getAlertStatus()) || "1".equals(getAlertStatus());
	}

	/**
	 * num is a zero-based weekday with 0 for Monday; the token "true" gives true and any other
	 * text gives false.
	 */
	public boolean isAlarm(int num) {
		final String[] strs = repeatwk.split("\\|");
		return Boolean.parseBoolean(strs[num]);
	}

	/**
	 * 只提醒一次
	 */
	public boolean isJustOnce() {
		// One-off only when startDate is today and all seven weekday flags are false; a startDate
		// that is not a number gives false.
		final String start = getStart_date();
		boolean isToday = false;
		if (!TextUtils.isEmpty(start)) {
			try {
				isToday = CalendarUtility.isToday(Long.parseLong(start));
				isToday = isToday ? repeatwk.contains("false|false|false|false|false|false|false") : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isToday;
	}

	public String[] getMomentsArray() {
		String[] timeAllDatas = null;
		if (!CommonUtility.Utility.isNull(moments)) {
			// Commas are turned into "|" first, so "08:00,12:30|18:00" yields three entries; an
			// empty moments gives null, not an empty array.
			timeAllDatas = moments.replace(",", "|").split("\\|");
		}
		return timeAllDatas;
	}

	// 星期显示文字，周一在前
	private String[] mWeekList = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * 获得星期几显示
	 * 
	 * @return
	 */
	public String getWeekDays() {
		// Returns a single space when repeatwk is empty, "每天" when every flag is true, the start
		// date (or "当天" if it is today) when every flag is false, and otherwise the enabled day
		// names joined by commas.
		String weekDays = " ";

		if (TextUtils.isEmpty(repeatwk)) {
			return weekDays;
		}
		if (isEveryDay()) {
			return "每天";
		}

		if (repeatwk.contains("false|false|false|false|false|false|false")) {
			weekDays = "";
			try {
				// If startDate cannot be parsed, the empty string set just above is returned.
				DateTime dateTime = new DateTime(Long.parseLong(startDate));
				weekDays = CalendarUtility.isToday(dateTime) ? "当天" : dateTime.toString("yyyy-MM-dd");
			} catch (Exception e) {
			}
			return weekDays;
		}
		String[] enabledWeekDays = repeatwk.split("\\|");

		StringBuilder builder = new StringBuilder();
		// Example: "true|false|true|false|false|false|false" appends 周一, and 周三, and the trailing
		// comma is dropped on return.
		for (int i = 0; i < enabledWeekDays.length; i++) {
			try {
				if (Boolean.parseBoolean(enabledWeekDays[i])) {
					builder.append(mWeekList[i]).append(",");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "";
	}

	public boolean isEveryDay() {
		// Looks for the seven-true pattern anywhere in repeatwk.
		return repeatwk.contains("true|true|true|true|true|true|true");
	}

	/**
	 * 设置新增的字段的值
	 */
	public void setNewFieldValue() {
		// Both upload paths call this on each record before sending it; a null or non-numeric
		// userId leaves patientId as it was.
		try {
			patientId = Long.parseLong(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the current time when startDate is empty or not a number.
	 */
	public DateTime getStartDate() {
		DateTime dateTime;
		if (TextUtils.isEmpty(startDate)) {
			dateTime = DateTime.now();
		} else {
			try {
				dateTime = new DateTime(Long.parseLong(startDate));
			} catch (Exception e) {
				e.printStackTrace();
				dateTime = DateTime.now();
			}
		}
		return dateTime;
	}

	/**
	 * Builds a record from a server JSON object: "inUse" becomes deleted, state "1" marks it
	 * synced, and userId comes from "patientId". When a local record is given, its _id and alert
	 * switch are kept, so the update overwrites that row and keeps the user's on/off choice.
	 */
	public static final Rmd getRmdByJSONObject(JSONObject jsonObject, Rmd oldModle) {
		Rmd rmd = JSONObjectUtility.convertJSONObject2Obj(jsonObject, Rmd.class);
		rmd.setDeleted(jsonObject.optString("inUse"));
		rmd.setState("1");
		if (null != oldModle) {
			rmd.set_id(oldModle.get_id());
			rmd.setAlertStatus(oldModle.getAlertStatus());
		}
		rmd.setUserId(jsonObject.optString("patientId"));
		return rmd;
	}

	/**
	 * Marks this record deleted and unsynced, stamps the modify time, saves it, then pushes every
	 * unsynced record of the patient, this one included.
	 */
	public void rmdDelete(Context context, Patient patient) {
		setDeleted("0");
		setState("2");
		setLastModifyTime(CalendarUtility.getCurrentWithoutMill());

		RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
		rmdDao.update(Rmd.this);

		upload2Server(context, patient);
	}

	/**
	 * True when the user has at least one record of the given type that is not deleted.
	 */
	public static boolean hasTypeData(Context context, Patient patient, int type) {
		RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
		List<Rmd> list = rmdDao.queryBuilder().where(RmdDao.Properties.Type.eq(type), RmdDao.Properties.UserId.eq(patient.getUserId()), RmdDao.Properties.Deleted.eq("1"))
				.list();
		return list != null && list.size() > 0;
	}

	/**
	 * Marks every record of the type for the user as deleted in one transaction, whether or not it
	 * was already deleted, posts an event tagged with the type, then uploads. When no row matches,
	 * no event is posted and nothing is sent.
	 */
	public static void rmdDeleteByType(Context context, Patient patient, int type) {
		RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
		List<Rmd> list = rmdDao.queryBuilder().where(RmdDao.Properties.Type.eq(type), RmdDao.Properties.UserId.eq(patient.getUserId())).list();
		if (null != list && list.size() > 0) {
			for (Rmd rmd : list) {
				rmd.setDeleted("0");
				rmd.setState("2");
				rmd.setLastModifyTime(CalendarUtility.getCurrentWithoutMill());
			}
			rmdDao.updateInTx(list);

			EventTypeRemind eventTypeRemind = new EventTypeRemind();
			eventTypeRemind.setTag(type);
			EventBus.getDefault().post(eventTypeRemind);

			upload2Server(context, patient);
		}
	}

	/**
	 * 保存血糖监测计划/修改血糖监测计划操作
	 * 
	 * @param context
	 * @param patient
	 * @param insertRmd
	 */
	public static final void operateBloodMonitorPlanData(Context context, Patient patient, Rmd insertRmd) {
		// On success an event tagged with the blood record type is posted; failure does nothing.
		upload2Server(context, patient, insertRmd, new RmdOperateCallback() {

			@Override
			public void onSuccess(long rowId, Rmd rmd) {
				EventTypeRemind eventTypeRemind = new EventTypeRemind();
				eventTypeRemind.setTag(RecordType.BLOOD.intVal());
				EventBus.getDefault().post(eventTypeRemind);
			}

			@Override
			public void onFail() {

			}
		});
	}

	/**
	 * 单个数据上传
	 * 
	 * @param context
	 * @param patient
	 * @param insertRmd
	 * @param rmdOperateCallback
	 */
	public static void upload2Server(final Context context, final Patient patient, final Rmd insertRmd, final RmdOperateCallback rmdOperateCallback) {
		// Fills in the device id and uuid when they are missing; the uuid is the key used to find
		// this record in the server reply.
		if (TextUtils.isEmpty(insertRmd.getDeviceId())) {
			insertRmd.setDeviceId(DeviceInfoUtility.getDeviceId(context));
		}
		if (TextUtils.isEmpty(insertRmd.getUuid())) {
			insertRmd.setUuid(DeviceInfoUtility.getUUID());
		}
		insertRmd.setNewFieldValue();
		// The endpoint takes a list, so the single record is sent as a one-element list.
		final List<Rmd> addList = new ArrayList<Rmd>();
		addList.add(insertRmd);
		long userId = patient.getUserId();
		String json = JSONObjectUtility.GSON.toJson(addList);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		ApiProcess_.getInstance_(context).executeWithoutShowErrorAndDialog(context, ServiceManager.createService(context, IPublicService.class).addOrUpdate(userId, requestBody),
				new OnApiCallBackListener<JSONObject>() {

					@Override
					public void onSuccess(JSONObject o) {
						// The record is saved locally only when a successRecords entry has its
						// uuid; it then gets the server id and state "1", is inserted or replaced,
						// and the callback receives the row id. Any other reply shape, or no uuid
						// match, calls onFail instead.
						JSONObject object = o.optJSONObject("extendedProperties");
						if (null != object && object.has("successRecords")) {
							List<Rmd> rmds = JSONObjectUtility.convertJSONArray2Array(object.optJSONArray("successRecords"), Rmd.class);
							if (null != rmds && rmds.size() > 0) {
								for (Rmd rmd : rmds) {
									if (rmd.getUuid().equals(insertRmd.getUuid())) {
										insertRmd.setId(rmd.getId());
										insertRmd.setState("1");

										RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
										long rowId = rmdDao.insertOrReplace(insertRmd);

										if (null != rmdOperateCallback) {
											rmdOperateCallback.onSuccess(rowId, insertRmd);
										}
										return;
									}
								}
							}
							fail(rmdOperateCallback);
						} else {
							fail(rmdOperateCallback);
						}
					}

					@Override
					public void onFail(Context context, ApiProcess.Params params, JSONObject object) {
						// Runs the base listener's failure handling first, then reports the
						// failure to the caller's callback.
						super.onFail(context, params, object);
						fail(rmdOperateCallback);
					}
				});

	}

	/**
	 * Does nothing when no callback was given.
	 */
	public static void fail(final RmdOperateCallback rmdOperateCallback) {
		if (null != rmdOperateCallback) {
			rmdOperateCallback.onFail();
		}
	}

	/**
	 * Sends every record of the user whose state is not "1" in one request on an IO thread and
	 * handles the reply on the main thread. Errors are only logged, and the records stay unsynced,
	 * so the next call sends them again.
	 */
	public static void upload2Server(final Context context, Patient patient) {

		final RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
		List<Rmd> list = rmdDao.queryBuilder().where(RmdDao.Properties.UserId.eq(patient.getUserId()), RmdDao.Properties.State.notEq("1")).build()
				.list();
		if (null == list || list.isEmpty()) {
			return;
		}

		// Maps each uuid to its in-memory record so that the reply can set the server id on these
		// same objects.
		final HashMap<String, Object> weakReferenceObj = new HashMap<String, Object>();
		for (Rmd rmd : list) {
			if (Utility.isNull(rmd.getDeviceId())) {
				rmd.setDeviceId(DeviceInfoUtility.getDeviceId(context));
			}
			if (Utility.isNull(rmd.getUuid())) {
				rmd.setUuid(DeviceInfoUtility.getUUID());
			}
			rmd.setNewFieldValue();
			weakReferenceObj.put(rmd.getUuid(), rmd);
		}

		long userId = patient.getUserId();
		String json = JSONObjectUtility.GSON.toJson(list);
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		ServiceManager.createService(context, IPublicService.class).addOrUpdate(userId, requestBody).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(JSONObject jsonObject) {
						operateUploadResponse(context, jsonObject, rmdDao, weakReferenceObj);
						// An untagged event is posted after every reply, whatever
						// operateUploadResponse returned.
						EventBus.getDefault().post(new EventTypeRemind());
					}
				});
	}

	/**
	 * Returns false only for a successful reply that has no extendedProperties; it returns true
	 * otherwise, including when isRespSuccess is false.
	 */
	private static boolean operateUploadResponse(Context context, JSONObject jsonResult, RmdDao dao, HashMap<String, Object> weakReferenceObj) {
		boolean isOk = ((PDApplication) context.getApplicationContext()).isRespSuccess(jsonResult);
		if (isOk) {
			JSONArray successRecords = null;
			JSONArray overrideRecords = null;
			JSONObject object = jsonResult.optJSONObject("extendedProperties");
			if (Utility.isNull(object)) {
				return false;
			}
			// Either key is accepted, and successRecords wins when both are present.
			if (object.has("successRecords")) {
				successRecords = object.optJSONArray("successRecords");
			} else if (object.has("successList")) {
				successRecords = object.optJSONArray("successList");
			}
			if (object.has("overrideRecords")) {
				overrideRecords = object.optJSONArray("overrideRecords");
			}

			if (!Utility.isNull(successRecords) && successRecords.length() > 0) {
				// All success updates run in one transaction; an exception in the loop skips
				// setTransactionSuccessful, so none of them are committed.
				SQLiteDatabase db = dao.getDatabase();
				db.beginTransaction();
				try {
					String uuid;
					String id;
					ContentValues contentValues;
					JSONObject jsonObject;
					Object tmp;
					int length = successRecords.length();
					String whereCause = " uuid = ?";
					for (int i = 0; i < length; i++) {
						jsonObject = successRecords.optJSONObject(i);
						uuid = jsonObject.optString("uuid");
						id = jsonObject.optString("id");

						contentValues = new ContentValues();
						contentValues.put(RmdDao.Properties.State.name, "1");
						contentValues.put(RmdDao.Properties.Id.name, id);

						// The row is matched on the uuid column, which sets state "1" and the
						// server id even for rows that are not in the in-memory map.
						db.update(dao.getTablename(), contentValues, whereCause, new String[] { uuid });

						tmp = weakReferenceObj.get(uuid);
						if (!Utility.isNull(tmp))
							((Rmd) tmp).setId(id);
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
			}
			// Each override record is looked up locally by uuid and merged through
			// getRmdByJSONObject, which keeps the local _id and alert switch; the results are then
			// written in one updateInTx.
			if (!Utility.isNull(overrideRecords) && overrideRecords.length() > 0) {
				try {

					int length = overrideRecords.length();
					List<Rmd> overrideList = new ArrayList<Rmd>();
					Rmd rmd;
					JSONObject jsonObject;
					for (int i = 0; i < length; i++) {
						jsonObject = overrideRecords.optJSONObject(i);

						rmd = dao.queryBuilder().where(RmdDao.Properties.Uuid.eq(jsonObject.optString("uuid"))).build().unique();

						rmd = getRmdByJSONObject(jsonObject, rmd);

						overrideList.add(rmd);
					}
					dao.updateInTx(overrideList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			DebugLog.log("upload " + dao.getTablename() + " finished.....");
		}
		return true;
	}

	/**
	 * 饮食计划
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static Rmd getRmdMealPlan(Context context, long userId) {
		// Returns the most recently modified meal plan that is not deleted, or null when there is
		// none.
		RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
		List<Rmd> list = rmdDao.queryBuilder().where(RmdDao.Properties.Type.eq(RecordType.MEAL.intVal()), RmdDao.Properties.UserId.eq(userId), RmdDao.Properties.Deleted.eq("1"))
				.orderDesc(RmdDao.Properties.LastModifyTime).list();
		return (null == list || list.isEmpty()) ? null : list.get(0);
	}

	/**
	 * 查询运动计划
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static List<Rmd> getTodaySportPlan(Context context, long userId) {
		RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
		// Keeps exercise records that have moments and are either one-off today or flagged for
		// today's weekday; returns null rather than an empty list when the query finds no rows.
		List<Rmd> totalList = rmdDao.queryBuilder().where(RmdDao.Properties.Type.eq(RecordType.EXERCISE.stringVal()), RmdDao.Properties.UserId.eq(userId), RmdDao.Properties.Deleted.eq("1"))
				.orderDesc(RmdDao.Properties.LastModifyTime).list();
		List<Rmd> list = null;
		if (null != totalList && totalList.size() > 0) {
			list = new ArrayList<Rmd>();
			String moment;
			DateTime now = DateTime.now();
			boolean b;
			for (Rmd rmd : totalList) {
				moment = rmd.getMoments();
				// Example: on Wednesday getDayOfWeek() is 3, so flag index 2 is checked.
				b = rmd.isJustOnce() || rmd.isAlarm(now.getDayOfWeek() - 1);
				if (!TextUtils.isEmpty(moment) && b) {

				} else {
					continue;
				}
				list.add(rmd);
			}
		}
		return list;
	}
	
	/**
     * 找到离现在时间最近的
     * 
     * @param planList
     * @return
     */
	public static Rmd getNearestFutureTime(List<Rmd> planList) {
        // For each plan, finds the earliest of its times that is still ahead today and stores it
        // in momentMills; plans with no time left today are dropped, and the plan with the soonest
        // time is returned.
        if (null == planList || planList.isEmpty()) {
            return null;
        }

        String[] alamTime = null;
        DateTime dateTime = DateTime.now();
        Long time = dateTime.getMillis();
        List<Rmd> tempList = new ArrayList<Rmd>();
        for (Rmd rmd : planList) {
            Long nearest = null;
            for (String moment : rmd.getMomentsArray()) {
                alamTime = moment.trim().split(":");
                // Example: at 10:15, the moments "08:00|12:30|18:00" give 12:30, because 08:00 has
                // already passed.
                long timeTemp = dateTime.withTime(Integer.parseInt(alamTime[0].trim()), Integer.parseInt(alamTime[1].trim()), 0, 0).getMillis();
                if (timeTemp > time && (null == nearest || timeTemp < nearest)) {
                    nearest = timeTemp;
                }
            }
            if (null != nearest) {
                rmd.setMomentMills(nearest);
                tempList.add(rmd);
            }
        }

        Collections.sort(tempList, new Comparator<Rmd>() {

            @Override
            public int compare(Rmd lhs, Rmd rhs) {
                // Sorts by the next time, earliest first; on a tie the record with the later
                // modify time sorts after.
                long cha = lhs.getMomentMills() - rhs.getMomentMills();
                if (cha == 0) {
                    return lhs.getModifyTime() - rhs.getModifyTime() > 0 ? 1 : -1;
                } else if (cha > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        return tempList.isEmpty() ? null : tempList.get(0);
    }
	/**
	 * 判断有没有运动计划
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static boolean hasSportPlan(Context context, long userId) {
		// Delegates to hasPlanData with the exercise type.
		return hasPlanData(context, userId, RecordType.EXERCISE.intVal());
	}

	/**
	 * 判断有没有饮食计划
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static boolean hasFoodPlanData(Context context, long userId) {
		return hasPlanData(context, userId, RecordType.MEAL.intVal());
	}

	/**
	 * 判断有没有药物计划
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static boolean hasDrugPlanData(Context context, long userId) {
		// Counts the user's records that are not deleted and whose type is any of the three values
		// listed in the SQL; any exception gives false.
		Cursor cursor = null;
		try {
			RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
			SQLiteDatabase db = rmdDao.getDatabase();
			// userId is a long, so it is written straight into the SQL text as a number.
			String sql = CommonUtility.formatString("select count(", RmdDao.Properties._id.columnName, ") from ", "RMD", " where ", RmdDao.Properties.UserId.columnName,
					" = ", userId, " and ", RmdDao.Properties.Type.columnName, " in(0,8,13) and ", RmdDao.Properties.Deleted.columnName, " = ", "1");
			cursor = db.rawQuery(sql, null);
			int count = 0;
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;

	}

	/**
	 * 查询计划是否有数据
	 * 
	 * @param context
	 * @param userId
	 * @param tag
	 * @return
	 */
	public static boolean hasPlanData(Context context, long userId, int tag) {
		// Same count as hasDrugPlanData, but for the single type in tag; the cursor is closed on
		// every path.
		Cursor cursor = null;
		try {
			RmdDao rmdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRmdDao();
			SQLiteDatabase db = rmdDao.getDatabase();
			String sql = CommonUtility.formatString("select count(", RmdDao.Properties._id.columnName, ") from ", "RMD", " where ", RmdDao.Properties.UserId.columnName,
					" = ", userId, " and ", RmdDao.Properties.Type.columnName, "= ", tag, " and ", RmdDao.Properties.Deleted.columnName, " = ", "1");
			cursor = db.rawQuery(sql, null);
			int count = 0;
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

}

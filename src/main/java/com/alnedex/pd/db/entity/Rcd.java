/*
 * Rcd is a health record row of the RCD table: its timestamps are epoch-millisecond strings,
 * parsed to numbers on demand, and its content is JSON text that getContent turns into typed
 * content objects such as BloodSugarContent or FoodContent. Static helpers build records from
 * server JSON or from sport data, query the DAO by user, type and action-time range, and filter
 * blood sugar records or score them against a ManageGoalEntity. setUserId and setNewFieldValue
 * keep patientId in step with userId, and every query here keeps only rows whose deleted field is
 * "1".
 */
package com.alnedex.pd.db.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.DebugLog;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.RcdDao.Properties;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.record.content.bloodsugar.BloodSugarContent;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "RCD".
 */
public class Rcd implements Serializable {
    /**
     * Local row key, separate from the id string; getRcdByJSONObject copies it from an existing
     * record so a server copy carries the same local key.
     */
    private Long _id;
    private String pics;
    private String id;
    /**
     * Starts as "" rather than null; Gson reads an empty string as null, so getContent then falls
     * back to a fresh instance of the requested class.
     */
    private String content = "";
    private String notes;
    private String userId;
    private Long patientId;
    /**
     * Queries here select only rows where this equals "1", and getRcdByJSONObject fills it from
     * the server field inUse.
     */
    private String deleted;
    private String type;
    /**
     * Holds epoch milliseconds as text; getActionTime, the raw-SQL ordering and filterRcds all
     * read it as a number, so a non-numeric value makes them throw NumberFormatException.
     */
    private String actionTime;
    private String createTime;
    private String state;
    private String lastModifyTime;
    private String uuid;
    private String reminder_uuid;
    private Integer hospitalId;
    /**
     * Raw picture data read only by getPic, which serialises it with Gson and expects objects with
     * a fileName key.
     */
    public Object pictures;
    public String record_id;
    public int hour;
    public int min;
    /**
     * Transient, so these screen coordinates are left out of Java serialisation and of Gson
     * output, including toString.
     */
    private transient float leftX;
    private transient float leftY;
    private transient float rightX;
    private transient float rightY;

    private String contentForYidu;

    /**
     * Only this constructor stamps lastModifyTime; the other two leave it as given or null.
     */
    public Rcd() {
        setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
    }

    public Rcd(Long _id) {
        this._id = _id;
    }

    /**
     * patientId is not set here; call setNewFieldValue afterwards to derive it from user_id.
     */
    public Rcd(Long _id, String id, String type, String actionTime, String createTime, String pics, String notes, String content, String last_modify_time, String state, String uuid, String deleted, String user_id, String reminder_uuid,
            Integer hospitalId, String contentForYidu) {
        this._id = _id;
        this.id = id;
        this.type = type;
        this.actionTime = actionTime;
        this.createTime = createTime;
        this.pics = pics;
        this.notes = notes;
        this.content = content;
        this.lastModifyTime = last_modify_time;
        this.state = state;
        this.uuid = uuid;
        this.deleted = deleted;
        this.userId = user_id;
        this.reminder_uuid = reminder_uuid;
        this.contentForYidu = contentForYidu;
        this.hospitalId = hospitalId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    /**
     * Throws NumberFormatException when type is null or not numeric.
     */
    public int getIntegerType() {
        return Integer.parseInt(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction_time() {
        return actionTime;
    }

    public long getActionTime() {
        return Long.parseLong(actionTime);
    }

    public DateTime getActionTimeDateTime() {
        return new DateTime(getActionTime());
    }

    public String getCreate_time() {
        return createTime;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public long getCreateTime() {
        return Long.parseLong(createTime);
    }

    public String getContentForYidu() {
        return contentForYidu;
    }

    public void setContentForYidu(String contentForYidu) {
        this.contentForYidu = contentForYidu;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPics() {
        return pics;
    }

    /**
     * Joins the names with '|' and trims the trailing one, so {"a.jpg","b.jpg"} becomes
     * "a.jpg|b.jpg", the plain format getUploadPictures splits back apart.
     */
    public void setPictures(String[] pics) {
        if (!Utility.isNull(pics)) {
            StringBuilder sb = new StringBuilder();
            for (String string : pics) {
                sb.append(string).append("|");
            }
            this.pics = sb.substring(0, sb.length() - 1);
        } else
            this.pics = null;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLast_modify_time() {
        return lastModifyTime;
    }

    public long getLastModifyTime() {
        return Long.parseLong(lastModifyTime);
    }

    public void setLastModifyTime(String last_modify_time) {
        this.lastModifyTime = last_modify_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getUser_id() {
        return userId;
    }

    /**
     * Keeps patientId in step: "42" sets patientId to 42, an empty or null value leaves patientId
     * as it was, and a non-numeric value throws NumberFormatException after userId is already
     * stored.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        if (!TextUtils.isEmpty(userId))
            this.patientId = Long.parseLong(userId);
    }

    public String getReminder_uuid() {
        return reminder_uuid;
    }

    public void setReminder_uuid(String reminder_uuid) {
        this.reminder_uuid = reminder_uuid;
    }

    /**
     * Classes are matched by simple name, so any class named FoodContent gets this treatment:
     * meals is rewritten as its string form and the rewritten JSON is stored back into content. If
     * Gson yields null, a new instance from the no-argument constructor is returned. Any other
     * failure is printed, and the result may then be null.
     */
    public <T> T getContent(Class<T> classzz) {
        T t = null;
        try {
            if (classzz.getSimpleName().equals(FoodContent.class.getSimpleName())) {
                if (!Utility.isNull(content)) {
                    JSONObject jsonObject = new JSONObject(content);
                    String meals = jsonObject.optString("meals");
                    jsonObject.put("meals", meals);
                    content = jsonObject.toString();
                }
            }

            t = JSONObjectUtility.GSON.fromJson(content, classzz);
            if (Utility.isNull(t)) {
                try {
                    t = classzz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Reads two formats: text without a leading '[' is split on '|' ("a|b" gives ["a","b"]), while
     * a JSON array gives each element's file_name. An empty array, a parse error or empty pics
     * returns null.
     */
    public String[] getUploadPictures() {
        if (!Utility.isNull(pics)) {
            if (!pics.startsWith("["))
                return pics.split("\\|");
            try {
                JSONArray array = new JSONArray(pics);
                if (array.length() > 0) {
                    String[] ss = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        ss[i] = array.optJSONObject(i).optString("file_name");
                    }
                    return ss;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike getUploadPictures, this reads the pictures object and the camelCase fileName key; it
     * returns null when pictures is empty, when the array is empty or when it fails to parse.
     */
    public String[] getPic() {
        if (!Utility.isNull(pictures)) {
            try {
                JSONArray jsonArray = new JSONArray(JSONObjectUtility.GSON.toJson(pictures));
                if (jsonArray.length() > 0) {
                    String[] ss = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ss[i] = jsonArray.optJSONObject(i).optString("fileName");
                    }
                    return ss;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Counts through getUploadPictures, so it reflects pics and not the pictures object.
     */
    public int getPicturesCount() {
        String[] pictures = getUploadPictures();
        return Utility.isNull(pictures) ? 0 : pictures.length;
    }

    public boolean isShowNew() {
        return false;
    }

    /**
     * Formats in Joda's default time zone; throws if actionTime is not numeric.
     */
    public String getActionTimeToString() {
        DateTime d = new DateTime(Long.parseLong(actionTime));
        return d.toString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 赋值新加字段
     */
    public void setNewFieldValue() {
        // A null or non-numeric userId is only logged and leaves patientId unchanged.
        try {
            patientId = Long.parseLong(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the caller's list in place, drops records whose situation parses to 8 and
     * continuous-blood records, and buckets the rest by action date as a "yyyy-MM-dd" key in the
     * default time zone. Each day's bucket then goes through getTargetList, and days left empty
     * are omitted. The map is a HashMap, so day order is not kept. A non-numeric
     * bldsugar_situation throws NumberFormatException.
     */
    public static final Map<String, List<Rcd>> filterRcds(List<Rcd> rcds) {
        Collections.sort(rcds, new RCDComparator());
        Map<String, List<Rcd>> result = new HashMap<String, List<Rcd>>();
        for (Rcd rcd : rcds) {
            BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
            if (Integer.parseInt(bloodSugarContent.bldsugar_situation) == 8 || bloodSugarContent.isContinuousBlood()) {
                continue;
            }
            String key = new DateTime(rcd.getActionTime()).toString("yyyy-MM-dd");
            List<Rcd> rcdTmps = result.get(key);
            if (rcdTmps == null)
                rcdTmps = new LinkedList<Rcd>();
            rcdTmps.add(rcd);
            // Putting the list back is harmless for an existing key, since it is the same list
            // object.
            result.put(key, rcdTmps);
        }

        // 按天筛选记录，去掉为空的日期
        Map<String, List<Rcd>> finalTargetRcdsMap = new HashMap<String, List<Rcd>>();
        for (Entry<String, List<Rcd>> entry : result.entrySet()) {
            List<Rcd> dayRecordList = entry.getValue();
            List<Rcd> targetList = getTargetList(dayRecordList);
            if (targetList.size() > 0)
                finalTargetRcdsMap.put(entry.getKey(), targetList);
        }
        return finalTargetRcdsMap;
    }

    /**
     * Sorts the given day list in place, newest action time first, and returns records grouped by
     * blood sugar situation, skipping random and continuous-blood readings.
     */
    public static final List<Rcd> getTargetList(List<Rcd> dayRecordList) {
        // 按照血糖测量时间的先后顺系进行排序；
        Collections.sort(dayRecordList, new Comparator<Rcd>() {
            @Override
            public int compare(Rcd lhs, Rcd rhs) {
                // Starting at -1 puts lhs first unless a branch sets 1. With action times 1000 and
                // 2000, lhs 1000 gets 1 and moves after, giving descending time.
                int result = -1;
                if (lhs.getActionTime() == rhs.getActionTime()) {
                    // For equal times, ids "a" and "b" compare as "b".compareTo("a") > 0, so the
                    // larger id comes first. If either id is empty, the order falls back to
                    // lastModifyTime, later first.
                    if (TextUtils.isEmpty(rhs.getId()) || TextUtils.isEmpty(lhs.getId())) {
                        if (lhs.getLastModifyTime() <= rhs.getLastModifyTime())
                            result = 1;
                    } else {
                        result = rhs.getId().compareTo(lhs.getId());
                    }

                } else {
                    if (lhs.getActionTime() <= rhs.getActionTime())
                        result = 1;
                }
                return result;
            }
        });

        // 构建日期中同一时间点的对比
        HashMap<String, List<Rcd>> targetRcds = new HashMap<String, List<Rcd>>();
        for (Rcd rcd : dayRecordList) {
            BloodSugarContent bSC = rcd.getContent(BloodSugarContent.class);
            if (bSC.isRandom() || bSC.isContinuousBlood())
                continue;
            List<Rcd> tempRcds = targetRcds.get(bSC.bldsugar_situation);
            if (tempRcds == null) {
                tempRcds = new LinkedList<Rcd>();
                targetRcds.put(bSC.bldsugar_situation, tempRcds);
            } else
                tempRcds.add(rcd);
        }
        // 把上面的结果放入一个具体的列表中
        List<Rcd> targtList = new LinkedList<Rcd>();
        // Groups are appended in HashMap iteration order, so only the order within one situation
        // follows the sort above.
        for (Entry<String, List<Rcd>> entry : targetRcds.entrySet()) {
            List<Rcd> rcdTMPS = entry.getValue();
            if (entry != null && !rcdTMPS.isEmpty())
                targtList.addAll(entry.getValue());
        }
        return targtList;
    }

    public Integer getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Integer hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * 把运动信息包裹给一个rcd对象
     * 
     * @param sportContent
     */
    public static Rcd getSportRcd(Context context, long actionTime, SportContent sportContent) {
        // Builds a new, unsaved pedometer record with a random uuid, createTime of now, deleted
        // "1" so the queries here find it, and state "2".
        Rcd sportRcd = new Rcd();
        sportRcd.setUuid(UUID.randomUUID().toString());
        sportRcd.setCreateTime("" + System.currentTimeMillis());
        sportRcd.setDeleted("1");
        sportRcd.setState("2");
        sportRcd.setType("" + RecordType.PEDOMETER.intVal());
        sportRcd.setActionTime("" + actionTime);
        sportRcd.setContent(JSONObjectUtility.GSON.toJson(sportContent));
        // Repeats the stamp the default constructor already set, so lastModifyTime is taken after
        // the other fields.
        sportRcd.setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
        // With no logged-in patient, userId and patientId stay null.
        Patient patient = UserUtility_.getInstance_(context).getUserEntity();
        if (!Utility.isNull(patient)) {
            sportRcd.setUserId(patient.getUserIdStr());
        }
        return sportRcd;
    }

    /**
     * The server JSON holds the user under patientId and the deleted flag under inUse, and they
     * are mapped into userId and deleted here. optString gives "" for a missing key, so a missing
     * patientId leaves patientId unset. state is always forced to "1".
     */
    public static Rcd getRcdByJSONObject(JSONObject rcdJSONObject, Rcd tempRcd) {
        Rcd rcd = JSONObjectUtility.convertJSONObject2Obj(rcdJSONObject, Rcd.class);
        rcd.setUserId(rcdJSONObject.optString("patientId"));
        rcd.setDeleted(rcdJSONObject.optString("inUse"));
        if (tempRcd != null)
            rcd.set_id(tempRcd.get_id());

        rcd.setState("1");
        return rcd;
    }

    public static Rcd getRcdByJSONObject(JSONObject rcdJSONObject) {
        return getRcdByJSONObject(rcdJSONObject, null);
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Rcd> getRcdListByJSONArray(JSONArray rcdJSONArray) {
        List<Rcd> rcdList = new ArrayList<Rcd>();
        if (rcdJSONArray != null) {
            int arrayLength = rcdJSONArray.length();
            for (int i = 0; i < arrayLength; i++)
                rcdList.add(getRcdByJSONObject(rcdJSONArray.optJSONObject(i)));
        }
        return rcdList;
    }

    public static final int getFingertipStandardRate(Context context, long patientId, long startMills, long endMills, ManageGoalEntity manageGoalEntity) {
        List<Rcd> tempRcds = getFingertipList(context, patientId, startMills, endMills);

        return getFingertipStandardRate(tempRcds, manageGoalEntity);
    }

    /**
     * Returns the percent of records whose value the goal counts as normal, rounded by formatFloat
     * to zero decimals; 3 normal out of 4 gives 75. A null or empty list returns -1, which callers
     * can tell apart from 0.
     */
    public static final int getFingertipStandardRate(List<Rcd> rcds, ManageGoalEntity manageGoalEntity) {
        if (rcds != null && rcds.size() > 0) {
            int normalCount = 0, allCount = rcds.size();
            for (Rcd rcd : rcds) {
                BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                float valueBloodContent = bloodSugarContent.getBloodSugarValue();
                boolean isNomalBlood = manageGoalEntity.getBloodSugarValueIsNormal(bloodSugarContent.bldsugar_situation, valueBloodContent);
                if (isNomalBlood)
                    normalCount += 1;
            }
            if (allCount != 0) {
                float rate = normalCount * 1.0f / allCount * 100;
                DebugLog.e("xx", "====================>>>>totalCount:" + allCount + ";rate:" + rate);
                return (int) Utility.formatFloat(rate, 0);
            }
        }
        return -1;
    }

    /**
     * 获取指定时间段内的指尖血糖记录（按时间降序）
     */
    public static final List<Rcd> getFingertipList(Context context, long patientId, long startMills, long endMills) {
        return getFingertipList(context, patientId, startMills, endMills, false);
    }

    /**
     * between() is inclusive at both ends. The NOT LIKE test matches the raw JSON text, so it
     * excludes device_type "4" only when the content is written exactly as "device_type":"4" with
     * no spaces.
     */
    public static final List<Rcd> getFingertipList(Context context, long patientId, long startMills, long endMills, boolean isASC) {
        // The context's application must be a PDApplication, or the cast throws
        // ClassCastException.
        RcdDao recodeDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRcdDao();
        WhereCondition whereConditions[] = null;
        // The five conditions are ANDed: this user, deleted "1", blood type, time range and the
        // device_type text exclusion.
        whereConditions = new WhereCondition[] { Properties.UserId.eq(patientId), Properties.Deleted.eq("1"), Properties.Type.eq(RecordType.BLOOD.intVal()),
                Properties.ActionTime.between(startMills, endMills), new WhereCondition.PropertyCondition(Properties.Content, " NOT LIKE ?", "%\"device_type\":\"4\"%") };

        QueryBuilder<Rcd> rcdbuilder = recodeDao.queryBuilder().where(whereConditions[0], whereConditions[1], whereConditions[2], whereConditions[3], whereConditions[4]);

        // ACTION_TIME is cast because it is stored as text, and text order would put "1000" before
        // "999". ID breaks ties between records with the same time.
        List<Rcd> result = isASC ? rcdbuilder.orderRaw("CAST(ACTION_TIME AS INTEGER) asc,ID asc").list() : rcdbuilder
                .orderRaw("CAST(ACTION_TIME AS INTEGER) desc,ID desc").list();
        return result;
    }

    /**
     * 获取指定类型的记录
     * 
     * @param isAsc
     *            是否升序
     */
    public static final List<Rcd> getRecordListByTypes(Context context, long patientId, List<Integer> types, long startMills, long endMills, boolean isAsc) {
        RcdDao recodeDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRcdDao();
        WhereCondition whereConditions[] = null;
        whereConditions = new WhereCondition[] { Properties.UserId.eq(patientId), Properties.Deleted.eq("1"), Properties.Type.in(types),
                Properties.ActionTime.between(startMills, endMills) };
        QueryBuilder<Rcd> rcdbuilder = recodeDao.queryBuilder().where(whereConditions[0], whereConditions[1], whereConditions[2], whereConditions[3]);
        List<Rcd> result = isAsc ? rcdbuilder.orderRaw("CAST(ACTION_TIME AS INTEGER) asc,ID asc").list() : rcdbuilder
                .orderRaw("CAST(ACTION_TIME AS INTEGER) desc,ID desc").list();
        return result;
    }

    public static final List<Rcd> getRecordListByTypes(Context context, long patientId, List<Integer> types, long startMills, long endMills) {
        return getRecordListByTypes(context, patientId, types, startMills, endMills, false);
    }

    /**
     * 获取指定类型的记录
     */
    public static final List<Rcd> getRecordListByType(Context context, long patientId, Integer type, long startMills, long endMills, boolean isAsc) {
        List<Integer> types = new ArrayList<Integer>();
        types.add(type);

        return getRecordListByTypes(context, patientId, types, startMills, endMills, isAsc);
    }

    public static final List<Rcd> getRecordListByType(Context context, long patientId, Integer type, long startMills, long endMills) {
        return getRecordListByType(context, patientId, type, startMills, endMills, false);
    }

    /**
     * Serialises this record with Gson, so the transient coordinate fields are left out.
     */
    @Override
    public String toString() {
        return JSONObjectUtility.GSON.toJson(this);
    }

    public float getLeftX() {
        return leftX;
    }

    public void setLeftX(float leftX) {
        this.leftX = leftX;
    }

    public float getRightX() {
        return rightX;
    }

    public void setRightX(float rightX) {
        this.rightX = rightX;
    }

    public float getLeftY() {
        return leftY;
    }

    public void setLeftY(float leftY) {
        this.leftY = leftY;
    }

    public float getRightY() {
        return rightY;
    }

    public void setRightY(float rightY) {
        this.rightY = rightY;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * A null or empty input is returned as is. Otherwise a new list holds every record that is not
     * a continuous-blood reading, and the input list is not changed.
     */
    public static final List<Rcd> filterSGData(List<Rcd> rcds) {
        List<Rcd> normalRcds = rcds;
        if (rcds != null && !rcds.isEmpty()) {
            normalRcds = new ArrayList<Rcd>();
            for (Rcd rcd : rcds) {
                BloodSugarContent bloodSugarContent = rcd.getContent(BloodSugarContent.class);
                if (bloodSugarContent.isContinuousBlood())
                    continue;
                else
                    normalRcds.add(rcd);
            }
        }
        return normalRcds;
    }

    /**
     * Counts this patient's blood records with deleted 1 by raw SQL, with no time range or
     * device_type filter. Only numeric values are appended to the query. Any exception gives
     * false, and the cursor is closed in finally either way.
     */
    public static boolean hasBloodSugarData(Context context, long patientId) {
        boolean hasData = false;
        Cursor c = null;
        try {
            RcdDao rcdDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getRcdDao();
            SQLiteDatabase db = rcdDao.getDatabase();
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("select count(");
            sbQuery.append(RcdDao.Properties._id.columnName);
            sbQuery.append(") from ");
            sbQuery.append("RCD");
            sbQuery.append(" where ");
            sbQuery.append(RcdDao.Properties.UserId.columnName);
            sbQuery.append(" = ");
            sbQuery.append(patientId);
            sbQuery.append(" and ");
            sbQuery.append(RcdDao.Properties.Type.columnName);
            sbQuery.append(" = ");
            sbQuery.append(RecordType.BLOOD.intVal());
            sbQuery.append(" and ");
            sbQuery.append(RcdDao.Properties.Deleted.columnName);
            sbQuery.append(" = ");
            sbQuery.append("1");

            c = db.rawQuery(sbQuery.toString(), null);
            int num = 0;
            if (c.moveToFirst())
                num = c.getInt(0);
            hasData = num > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return hasData;
    }

    /**
     * Uses the default time zone: an action time of 08:30 gives 8 × 60 + 30 = 510.
     */
    public int getMinuteOfDayByActionTime() {
        DateTime dateTime = new DateTime(getActionTime());
        return dateTime.getMinuteOfDay();
    }
}

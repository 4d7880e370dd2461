/*
 * Base activity for screens that edit one patient profile field or a management-goal value.
 * Subclasses call updateUserInfo for the logged-in patient's own profile, updatePatientInfo for a
 * profile edited on a patient's behalf, or updateManagerGoal/updatePatientBloodGoal for goals.
 * Each writes the new value into the in-memory Patient or ManageGoalEntity by reflection through
 * updateFields. It then either sends a request through mRequestInterceptor tagged request_1,
 * request_2 or request_3, or keeps the change locally and finishes. onSuccess dispatches on the
 * tag to refresh local copies, post EventBus events and close the page. finish posts
 * EventTypeUpdatePatientInfo when isEdited is set, and helpers turn "a|b|c" id strings into
 * dictionary text.
 */
package com.alnedex.pd.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.managergoal.ManageGoal;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.entity.Complications;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.goal.utility.ManageGoalUtility;
import com.alnedex.pd.patient.event.EventTypeUpdateManageGoal;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientBloodGoal;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.DictionaryUtility;
import com.alnedex.pd.utility.DictionaryUtility_;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 更新用户信息基类
 */
@EActivity
public class UpdateUserInfoBaseActivity extends PDBaseActivity {
    @Bean
    public ManageGoal mManagerGoal;
    @Bean
    public ManageGoalUtility mManageGoalUtility;
    /**
     * 控件对应的数据表示
     */
    public HashMap<Object, String> mDataHashTable;
    /**
     * 是否修改过数据
     */
    public boolean isEdited;
    /**
     * Set to this in onCreate and passed as the callback context for several requests.
     */
    private Context mContext;
    @Bean
    public DictionaryUtility mDictionaryUtility;
    /**
     * 已经选中的item
     */
    @Extra
    public String mSelectorId;
    /**
     * 选中的
     */
    public String selectId;
    /**
     * 数据数组
     */
    @Extra
    public String[] mContent;
    /**
     * 选中数据数组
     */
    public String[] mSelect;
    @Extra
    public String mDataId;

    /**
     * AndroidAnnotations injects beans and extras before this body runs, so mManageGoalUtility is
     * ready here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isPatientClient) {
            mManageGoalEntity = mManageGoalUtility.getManageGoalEntity();
        } else {
            // Off the patient client a blank Patient is created when none was supplied, so later
            // reflective writes always have a target.
            if (mPatient == null) mPatient = new Patient().init();
        }
    }

    /**
     * 获取多值控件的值
     *
     * @param key   字典表ID
     * @param value 选中的值 格式1|2|3|4
     */
    public String getMuloteValue(String key, String value) {
        // Example: key k and value "1|3" build stringFromId(k,1) + "," + stringFromId(k,3); a
        // non-numeric id is logged and the text built so far is returned.
        if (CommonUtility.Utility.isNull(value)) return null;
        StringBuffer sb = new StringBuffer();
        try {
            DictionaryUtility dU = DictionaryUtility_.getInstance_(activity);
            String[] datas = value.split("\\|");
            for (int i = 0; i < datas.length; i++) {
                sb.append(dU.stringFromId(key, Integer.parseInt(datas[i]))).append(",");
            }
            // Drops the trailing comma left by the loop; the check skips a buffer holding a lone
            // character.
            if (sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strips a leading comma, which appears when the first lookup contributes no text.
        if (sb.toString().startsWith(",")) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    /**
     * @param key      字典表 key
     * @param value    字典表value
     * @param isFinish 成功后是否关闭页面
     */
    public void updatePatientInfo(String key, Object value, boolean isFinish) {
        updatePatientInfo(key, value, isFinish, null);
    }

    /**
     * @param key      字典表 key
     * @param value    字典表value
     * @param isFinish 成功后是否关闭页面
     * @param dataList 合并症实体类
     */
    public void updatePatientInfo(String key, Object value, boolean isFinish, List<Complications> dataList) {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        // Any key other than "complication" is written into mPatient by reflection and sent as
        // given; "complication" sends the Complications list instead of value.
        if (!"complication".equals(key) && mPatient != null) {
            updateFields(key, value, CommonUtility.Utility.getAllField(Patient.class), mPatient);
            params.put(key, value);
        } else {
            mPatient.complication = dataList;
            params.put(key, dataList);
        }
        // The map overload writes every param into mPatient again before sending, so the field
        // ends up set the same way twice.
        updatePatientInfo(params, isFinish);
    }

    public void updatePatientInfo(HashMap<String, Object> params, boolean isFinish) {
        if (CommonUtility.Utility.isNull(params)) return;
        updateFields(params);
        // Any user id other than -1001 sends the change to the server with the doctor-side patient
        // id under patientUserId; for -1001 the change stays local, isEdited is set and the page
        // may close.
        if (mPatient.getUserId() != -1001) {
            params.put("patientUserId", mPatient.getUserIdForDoctor());
            mRequestInterceptor.request(activity, isFinish, "/weitang/doctors/update_patient_profile", params, mContext, R.id.request_3,
                    false, false);
        } else {
            isEdited = true;
            if (isFinish) finish();
        }
    }

    public void updateUserInfo(String key, Object value, boolean isFinish) {
        updateUserInfo(key, value, isFinish, null);
    }


    /**
     * Map form of the own-profile update: a logged-in user gets a request_2 call; otherwise the
     * local user record is rewritten, a preference flag is set true and success is shown at once.
     */
    public void updateUserInfo(HashMap<String, Object> params, boolean isFinish) {
        if (CommonUtility.Utility.isNull(params)) return;
        updateFields(params);
        if (mUserUtility.isLogin()) {
            mRequestInterceptor.request(activity, isFinish, "/weitang/patients/update_profile", params, activity, R.id.request_2, false, false);
        } else {
            mUserUtility.updateLocalUser(mPatient);
            CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_ISMERGER_USRESECRET", true);
            isEdited = true;
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            if (isFinish) finish();
        }
    }

    /**
     * Sets the field of entity whose name equals key, converting value through toString by the
     * field's type. Example: value "35" or Integer 35 on an int field both become
     * Integer.parseInt("35"). A failed parse or set is logged and leaves the field unchanged; an
     * unknown key changes nothing.
     */
    public void updateFields(String key, Object value, Field[] fields, Object entity) {
        for (Field field : fields) {
            String fieldName = field.getName();
            if (!key.equals(fieldName)) continue;
            // Needed because the entity fields may be non-public.
            field.setAccessible(true);
            try {
                String type = field.getGenericType().toString();
                String cls = field.getType().getName();
                if ("int".equals(type) || "java.lang.Integer".equals(cls)) {
                    field.set(entity, Integer.parseInt(value.toString()));
                } else if ("long".equals(type) || "java.lang.Long".equals(cls)) {
                    field.set(entity, Long.parseLong(value.toString()));
                } else if ("float".equals(type) || "java.lang.Float".equals(cls)) {
                    field.set(entity, Float.parseFloat(value.toString()));
                } else if ("double".equals(type) || "java.lang.Double".equals(cls)) {
                    field.set(entity, Double.parseDouble(value.toString()));
                } else if ("String".equals(type) || "java.lang.String".equals(cls)) {
                    field.set(entity, value.toString());
                } else {
                    // Other types such as lists are assigned as-is; a mismatched type throws
                    // IllegalArgumentException, which is logged.
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stops at the first field with the matching name.
            break;
        }
    }


    /**
     * Fetches Patient's fields once and applies each entry of params to mPatient.
     */
    public void updateFields(Map<String, Object> params) {
        Field[] fields = CommonUtility.Utility.getAllField(Patient.class);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            updateFields(key, value, fields, mPatient);
        }
    }

    /**
     * 更新个人详情
     *
     * @param key      字典表 key
     * @param value    字典表value
     * @param isFinish 成功后是否关闭页面
     * @param dataList 合并症实体类
     */
    public void updateUserInfo(String key, Object value, boolean isFinish, List<Complications> dataList) {
        CommonUtility.DebugLog.log(mUserUtility.isLogin());
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        // Same split as updatePatientInfo: plain keys go through reflection, "complication"
        // carries the list.
        if (!"complication".equals(key)) {
            updateFields(key, value, CommonUtility.Utility.getAllField(Patient.class), mPatient);
            params.put(key, value);
        } else {
            // For "complication" the request carries the list and mPatient takes it as well.
            mPatient.complication = dataList;
            params.put(key, dataList);
        }
        if (mUserUtility.isLogin()) {
            mRequestInterceptor.request(activity, isFinish, "/weitang/patients/update_profile", params, activity, R.id.request_2, false, false);
        } else {
            mUserUtility.updateLocalUser(mPatient);
            CommonUtility.SharedPreferencesUtility.put(activity, "PREFKEY_ISMERGER_USRESECRET", true);
            isEdited = true;
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            if (isFinish) finish();
        }
    }

    /**
     * request_1 (goal update) refreshes the stored goal entity, tells listeners which side
     * changed, and closes MyControlBloodGoalActivity_ and this page. request_2 and request_3 mark
     * the page edited, and request_2 also saves mPatient locally. request_4 posts a blood-goal
     * event and closes.
     */
    @Override
    public void onSuccess(EventTypeRequest requestType) {
        super.onSuccess(requestType);
        int tag = requestType.getTag();
        if (tag == R.id.request_1) {
            mManageGoalUtility.updateManageGoalEntity();
            if (isPatientClient)
                EventBus.getDefault().post(new EventTypeUpdateManageGoal());
            else
                EventBus.getDefault().post(new EventTypeUpdatePatientInfo(mManageGoalEntity));
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            mApplication.finishActivity(MyControlBloodGoalActivity_.class);
            finish();
        } else if (tag == R.id.request_2) {
            isEdited = true;
            mUserUtility.updateLocalUser(mPatient);
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            try {
                // The event object is expected to be the Boolean finish flag; a null or
                // non-Boolean value throws, and the catch closes the page anyway.
                boolean isF = (Boolean) requestType.getObject();
                if (isF) finish();
            } catch (Exception e) {
                finish();
            }
        } else if (tag == R.id.request_3) {
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            isEdited = true;
            try {
                boolean isF = (Boolean) requestType.getObject();
                if (isF) finish();
            } catch (Exception e) {
                finish();
            }
        } else if (tag == R.id.request_4) {
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            EventBus.getDefault().post(new EventTypeUpdatePatientBloodGoal());
            finish();
        }

    }

    /**
     * Writes the value into mManageGoalEntity first. When logged in it sends a PUT map tagged
     * request_1 and finishes in onSuccess; otherwise it saves the entity locally and finishes now.
     */
    public void updateManagerGoal(String key, String value) {
        updateFields(key, value, CommonUtility.Utility.getAllField(ManageGoalEntity.class), mManageGoalEntity);
        if (mUserUtility.isLogin()) {
            HashMap<String, Object> params = NetUtility.getJSONPutMap();
            params.put(key, value);
            mRequestInterceptor.request(activity, "/weitang/manager_goals/patients/update", params, mContext, R.id.request_1);
        } else {
            mManageGoalUtility.updateManageGoalEntity();
            isEdited = true;
            CommonUtility.UIUtility.toast(activity, "更新成功.");
            finish();
        }
    }

    /**
     * Always goes to the server, with mPatientId in the path, and reuses tag request_1, so success
     * is handled like an own-goal update.
     */
    public void updatePatientBloodGoal(String key, String value) {
        updateFields(key, value, CommonUtility.Utility.getAllField(ManageGoalEntity.class), mManageGoalEntity);
        HashMap<String, Object> params = NetUtility.getJSONPutMap();
        params.put(key, value);
        mRequestInterceptor.request(activity, String.format("/weitang/manager_goals/doctors/update/%s", mPatientId), params, mContext, R.id.request_1);
    }

    /**
     * 获取字典表中的数据
     *
     * @param activity   上下文
     * @param dateSelect 已选的值个数组
     * @return 已选的
     */
    public HashMap<Integer, String> getDataSelectForID(Context activity, String[] dateSelect, String dictKey) {
        // Example: {"2","5"} gives {2: text of 2, 5: text of 5}; null or empty input gives an
        // empty map, and a non-numeric id throws NumberFormatException to the caller.
        HashMap<Integer, String> hashTable = new HashMap<Integer, String>();
        if (dateSelect == null || dateSelect.length <= 0) return hashTable;
        DictionaryUtility dU = DictionaryUtility_.getInstance_(activity);
        for (String id : dateSelect) {
            hashTable.put(Integer.parseInt(id), dU.stringFromId(dictKey, Integer.parseInt(id)));
        }
        return hashTable;
    }

    /**
     * 分割数组a|b|c...
     */
    public String[] getSplitStr(String dat) {
        // Null or empty input yields an empty array, never the single empty element that splitting
        // "" would give.
        String[] dateSelect = new String[]{};
        if (!TextUtils.isEmpty(dat))
            dateSelect = dat.split("\\|");
        return dateSelect;
    }

    /**
     * @param cont 数值
     * @param tw   显示的文本框，数值不大于0时清空
     * @return 数值是否大于0
     */
    public boolean isThanZero(int cont, TextView tw) {
        // A count of zero or less clears the text view and returns false.
        if (cont > 0) {
            return true;
        }
        tw.setText(null);
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Only edits that set isEdited are broadcast; the event carries both the patient and the
        // goal entity so listeners refresh either.
        if (isEdited) {
            EventTypeUpdatePatientInfo event = new EventTypeUpdatePatientInfo(mPatient);
            event.setManageGoalEntity(mManageGoalEntity);
            EventBus.getDefault().post(event);
        }
    }
}

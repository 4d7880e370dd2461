/*
 * Sends doctor profile changes to the update_profile endpoint and, once the server accepts them,
 * applies them to the cached doctor. A single key and value go out under request_1, and a map of
 * values under request_2. Each call stores what it sent in fields, so onSuccess, matched by tag,
 * can write the same values into mDoctor by reflection. Then the change is toasted, cached and
 * announced with EventUpdateDoctorInfo, and the screen finishes if asked. The stored fields hold
 * only the latest call of each kind.
 */
package com.mirevio.byb.physician.personal.activity;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EActivity;

@EActivity
public class BaseUpdateDoctorInfoActivity extends WBaseActivity {

    private String mKey;
    private String mValue;
    private Map<String, Object> mParams;
    private boolean mIsFinish;

    public void updateDoctorInfo(String key, String value, boolean isFinish) {
        mKey = key;
        mValue = value;
        mIsFinish = isFinish;
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put(key, value);
        // The reply comes back to onSuccess under request_1, where the stored key and value are
        // applied.
        mRequestInterceptor.request(activity, "/weitang/doctors/update_profile", params, this, R.id.request_1, true);
    }

    public void updateDoctorInfo(HashMap<String, Object> data, boolean isFinish) {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        // The caller's map is kept rather than params, so only the caller's keys are applied to
        // the doctor later.
        mParams = data;
        mIsFinish = isFinish;
        mRequestInterceptor.request(activity, "/weitang/doctors/update_profile", params, this, R.id.request_2, true);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // A null key or value skips saving, and with it the toast, event and finish.
                if (!CommonUtility.Utility.isNull(mKey) && !CommonUtility.Utility.isNull(mValue)) {
                    saveDoctorInfo(mKey, mValue);
                }
                break;
            case R.id.request_2:
                if (!CommonUtility.Utility.isNull(mParams)) {
                    // Every entry is applied to mDoctor first; the toast, save, event and finish
                    // then happen once.
                    for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                        // Each value is cast to String, so the map must hold only String values or
                        // the cast throws.
                        setDoctorField(entry.getKey(), (String) entry.getValue());
                    }
                    onDoctorSaved();
                }
                break;
        }
    }

    private void saveDoctorInfo(String key, String value) {
        setDoctorField(key, value);
        onDoctorSaved();
    }

    /**
     * Walks every field of Doctor returned by getAllField, logging each one, and writes the value
     * into the field whose name equals key exactly. For example, key 'role' with value '2' sets an
     * int field to 2. A key matching no field changes nothing. Only IllegalAccessException is
     * caught, so int and long fields need decimal strings.
     */
    private void setDoctorField(String key, String value) {
        Field[] fields = CommonUtility.Utility.getAllField(Doctor.class);
        for (Field field : fields) {
            String fieldName = field.getName();
            CommonUtility.DebugLog.e("mark", "field type:" + field.getGenericType().toString() + ";fieldName:" + fieldName + ";fieldValue:" + value);
            if (key.equals(fieldName)) {
                field.setAccessible(true);
                try {
                    // Types are compared by their text name: primitive int and long print as 'int'
                    // and 'long'. Any other type, such as String, takes the value unchanged.
                    if (field.getGenericType().toString().equals("int")) {
                        field.set(mDoctor, Integer.parseInt(value));
                    } else if (field.getGenericType().toString().equals("long")) {
                        field.set(mDoctor, Long.parseLong(value));
                    } else {
                        field.set(mDoctor, value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onDoctorSaved() {
        CommonUtility.UIUtility.toast(activity, "更新成功");
        mUserUtility.setDoctor(mDoctor);
        EventBus.getDefault().post(new EventUpdateDoctorInfo());
        // Finishing comes last, after the cache and the event are updated.
        if (mIsFinish) {
            finish();
        }
    }
}

/*
 * Holds the signed-in patient or doctor, parsed from the string that UserSecret returns and cached
 * until that string changes. getUserEntity and getDoctor read the same secret and reparse only
 * when it differs from the last string each of them parsed. setDoctor and updateLocalUser write
 * back through UserSecret, and isLogin builds on getUserEntity.
 */
package com.alnedex.pd.user.utility;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.secret.UserSecret;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class UserUtility {
    @Bean
    UserSecret mUserSecret;
    @RootContext
    Context mContext;
    private Patient mPatient;
    /**
     * The secret string that mPatient was last parsed from; getUserEntity compares against it on
     * every call.
     */
    private String mPreUserSecret = "";
    public String mPreDoctorSecret = "";
    public Doctor mDoctor;

    public Patient getUserEntity() {
        String userSecret = mUserSecret.getUserSecret();
        if (CommonUtility.Utility.isNull(mPreUserSecret) || !mPreUserSecret.equals(userSecret)) {
            JSONObject user;
            try {
                user = new JSONObject(userSecret);
                mPatient = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(user, Patient.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPreUserSecret = userSecret;
        }
        // Makes sure the result is never null: when nothing was parsed, a fresh Patient from
        // init() is cached and returned.
        if (CommonUtility.Utility.isNull(mPatient)) mPatient = new Patient().init();
        return mPatient;
    }

    public void updateLocalUser(Object patientUnit) {
        // Saves only on a patient client; on any other client the call does nothing.
        if(CommonUtility.isPatientClient(mContext))
        mUserSecret.saveUserSecret(patientUnit);
    }

    public boolean isLogin() {
        Patient patientUnit = getUserEntity();
        // -1001 is the user id treated as logged out; every other id returns true.
        return ((-1001L) != patientUnit.getUserId());
    }

    public boolean isDoctorLogin() {
        return !TextUtils.isEmpty(CommonUtility.SharedPreferencesUtility.getString(mContext, "access_id", ""));
    }

    public Doctor getDoctor() {
        String doctorSecret = mUserSecret.getUserSecret();
        // Uses the same caching pattern as getUserEntity, keyed on mPreDoctorSecret, but parses
        // the string with Gson into a Doctor.
        if (TextUtils.isEmpty(mPreDoctorSecret) || !mPreDoctorSecret.equals(doctorSecret)) {
            mDoctor = CommonUtility.JSONObjectUtility.GSON.fromJson(doctorSecret, Doctor.class);
            mPreDoctorSecret = doctorSecret;
        }
        return mDoctor;
    }

    public void setDoctor(String s){
        mDoctor = CommonUtility.JSONObjectUtility.GSON.fromJson(s, Doctor.class);
        mUserSecret.saveUserSecret(s);
    }

    public void setDoctor(Doctor doctor) {
        mDoctor = doctor;
        mUserSecret.saveUserSecret(doctor);
    }
}

/*
 * Serializable user record returned by the mobile search, with getAliasForPatient falling back to
 * the name.
 */
package com.mirevio.byb.physician.patient.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PatientItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String qrcode;
    public String mobile;
    public String name;
    public String aliasForPatient;//昵称
    public String passwd;
    public int creatorId;
    public int platform;
    public String loginIPAddress;
    public long loginExpire;
    public int continueSignDays;
    public int accuSignDays;
    public int balance;
    public long lastLoginTimestamp;
    public int onlineStatus;
    public int userRole;
    public String deviceId;
    public String avatar;

    /**
     * When the alias is null or empty, name is copied into aliasForPatient, so the fallback is
     * stored on the object and returned by later calls.
     */
    public String getAliasForPatient() {
        if (TextUtils.isEmpty(aliasForPatient)) {
            aliasForPatient = name;
        }
        return aliasForPatient;
    }
}

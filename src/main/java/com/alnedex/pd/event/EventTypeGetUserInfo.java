package com.alnedex.pd.event;

import com.alnedex.pd.entity.Doctor;

/**
 * The logged-in doctor's profile was fetched or changed; doctor is the saved copy.
 */
public class EventTypeGetUserInfo {

    public Doctor doctor;

    public EventTypeGetUserInfo(Doctor doctor) {
        this.doctor = doctor;
    }
}

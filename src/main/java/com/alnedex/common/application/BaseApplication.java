package com.alnedex.common.application;

import android.app.Application;
import android.graphics.Typeface;

import com.alnedex.common.i.IJsonOperate;
import com.alnedex.common.i.ILoginFilter;

import org.joda.time.DateTime;

/**
 * Base of the app's Application: the request code (ServiceManager, ApiProcess,
 * OnApiCallBackListener) reads the base path and judges responses through it; screens filter
 * clicks that need a signed-in user through it.
 */
public abstract class BaseApplication extends Application implements IJsonOperate, ILoginFilter {

    public abstract String getNewApiBaseRequestPath();

    /**
     * "release" or "debug": which server the app talks to (the debug screen switches it).
     */
    public abstract String getBuildType();

    public abstract boolean isRelease();

    /**
     * Records one server call: path, method, send time, http code, response code and duration (ms).
     */
    public void reportApi(String path, String method, String sendTime, String httpCode,
                          String respCode, String duration) {
    }

    /**
     * Now, the time the charts and date ranges count from.
     */
    public DateTime getCurrentDateTime() {
        return DateTime.now();
    }

    /**
     * Typeface of the numeric widgets and charts.
     */
    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}

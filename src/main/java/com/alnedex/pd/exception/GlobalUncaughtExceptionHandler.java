/*
 * Installs as a thread's uncaught-exception handler and turns any crash into a report event, a
 * local log entry and a forced process exit. The stack trace is printed once into a string, which
 * is then both sent through the app's report channel and appended to a per-day log file on
 * external storage. The user and client type are read when the handler is built, and the user id
 * goes into the log line. After a short on-screen message the handler kills its own process, so
 * nothing runs after it.
 */
package com.alnedex.pd.exception;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.alnedex.common.secret.MD5Utility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.PDUtility;
import com.alnedex.report.ActionInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.joda.time.DateTime;

public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    /**
     * Filled in once by the static block when the class loads, so every instance writes into the
     * same directory.
     */
    private static String CRASH_REPORTER_DIR = "";
    private UserUtility mUserUtility;
    static {

        CRASH_REPORTER_DIR = Environment.getExternalStorageDirectory() + "/byb/byb_crash/";
        File dir = new File(CRASH_REPORTER_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    /**
     * Captured at construction and reused in the crash path to choose the client label and whether
     * the id comes from the user entity or the doctor.
     */
    private boolean isPatientClient;

    public GlobalUncaughtExceptionHandler(Context context) {
        super();
        this.context = context;
        mUserUtility = UserUtility_.getInstance_(context);
        isPatientClient = PDUtility.isPatientClient(context);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        e.printStackTrace(pw);
        // The MD5 of the full trace is sent alongside the trace itself, so identical crashes
        // produce identical digests.
        PDApplication.mReport.saveOnClick(context, new ActionInfo("10151", "1001", 365, MD5Utility.MD5(sw.toString()), sw.toString()));

        // One file per calendar day: a crash on 2-digit day 05 of month 03 lands in
        // "<dir>YYYY-03-05_crash.log", and later crashes that day append to it.
        String time = DateTime.now().toString("yyyy-MM-dd");
        String fileName = CommonUtility.formatString(CRASH_REPORTER_DIR, time, "_crash.log");
        File crashFile = new File(fileName);

        // If creation fails the error is only printed, and the writer below still tries to open
        // the file.
        if (!crashFile.exists()) {
            try {
                crashFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        BufferedWriter bw = null;
        try {
            // The true flag opens in append mode, so each crash adds a separator-delimited block
            // instead of replacing earlier ones.
            FileWriter fw = new FileWriter(crashFile, true);
            bw = new BufferedWriter(fw);
            bw.write("\n========================================================\n");
            bw.write(com.alnedex.common.utility.CommonUtility.CalendarUtility.getCurrentDate(0, 16));
            final String result = sw.toString();
            bw.write("\n");
            bw.write(result);
            // The trailer line joins the client label, device model, OS release, app version name
            // and the current user id in that order.
            bw.write(CommonUtility.formatString(isPatientClient ? "糖友端：" : "医生端", " error log by ", android.os.Build.MODEL + " system version:", android.os.Build.VERSION.RELEASE
                    + " app version:", CommonUtility.UIUtility.getVersionName(context)
                    + " identity:", isPatientClient ? mUserUtility.getUserEntity().getUserId() : mUserUtility.getDoctor().getUserId()));
            bw.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The toast asks the user to restart, since the process is about to end.
        CommonUtility.UIUtility.toast(context, "程序出错了，请重新启动");

        try {
            // The two-second pause gives the toast time to appear before the process is killed; an
            // interrupt simply cuts the wait short.
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
        }

        // Killing the process by its own pid ends the app; System.exit is a second route to the
        // same end.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

/*
 * Runs runtime permission requests in two halves. requestPermissions drops the permissions already
 * granted and asks the system for the rest. The activity's result callback must then be forwarded
 * to onRequestPermissionsResult, which matches the request code and reports to the stored
 * listener. The code and listener are static, so only the most recent request is tracked, and a
 * newer request overwrites one not yet answered.
 */
package com.alnedex.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: requestPermissions asks only for the permissions not yet granted and calls
 * the listener once the answer is in. The activity hands the answer on through
 * onRequestPermissionsResult.
 */
public class XPermissionUtils {

    /**
     * Code of the request now awaited; it is -1 until the first request is made.
     */
    private static int sRequestCode = -1;
    private static OnPermissionListener sListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /** alwaysDenied: the user chose not to be asked again for one of them. */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        String[] denied = getDeniedPermissions(context, permissions);
        // When everything is already granted, the listener is called synchronously and no dialog
        // appears.
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        // A context that is not an activity cannot show the system dialog, so the missing
        // permissions are reported as denied at once, with alwaysDenied false.
        if (!(context instanceof Activity)) {
            listener.onPermissionDenied(denied, false);
            return;
        }
        sRequestCode = requestCode;
        sListener = listener;
        ActivityCompat.requestPermissions((Activity) context, denied, requestCode);
    }

    /** Asks again for permissions the user denied, with the listener of the first request. */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        // Only the code is updated; sListener stays as the first request set it. With a context
        // that is not an activity, nothing is asked and no callback fires.
        if (context instanceof Activity) {
            sRequestCode = requestCode;
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != sRequestCode || sListener == null) {
            return;
        }
        // Empty result arrays produce no callback at all.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A denied permission for which the system would show no rationale counts as
                // denied for good. One such permission is enough to set alwaysDenied for the whole
                // result.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            sListener.onPermissionGranted();
        } else {
            sListener.onPermissionDenied(denied.toArray(new String[denied.size()]), alwaysDenied);
        }
    }

    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }
}

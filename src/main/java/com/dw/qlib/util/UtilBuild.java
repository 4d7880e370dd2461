/*
 * Collects device and app build facts into the static fields of BuildInfo. init fills the device
 * fields first and then the version fields. Each step catches its own exception and logs only the
 * exception class, so a failure leaves the rest of that step's fields at their defaults and does
 * not stop the other step.
 */
package com.dw.qlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dw.qlib.app.AppCurr;

import java.util.Date;
import java.util.UUID;

public class UtilBuild {
	private final static String 	clsTAG 			= UtilBuild.class.getSimpleName();
	private final static String     TAG 			= "QLIB_NETIO";
	private final static int 		MAX_PHONE_W 	= 800;   // 手机屏幕的最大宽度(px)

    
    public static class BuildInfo{
    	public static String 		AppName;
    	public static int			VersionCode;
    	public static String 		VersionName;
    	public static Date  		VersionDate;
    	
    	public static int    		dev_APILevel;
    	public static String 		dev_id;
    	public static String 		dev_model;
    	public static String 		dev_name;
    	public static String 		dev_token;    	
    }
    
    /**
     * This is set when the class loads, so AppCurr.getInstance() must already return the running
     * application before any UtilBuild member is used.
     */
    private static TelephonyManager tm =  (TelephonyManager) AppCurr.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    public static void init() {
    	getDeviceInfo();
    	getAppVerInfo();
    }
    
    private static boolean getDeviceInfo() {    	

		try{
	    	BuildInfo.dev_APILevel = Build.VERSION.SDK_INT;
	    	BuildInfo.dev_token = generateUUID();
	    	BuildInfo.dev_name =  Build.MANUFACTURER + " - " + Build.MODEL;
	    	// An x value over 800 px counts as a tablet: 1280 gives "ANDROID PAD" and 720 gives
	    	// "ANDROID PHONE".
	    	BuildInfo.dev_model = UtilMetrics.getScreenMetric().x > MAX_PHONE_W ? "ANDROID PAD" : "ANDROID PHONE";
	    	BuildInfo.dev_id = tm.getDeviceId();
	    	return true;
		}catch(Exception e){
            Log.e(TAG, clsTAG + "- getDeviceInfo:" + e.getClass().getName());
        }
		return false;
    }
    
    private static boolean getAppVerInfo(){
        try{
        	PackageManager pm = AppCurr.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppCurr.getInstance().getPackageName(), 0);
            BuildInfo.VersionCode = pi.versionCode;
            BuildInfo.VersionName = pi.versionName;
            int labelRes = pi.applicationInfo.labelRes;
            BuildInfo.AppName = 
            		AppCurr.getInstance().getApplicationInfo().loadLabel(pm).toString();
            return true;
        }catch(Exception e){
            Log.e(TAG, clsTAG + "- getAppVerInfo:" + e.getClass().getName());
        }
               
        return false;
    }
	
    private static String generateUUID(){
    	
        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null ID into the text "null", so the hashCode calls below never see
        // null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
 
        androidId = ""
               + Settings.Secure.getString(AppCurr.getInstance().getContentResolver(),
                  Settings.Secure.ANDROID_ID);
 
        // The high 64 bits are androidId's hash, sign-extended. The low 64 bits put the device
        // hash in the top half and the serial hash in the bottom half, masked so that a serial
        // hash of -1 becomes 0x00000000FFFFFFFF instead of filling the top half with ones. The
        // same three IDs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
              ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xFFFFFFFFL));
        
        return deviceUuid.toString();
    }
}

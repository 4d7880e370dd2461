/*
 * Wraps account and profile server calls made through ApiClient. Each call parses the reply as
 * JSON and tests it with BusinessUtil.check for the older endpoints or BusinessUtil.checkNew for
 * the /weitang ones. Most failures are logged and turned into false, -1, "" or null instead of
 * being thrown. login and register pass the reply's domain object to saveAccessInfo, which fills
 * the "doctor_preference" preferences and the session cookie. getUserOnLineStatus reads the "id"
 * saved there, so it depends on an earlier login or registration.
 */
package com.mirevio.byb.physician.business.user;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.business.BusinessUtil;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.user.Doctor;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.util.DownResourceUtil;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.alnedex.common.utility.CommonUtility;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBusiness {
	public static String updateUserImage(Context context, String filePath)
			throws ErrorMessageException {
		try {
			// On success the returned avatar address is downloaded to doctor.jpg under the app's
			// byb_DocImg folder and saved as "doctor_Image". That address is returned even when it
			// is empty, while a failed check or any exception gives "".
			String s = ApiClient.postFileFromHttpClient(context,
					"/account/avatar/update", null, null, filePath);

			JSONObject jsonObject = new JSONObject(s);
			if (BusinessUtil.check(jsonObject)) {
				
				JSONObject docImg= jsonObject.getJSONObject("content");
				s=docImg.getString("avatar");
				if(!TextUtils.isEmpty(s)){
					SharedPreferenceUtil mSharedPreferenceUtil = new SharedPreferenceUtil(
							"doctor_preference", context);
					DownResourceUtil.getInstance(context.getFilesDir().getAbsolutePath()+"/byb_DocImg").downResource(s,"doctor.jpg");
					mSharedPreferenceUtil.save("doctor_Image", s);
				}
				return s;
			}
		} catch (Exception e) {
			  Logger.printStackTrace(e);
		}
		return "";
	}

	public static Boolean updatePassword(Context context, Map<String, Object> paramMap)
			throws ErrorMessageException {
		try {
			String s = ApiClient.sendNewRequest(context,"https://www.service.example",
					"/weitang/users/change_password",2, paramMap);
			 
			final JSONObject jsonObject = new JSONObject(s);
			
			// Only a reply passing checkNew counts as success. A parse error or any other
			// exception is printed, logged and reported as false.
			if (BusinessUtil.checkNew(jsonObject)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printStackTrace(e);
		}
		return false;
	}

	public static Boolean recoverPassword(Context context, Map<String, Object> paramMap)
			throws ErrorMessageException {
		try {
			String s = ApiClient.sendNewRequest(context,"https://www.service.example",
					"/weitang/users/public/recover_password",2, paramMap);
			 
			final JSONObject jsonObject = new JSONObject(s);
			
			if (BusinessUtil.checkNew(jsonObject)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printStackTrace(e);
		}
		return false;
	}

	public static Boolean updateUser(Context context, Map<String, Object> paramMap)
			throws ErrorMessageException {
		try {
			String s = ApiClient.postFromHttpClient(context,
					"/doctor/profile/update", paramMap);
			JSONObject jsonObject = new JSONObject(s);
			if (BusinessUtil.check(jsonObject)) {
				return true;
			}
		} catch (Exception e) {
			  Logger.printStackTrace(e);
		}
		return false;
	}
	
	public static Boolean updateUserWithPic(Context context, Map<String, String> paramMap, Handler mHandler) throws ErrorMessageException {
		try {
			// The Handler goes to ApiClient unchanged. This uses the same endpoint as updateUser,
			// through the file upload call with string-only parameters.
			String s = ApiClient.postFilesFromHttpClient(context,
					"/doctor/profile/update", null, null, paramMap, mHandler);
			JSONObject jsonObject = new JSONObject(s);
			if (BusinessUtil.check(jsonObject)) {
				return true;
			}
		} catch (Exception e) {
			  Logger.printStackTrace(e);
		}
		return false;
	}

	public static Doctor getUserInfo(Context context) throws ErrorMessageException {
		Doctor mDoctor = null;
		try {
			String str = ApiClient.postFromHttpClient(context,
					"/doctor/profile");

			JSONObject jsonObject = new JSONObject(str);

			// Any exception, including one from saving or downloading the avatar after the Doctor
			// was built, discards the Doctor and returns null.
			if (BusinessUtil.check(jsonObject)) {
				mDoctor = Doctor.fromJson(jsonObject.getJSONObject("content")
						.toString());
				SharedPreferenceUtil mSharePreferences = new SharedPreferenceUtil(
						"doctor_preference", context);
				mSharePreferences.save("doctor_Image", mDoctor.getAvatar());
				DownResourceUtil.getInstance(context.getFilesDir().getAbsolutePath()+"/byb_DocImg").downResource(mDoctor.getAvatar()
						,"doctor.jpg");
			}
		} catch (Exception e) {
			  Logger.printStackTrace(e);
			  mDoctor = null;
		}

		return mDoctor;
	}
	
	public static Boolean getVerificationcode(Context context,String mobile,String user_type) throws ErrorMessageException{	
		try {
			// The mobile number is sent as "para" and the caller's user_type as "smsType". The
			// device id comes from AppDctr.BuildInfo.
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("para", mobile);
			paramMap.put("smsType", user_type);
			paramMap.put("deviceId",AppDctr.BuildInfo.dev_id);
			String str = ApiClient.sendNewRequest(context,"https://www.service.example",
					"/weitang/account/verification_code",1, paramMap);

			JSONObject jsonObject = new JSONObject(str);

			if(BusinessUtil.checkNew(jsonObject)){
				return true;
			}
		} catch (Exception e) {
			  Logger.printStackTrace(e);
		}
		return false;
	}
	
	public static Integer recallPassword(Context context,String mobile,String vcode) throws ErrorMessageException{
		
		try {
			String str = ApiClient.postFromHttpClient(context,
					"/account/recallpsw", new BasicNameValuePair("mobile",
							mobile), new BasicNameValuePair("vcode", vcode));

			JSONObject jsonObject = new JSONObject(str);

			// A passed check gives 0, while a failed check and any exception both give -1.
			if (BusinessUtil.check(jsonObject)) {
				return 0;
			}
		} catch (Exception e) {
			  Logger.printStackTrace(e);
			return -1;
		}
		return -1;
	}
	
	public static Integer register(Context context,Map<String, Object> map) throws ErrorMessageException{
		try {
			String str = ApiClient.sendNewRequest(context, "https://www.service.example", "/weitang/account/register", 1, map);
			
			final JSONObject jsonObject = new JSONObject(str);

			// The credentials are read back from the request map, so it must hold "phoneNum" and
			// "password". A missing entry throws inside the try and ends as -1.
			if (BusinessUtil.checkNew(jsonObject)) {
				  String phoneNum = map.get("phoneNum").toString();
				  String password = map.get("password").toString();
				  final JSONObject domain = jsonObject.optJSONObject("domain");
				  
				  saveAccessInfo(context, domain, phoneNum, password);
				  
				return 0;
			} else {
				// A rejected registration is thrown with the server's status and messageToUser, so
				// the caller receives the server's reason.
				ErrorMessage erroMessage =  new ErrorMessage(jsonObject.optInt("status"), jsonObject.optString("messageToUser"));
				ErrorMessageException  mErrorMessageExceptio = new ErrorMessageException(erroMessage);
				throw mErrorMessageExceptio;
			}
		} catch (ErrorMessageException e) {
			throw e;
		} catch (Exception e) {
			 Logger.printStackTrace(e);
			return -1;
		}
	}
	
	/**获取用户在线状态*/
	public static Integer getUserOnLineStatus(Context context) throws ErrorMessageException{
		try{
			String str;
			SharedPreferenceUtil sp = new SharedPreferenceUtil("doctor_preference", context);
			// When no login has stored an id, an empty id is used and the request is still sent.
			String user_id = sp.getSharedValue("id", "");
			str = ApiClient.sendNewRequest(context, "https://www.service.example", String.format("/weitang/doctors/public/patients/%s/online_status",user_id), 0, null);
			
			final JSONObject jsonObject = new JSONObject(str);
			 
			if(BusinessUtil.checkNew(jsonObject)){
				// A reply without domain throws NullPointerException, which is silently caught and
				// ends as -1. A domain without onlineStatus gives 0.
				final JSONObject js = jsonObject.optJSONObject("domain");
		        return js.optInt("onlineStatus");
			}
		}catch (JSONException e) {  
			e.printStackTrace();
		
		}catch(NullPointerException e){
			
		}catch (ConnectException e) {
			Logger.e(e);
		}
		return -1;
	}
	
	/**设置用户在线状态*/
	public static Boolean setUserOnLineStatus(Context context,int onLineStatus) throws ErrorMessageException{
		try{
			String str;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("onlineStatus", onLineStatus);
			Log.e("mark", "set onLineStatus:"+onLineStatus);
			str = ApiClient.sendNewRequest(context, "https://www.service.example", "/weitang/users/change_online_status", 2, map);
			Log.e("mark", "setUserOnLineStatus strHttpPost:"+str);
			JSONObject jsonObject = new JSONObject(str);
			
			// A failed checkNew returns false. Caught JSON, null-pointer and connection exceptions
			// also end as false.
			if (BusinessUtil.checkNew(jsonObject)) {
				return true;
			}
		}catch (JSONException e) {  
			e.printStackTrace();
		
		}catch(NullPointerException e){
			
		}catch (ConnectException e) {
			Logger.e(e);
		}
		return false;
	}
	
	private static void saveAccessInfo(Context context, final JSONObject domain, String phoneNum, String password) throws ErrorMessageException{
		  // The role check runs before anything is stored. A reply whose legacy userRole is not 1
		  // throws ErrorMessageException and leaves the saved preferences and cookie as they were.
		  // A missing legacy or new object throws NullPointerException.
		  final JSONObject legacy = domain.optJSONObject("legacy");
		  
		  if(legacy.optInt("userRole") != 1){
			  ErrorMessage eeMessage = new ErrorMessage("", "该手机号已注册糖友账号，不能登录！");
			  throw new ErrorMessageException(eeMessage);
		  }
		  
		  final String sessionId = legacy.optString("sessionId");
		  final String userId = legacy.optString("userId");
		  final JSONObject newObj = domain.optJSONObject("new");
		  final String accessId = newObj.optString("accessId");
		  final String accessKey = newObj.optString("accessKey");
		  SharedPreferenceUtil sharePreference;
		  
		  sharePreference = new SharedPreferenceUtil("doctor_preference", context);
		  sharePreference.save("phone_num", phoneNum);
		  // The saved password is set to empty rather than to the password argument.
		  sharePreference.save("password", "");
		  final JSONObject userInfo = domain.optJSONObject("user");
		  // Profile fields are written only when the reply has a user object; otherwise the
		  // earlier values stay.
		  if(userInfo != null){
			  sharePreference.save("doctor_name", userInfo.optString("name"));
			  sharePreference.save("doctor_Image", userInfo.optString("avatar"));
			  sharePreference.save("lastLoginTimestamp", userInfo.optString("lastLoginTimestamp"));
			  sharePreference.save("doctor_role", userInfo.optString("role"));
		  }
		  // loginExpire is added to the current time, so it is treated as a duration in
		  // milliseconds. A value of 3600000 gives an expiry one hour from now.
		  long expire = legacy.optLong("loginExpire") + System.currentTimeMillis();
		  ApiClient.saveAuthCookieNew(sessionId, expire, context);
		  sharePreference.save("access_id", accessId);
		  sharePreference.save("secret", accessKey);
		  sharePreference.save("id", userId);
	}
	
	public static Boolean login(Context context,String username, String password) throws ErrorMessageException{
		
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNum", username);
			map.put("password", password);
			map.put("deviceId", CommonUtility.DeviceInfoUtility.getDeviceId(context));
			
			String str = ApiClient.sendNewRequest(context, "https://www.service.example", "/weitang/account/login", 1, map);

			final JSONObject jsonObject = new JSONObject(str);
			 
			if(BusinessUtil.checkNew(jsonObject)){
				// Failures while saving the access data are handled here rather than by the outer
				// catches. A role rejection is rethrown to the caller, and any other failure, such
				// as a missing domain, returns false.
				try {
		          final JSONObject domain = jsonObject.optJSONObject("domain");
				  saveAccessInfo(context, domain, username, password);
				} catch (ErrorMessageException e) {
					throw e;
				} catch (Exception e) {
					
					e.printStackTrace();
					return false;
				}
				
				return true;
			}
		} catch (JSONException e) {
			
			  e.printStackTrace();
		}catch(NullPointerException e){
			
		}catch (ConnectException e) {
			Logger.e(e);
		}
		// Reached after a failed checkNew or a caught JSON, null-pointer or connection exception.
		return false;
	}
}

/*
 * Wraps the doctor app's server calls for messages, patient groups, services, points and quick
 * replies. Most public methods build an ordered form map with params, send it through post, and
 * turn the checked response's "content" into a model with object (Gson on the content text), list
 * (Gson per array element) or patients. The message-sending endpoints go through send instead,
 * which switches to a multipart upload when a file path is given. Voice and image downloads skip
 * the API client and stream a URL into a file through download. The class holds no state, so its
 * static methods can be called in any order.
 */
package com.mirevio.byb.physician.business.message;

import android.content.Context;
import android.text.TextUtils;

import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.business.BusinessUtil;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.BloodSugarTarget;
import com.mirevio.byb.physician.model.Home;
import com.mirevio.byb.physician.model.OrderDetails;
import com.mirevio.byb.physician.model.OrderInfo;
import com.mirevio.byb.physician.model.OrderServiceInfo;
import com.mirevio.byb.physician.model.PatientComment;
import com.mirevio.byb.physician.model.ReplyMsg;
import com.mirevio.byb.physician.model.ScheduleList;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.message.MessageMassHelper;
import com.mirevio.byb.physician.model.message.MessageTalk;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.model.patient.PttGroup;
import com.mirevio.byb.physician.model.patient.SearchPatient;
import com.mirevio.byb.physician.model.user.PurchaseRecord;
import com.mirevio.byb.physician.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息、居民分组、服务与积分的服务端业务。每个请求的响应先经 BusinessUtil.check，成功时读 "content"；
 * 请求或解析失败时记日志并返回 null（Boolean 的操作返回 false）。
 */
public class MessageBusiness {

	/*消息*/

	public static Integer getUnReadCount(Context context) throws ErrorMessageException {
		// The count comes back in two shapes. For {"content":{"count":3}} the object's count gives
		// 3, and for {"content":5} the bare number gives 5. optInt yields 0 when the field is
		// missing, so 0 can also mean "absent".
		JSONObject json = post(context, "/message/unread/count", params());
		return json == null ? null : json.optJSONObject("content") == null ? json.optInt("content") : json.optJSONObject("content").optInt("count");
	}

	/**
	 * 消息会话列表，每页 20 条
	 */
	public static List<GroupMessage> getAllGroupMessage(Context context, String start, String showAllOrUnRead, String userType)
			throws ErrorMessageException {
		// A null start, unread or userType is sent as an empty string because params replaces null
		// values.
		JSONObject json = post(context, "/message/thread/list", params("start", start, "limit", "20", "unread", showAllOrUnRead, "user_type", userType));
		return json == null ? null : list(json, GroupMessage.class);
	}

	/**
	 * The two getMessageTalk overloads differ only by the type of their last argument. This one
	 * sends with_id and no read flag.
	 */
	public static MessageTalk getMessageTalk(Context context, String threadId, String withId, String start) throws ErrorMessageException {
		return messageTalk(context, params("thread_id", threadId, "with_id", withId, "start", start, "limit", "20"));
	}

	/**
	 * 只取未读消息
	 */
	public static MessageTalk getMessageTalk(Context context, String threadId, String start, boolean read) throws ErrorMessageException {
		// String.valueOf turns the flag into the text "true" or "false" for the form.
		return messageTalk(context, params("thread_id", threadId, "start", start, "limit", "20", "read", String.valueOf(read)));
	}

	/**
	 * getJSONObject throws when content is missing or is not an object. The catch then logs the
	 * error and returns null, the same result as a failed request.
	 */
	private static MessageTalk messageTalk(Context context, Map<String, Object> params) throws ErrorMessageException {
		JSONObject json = post(context, "/message/talk", params);
		try {
			return json == null ? null : new MessageTalk(json.getJSONObject("content"));
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	/**
	 * 发给一个会话；type 0 文字 1 语音 2 图片，语音和图片的文件在 path（作为 fileup 上传）
	 */
	public static MessageInfo sendMessage(Context context, String threadId, String toId, String type, String msg, String path,
			String audioDuration) throws ErrorMessageException {
		// audio_duration is always sent, even for text messages. A null duration goes out as an
		// empty string.
		return send(context, "/message/send", params("thread_id", threadId, "to", toId, "msg_type", type, "msg", msg, "audio_duration", audioDuration), path);
	}

	/**
	 * 群发给 ids（以 "|" 分隔）里的每位患者
	 */
	public static MessageInfo sendMessage(Context context, String ids, String type, String msg, String path, String audioDuration)
			throws ErrorMessageException {
		return send(context, "/message/mass/send", params("ids", ids, "msg_type", type, "msg", msg, "audio_duration", audioDuration), path);
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as "no file", so the plain form post is used. For
	 * uploads the keys and values are passed as two parallel arrays. They line up only because
	 * params builds a LinkedHashMap, whose keySet and values iterate in the same insertion order.
	 */
	private static MessageInfo send(Context context, String url, Map<String, Object> params, String path) throws ErrorMessageException {
		try {
			String result;
			if (TextUtils.isEmpty(path)) {
				result = ApiClient.postFromHttpClient(context, url, params);
			} else {
				result = ApiClient.postFileFromHttpClient(context, url, params.keySet().toArray(), params.values().toArray(), path);
			}
			// A non-JSON body makes this constructor throw, which is caught below. A response that
			// fails check falls through to return null.
			JSONObject json = new JSONObject(result);
			if (BusinessUtil.check(json)) {
				return MessageInfo.getMessageInfo(json.getJSONObject("content"));
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 下载语音到 files/byb_doctor/fileName，成功为 1
	 */
	public static Integer downloadVideo(Context context, String url, String fileName) throws ErrorMessageException {
		// The voice file goes under the app's internal files directory. download creates
		// byb_doctor if it does not exist yet.
		File dir = new File(context.getFilesDir().getAbsolutePath() + "/byb_doctor");
		return download(url, new File(dir, fileName));
	}

	/**
	 * 下载图片到 saveDir，成功为 1
	 */
	public static Integer downloadImage(Context context, String url, String saveDir) throws ErrorMessageException {
		// The local name is derived from the URL by FileUtil.getFileName, so two URLs that map to
		// the same name overwrite each other's file.
		return download(url, new File(saveDir, FileUtil.getFileName(url)));
	}

	public static List<MessageMassHelper> getMessagMassHelperList(Context context, String start, String userType)
			throws ErrorMessageException {
		JSONObject json = post(context, "/message/mass/list", params("start", start, "limit", "20", "user_type", userType));
		if (json == null) {
			return null;
		}
		try {
			List<MessageMassHelper> list = new ArrayList<MessageMassHelper>();
			// getJSONArray throws when content is missing or not an array, which makes the whole
			// result null. The list helper would instead give an empty list in that case.
			JSONArray array = json.getJSONArray("content");
			for (int i = 0; i < array.length(); i++) {
				list.add(new MessageMassHelper(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	/**
	 * 会话当前的服务订单
	 */
	public static OrderServiceInfo getOrderServiceInfo(Context context, String threadId) throws ErrorMessageException {
		JSONObject json = post(context, "/message/thread/service", params("thread_id", threadId));
		// object returns null when content is absent. Otherwise Gson maps the content text onto
		// OrderServiceInfo.
		return json == null ? null : object(json, OrderServiceInfo.class);
	}

	public static Boolean readMessage(Context context, String threadId) throws ErrorMessageException {
		// The result is true only when post returned a response that passed check. Nothing in the
		// content is read.
		return post(context, "/message/thread/read", params("thread_id", threadId)) != null;
	}

	public static String isServiceValid(Context context, String threadId) throws ErrorMessageException {
		JSONObject json = post(context, "/message/thread/service/valid", params("thread_id", threadId));
		// optString yields "" rather than null when the checked response has no content.
		return json == null ? null : json.optString("content");
	}

	/**
	 * 发送建议并结束服务
	 */
	public static MessageInfo sendSuggestAndCloseService(Context context, String threadId, String toId, String type, String msg,
			String orderId) throws ErrorMessageException {
		// Passing a null path forces send to use the plain form post.
		return send(context, "/message/service/close", params("thread_id", threadId, "to", toId, "msg_type", type, "msg", msg, "order_id", orderId), null);
	}

	public static Boolean closeServiceByOrderId(Context context, String orderId) throws ErrorMessageException {
		return post(context, "/doctor/service/order/close", params("order_id", orderId)) != null;
	}

	/*居民*/

	public static List<Patient> searchPatient(Context context, String key, String start) throws ErrorMessageException {
		// patients passes a failed request through as null, so callers can tell a failure apart
		// from an empty page.
		return patients(post(context, "/doctor/patient/search", params("key", key, "start", start, "limit", "20")));
	}

	public static List<Patient> getAllPatient(Context context, String start, String key, String groupId, String orderBy)
			throws ErrorMessageException {
		return patients(post(context, "/doctor/patient/list", params("start", start, "limit", "20", "key", key, "group_id", groupId, "order_by", orderBy)));
	}

	public static List<Patient> getDoctorPatient(Context context, String key) throws ErrorMessageException {
		// This uses the same endpoint as getDoctorPatients but sends no start or limit.
		return patients(post(context, "/doctor/patient/all", params("key", key)));
	}

	public static List<Patient> getDoctorPatients(Context context, String key, String start) throws ErrorMessageException {
		return patients(post(context, "/doctor/patient/all", params("key", key, "start", start, "limit", "20")));
	}

	public static SearchPatient getSearchPatient(Context context, Map<String, Object> params) throws ErrorMessageException {
		// The caller's map is posted as given, so its values are not replaced with "" when null.
		JSONObject json = post(context, "/doctor/patient/mobile", params);
		return json == null ? null : object(json, SearchPatient.class);
	}

	/**
	 * 新建（groupId 为空）或重命名分组，返回分组 id
	 */
	public static Integer addPatientGroup(Context context, String groupId, String name, String description) throws ErrorMessageException {
		// A null groupId is sent as "", which the Javadoc above treats as creating a new group.
		JSONObject json = post(context, "/doctor/group/add", params("group_id", groupId, "name", name, "description", description));
		if (json == null) {
			return null;
		}
		JSONObject content = json.optJSONObject("content");
		// The id arrives either as {"content":{"id":7}}, giving 7, or as {"content":7}, giving the
		// same value. Both forms fall back to 0 when the field is missing.
		return content != null ? content.optInt("id") : json.optInt("content");
	}

	public static Boolean delPatientGroup(Context context, String groupId) throws ErrorMessageException {
		return post(context, "/doctor/group/delete", params("group_id", groupId)) != null;
	}

	/**
	 * 分组列表；needAddFirst 时在最前面加上 id 为 0、人数为 patient_count 的“全部患者”
	 */
	public static List<PttGroup> getPatientGroups(Context context, String start, int type, boolean needAddFirst) throws ErrorMessageException {
		// type is sent as its decimal text, so 2 goes out as "2".
		JSONObject json = post(context, "/doctor/group/list", params("start", start, "type", String.valueOf(type)));
		if (json == null) {
			return null;
		}
		List<PttGroup> groups = new ArrayList<PttGroup>();
		if (needAddFirst) {
			// patient_count is read from the top level of the response, not from content. It
			// becomes 0 when absent.
			groups.add(new PttGroup(0, "全部患者", json.optInt("patient_count")));
		}
		// When content is not an array, list returns an empty list. With needAddFirst the result
		// then holds only the synthetic entry.
		groups.addAll(list(json, PttGroup.class));
		return groups;
	}

	public static List<Patient> getPatientGroupMembers(Context context, String groupId, String start) throws ErrorMessageException {
		return patients(post(context, "/doctor/group/members", params("group_id", groupId, "start", start, "limit", "20")));
	}

	public static Boolean delPatientGroupMember(Context context, String groupId, String userId) throws ErrorMessageException {
		return post(context, "/doctor/group/delpatient", params("group_id", groupId, "patient_id", userId)) != null;
	}

	/**
	 * 把患者放进 groupIds 里的分组
	 */
	public static Boolean changePatientGroup(Context context, String groupIds, String patientId) throws ErrorMessageException {
		return post(context, "/doctor/group/change", params("group_ids", groupIds, "patient_id", patientId)) != null;
	}

	/*服务*/

	public static Boolean settingServices(Context context, int serviceId, int isPublished, int price) throws ErrorMessageException {
		// All three ints are sent as decimal strings. For example, a price of 30 goes out as "30".
		return post(context, "/doctor/service/setting", params("service_id", String.valueOf(serviceId), "is_published", String.valueOf(isPublished), "price", String.valueOf(price))) != null;
	}

	public static List<ServiceInfo> getServices(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/list", params());
		return json == null ? null : list(json, ServiceInfo.class);
	}

	public static Boolean upService(Context context, String serviceId, String price, String detail, String status) throws ErrorMessageException {
		return post(context, "/doctor/service/update", params("service_id", serviceId, "price", price, "detail", detail, "status", status)) != null;
	}

	public static List<ServiceInfo> getPrivateVip(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/vip/list", params());
		return json == null ? null : list(json, ServiceInfo.class);
	}

	public static Boolean giftService(Context context, Map<String, Object> params) throws ErrorMessageException {
		return post(context, "/doctor/service/gift", params) != null;
	}

	public static Boolean giftCancleService(Context context, Map<String, Object> params) throws ErrorMessageException {
		return post(context, "/doctor/service/gift/cancel", params) != null;
	}

	public static List<PurchaseRecord> getPurchaseRecords(Context context, String type, String start) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/purchase/list", params("type", type, "start", start, "limit", "20"));
		return json == null ? null : list(json, PurchaseRecord.class);
	}

	public static Integer getServicesMaxNum(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/maxnum", params());
		// optInt returns 0 when content is missing, which cannot be told apart from a real maximum
		// of 0.
		return json == null ? null : json.optInt("content");
	}

	public static Boolean updateServicesMaxNum(Context context, int maxNum) throws ErrorMessageException {
		return post(context, "/doctor/service/maxnum/update", params("max_num", String.valueOf(maxNum))) != null;
	}

	public static Integer getServicesOrderCount(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/order/count", params());
		return json == null ? null : json.optInt("content");
	}

	public static OrderInfo getOrderList(Context context, Map<String, Object> params) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/order/list", params);
		return json == null ? null : object(json, OrderInfo.class);
	}

	public static OrderDetails getOrderDetails(Context context, int orderId) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/order/detail", params("order_id", String.valueOf(orderId)));
		return json == null ? null : object(json, OrderDetails.class);
	}

	public static ScheduleList getServiceSchedule(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/service/schedule", params());
		return json == null ? null : object(json, ScheduleList.class);
	}

	public static Boolean setServiceSchedule(Context context, Map<String, Object> params) throws ErrorMessageException {
		return post(context, "/doctor/service/schedule/update", params) != null;
	}

	public static BloodSugarTarget getLastBloodSugar(Context context, Map<String, Object> params) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/patient/bloodsugar/target", params);
		// The result is null both for a failed request and for a content field that is not a JSON
		// object. The content is re-serialised to text for BloodSugarTarget.fromJson.
		return json == null || json.optJSONObject("content") == null ? null : BloodSugarTarget.fromJson(json.optJSONObject("content").toString());
	}

	public static List<BloodSugarTarget> getHistoryBloodSugar(Context context, Map<String, Object> params) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/patient/bloodsugar/target/list", params);
		if (json == null) {
			return null;
		}
		List<BloodSugarTarget> list = new ArrayList<BloodSugarTarget>();
		JSONArray array = json.optJSONArray("content");
		// The array != null guard turns a missing content field into an empty list rather than
		// null.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(BloodSugarTarget.fromJson(array.optJSONObject(i).toString()));
		}
		return list;
	}

	public static List<PatientComment> getCommentList(Context context, Map<String, Object> params) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/comment/list", params);
		return json == null ? null : list(json, PatientComment.class);
	}

	/*积分与首页*/

	public static String getTotalPoints(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/score/total", params());
		return json == null ? null : json.optString("content");
	}

	/**
	 * 积分记录，原样返回响应（页面读其中的 itemList）
	 */
	public static String getScoreRecord(Context context, String start) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/score/record", params("start", start, "limit", "20"));
		// content returns the text of the content field whatever its type. An object or array
		// comes back as its JSON text.
		return json == null ? null : content(json);
	}

	public static String getScorePro(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/score/project", params());
		return json == null ? null : content(json);
	}

	public static Home getHomeData(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/home", params());
		return json == null ? null : object(json, Home.class);
	}

	public static String getDoctorWeixinQrcode(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/weixin/qrcode", params());
		return json == null ? null : json.optString("content");
	}

	/*快捷回复*/

	public static List<ReplyMsg> getReplyMsgsList(Context context) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/words/list", params());
		return json == null ? null : list(json, ReplyMsg.class);
	}

	/**
	 * 新增（id 为 0）或修改一条快捷回复，返回响应内容
	 */
	public static String upReplyMsg(Context context, int id, String words) throws ErrorMessageException {
		JSONObject json = post(context, "/doctor/words/update", params("id", String.valueOf(id), "words", words));
		return json == null ? null : json.optString("content");
	}

	public static Boolean delReplyMsg(Context context, int id) throws ErrorMessageException {
		return post(context, "/doctor/words/delete", params("id", String.valueOf(id))) != null;
	}

	/**
	 * 网页里的图片上传：params 带 url、cookie 和 picture 文件
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static String uploadJSPics(Context context, HashMap<String, String> params) throws ErrorMessageException {
		try {
			// The raw cast lets the String map be passed where ApiClient.uploadJSPic expects
			// another HashMap type. Any exception from the upload is logged and gives null.
			return ApiClient.uploadJSPic(context, (HashMap) params);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	/* 请求与解析 */

	private static Map<String, Object> params(String... keyValues) {
		// Arguments are read as key/value pairs. params("a","1","b",null) gives {a=1, b=""}, while
		// an odd trailing key such as params("a") is dropped and gives {}. Insertion order is kept
		// for send.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * 成功的响应；失败为 null
	 */
	private static JSONObject post(Context context, String url, Map<String, Object> params) throws ErrorMessageException {
		try {
			// Any exception from the request, from JSON parsing or from BusinessUtil.check is
			// caught below. In all those cases post returns null, as it does when check returns
			// false.
			JSONObject json = new JSONObject(ApiClient.postFromHttpClient(context, url, params));
			if (BusinessUtil.check(json)) {
				return json;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	private static String content(JSONObject json) {
		// opt returns null for a missing key, so callers get null instead of an exception.
		Object content = json.opt("content");
		return content == null ? null : content.toString();
	}

	private static <T> T object(JSONObject json, Class<T> cls) {
		String content = content(json);
		// Gson parses the content text, so content must be JSON that fits cls.
		return content == null ? null : NetWorkBusiness.gson.fromJson(content, cls);
	}

	private static <T> List<T> list(JSONObject json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		// optJSONArray gives null when content is missing or not an array. The loop guard then
		// yields an empty list.
		JSONArray array = json.optJSONArray("content");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each element is turned back into text and parsed by Gson on its own, one model per
			// array entry.
			list.add(NetWorkBusiness.gson.fromJson(array.opt(i).toString(), cls));
		}
		return list;
	}

	private static List<Patient> patients(JSONObject json) {
		return json == null ? null : list(json, Patient.class);
	}

	private static Integer download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			// file was built from a directory and a name, so getParentFile is not null. mkdirs
			// creates any missing directories and does nothing when they already exist.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode performs the request. Any status other than 200 returns 0 before the
			// output file is opened, so no file is created in that case.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 0;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				FileUtil.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
			return 1;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return 0;
		} finally {
			// The connection is released on every exit path, including the early non-200 return
			// and the exception path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

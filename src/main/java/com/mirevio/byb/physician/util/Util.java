/*
 * Static helpers with no shared state, covering unit conversion, keyed hashing, validation,
 * clipboard, JSON and stream reading. stringFromStream2 wraps stringFromStream and turns its
 * IOException into an empty result.
 */
package com.mirevio.byb.physician.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 杂项工具
 */
public class Util {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		// density 1.5 is 4.5 + 0.5 → 5, and 10dp at 1.5 is 15.5 → 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 以 secret 为密钥对 data 做 HmacSHA256，结果为小写十六进制
	 */
	public static String SHA256(String secret, String data) {
		try {
			// The digest is an HMAC keyed with secret, and both strings are encoded as UTF-8
			// first.
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
			byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
				// byte to two digits, so the 32-byte MAC always becomes 64 lowercase hex
				// characters; byte -1 → "ff", 5 → "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isMobile(String mobile) {
		return RegexUtil.regexTelNum(mobile);
	}

	/**
	 * 复制文字到剪贴板
	 */
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// The clip gets a null label and carries only the text; with no clipboard service the
			// call does nothing.
			cm.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}

	/**
	 * json 中 key 对应数组里的每个对象；没有该数组时为空列表
	 */
	public static List<JSONObject> putAll(JSONObject json, String key) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// optJSONArray gives null for a missing key or a non-array value, which yields an empty
		// list rather than an exception; elements that are not objects are skipped, so [{"a":1},
		// 2, null] yields one item.
		JSONArray array = json.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * 该类名的 Activity 是否在栈顶
	 */
	@SuppressWarnings("deprecation")
	public static boolean isTop(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Only the first running task is requested; getRunningTasks is deprecated and on newer
		// Android versions may report only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && className.equals(top.getClassName());
	}

	public static String stringFromStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Reads in 4 KB chunks until read returns -1 and decodes once at the end, so a multi-byte
		// UTF-8 character split across chunks still decodes correctly; the stream is left open.
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			os.write(buf, 0, len);
		}
		return os.toString("UTF-8");
	}

	/**
	 * 同 stringFromStream，读取失败时返回已读到的部分（可能为空串）
	 */
	public static String stringFromStream2(InputStream is) {
		try {
			return stringFromStream(is);
		} catch (IOException e) {
			// On a read failure any partial content is dropped; the trace is printed and an empty
			// string is returned.
			e.printStackTrace();
			return "";
		}
	}
}

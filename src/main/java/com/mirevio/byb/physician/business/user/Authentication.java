/*
 * Keeps one session cookie in the private "Cookies" shared preferences as four keys: value,
 * domain, path and expiry. saveAuthCookie writes them, getAuthCookie rebuilds a cookie named
 * "sessionid" from them, and clearAuthCookie removes them.
 */
package com.mirevio.byb.physician.business.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.dw.qlib.app.AppCurr;

import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class Authentication {
	public static Cookie getAuthCookie() {
		SharedPreferences sessionCookie = AppCurr.getInstance()
				.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
		String value = sessionCookie.getString("AuthCookie_value", "");
		// An absent or empty stored value means no session, so callers get null rather than a
		// cookie with an empty value.
		if (value == null || value.length() == 0) {
			return null;
		}
		BasicClientCookie cookie = new BasicClientCookie("sessionid", value);
		cookie.setDomain(sessionCookie.getString("AuthCookie_domain", ""));
		cookie.setPath(sessionCookie.getString("AuthCookie_path", ""));
		// The expiry is read only when its key exists, so a cookie saved without expiry comes back
		// without one.
		if (sessionCookie.contains("AuthCookie_expiry")) {
			cookie.setExpiryDate(new Date(sessionCookie.getLong(
					"AuthCookie_expiry", 0)));
		}
		return cookie;
	}

	public static boolean saveAuthCookie(Cookie cookie) {
		SharedPreferences sessionCookie = AppCurr.getInstance()
				.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sessionCookie.edit();
		editor.putString("AuthCookie_value", cookie.getValue());
		editor.putString("AuthCookie_domain", cookie.getDomain());
		editor.putString("AuthCookie_path", cookie.getPath());
		Date expiry = cookie.getExpiryDate();
		// Removing the key for a null expiry stops an earlier cookie's expiry from being attached
		// to this one on the next read.
		if (expiry != null) {
			editor.putLong("AuthCookie_expiry", expiry.getTime());
		} else {
			editor.remove("AuthCookie_expiry");
		}
		editor.commit();
		return true;
	}

	public static void clearAuthCookie() {
		SharedPreferences sessionCookie = AppCurr.getInstance()
				.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sessionCookie.edit();
		editor.remove("AuthCookie_value");
		editor.remove("AuthCookie_domain");
		editor.remove("AuthCookie_path");
		editor.remove("AuthCookie_expiry");
		sessionCookie.edit().clear();
		editor.commit();
	}
}

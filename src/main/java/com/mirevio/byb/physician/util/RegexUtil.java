/*
 * Checks phone numbers and passwords against two precompiled patterns, and both checks reject
 * null. The phone check is static. The password check is an instance method, reached through the
 * lazily created, synchronized instance from getInstance. An 11-digit string starting with 1
 * passes the phone check, and a 12-digit one fails.
 */
package com.mirevio.byb.physician.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegexUtil {

	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern TEL_NUM = Pattern.compile("^1\\d{10}$");
	/** 密码：第一位为字母或数字，6-20位，不包含空格 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]\\S{5,19}$");

	private static RegexUtil instance;

	public static synchronized RegexUtil getInstance() {
		if (instance == null) {
			instance = new RegexUtil();
		}
		return instance;
	}

	public static boolean regexTelNum(String telNum) {
		return telNum != null && TEL_NUM.matcher(telNum).matches();
	}

	public boolean regexPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}

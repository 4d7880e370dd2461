/*
 * Holds shared constants as static finals on an abstract holder class: the charset name, integer
 * codes for four loading levels, string keys for passing ids and names, the terms link and title,
 * an API config file name, a version code threshold and a tag string.
 */
package com.dw.qlib.misc;

public abstract class Constants {
    
	//global variable
	public static final String CHARSETNAME = "UTF-8";
	
	//province
	public static final int LOAD_PROVINCE = 0;
	//city
	public static final int LOAD_CITY = 1;
	//hospital
	public static final int LOAD_HOSPITAL = 2;
	//department
	public static final int LOAD_DEPARTMENT = 3;
	
	//service object
	public static final String COMMONID = "COMMONID";
	/**
	 * Each key's value equals its own identifier, so code that writes and reads these keys must
	 * use these exact strings.
	 */
	public static final String RETURNID = "RETURNID";
	public static final String RETURNNAME = "RETURNNAME";
	public static final String GETDATATYPE = "GETDATATYPE";
	
	//term of use
	public static final String TERM_URL = "http://www.sample-clinic.example/m/terms.php?v=v2&t=d";
	public static final String TERM_TITLE = "微糖医生用户协议";
	
	
	/**
	 * app升级
	 */
	//使用网络API配置文件
	public static final String API_CFG_FILE = "APIS.json";
	//版本更替标志
	public static final int LAST_VERSION_CODE_1_1 = 24;
	
	
	/**
	 * Single tag string shared by all code that refers to it.
	 */
	public static final String TAG = "QLIB_NETIO";
}

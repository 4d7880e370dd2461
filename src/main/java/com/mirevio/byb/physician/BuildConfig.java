package com.mirevio.byb.physician;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.mirevio.byb.physician";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 510;
  public static final String VERSION_NAME = "5.1.0";
  public static final String URL_BREAKFAST_78 = "http://www.health-portal.example/m/meal/";
  public static final String URL_MEDICAL_COMPUTING_TOOLS = "http://www.health-portal.example/webapp/doctor/index.php?target=tools_calculator_list#tools/calculator_list";
  public static final String URL_TYCT = "http://www.health-portal.example/webapp/base/index.php#dininghall/index_new";
  public static final String URL_SCORE_MALL = "http://www.health-portal.example/webapp/base/index.php#credit2/index";
  public static final String URL_XTBXK = "http://www.health-portal.example/m/help/service_intro.php?id=25";
  public static final String URL_INVITE = "http://www.health-portal.example/webapp/doctor.php?page=reg_share&suid=%s&n=%s&v=%s&r=%s";
  public static final String URL_REPORT = "http://www.doctor-service.example/customer_center/customer_behavior";
  public static final String URL_REQUEST_REPORT = "http://www.doctor-service.example/customer_center/api_report";
  public static final String URL_NEW_API_BASE = "https://www.doctor-service.example";

  public static final String CREDIT_HISTORY = "http://www.health-portal.example/m/help/redirect.php?code=credit-record";

  public static final boolean TINKER_ENABLE = true;
}

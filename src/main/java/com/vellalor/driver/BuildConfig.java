package com.vellalor.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG         = false;
  public static final String APPLICATION_ID = "com.kuaibangzhushou.driver";
  public static final String  BUILD_TYPE = "release";
  public static final String FLAVOR = "exampleapp";
  public static final int VERSION_CODE = 89;
  public static final String VERSION_NAME = "5.3.7";
  public static final boolean LOG_DEBUG = false;
  public static final String SERVER_URl = "https://admin.driver-service.example/";
  public static final String Wilddog_URl = "https://your-app-id.wilddogio.com/";
  public static final boolean CHICK_NEARDRIVER = true;
  public static final String DJNAME = "示例代驾";
  public static final boolean ACTION_COMPANY = false;
  public static final String COMPANY = "示例公司";
  public static final String APPNAME = "示例代驾";
  public static final String KILOMETERS = "公里数";
public static final String Wilddog_suf = "_kuaibangzhushou";
public static final String TRAJECTORY = "轨迹";
public static final String ProviderURI = "com.kuaibangzhushou.driver.provider.myprovider";
public static final String SP_NAME = "d_kuaibangzhushou";
public static final String Wilddog_BEFSUF = "";

}

/*
 * Central store of fixed values for the driver app: key names for saved settings and per-order
 * files, folder names, and the string codes for driver status, order status and order source. Most
 * members are final String constants compared as text, while ComPany, file, wxpayok and WxAppid
 * are mutable statics that any class can reassign at runtime. KmUtils joins KILOMETERS and
 * TRAJECTORY with an order id to name the files it appends mileage logs and track points to.
 */
package com.vellalor.driver.tools;

import android.os.Build;

public class Constants {
    public static final String AppName = "示例应用";
    /**
     * Final, so this flag cannot be switched at runtime.
     */
    public static final boolean action_company = false;

    public static String ComPany = "示例公司";

    public static final String DJNAME = "示例应用";
    /**
     * Prefix of the per-order mileage log file; KmUtils writes to KILOMETERS + order_id, so order
     * "123" gives 公里数123.
     */
    public static final String KILOMETERS = "公里数";
    /**
     * Prefix of the per-order track file, which gets one line for every fix after the first.
     */
    public static final String TRAJECTORY = "轨迹";

    /**
     * Built once when the class is initialised, from the device model, SDK level and release, one
     * per line.
     */
    public static String file = "手机型号: " + Build.MODEL + ",\n" + "SDK版本:" + Build.VERSION.SDK + ",\n" + "系统版本:" + Build.VERSION.RELEASE;
    public static boolean wxpayok = false;
    public static String WxAppid = "";
    /*
     * 等待标记
     * */
    public static final String isWait = "isWait";
    public static final String lastSaveKmTime = "lastSaveKmTime";
    public static final String lastorderIds = "lastorderIds";
    /*存储下载地址*/
    public static final String SP_DOWNLOAD_PATH = "download.path";

    /**
     * 存储目录及目录名称
     */
    public static final String dirnamefile = "/driverTraction/";
    /**
     * Same folder name as dirnamefile without the surrounding slashes.
     */
    public static final String dirname = "driverTraction";
    /**
     * 登录司机账号，身份认证
     */
    public static final String account = "account";
    public static final String password = "password";
    /**
     * 空闲时间标记
     */
    public static final String onwaittime = "onwaittime";
    /**
     * 当前订单标记
     */
    public static final String noworder_id = "noworder_id";
    public static final String ishengvaluation = "ishengvaluation";
    public static final String onlinedata = "onlinedata";
    /**
     * 在线时间
     */
    public static final String onlinetime = "onlinetime";
    /**
     * 登录标记
     */
    public static final String loginjson = "json";
    /**
     * 忙碌时间
     */
    public static final String onbusytime = "onbusytime";
    /**
     * 离线标记
     */
    public static final String isoffline = "is_offline";
    public static final String driver_id = "driver_id";

    /**上报司机位置data*/
    public static final String data = "data";
    public static final String drivertime = "drivertime";

    public static final String ProviderURI = "com.kuaibangzhushou.driver.provider.myprovider";
    /**司机状态 0 上班 1 去接客 2 估值 3 提交订单 4 下班 5 强制下班*/
    public static final String DRIVER_STATUS_ONLINE = "0";
    public static final String DRIVER_STATUS_GO_CUSTOMER = "1";
    public static final String DRIVER_STATUS_VALUETION = "2";
    public static final String DRIVER_STATUS_SUBMIT = "3";
    public static final String DRIVER_STATUS_OFFLINE = "4";
    public static final String DRIVER_STATUS_OFFLINE_FORCE = "5";


    /**订单状态 0 无司机接单 1 等待接单 2 司机已确认 3 司机取消 4 乘客取消 5 到达等待 6 服务开始 7 服务结束 8 已完成 9 已评价*/
    public static final String ORDER_STATUS_REJECTED_BY_ALL = "0";
    public static final String ORDER_STATUS_WAITING = "1";
    public static final String ORDER_STATUS_DRIVER_CONFIRMED = "2";
    public static final String ORDER_STATUS_DRIVER_CANCEL ="3";
    public static final String ORDER_STATUS_CUSTOMER_CANCEL = "4";
    public static final String ORDER_STATUS_ON_SITE_WAITING = "5";
    public static final String ORDER_STATUS_SERVICE_START = "6";
    public static final String ORDER_STATUS_SERVICE_DONE = "7";
    public static final String ORDER_STATUS_COMPLETED = "8";
    public static final String ORDER_STATUS_COMMENTED = "9";

    /**
     * Order source codes reuse the digits of the status codes, so a value only has meaning
     * together with the field it came from.
     */
    public static final String ORDER_SOURCE_OPERATOR = "0";
    public static final String ORDER_SOURCE_ANDROID = "1";
    public static final String ORDER_SOURCE_IOS = "2";
    public static final String ORDER_SOURCE_WECHAT = "3";
    public static final String ORDER_SOURCE_DRIVER_START = "4";

    public static final String APPLICATION_ID = "com.kuaibangzhushou.driver";
    public static final String packagename = "com.kuaibangzhushou.driver";
    public static final String VERSION_NAME = "5.3.7";
    public static final String VERSION_CODE = "89";

}

/*
 * Reads connectivity, GPS and SIM state through system services, treating a missing service as not
 * available rather than failing. The network checks share getActiveInfo; getCurrentNetworkType
 * maps the mobile subtype to a generation label, and getProvider maps the SIM operator code to a
 * carrier name with the SIM's own name as fallback.
 */
package com.vellalor.driver.tools;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络、GPS、SIM卡状态
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null both when the service is missing and when there is no active network; both callers
        // treat null as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    //网络是否可用
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    //GPS是否打开
    public static boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //SIM卡序列号，取不到或无权限时返回""
    public static String getTheAssignSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sim = tm == null ? null : tm.getSimSerialNumber();
            return sim == null ? "" : sim;
        } catch (SecurityException e) {
            LogUtil.showWLog(TAG, "读取SIM卡序列号无权限", e);
            return "";
        }
    }

    //当前网络类型：WIFI、5G、4G、3G、2G
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Wi-Fi is tested first; any other non-mobile type, such as Ethernet, returns the system's
        // own type name.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        // Subtypes not listed, including unknown ones, fall back to the generic mobile label.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            default:
                return "移动网络";
        }
    }

    //运营商名称
    public static String getProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A null or empty operator code skips the lookup and gives the unknown label.
        if (operator == null || operator.equals("")) {
            return "未知";
        }
        // getSimOperator returns MCC plus MNC, and each case is one full five-digit code.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                String name = tm.getSimOperatorName();
                // Unlisted codes use the SIM's operator name, or the raw code when that name is
                // empty.
                return name == null || name.equals("") ? operator : name;
        }
    }
}

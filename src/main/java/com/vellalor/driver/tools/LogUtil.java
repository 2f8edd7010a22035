/*
 * Thin static wrappers over android.util.Log, one pair for each level: verbose, debug, info, warn
 * and error. The two-argument form logs a message under a tag, and the three-argument form also
 * logs a Throwable's stack trace. Each call passes its arguments on unchanged.
 */
package com.vellalor.driver.tools;

import android.util.Log;

public class LogUtil {
    public static void showVLog(String tag, String mess) {
        Log.v(tag, mess);
    }

    public static void showVLog(String tag, String mess, Throwable tr) {
        Log.v(tag, mess, tr);
    }

    public static void showDLog(String tag, String mess) {
        Log.d(tag, mess);
    }

    public static void showDLog(String tag, String mess, Throwable tr) {
        Log.d(tag, mess, tr);
    }

    public static void showILog(String tag, String mess) {
        Log.i(tag, mess);
    }

    public static void showILog(String tag, String mess, Throwable tr) {
        Log.i(tag, mess, tr);
    }

    public static void showWLog(String tag, String mess) {
        Log.w(tag, mess);
    }

    public static void showWLog(String tag, String mess, Throwable tr) {
        Log.w(tag, mess, tr);
    }

    public static void showELog(String tag, String mess) {
        Log.e(tag, mess);
    }

    public static void showELog(String tag, String mess, Throwable tr) {
        Log.e(tag, mess, tr);
    }
}

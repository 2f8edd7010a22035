// Stand-in for the Baidu push SDK: no push service runs here, the requests are only logged.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "startWork not run; loginType " + loginType + ", apiKey " + apiKey);
    }

    public static void stopWork(Context context) {
        Log.i(TAG, "stopWork not run");
    }
}

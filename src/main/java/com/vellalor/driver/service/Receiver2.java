/*
 * A broadcast receiver whose sole effect per delivery is one debug log line with the intent's
 * action, printing null when no action is set.
 */
package com.vellalor.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellalor.driver.tools.LogUtil;

/**
 * 保活守护广播（进程 :driverObsever，对应 Service2）
 */
public class Receiver2 extends BroadcastReceiver {
    private static final String TAG = "Receiver2";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.showDLog(TAG, "onReceive>>>" + intent.getAction());
    }
}

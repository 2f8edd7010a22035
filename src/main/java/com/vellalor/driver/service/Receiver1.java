/*
 * A broadcast receiver that only writes each delivered intent's action to the debug log; a missing
 * action appears as the text null.
 */
package com.vellalor.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellalor.driver.tools.LogUtil;

/**
 * 保活守护广播（进程 :driverMain，对应 OrderService）
 */
public class Receiver1 extends BroadcastReceiver {
    private static final String TAG = "Receiver1";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.showDLog(TAG, "onReceive>>>" + intent.getAction());
    }
}

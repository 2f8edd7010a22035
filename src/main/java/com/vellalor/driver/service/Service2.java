/*
 * A started service with no work of its own: onCreate only logs that it has begun, and onBind
 * returns null, so binding clients get no interface to call.
 */
package com.vellalor.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vellalor.driver.tools.LogUtil;

/**
 * 保活守护进程(:driverObsever)的服务，与 OrderService 互相守护
 */
public class Service2 extends Service {
    private static final String TAG = "Service2";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.showDLog(TAG, "守护服务启动");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Switches an activity's status bar to dark icons.
 */
package com.vellalor.driver.presenter;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarCompat {

    /**
     * 浅色状态栏（深色图标），6.0以下不处理
     */
    public static void StatusBarLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed in, so system UI flags that are already set are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

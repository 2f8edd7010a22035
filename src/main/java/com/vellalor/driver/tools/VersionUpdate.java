/*
 * Forwards the APK URL, title and app name unchanged to VersionUpdateImpl.bindService.
 */
package com.vellalor.driver.tools;

import com.vellalor.driver.presenter.VersionUpdateImpl;

public class VersionUpdate {
    public static void checkVersion(VersionUpdateImpl versionUpdate,String apkUrl,String title,String appName){
        versionUpdate.bindService(apkUrl,title,appName);
    }
}

/*
 * Appends text to per-name .txt files in a folder named by Constants.dirname at the root of
 * external storage, through one lazily created shared instance whose synchronized writefile keeps
 * concurrent appends from interleaving; static helpers report whether a path exists and build a
 * file Uri other apps can open.
 */
package com.vellalor.driver.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 公里数、轨迹记录文件：外部存储 driverTraction/<name>.txt；交给其他应用的文件 Uri
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String AUTHORITY = "com.vellalor.driver.fileprovider";
    private static FileUtils fileUtils;

    private FileUtils() {
    }

    /**
     * The lazy creation is synchronized so two threads cannot each build an instance.
     */
    public static synchronized FileUtils getInstance(Context context) {
        if (fileUtils == null) {
            fileUtils = new FileUtils();
        }
        return fileUtils;
    }

    //在文件末尾追加内容(换行由调用方给出)，写不了时只记日志
    public synchronized void writefile(String name, String text) {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.dirname);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.showWLog(TAG, "无法创建目录:" + dir);
            return;
        }
        // The true flag opens in append mode, so earlier lines are kept; try-with-resources closes
        // the stream even when the write fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".txt"), true), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            LogUtil.showWLog(TAG, "写文件失败:" + name, e);
        }
    }

    //文件不存在返回"0"，存在返回"1"
    public static String IsExist(String path) {
        return new File(path).exists() ? "1" : "0";
    }

    //交给其他应用(相机、安装器)的文件 Uri，7.0以上用FileProvider共享文件
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile gives a content Uri and throws IllegalArgumentException
            // if the file lies outside the paths configured for this authority.
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}

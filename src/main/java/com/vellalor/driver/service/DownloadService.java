/*
 * Downloads an APK over HTTP and passes it to the system installer. Binding starts the work:
 * onBind reads the download_url and app_name extras, starts a background thread and returns a
 * binder. Through that binder the client gets the service and sets an OnProgressListener. The
 * thread streams the body to a file and posts progress to the main thread whenever the whole
 * percent changes. It then saves the file path, launches the installer and reports completion. On
 * any exception it deletes the partial file and reports failure, and onDestroy cancels a request
 * still in flight.
 */
package com.vellalor.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FileUtils;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新版本APK下载服务（绑定启动）
 * 下载到应用外部文件目录 <app_name>.apk，路径存入 download.path，完成后调起安装
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * All listener callbacks are posted to the main thread, so the client can update its UI inside
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    /**
     * The field is volatile because it is written on the download thread and read in onDestroy on
     * the main thread.
     */
    private volatile Call call;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface OnProgressListener {
        /**
         * @param fraction 0~1
         */
        void onProgress(float fraction);

        void onComplete(boolean isfinish, String msg);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind starts a new download. The listener is usually set after binding, so early
        // progress updates find it null and are dropped.
        download(intent.getStringExtra("download_url"), intent.getStringExtra("app_name"));
        return new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    private void download(final String url, String appName) {
        // getExternalFilesDir returns null when external storage is unavailable. The internal
        // cache directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        final File apk = new File(dir, appName + ".apk");
        LogUtil.showDLog(TAG, "开始下载 " + url + " -> " + apk);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A request cancelled by onDestroy throws from execute or from the read loop.
                    // That leads to the catch block: the file is deleted and failure is reported.
                    call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
                    try (Response response = call.execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // contentLength is -1 when the server sends no length.
                        long total = body.contentLength();
                        long done = 0;
                        int lastPercent = -1;
                        byte[] buf = new byte[8192];
                        int len;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                                done += len;
                                // Whole percent, computed in long arithmetic so it cannot
                                // overflow. For example, with total 2000000 and done 30000 the
                                // percent is 1, posted as 0.01. With an unknown length the percent
                                // stays 0, so only one update is posted.
                                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    postProgress(percent / 100f);
                                }
                            }
                        }
                    }
                    // The try-with-resources blocks have closed the file by now, so the path is
                    // saved only after every byte has been written.
                    FutileUtils.saveValue(DownloadService.this, Constants.SP_DOWNLOAD_PATH, apk.getAbsolutePath());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(apk);
                            if (onProgressListener != null) {
                                onProgressListener.onComplete(true, "下载完成");
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.showELog(TAG, "下载失败", e);
                    // Deleting the file keeps a partial APK from being left at the path that a
                    // later install would use.
                    apk.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onProgressListener != null) {
                                onProgressListener.onComplete(false, "下载失败，请稍后重试");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void postProgress(final float fraction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }

    /**
     * 调起系统安装
     */
    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileUtils.getUri(this, apk), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service. The
            // read grant lets the installer open the URI that FileUtils.getUri returns.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.showELog(TAG, "调起安装失败", e);
        }
    }
}

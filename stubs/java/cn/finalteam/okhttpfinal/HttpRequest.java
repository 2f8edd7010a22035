// Stand-in for the OkHttpFinal library: asynchronous POST over OkHttp. Callbacks run on the main looper:
// onStart, then onSuccess(body) or onFailure(code, msg), then onFinish; none after the task key is removed.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {

    public static void post(String url, RequestParams params, final BaseHttpRequestCallback<String> callback) {
        final String key = params.getHttpTaskKey();
        final Call call = OkHttpFinal.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).post(params.getRequestBody()).build());
        HttpTaskHandler.getInstance().addTask(key, call);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                int code = e instanceof SocketTimeoutException
                        ? BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT : BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN;
                deliver(key, call, callback, null, code, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        deliver(key, call, callback, null, response.code(), response.message());
                    } else if (text.isEmpty()) {
                        deliver(key, call, callback, null, BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "response empty");
                    } else {
                        deliver(key, call, callback, text, 0, null);
                    }
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }
        });
    }

    private static void deliver(final String key, final Call call, final BaseHttpRequestCallback<String> callback,
                                final String body, final int errorCode, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!HttpTaskHandler.getInstance().finishTask(key, call)) {
                    return;
                }
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(errorCode, msg);
                }
                callback.onFinish();
            }
        });
    }
}

// Stand-in for the OkHttpFinal library: the request callback. Every caller uses T = String and gets the
// response body as text; all four methods are called on the main thread.
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {
    /** 2xx with an empty body */
    public static final int ERROR_RESPONSE_NULL = 1001;
    /** no response (connection failed or cancelled) */
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;
    public static final int ERROR_RESPONSE_TIMEOUT = 1004;

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}

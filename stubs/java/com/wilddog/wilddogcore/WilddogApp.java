// Stand-in for the Wilddog SDK: the default app. Each initializeApp (one per Application.onCreate) starts
// a new client: the listeners of the previous client are dropped, the data stays.
package com.wilddog.wilddogcore;

import android.content.Context;

public class WilddogApp {
    private static WilddogApp instance;
    private final WilddogOptions options;

    private WilddogApp(WilddogOptions options) {
        this.options = options;
    }

    public static synchronized WilddogApp initializeApp(Context context, WilddogOptions options) {
        instance = new WilddogApp(options);
        return instance;
    }

    public static synchronized WilddogApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WilddogApp.initializeApp has not been called");
        }
        return instance;
    }

    public WilddogOptions getOptions() {
        return options;
    }
}

// Stand-in for the Wilddog sync SDK: the entry point to the in-process realtime tree (see SyncTree).
package com.wilddog.client;

import com.wilddog.wilddogcore.WilddogApp;

public class WilddogSync {
    private static WilddogSync instance;
    private final WilddogApp app;

    private WilddogSync(WilddogApp app) {
        this.app = app;
    }

    public static synchronized WilddogSync getInstance() {
        WilddogApp app = WilddogApp.getInstance();
        if (instance == null || instance.app != app) {
            SyncTree.newSession();
            instance = new WilddogSync(app);
        }
        return instance;
    }

    public SyncReference getReference() {
        return new SyncReference(app.getOptions().getSyncUrl(), "");
    }

    public SyncReference getReference(String path) {
        return getReference().child(path);
    }
}

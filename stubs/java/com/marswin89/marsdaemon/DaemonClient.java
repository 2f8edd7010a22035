// Stand-in for the MarsDaemon keep-alive library: no daemon runs here, the request is only logged.
package com.marswin89.marsdaemon;

import android.content.Context;
import android.util.Log;

public class DaemonClient {
    private static final String TAG = "DaemonClient";
    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
        Log.i(TAG, "keep-alive not run; persistent: " + configurations.persistent
                + "; assistant: " + configurations.assistant);
    }
}

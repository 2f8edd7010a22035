// Stand-in for the MarsDaemon keep-alive library: the two process/service/receiver pairs and a listener.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonConfigurations {
    final DaemonConfiguration persistent;
    final DaemonConfiguration assistant;

    /**
     * The listener is dropped and never called, unlike MarsDaemon, which calls it as its processes
     * start or die.
     */
    public DaemonConfigurations(DaemonConfiguration persistent, DaemonConfiguration assistant, DaemonListener listener) {
        this.persistent = persistent;
        this.assistant = assistant;
    }

    public static class DaemonConfiguration {
        final String processName;
        final String serviceName;
        final String receiverName;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }

        @Override
        public String toString() {
            return processName + " " + serviceName + " " + receiverName;
        }
    }

    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        void onWatchDaemonDaed();
    }
}

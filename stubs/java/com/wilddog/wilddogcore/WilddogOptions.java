// Stand-in for the Wilddog SDK: the app options (the sync URL).
package com.wilddog.wilddogcore;

public class WilddogOptions {
    private final String syncUrl;

    private WilddogOptions(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public static class Builder {
        private String syncUrl;

        public Builder setSyncUrl(String syncUrl) {
            this.syncUrl = syncUrl;
            return this;
        }

        public WilddogOptions build() {
            return new WilddogOptions(syncUrl);
        }
    }
}

// Stand-in for the OkHttpFinal library: the client configuration (default values only).
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    final long timeoutMillis;

    private OkHttpFinalConfiguration(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(15000);
        }
    }
}

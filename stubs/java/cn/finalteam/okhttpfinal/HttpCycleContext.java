// Stand-in for the OkHttpFinal library: the owner of requests (a screen or service), named by its task key.
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}

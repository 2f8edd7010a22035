/*
 * Adds getContext to OkHttpFinal's HttpCycleContext for request-owning screens.
 */
package com.vellalor.driver.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext{
    public Context getContext();
}

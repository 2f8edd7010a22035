/*
 * Sets up the whole process. attachBaseContext, which runs before onCreate, builds a MarsDaemon
 * client from two process configurations and gives it the base context. onCreate then initializes
 * the Wilddog sync client with the fixed sync URL, sets up OkHttpFinal with a default
 * configuration, and registers three raw sound resources in SoundPlay under text keys. If loading
 * a sound throws FileNotFoundException, the stack trace is printed and a long toast is shown; the
 * exception is not rethrown.
 */
package com.vellalor.driver.presenter;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.vellalor.driver.R;
import com.vellalor.driver.service.OrderService;
import com.vellalor.driver.service.Receiver1;
import com.vellalor.driver.service.Receiver2;
import com.vellalor.driver.service.Service2;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.SoundPlay;
import com.wilddog.wilddogcore.WilddogApp;
import com.wilddog.wilddogcore.WilddogOptions;

import java.io.FileNotFoundException;

public class MyApplication extends Application {
    /**
     * Sync URL passed to WilddogOptions in onCreate.
     */
    public static final String Wilddog_URL = "https://sync-app.example/";
    private DaemonClient mDaemonClient;
    private String Tag = "MyApplication";
    /**
     * Process names paired with OrderService/Receiver1 and Service2/Receiver2 respectively in
     * createDaemonConfigurations.
     */
    private String process1 =  "com.kuaibangzhushou.driver:driverMain";
    private String process2 =  "com.kuaibangzhushou.driver:driverObsever";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the daemon client gets the context before
        // Application.onCreate.
        mDaemonClient = new DaemonClient(createDaemonConfigurations());
        mDaemonClient.onAttachBaseContext(base);//APP初始化  启动保活
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.showELog(Tag,"onCreate>>>>>");
        WilddogOptions options = new WilddogOptions.Builder().setSyncUrl(Wilddog_URL).build();
        WilddogApp.initializeApp(this.getApplicationContext(), options);
        OkHttpFinalConfiguration.Builder builder= new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
        try {
            SoundPlay soundPlayer = SoundPlay.getInstance(this);
            // The keys are distinct, so each sound gets its own entry. A FileNotFoundException
            // from any put skips the puts after it.
            soundPlayer.put("上班", R.raw.start_order);
            soundPlayer.put("下班", R.raw.stop_order);
            soundPlayer.put("订单", R.raw.new_order);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "抱歉,遇到错误程序启动失败！", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Each configuration names a process plus the canonical class names of a service and a
     * receiver. Both go into one DaemonConfigurations together with the logging listener.
     */
    private DaemonConfigurations createDaemonConfigurations() {
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                process1,
                OrderService.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());

        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                process2,
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());

        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }


    /**
     * Only logs each daemon event under the application's tag.
     */
    private class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
            LogUtil.showELog(Tag,"onPersistentStart>>>>>");
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
            LogUtil.showELog(Tag,"onDaemonAssistantStart>>>>>");
        }

        @Override
        public void onWatchDaemonDaed() {
            LogUtil.showELog(Tag,"onWatchDaemonDaed>>>>>");
        }
    }
}

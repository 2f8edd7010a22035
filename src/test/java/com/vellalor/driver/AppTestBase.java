/*
 * Shared setup and helpers for the app's Robolectric tests. Before each test it moves the
 * main-looper clock past where the previous test ended, resets the stub backend and grants
 * manifest permissions. It also enables GPS, empties the Wilddog sync tree and clears static state
 * that would leak between tests. Helpers start activities through start() so close() can later
 * finish their lifecycle, follow started intents to a target screen, and poll while network
 * callbacks arrive on the main thread. step and follow advance the virtual clock, but waitUntil
 * only runs messages already due.
 */
package com.vellalor.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.FutileUtils;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogSync;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 各个任务测试的公共部分：后端替身（每个测试重置种子）、清空同步树、授予清单里的权限，
 * 以及像用户一样操作界面的几个小方法（跟随跳转、点文字、等网络回调、喂 GPS 定位）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Content URI whose change notifications are re-sent to its /3 child in setUpApp.
     */
    private static final String PERSON1 = "content://com.kuaibangzhushou.driver.provider.myprovider/person1";
    protected Application app;
    /**
     * Controllers of activities opened through start(), keyed by activity, so close() can drive
     * the rest of their lifecycle; activities started any other way are not in it.
     */
    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /** 上一个测试结束时的界面时钟：像真手机一样不倒退（高德的 GPS 定位按上次定位时刻丢弃“更早”的定位） */
    private static long clock;

    @Before
    public void setUpApp() throws Exception {
        // Example: the last test ended at uptime 50,000 ms and this one starts at 100 ms. The
        // looper is idled for 49,900 ms so the clock continues from 50,000.
        if (SystemClock.uptimeMillis() < clock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock - SystemClock.uptimeMillis()));
        StubServer.start();
        // Restores the seed data so rows changed by a previous test do not carry over.
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Removes the whole tree from the root.
        WilddogSync.getInstance().getReference().removeValue();
        // 页面登记是静态的：关掉上一个测试留下的页面（如订单页会让公告列表自行关闭）
        ActivityJumpControl.removeAllActivity();
        // FileProvider 按 authority 缓存目录，而每个测试的临时目录不同（拍照、安装包的 Uri）
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Android 通知 person1 时也通知登记在 person1/3 上的观察者（订单服务靠它得知司机状态），Robolectric 只通知子孙
        app.getContentResolver().registerContentObserver(Uri.parse(PERSON1), false, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                app.getContentResolver().notifyChange(Uri.parse(PERSON1 + "/3"), null);
            }
        });
    }

    @After
    public void keepClock() {
        // Saved after every test so the next setup can keep the clock from moving backwards.
        clock = SystemClock.uptimeMillis();
    }

    protected JSONObject db() {
        return StubServer.db();
    }

    /** 替身数据里 key 等于 value 的那一条 */
    protected JSONObject row(String table, String key, String value) {
        JSONArray rows = db().getJSONArray(table);
        for (int i = 0; i < rows.size(); i++) {
            // Returns the first matching row. Rows missing the key never match, and a null value
            // throws.
            if (value.equals(rows.getJSONObject(i).getString(key))) return rows.getJSONObject(i);
        }
        return null;
    }

    /** 像登录成功后那样保存账号、密码和司机 id，启动页便会自动登录 */
    protected void savedLogin(String account) {
        // The account must exist in drivers; otherwise d is null and the following lines throw.
        JSONObject d = row("drivers", "account", account);
        FutileUtils.saveValue(app, "account", account);
        FutileUtils.saveValue(app, "password", d.getString("password"));
        FutileUtils.saveValue(app, "driver_id", d.getString("id"));
    }

    /** 从桌面图标启动，跟着跳转，直到出现 target 界面 */
    protected <T extends Activity> T launchUntil(Class<T> target) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity the same way a home screen would.
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity screen = start(main);
        // If the first screen is already the target, no intents are followed.
        T shown = target.isInstance(screen) ? target.cast(screen) : follow(target);
        // 等界面打开时发出的请求都答完（https 握手要些时间，晚到的回答会在测试操作之后才弹框）
        waitReplies();
        return shown;
    }

    /** 等发出的请求都答完 */
    protected void waitReplies() {
        // Polls the shared client's OkHttp dispatcher until no call is executing, within
        // waitUntil's 10 s limit.
        waitUntil("网络空闲", () -> OkHttpFinal.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** 已保存账号的司机从桌面图标进入首页 */
    protected <T extends Activity> T homeAs(String account, Class<T> home) {
        savedLogin(account);
        return launchUntil(home);
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 界面被系统回收（走完 onPause、onStop、onDestroy） */
    protected void close(Activity screen) {
        // The activity must have come from start() and not been closed yet, since remove returns
        // its controller. The idle then runs work posted during teardown.
        screens.remove(screen).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 依次打开应用启动的界面，直到 target 出现（最多等 15 秒的界面时间） */
    protected <T extends Activity> T follow(Class<T> target) {
        // The 15 s limit is on the virtual clock, which only step() advances here, so an idle wait
        // lasts at most 150 steps.
        long end = SystemClock.uptimeMillis() + 15000;
        while (SystemClock.uptimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                step();
                continue;
            }
            // Intents without a component are dropped without stepping.
            if (next.getComponent() == null) continue;
            Activity screen = start(next);
            // Screens that are not the target are opened and left running.
            if (target.isInstance(screen)) return target.cast(screen);
        }
        // fail throws, so the return is never reached.
        fail("没有打开 " + target.getSimpleName());
        return null;
    }

    /** 运行应用启动的服务（如首页启动的 OrderService） */
    protected <T extends Service> T runService(Class<T> cls) {
        Intent i;
        do {
            // Skips started services of other classes; the assertion fails once none are left.
            i = shadowOf(app).getNextStartedService();
            assertNotNull("没有启动 " + cls.getSimpleName(), i);
        } while (!cls.getName().equals(i.getComponent().getClassName()));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
    }

    /** 处理主线程消息，给网络一点真实时间，界面时钟前进 100 毫秒 */
    protected void step() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // A real sleep so background network threads can post their callbacks before the clock
            // moves.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** 等到条件成立（网络回调在主线程上到达），最多 10 秒 */
    protected void waitUntil(String what, BooleanSupplier done) {
        // The 10 s limit is in real time. The loop only runs messages already due and never
        // advances the virtual clock, so a callback posted with a delay will not run here.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("等不到：" + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted by the event that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitToast(String text) {
        // Compares exactly with the latest toast only.
        waitUntil("提示 " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 界面（或对话框）里文字为 text 的可见控件 */
    protected View find(View root, String text) {
        // Searches depth-first; the first visible TextView, buttons included, whose text equals
        // text wins, and contentEquals also compares styled text.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected void click(Activity a, int id) {
        // Idles so work posted by click handlers runs before the test continues.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 界面时钟前进 seconds 秒 */
    protected void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sets the text without idling, so work posted by text watchers runs at the next idle.
     */
    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 最近一个对话框 */
    protected Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("没有对话框", d);
        return d;
    }

    protected boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // True only for a showing dialog that contains a visible view with exactly that text.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /** 点最近对话框里文字为 text 的按钮 */
    protected void clickDialog(String text) {
        waitUntil("对话框 " + text, () -> dialogShows(text));
        // waitUntil has already confirmed the view exists, so find does not return null here.
        find(dialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 手机 GPS 给出一个定位 */
    protected void gps(double lat, double lng) {
        simulate(fix(lat, lng));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 此刻在 (lat, lng) 的 GPS 定位 */
    protected Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        // Both times come from the current clocks, so each fix is later than the previous one as
        // long as the clock never moves backwards.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    protected void simulate(Location fix) {
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** 同步树上 path 的值（null 表示没有） */
    protected Object sync(String path) {
        // A one-element array lets the anonymous listener hand back its result. If the callback
        // has not run after the idle, null is returned.
        final Object[] value = {null};
        WilddogSync.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(SyncError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    protected void syncSet(String path, Object value) {
        WilddogSync.getInstance().getReference(path).setValue(value);
        // Idles so listeners in the app see the new value before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

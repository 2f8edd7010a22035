/*
 * Launch-path tests: with nothing saved the splash leads to login, and a saved login leads to home
 * or to the unfinished order's screen. With GPS or network off the app prompts for the settings,
 * and a newer version brings the update dialog's browser link and download. Each launch is
 * advanced with step until the expected screen or dialog shows. update sets
 * robolectric.bindRealServices only around the click that starts the download.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.LoginActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.OrderDetActivity;
import com.vellalor.driver.activity.SplashActivity;
import com.vellalor.driver.activity.SubmitOrderActivity;
import com.vellalor.driver.activity.ValuationActivity;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void nothingSavedShowsSplashThenLogin() {
        SplashActivity splash = launchUntil(SplashActivity.class);
        assertTrue(splash.findViewById(R.id.ll_loading_bg).isShown());
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(login.findViewById(R.id.login_lg).isShown());
    }

    @Test
    public void savedLoginOpensHomeOrTheUnfinishedOrder() {
        homeAs("zhangsan", MainActivity.class);
        assertEquals("101", FutileUtils.getValue(app, "driver_id"));
        // Each case gives the account, the expected screen and that screen's order_id extra:
        // wangwu to details for 1004, zhaoliu to the meter for 1005, then zhaoliu to the report
        // for 1006.
        Object[][] cases = {{"wangwu", OrderDetActivity.class, "1004"}, {"zhaoliu", ValuationActivity.class, "1005"},
                {"zhaoliu", SubmitOrderActivity.class, "1006"}};
        for (Object[] c : cases) {
            // Giving order 1005 status "8" moves zhaoliu's expected screen from the meter for 1005
            // to the report for 1006.
            if (c[2].equals("1006")) row("orders", "id", "1005").put("status", "8");
            MainActivity main = homeAs((String) c[0], MainActivity.class);
            // Up to 50 steps, each with a location, until home has a geolocation; only after that
            // is the order screen expected.
            for (int i = 0; i < 50 && main.getGeolocation() == null; i++) {
                gps(39.9087, 116.3975);
                step();
            }
            @SuppressWarnings("unchecked")
            Activity order = follow((Class<? extends Activity>) c[1]);
            assertEquals(c[2], order.getIntent().getStringExtra("order_id"));
        }
    }

    @Test
    public void gpsOrNetworkOffOpensTheSettings() {
        savedLogin("zhangsan");
        // GPS stays off for both cases. The second case also has no active network, and there the
        // network prompt is the one expected.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        String[][] cases = {{"您的GPS没有开启，为了不影响您正常工作，请将GPS打开", Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                {"您没有开启网络连接", Settings.ACTION_WIRELESS_SETTINGS}};
        for (String[] c : cases) {
            SplashActivity splash = launchUntil(SplashActivity.class);
            stepUntilDialog(c[0]);
            // Thirty steps with the prompt unanswered must not finish the splash.
            for (int i = 0; i < 30; i++) step();
            assertFalse("提示还在时启动页不该走开", splash.isFinishing());
            clickDialog("开启");
            assertEquals(c[1], shadowOf(app).getNextStartedActivity().getAction());
            shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void newerVersionDownloadsOrOpensTheLink() {
        db().getJSONObject("version").put("version_code", "90");
        savedLogin("zhangsan");
        launchUntil(SplashActivity.class);
        stepUntilDialog("发现新版本!");
        clickDialog("浏览器下载");
        assertEquals(db().getJSONObject("version").getString("link_url"), shadowOf(app).getNextStartedActivity().getDataString());

        // 安装包下载失败：进度框关掉
        String url = db().getJSONObject("version").getString("url");
        // A URL ending in .gone must fail, closing the progress dialog with the failure toast.
        db().getJSONObject("version").put("url", url + ".gone");
        update();
        waitToast("下载失败，请稍后重试");
        assertFalse(dialogShows("快帮助手正在更新"));

        db().getJSONObject("version").put("url", url);
        update();
        waitToast("下载完成");
        assertFalse(dialogShows("快帮助手正在更新"));
        File apk = new File(FutileUtils.getValue(app, Constants.SP_DOWNLOAD_PATH));
        assertEquals(65536, apk.length());
        // Needs a logged progress value from 0.1 up to below 1.0: 0.25 matches, while 0.05 and 1.0
        // do not. A mid-download update is therefore required, not only the start and the end.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.matches("下载进度：0\\.[1-9].*")));
    }

    /** 启动页上点立即更新，下载服务开始下载 */
    private void update() {
        launchUntil(SplashActivity.class);
        stepUntilDialog("立即更新");
        // Cleared in finally even when the click throws, so later tests never see the property
        // set.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            clickDialog("立即更新");
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
        assertTrue(dialogShows("快帮助手正在更新"));
    }

    /** 启动页动画放完、请求回来后出现的对话框 */
    private void stepUntilDialog(String text) {
        // At most 100 steps; the assertion message names the dialog text that never showed.
        for (int i = 0; i < 100 && !dialogShows(text); i++) step();
        assertTrue("没有对话框 " + text, dialogShows(text));
    }
}

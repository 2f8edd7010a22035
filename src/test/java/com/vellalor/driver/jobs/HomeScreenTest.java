/*
 * Drives the driver app's home screen under Robolectric against the backend rows and sync tree
 * reached through AppTestBase helpers. It checks the dashboard figures, the duty toggle with its
 * ordered pre-checks and work-photo step, position saving and online-time counters, nearby
 * drivers, self-check, in-person order creation and the double-back exit. Most tests begin with
 * home(), which signs in from saved credentials and then feeds GPS fixes until the stored location
 * matches, so later steps can rely on a known position. Backend rows are edited in place through
 * row(), and push() makes the screen refetch and waits until a chosen view shows the new text.
 * Sync paths and preference keys are keyed by driver id 101.
 */
package com.vellalor.driver.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.AnnouncementActivity;
import com.vellalor.driver.activity.CreatOrderActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.NearDriverActivity;
import com.vellalor.driver.activity.OrderDetActivity;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.DriversInfo;
import com.vellalor.driver.service.OrderService;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.PhotoUtils;
import com.vellalor.driver.tools.SoundPlay;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.WildGeo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 首页：看板、上下班及其检查、定位与在线时长、附近司机、自检与重新定位、报单、双击退出 */
public class HomeScreenTest extends AppTestBase {
    /**
     * Sync roots for the online and offline geo-indexes; a driver's key moves between them as duty
     * changes, so tests check for its presence under one and its absence under the other.
     */
    private static final String ONLINE = "drivers_online_kuaibangzhushou/", OFFLINE = "drivers_offline_kuaibangzhushou/";
    private MainActivity main;

    /**
     * Returns the location string the app saved; locate() treats the value "0" as no fix yet and
     * parses it as an empty object.
     */
    private String saved() throws Exception {
        return ShareData.QueryLocationData(app);
    }

    /** 手机给出定位（高德两次定位至少隔 8 秒），直到 provider 存下这里的定位（高德转成火星坐标，偏移不到 0.01 度） */
    private void locate(double lat, double lng) throws Exception {
        // Loops until the saved fix matches or 30 s of wall time pass; each round advances the
        // clock 9 s so the next reported position counts as a new fix, then reports the GPS
        // position again.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
            JSONObject fix = JSON.parseObject(saved().equals("0") ? "{}" : saved());
            // Latitude must be within 0.003 degrees and longitude within 0.01; a requested 39.9087
            // accepts any saved lat from 39.9057 to 39.9117, so a leftover fix at 39.9155 (off by
            // 0.0068) is rejected and the loop keeps going.
            if (fix.containsKey("lat") && Math.abs(fix.getDoubleValue("lat") - lat) < 0.003 && Math.abs(fix.getDoubleValue("lon") - lng) < 0.01) return;
            assertTrue("等不到定位", System.currentTimeMillis() < end);
            idle(9);
            gps(lat, lng);
        }
    }

    /** 张三从已保存的登录进入首页并拿到定位（高德也可能先报它缓存的上次定位） */
    private MainActivity home() throws Exception {
        // Kept in the field because push() and refused() act on it.
        main = homeAs("zhangsan", MainActivity.class);
        locate(39.9087, 116.3975);
        return main;
    }

    /** 后台往 order_pay_push 写一条推送，首页重新取数据，直到 id 的文字为 expected */
    private void push(int id, String expected) {
        // A fresh value on every call guarantees the sync node changes, so the screen refetches
        // even when the same push is repeated.
        syncSet("drivers/101/order_pay_push", String.valueOf(System.nanoTime()));
        waitUntil("刷新 " + expected, () -> text(main, id).equals(expected));
    }

    private void refused(String message) {
        // Tapping the duty button while a pre-check fails must raise the given dialog; dismissing
        // it leaves the screen ready for the next check.
        click(main, R.id.index_gowork);
        waitUntil(message, () -> dialogShows(message));
        dialog().dismiss();
    }

    private String status() throws Exception {
        // Duty status saved locally: the tests below pair "0" with taking orders, "4" with resting
        // and "5" with being forced offline by the admin.
        return ShareData.QueryIs_offline(app);
    }

    @Test
    public void dashboardShowsTodayAndRefreshesFromSync() {
        // No locate() call here, so the dashboard is checked before any fix arrives.
        main = homeAs("zhangsan", MainActivity.class);
        waitUntil("今日数据", () -> text(main, R.id.index_todayorder).equals("1"));
        assertEquals("经验值写在自己的节点下", "5", sync("drivers/101/experience"));
        assertEquals("38", text(main, R.id.index_recomemoney));
        assertEquals("信息费余额：200", text(main, R.id.index_saving));
        assertEquals("张三", text(main, R.id.myown_name));
        assertEquals("代驾次数6次", text(main, R.id.myown_count));
        assertEquals("2", text(main, R.id.myown_messagenum));
        assertEquals(View.VISIBLE, main.findViewById(R.id.myown_crown).getVisibility());
        LinearLayout stars = main.findViewById(R.id.driver_startsll);
        // Counts the star ImageViews whose drawable was built from the full-star resource; every
        // other child counts as not full.
        int full = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.star_full) full++;
        }
        assertEquals("5颗中4颗实心", "5/4", stars.getChildCount() + "/" + full);
        ImageView head = main.findViewById(R.id.myown_head);
        // The avatar loads asynchronously; a bitmap width of 64 identifies the image served for
        // this driver rather than any default drawable.
        waitUntil("替身的头像", () -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals("休息中", text(main, R.id.index_gowork));
        // Advancing 61 s moves the online-time counter from 0 to 1, so it shows whole minutes.
        idle(61);
        assertEquals("1", text(main, R.id.index_onlinetime));
        // Edits the backend row in place; the screen only shows the new balance after push()
        // forces a refetch.
        row("drivers", "account", "zhangsan").put("saving", "260");
        push(R.id.index_saving, "信息费余额：260");
        // Writing "5" to is_offline flips the button to the offline label at once, with no push,
        // and raises a dialog whose read button opens the announcements.
        syncSet("drivers/101/is_offline", "5");
        assertEquals("已下线", text(main, R.id.index_gowork));
        clickDialog("去阅读");
        follow(AnnouncementActivity.class);
    }

    @Test
    public void goesOnAndOffDutyWithSounds() throws Exception {
        home();
        // The SoundPool is a private field of the SoundPlay singleton, so reflection is the only
        // way to reach its shadow.
        SoundPool pool = ReflectionHelpers.getField(SoundPlay.getInstance(app), "soundPool");
        ShadowSoundPool sounds = shadowOf(pool);
        sounds.notifyResourceLoaded(R.raw.start_order, true); // 系统报告音效已载入
        click(main, R.id.index_gowork);
        assertEquals("接单中", text(main, R.id.index_gowork));
        // Going on duty writes status "0" both locally and to the sync tree and moves the driver
        // key from the offline index to the online one; going off duty writes "4" and reverses the
        // move.
        assertEquals("0", status());
        assertEquals("0", sync("drivers/101/status"));
        assertNotNull(sync(ONLINE + "101"));
        assertNull(sync(OFFLINE + "101"));
        assertTrue(sounds.wasResourcePlayed(R.raw.start_order));
        click(main, R.id.index_gowork);
        assertEquals("休息中", text(main, R.id.index_gowork));
        assertEquals("4", status());
        assertEquals("4", sync("drivers/101/status"));
        assertNull(sync(ONLINE + "101"));
        assertNotNull(sync(OFFLINE + "101"));
        assertTrue(sounds.wasResourcePlayed(R.raw.stop_order));
        // With is_offline at 5, a tap is refused with a toast and the local status becomes "5"
        // instead of toggling.
        syncSet("drivers/101/is_offline", "5");
        click(main, R.id.index_gowork);
        waitToast("您已被管理员强制下线");
        assertEquals("5", status());
    }

    @Test
    public void dutyChecksInOrderThenWorkPhotoUpload() throws Exception {
        home();
        // Live backend row for the driver: a balance of 10 and an empty portrait URL set up the
        // balance check and the work-photo step that come later.
        JSONObject me = row("drivers", "account", "zhangsan");
        me.put("saving", "10");
        me.put("driver_portrait_url", "");
        // Orders 1001 to 1003 get statuses 2, 6 and 7; the current-order counter then reads "1条",
        // so status 2 counts as a current order and 6 and 7 as unreported ones.
        String[] orders = {"1001", "1002", "1003"}, held = {"2", "6", "7"};
        for (int i = 0; i < 3; i++) row("orders", "id", orders[i]).put("status", held[i]);
        push(R.id.index_current_num, "1条");

        // Pre-checks run in a fixed order (network, GPS, current order, balance, unreported
        // orders); each one is failed while every later one also fails, then cleared so the next
        // one shows.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A null active network makes the first check fail; the original info is put back
        // afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        refused("您没有开启网络连接");
        shadowOf(cm).setActiveNetworkInfo(net);
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        refused("您的GPS没有开启，为了不影响您正常工作，请将GPS打开");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        refused("您有一个当前订单尚未处理...");
        // Status 1 takes order 1001 off the current count, which push() sees as an empty counter
        // label.
        row("orders", "id", "1001").put("status", "1");
        push(R.id.index_current_num, "");
        refused("您的信息费不足 ，请及时充值！");
        // A balance of 200 clears the balance check; the two remaining unreported orders then trip
        // the limit.
        me.put("saving", "200");
        push(R.id.index_saving, "信息费余额：200");
        refused("未报订单超过限制,请先上报之后再上班！");
        for (int i = 1; i < 3; i++) row("orders", "id", orders[i]).put("status", "1");
        push(R.id.index_undoneorder_num, "");
        // After every refusal the driver is still resting, status "4".
        assertEquals("4", status());

        // With all checks passed and no portrait on the row, confirming the prompt starts camera
        // capture, followed by a crop.
        click(main, R.id.index_gowork);
        clickDialog("确定");
        ShadowActivity screen = shadowOf(main);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The capture result carries no data, so the test writes a PNG to the path the app reads
        // the photo from.
        try (FileOutputStream out = new FileOutputStream(PhotoUtils.getPhotoPath("workphoto.png", 1))) {
            photo.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop returns a 250x250 bitmap in the "data" extra; this result drives the upload.
        screen.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // The upload sets work_pic_url on the row and duty switches on.
        waitUntil("工作照上传", () -> me.getString("work_pic_url") != null && text(main, R.id.index_gowork).equals("接单中"));
        assertEquals("0", status());
        assertEquals("0", sync("drivers/101/is_offline"));
        // The cached user JSON under "json" is refreshed until its driver_portrait_url equals the
        // uploaded URL.
        waitUntil("用户数据刷新", () -> me.getString("work_pic_url").equals(JSON.parseObject(FutileUtils.getValue(app, "json")).getString("driver_portrait_url")));
        click(main, R.id.index_gowork);
        click(main, R.id.index_gowork); // 照片已传过：下班再上班不再要照片
        assertEquals("接单中", text(main, R.id.index_gowork));
    }

    @Test
    public void positionSavedAndDutyTimesCounted() throws Exception {
        // Yesterday's date as yyyy-MM-dd; saved under onlinedata101, it makes the saved counters
        // belong to a previous day.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        FutileUtils.saveValue(app, "onlinedata101", yesterday);
        // Counters saved in seconds: 1200 waiting and 600 busy.
        FutileUtils.saveValue(app, "onwaittime101", "1200");
        FutileUtils.saveValue(app, "onbusytime101", "600");
        home();
        // Entering home uploads the previous day's counters as an online record in minutes: 1200 s
        // of waiting gives total 20 and 600 s busy gives 10, with the saved date and driver id
        // 101.
        JSONObject up = db().getJSONArray("online_records").getJSONObject(0);
        assertEquals(yesterday + "/101/20/10", up.getString("driver_online_date") + "/" + up.getString("driver_id")
                + "/" + up.getString("total_online") + "/" + up.getString("busy_time_online"));
        // While the driver rests, running OrderService publishes the key under the offline index.
        runService(OrderService.class);
        assertNotNull(sync(OFFLINE + "101"));
        click(main, R.id.index_gowork);
        // A new fix while on duty; 6 s later the key is gone from the offline index and the online
        // entry's "l" list holds the position, with latitude compared at a tolerance of 0.001.
        locate(39.9155, 116.3976);
        idle(6);
        assertNull(sync(OFFLINE + "101"));
        List<?> l = (List<?>) sync(ONLINE + "101/l");
        assertEquals(39.917, ((Number) l.get(0)).doubleValue(), 0.001);
        // A minute of waiting on duty pushes onwaittime101 past 60 s, while busy time stays empty
        // because no order is running.
        idle(60);
        assertTrue(Integer.parseInt(FutileUtils.getValue(app, "onwaittime101")) > 60);
        assertEquals("", FutileUtils.getValue(app, "onbusytime101"));
        close(main); // 首页关掉后（如退出登录）不再计时
        // Value taken before idling 121 s; finding it unchanged afterwards shows no timer outlives
        // the closed screen.
        String online = FutileUtils.getValue(app, "onlinetime101");
        idle(121);
        assertEquals(online, FutileUtils.getValue(app, "onlinetime101"));
    }

    @Test
    public void nearbyDriversShownOnMapAndCalled() throws Exception {
        home();
        // Each entry is id, name, latitude, longitude and geo-index root; the third lies near
        // 38.04/114.51, far from the home fix, and is expected to be left out.
        Object[][] others = {{"102", "李四", 39.915, 116.40, ONLINE}, {"104", "赵六", 39.92, 116.41, "drivers_busy_kuaibangzhushou"},
                {"103", "王五", 38.04, 114.51, ONLINE}};
        for (Object[] d : others) {
            JSONObject r = row("drivers", "id", (String) d[0]);
            Map<String, Object> info = new HashMap<>();
            // Copies only id, name, account and mobile from the backend row into the sync profile,
            // adding an empty portrait URL.
            for (String k : new String[]{"id", "name", "account", "mobile"}) info.put(k, r.getString(k));
            info.put("driver_portrait_url", "");
            syncSet("drivers/" + d[0], info);
            new WildGeo(WilddogSync.getInstance().getReference((String) d[4]))
                    .setLocation((String) d[0], new GeoLocation((Double) d[2], (Double) d[3]));
        }
        click(main, R.id.index_nearby_driver);
        NearDriverActivity near = follow(NearDriverActivity.class);
        // 地图的 GL 画面在 Robolectric 下不跑，标记数不出来：看画标记用的两张司机表（一人一个标记，标题为其 JSON）
        List<DriversInfo> online = ReflectionHelpers.getField(near, "driverOnline"), busy = ReflectionHelpers.getField(near, "driverBusy");
        waitUntil("附近司机", () -> !online.isEmpty() && !busy.isEmpty());
        step();
        // Expects exactly one online driver (status 0, latitude 39.915) and one busy driver
        // (status 1); the distant driver appears in neither list.
        assertEquals("1李四 0 39.915|1赵六 1", online.size() + online.get(0).getName() + " " + online.get(0).getStatus() + " "
                + online.get(0).getLatitude() + "|" + busy.size() + busy.get(0).getName() + " " + busy.get(0).getStatus());
        // The marker handler is called directly with a marker titled by the driver's JSON, the
        // form the app uses for its own markers; confirming then starts a dial intent to that
        // driver's mobile.
        near.onMarkerClick(((MapView) near.findViewById(R.id.map)).getMap().addMarker(new MarkerOptions()
                .title(JSON.toJSONString(online.get(0))).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher))));
        clickDialog("确定");
        Intent dial = shadowOf(near).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void nearbyDriversDrawnWithoutLocationPermission() throws Exception {
        home();
        // The profile carries a portrait URL, so drawing its marker includes a download and a
        // redraw.
        syncSet("drivers/102", new JSONObject().fluentPut("id", "102").fluentPut("name", "李四")
                .fluentPut("driver_portrait_url", "https://admin.example/avatar/103.png"));
        new WildGeo(WilddogSync.getInstance().getReference(ONLINE)).setLocation("102", new GeoLocation(39.915, 116.40));
        // Coarse location is denied and the denied result delivered by hand; the screen must show
        // a toast and still draw the markers.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, R.id.index_nearby_driver);
        NearDriverActivity near = follow(NearDriverActivity.class);
        near.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("网络定位权限被拒绝", ShadowToast.getTextOfLatestToast());
        List<DriversInfo> online = ReflectionHelpers.getField(near, "driverOnline");
        waitUntil("附近司机画在地图上", () -> !online.isEmpty()); // 标记画在地图上，不因没有定位权限而崩溃
        for (int i = 0; i < 10; i++) step(); // 头像下载后重画
        // The activity is still running after the redraws.
        assertFalse(near.isFinishing());
    }

    @Test
    public void selfCheckShowsPhoneAndRelocateTakesNewFix() throws Exception {
        home();
        // The self-check dialog lists phone state such as GPS and the driver number.
        click(main, R.id.index_refreshStatus);
        assertTrue(dialogShows("GPS：已打开"));
        assertTrue(dialogShows("司机编号：101"));
        clickDialog("关闭");
        assertFalse(dialog().isShowing());
        // Relocating replaces the address with a locating message, then accepts a fresh fix at a
        // new point.
        click(main, R.id.index_refush);
        assertEquals("正在定位中...", text(main, R.id.index_address));
        locate(39.9155, 116.3976);
    }

    @Test
    public void createsOrderForCustomerMetInPerson() throws Exception {
        home();
        Map<String, Object> customer = new HashMap<>();
        customer.put("mobile", "13900000001");
        customer.put("customer_type", "VIP客户");
        customer.put("car_information", "奥迪A6");
        customer.put("customer_car_number", "京A12345");
        customer.put("credit", "150");
        // Customer record under key 1; typing its mobile fills type, car, plate and credit, the
        // last shown with a "元" suffix.
        syncSet("customers/customers_kuaibangzhushou/1", customer);
        click(main, R.id.index_creat_order);
        CreatOrderActivity create = follow(CreatOrderActivity.class);
        // The submit button starts disabled, and tapping it only prompts for the customer's phone
        // number.
        assertFalse(create.findViewById(R.id.creatorder_submit).isEnabled());
        click(create, R.id.creatorder_submit);
        assertTrue(dialogShows("请输入客户手机号码"));
        type(create, R.id.creatorder_tel, "13900000001");
        step();
        assertEquals("VIP客户|奥迪A6|京A12345|150元", text(create, R.id.creatord_customertype) + "|" + text(create, R.id.creatord_cartype)
                + "|" + text(create, R.id.creatord_carnum) + "|" + text(create, R.id.creatord_yue));
        click(create, R.id.creatorder_submit);
        // Normal mode, so the new order's is_time_order is "0".
        clickDialog("普通模式");
        clickDialog("确定");
        JSONArray all = db().getJSONArray("orders");
        // The new order is the last row: made by driver 101 with its source marked as
        // driver-created, and starting at the home fix, latitude 39.91 and up.
        JSONObject order = all.getJSONObject(all.size() - 1);
        assertEquals("13900000001/101/0/司机生成", order.getString("customer_phone") + "/" + order.getString("driver_id") + "/" + order.getString("is_time_order") + "/" + order.getString("order_source"));
        assertTrue(order.getString("start_lat").startsWith("39.91"));
        // The order detail screen opens with the new order's id in "order_id".
        OrderDetActivity det = follow(OrderDetActivity.class);
        assertEquals(order.getString("id"), det.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void backTwiceExits() {
        main = homeAs("zhangsan", MainActivity.class);
        // The first back press only shows a toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager old = System.getSecurityManager();
        // A security manager that allows every other check but throws on exit lets the test catch
        // the exit call instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            main.onBackPressed();
            fail("没有退出");
        } catch (SecurityException e) {
            // Before exiting, the app killed its own process and finished the activity.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(main.isFinishing());
        } finally {
            // Puts the previous manager back so later tests run normally.
            System.setSecurityManager(old);
        }
    }
}

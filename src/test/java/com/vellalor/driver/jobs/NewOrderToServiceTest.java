/*
 * Drives the driver app's order flow from offer to start of service under Robolectric. A logged-in
 * driver goes to work and the order service is run by hand. A dispatcher write to the sync tree
 * then opens the new-order screen, and each test grabs, refuses, lets the countdown lapse,
 * cancels, transfers or starts the order. The helpers build on each other in a fixed order: home
 * waits for a location, offer waits for the online entry, dispatch writes the order, and grab
 * waits for the detail screen's first fix and route search. The main field keeps the home screen
 * so later steps can read its location or click its buttons. Results are checked in three places:
 * screen text, rows kept by the stub server, and values in the sync tree.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.CannelOrderActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.NaviShowActivity;
import com.vellalor.driver.activity.NewOrderActivity;
import com.vellalor.driver.activity.OrderDetActivity;
import com.vellalor.driver.activity.SubmitOrderActivity;
import com.vellalor.driver.activity.UnSubOrdActivity;
import com.vellalor.driver.activity.ValuationActivity;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.geomap.GeoMapUtil;
import com.vellalor.driver.geomap.TTSController;
import com.vellalor.driver.service.OrderService;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.TimeUtils;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.WildGeo;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 接单到开始服务：新订单、抢单、拒单、客户取消、订单详情、现场等待、开始服务、转单、消单，以及首页的当前与未报订单 */
public class NewOrderToServiceTest extends AppTestBase {
    /**
     * Path prefix of the online-driver list in the sync tree. A driver's key is present here while
     * taking orders and absent after a grab, so tests check for null or non-null under it.
     */
    private static final String ONLINE = "drivers_online_kuaibangzhushou/";
    /**
     * Home screen of the current test, set by home or handedOver. It is null until one of them
     * runs, so any helper that clicks it or reads its location must come after.
     */
    private MainActivity main;

    /** 手机不断给出定位（两次间隔超过定位请求的 8 秒），直到条件成立 */
    private void gpsUntil(String what, BooleanSupplier done) {
        // Each round advances the clock 9 seconds before giving a fix, so consecutive fixes are
        // always more than 8 seconds apart. The condition is checked after the fix, so a single
        // round can already succeed.
        waitUntil(what, () -> {
            idle(9);
            gps(39.9155, 116.3976);
            return done.getAsBoolean();
        });
    }

    /** 已保存登录的司机进入首页并拿到定位 */
    private MainActivity home(String account) {
        main = homeAs(account, MainActivity.class);
        // The offer later measures the distance to the customer from main.getGeolocation(), so
        // home only returns once that value is set.
        gpsUntil("首页定位", () -> main.getGeolocation() != null);
        return main;
    }

    /** 打开应用：启动页自动登录后把未完的订单交给首页，首页再打开 target */
    private <T extends Activity> T handedOver(String account, Class<T> target) {
        T screen = homeAs(account, target);
        // homeAs returns the target screen, so the home screen is looked up through
        // ActivityJumpControl for later clicks on its entries.
        main = ActivityJumpControl.getActivity(MainActivity.class);
        return screen;
    }

    /** 派单员把订单写进同步树并派给张三，服务打开新订单页 */
    private NewOrderActivity dispatch(String orderId) {
        // The customer_phone in the sync record is copied from the stub server's row, so the
        // cancel dialogs show digits from the same number the detail screen dials.
        JSONObject o = row("orders", "id", orderId);
        syncSet("orders/" + orderId, new JSONObject().fluentPut("status", "1").fluentPut("driver_id", "101")
                .fluentPut("customer_phone", o.getString("customer_phone")));
        // current_order_id is written after the order record, so the record already exists by the
        // time the id points to it.
        syncSet("drivers/101/current_order_id", orderId);
        return follow(NewOrderActivity.class);
    }

    /** 张三上班（首页启动的订单服务在跑），接到一个新订单 */
    private NewOrderActivity offer(String orderId) {
        home("zhangsan");
        click(main, R.id.index_gowork);
        // The order service is run by hand after the go-to-work click. Dispatch waits until driver
        // 101 appears in the online list.
        runService(OrderService.class);
        waitUntil("进入在线表", () -> sync(ONLINE + "101") != null);
        return dispatch(orderId);
    }

    /** 抢单，等详情页拿到首个定位、查完到客户的路线 */
    private OrderDetActivity grab(NewOrderActivity offer) {
        click(offer, R.id.accept_btn);
        OrderDetActivity det = follow(OrderDetActivity.class);
        // initStatus is a private field, so it is read by reflection. Fixes keep coming until it
        // turns true.
        gpsUntil("详情页定位", () -> ReflectionHelpers.<Boolean>getField(det, "initStatus"));
        // The route search shows a dialog while it runs, so waiting for that dialog to go means
        // the route to the customer has been queried before the caller continues.
        waitUntil("路线查完", () -> !dialogShows("正在搜索"));
        return det;
    }

    /** 赵六（104）在客户附近在线 */
    private void nearbyDriver() {
        // Driver 104 is placed at 39.906, 116.398, close to the customer point 39.9055, 116.3976
        // used in the assertions. This lets refusals, transfers and team grabs pick 104 as the
        // other driver.
        syncSet("drivers/104", new JSONObject().fluentPut("id", "104").fluentPut("is_crown", "0").fluentPut("is_full_time", "1"));
        new WildGeo(WilddogSync.getInstance().getReference(ONLINE)).setLocation("104", new GeoLocation(39.906, 116.398));
        // Idling the main looper delivers the WildGeo write before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() throws Exception {
        // The assertions read the stored value as 0 while taking orders, 1 while an offer is open,
        // and 2 once service has started.
        return ShareData.QueryIs_offline(app);
    }

    private void closes(Activity... screens) {
        // Screens are checked in the order given, each with its own wait.
        for (Activity a : screens) waitUntil(a.getClass().getSimpleName() + " 关闭", a::isFinishing);
    }

    @Test
    public void newOrderIsOffered() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media player reports a 30-second clip and is collected when it is created. The
        // test can then check that the first one is still playing after 5 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        NewOrderActivity a = offer("1001");
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("您有新订单!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("天安门广场", text(a, R.id.start_address_view));
        assertEquals("首都国际机场T3航站楼", text(a, R.id.end_address_view));
        assertEquals("¥ 128", text(a, R.id.expect_money_view));
        assertEquals("请准时到达", text(a, R.id.order_mark_view));
        assertEquals("普通模式", text(a, R.id.order_model));
        AMapLocation fix = main.getGeolocation();
        // Expected text is GeoMapUtil.getDaistance from the home fix to 39.9055, 116.3976, divided
        // by 1000 and formatted with one decimal; for example, 1234 m shows as "1.2 km". The view
        // is filled later, so the test waits for it.
        String km = String.format("%.1f km", GeoMapUtil.getDaistance(fix.getLatitude(), fix.getLongitude(), 39.9055, 116.3976) / 1000);
        waitUntil("到客户的驾车距离", () -> text(a, R.id.user_distance_view).equals(km));
        assertEquals("1", status());
        // The countdown, sound and vibration are all checked while the offer is still open.
        idle(5);
        assertEquals("26s", text(a, R.id.count_down));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void restartedServiceOffersOrderOnce() throws Exception {
        home("zhangsan");
        runService(OrderService.class).onDestroy(); // 系统回收订单服务，服务在 onDestroy 里重启自己
        click(main, R.id.index_gowork);
        // This is a second runService call, so two service instances have run. The dispatch below
        // must still open only one new-order screen.
        runService(OrderService.class);
        waitUntil("进入在线表", () -> sync(ONLINE + "101") != null);
        dispatch("1001");
        waitReplies();
        // follow inside dispatch took the first start, so a null next start means no second
        // new-order screen was queued.
        assertNull("新订单页只打开一次", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void handledOrderIsCleared() {
        savedLogin("zhangsan");
        // The saved values mark driver 101 as online today and list 1001 in lastorderIds
        // (comma-terminated), while the sync tree still points at 1001. Opening home must clear
        // current_order_id and start no screen.
        FutileUtils.saveValue(app, "onlinedata101", TimeUtils.getdata("yyyy-MM-dd"));
        FutileUtils.saveValue(app, "lastorderIds", "1001,");
        syncSet("drivers/101/current_order_id", "1001");
        home("zhangsan");
        assertEquals("", sync("drivers/101/current_order_id"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grabGroupOrderSendsMembers() {
        // The nearby driver must be online before the offer, so that grabbing order 1002 can take
        // 104 as a team member.
        nearbyDriver();
        NewOrderActivity offer = offer("1002");
        grab(offer);
        JSONObject o = row("orders", "id", "1002");
        assertEquals("101", o.getString("driver_id"));
        assertEquals("2", o.getString("status"));
        // The stub row records 101 as leader with member 104. The sync tree's reject_driver_id
        // becomes 104, and 101 leaves the online list.
        assertEquals("yes", o.getString("as_team_leader"));
        assertEquals("104", o.getString("member_driver_ids"));
        assertEquals("104", sync("orders/1002/reject_driver_id"));
        assertNull(sync(ONLINE + "101"));
        assertTrue(offer.isFinishing());
    }

    /** 拒单后替身记下拒单和下一位司机，同步树里订单转给他，司机回到接单状态 */
    private void assertRefused(NewOrderActivity offer, String next) throws Exception {
        closes(offer);
        // Only the last row of the refusals list is read, so earlier refusals in the same run do
        // not affect the check. next may be empty when no other driver is chosen.
        JSONObject r = db().getJSONArray("refusals").getJSONObject(db().getJSONArray("refusals").size() - 1);
        assertEquals("1001 101 " + next, r.getString("order_id") + " " + r.getString("driver_id") + " " + r.getString("next_driver_id"));
        assertEquals("101", sync("orders/1001/reject_driver_id"));
        assertEquals("0", status());
        assertEquals("", sync("drivers/101/current_order_id"));
    }

    @Test
    public void refuseByButtonPassesToNearestDriver() throws Exception {
        nearbyDriver();
        NewOrderActivity offer = offer("1001");
        click(offer, R.id.refuse_btn);
        // The refuse button asks for confirmation, and "是" confirms it.
        clickDialog("是");
        assertRefused(offer, "104");
        assertEquals("104", sync("orders/1001/driver_id"));
    }

    @Test
    public void countdownEndRefuses() throws Exception {
        // Both the customer position and the start point are blanked in the stub row before the
        // offer. The refusal is then expected to carry an empty next_driver_id.
        for (String k : new String[]{"customer_latitude", "customer_longitude", "start_lat", "start_lng"}) {
            row("orders", "id", "1001").put(k, ""); // 订单没有客户位置也没有起点
        }
        NewOrderActivity offer = offer("1001");
        // Idling 32 seconds lets the offer countdown run out, so the screen refuses without a
        // click.
        idle(32);
        assertRefused(offer, "");
    }

    @Test
    public void customerCancelsOffer() throws Exception {
        NewOrderActivity offer = offer("1001");
        // A status of 4 in the sync tree is the customer cancel. The dialog shows the last four
        // digits of customer_phone; for example, 13900000001 gives 尾号为0001.
        syncSet("orders/1001/status", "4");
        assertTrue(dialogShows("尾号为0001的客户订单已取消,请勿前往"));
        clickDialog("知道了");
        closes(offer);
        assertEquals("0", status());
        waitUntil("回到在线表", () -> {
            // Returning to the online list can take more than one round, so each check idles 5
            // seconds first.
            idle(5);
            return sync(ONLINE + "101") != null;
        });
    }

    @Test
    public void customerCancelsOnDetail() throws Exception {
        OrderDetActivity det = grab(offer("1001"));
        // On-site waiting is started before the cancel so the test can later check that waiting
        // time stops once the detail screen is closed.
        click(det, R.id.btn_waiting_start);
        clickDialog("确定");
        syncSet("orders/1001/status", "4");
        assertEquals("客户已取消订单", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogShows("尾号为0001的客户订单已取消,请勿前往"));
        assertEquals("0", status());
        // After the cancel the driver is back in the online list and absent from the busy list.
        assertTrue(sync(ONLINE + "101") != null && sync("drivers_busy_kuaibangzhushou/101") == null);
        clickDialog("知道了");
        closes(det);
        assertEquals("0", ShareData.QueryOrdercurrent(app));
        close(det);
        idle(61); // 关掉的详情页不再计等待时间
        assertEquals("no", ShareData.QueryOrderData(app, "1001"));
        // waiting_time is still 1 after 61 idle seconds.
        assertEquals(1, ((Number) sync("orders/1001/waiting_time")).intValue());
    }

    @Test
    public void detailShowsRouteCallsAndNavigates() {
        NewOrderActivity offer = offer("1001");
        waitUntil("新订单页的路线", () -> text(offer, R.id.user_distance_view).endsWith(" km"));
        // Routes recorded during the offer are cleared, so the next check only sees the route
        // queried by the detail screen.
        db().remove("routes");
        OrderDetActivity det = grab(offer);
        AMapLocation fix = main.getGeolocation();
        // Each route point is longitude first, then latitude: the driver's fix to six decimals,
        // followed by the customer point 116.3976,39.9055.
        String route = String.format("%.6f,%.6f;116.3976,39.9055", fix.getLongitude(), fix.getLatitude());
        waitUntil("从司机到客户的路线", () -> db().containsKey("routes") && db().getJSONArray("routes").contains(route));
        click(det, R.id.orderdet_customerphone);
        assertTrue(dialogShows("是否拨打：13900000001"));
        clickDialog("确定");
        Intent dial = shadowOf(app).getNextStartedActivity();
        // Action and data are joined so one assert checks both; the dial intent carries
        // tel:13900000001.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
        click(det, R.id.orderdet_start);
        NaviShowActivity navi = follow(NaviShowActivity.class);
        // The navigation screen receives the customer latitude as endLat.
        assertEquals(39.9055, navi.getIntent().getDoubleExtra("endLat", 0), 1e-6);
        waitUntil("导航路线", () -> text(navi, R.id.navishow_info).startsWith("全程"));
    }

    @Test
    public void fixBeforeOrderLoadedStillRoutesToCustomer() {
        home("zhangsan");
        // Order 1001 is given status 2, the state it has after a grab, so the home current-order
        // entry opens the detail screen.
        row("orders", "id", "1001").put("status", "2");
        click(main, R.id.ll_currentorder);
        waitUntil("去详情页", () -> shadowOf(app).peekNextStartedActivity() != null);
        OrderDetActivity det;
        synchronized (StubServer.class) { // 替身还没答出订单，详情页先拿到定位
            det = follow(OrderDetActivity.class);
            // The StubServer lock is held until the first fix arrives. Once it is released, the
            // order reply comes second, and the route to the customer must still be queried.
            gpsUntil("详情页定位", () -> ReflectionHelpers.getField(det, "gdlocation") != null);
        }
        waitUntil("订单详情", () -> text(det, R.id.orderdet_customerphone).equals("13900000001"));
        waitUntil("到客户的路线", () -> db().containsKey("routes")
                && db().getJSONArray("routes").stream().anyMatch(r -> r.toString().endsWith(";116.3976,39.9055")));
    }

    @Test
    public void onSiteWaitingIsCountedAndBlocksLeaving() {
        OrderDetActivity det = grab(offer("1001"));
        click(det, R.id.btn_waiting_start);
        clickDialog("确定");
        // The sync tree shows status 5 at once. The stub row is updated later, which is why the
        // next line waits.
        assertEquals("5", sync("orders/1001/status"));
        waitUntil("替身记下等待", () -> "5".equals(row("orders", "id", "1001").getString("status")));
        idle(90);
        // After 90 seconds of waiting, back is blocked by a dialog and the screen stays open.
        det.onBackPressed();
        assertTrue(dialogShows("您还没有结束等待..."));
        assertFalse(det.isFinishing());
        click(det, R.id.btn_waiting_start);
        assertTrue(text(det, R.id.btn_waiting_start).endsWith("开始等待"));
        // The second click ends waiting; the 90 idle seconds are stored as waiting_time 2, and
        // back now closes the screen.
        assertEquals(2, ((Number) sync("orders/1001/waiting_time")).intValue());
        det.onBackPressed();
        assertTrue(det.isFinishing());
    }

    @Test
    public void startRefusedBeforeReservationTime() {
        // Order 1003 has a reservation time still ahead. Start is refused, and the stub row stays
        // at status 2.
        OrderDetActivity det = grab(offer("1003"));
        click(det, R.id.ready_btn);
        assertTrue(dialogShows("预约时间未到!"));
        assertEquals("2", row("orders", "id", "1003").getString("status"));
    }

    @Test
    public void startServiceOpensMeter() throws Exception {
        OrderDetActivity det = grab(offer("1001"));
        click(det, R.id.ready_btn);
        clickDialog("确定");
        follow(ValuationActivity.class);
        closes(det);
        // Starting service sets the stub status to 6 and the stored driver status to 2.
        assertEquals("6", row("orders", "id", "1001").getString("status"));
        assertEquals("2", status());
        // The TTS instance is private, so it is fetched by reflection. Its init callback is fired
        // by hand with SUCCESS so the spoken-text list can fill.
        TextToSpeech tts = ReflectionHelpers.getField(TTSController.getInstance(app), "tts");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitUntil("播报起步价", () -> shadowOf(tts).getSpokenTextList().stream().anyMatch(s -> s.contains("起步价38元，含10公里")));
    }

    @Test
    public void transferNeedsNearbyDriver() throws Exception {
        OrderDetActivity det = grab(offer("1001"));
        click(det, R.id.transfer_order_btn);
        clickDialog("确定");
        // The first transfer fails while no other driver is near. After nearbyDriver, the same
        // click succeeds: the order returns to status 1 under 104, and reject_driver_id records
        // 101.
        waitToast("客户附近没有其他司机!");
        nearbyDriver();
        click(det, R.id.transfer_order_btn);
        clickDialog("确定");
        waitToast("转单成功");
        closes(det);
        assertEquals("104 1", row("orders", "id", "1001").getString("driver_id") + " " + row("orders", "id", "1001").getString("status"));
        assertEquals("104", sync("orders/1001/driver_id"));
        assertEquals("101", sync("orders/1001/reject_driver_id"));
        assertEquals("0", status());
    }

    private CannelOrderActivity cancelScreen(OrderDetActivity det) {
        // The cancel button asks for confirmation before opening the cancel screen.
        click(det, R.id.cancel_order_btn);
        clickDialog("确定");
        return follow(CannelOrderActivity.class);
    }

    /** 两页都关，替身记下原因，司机回到接单 */
    private void cancelled(String id, String reason, Activity... screens) throws Exception {
        closes(screens);
        JSONObject o = row("orders", "id", id);
        // The status and reason are joined; for example, "3 客户联系不上" for the preset reason.
        assertEquals("3 " + reason, o.getString("status") + " " + o.getString("reason"));
        assertEquals("0", status());
        assertEquals("", sync("drivers/101/current_order_id"));
    }

    @Test
    public void cancelWithPresetOrTypedReason() throws Exception {
        OrderDetActivity det = grab(offer("1001"));
        CannelOrderActivity c = cancelScreen(det);
        // Confirming with no reason chosen shows a dialog; the preset reason is picked afterwards.
        click(c, R.id.cannelorder_ok);
        clickDialog("知道了");
        click(c, R.id.choose_reason1);
        click(c, R.id.cannelorder_ok);
        cancelled("1001", "客户联系不上", c, det);
        // The second order reuses the same working driver and running service, so 1003 is
        // dispatched directly without offer.
        det = grab(dispatch("1003"));
        c = cancelScreen(det);
        click(c, R.id.cannelorder_edit);
        // The edit box is clicked before typing, and the typed text becomes the stored reason.
        type(c, R.id.cannelorder_edit, "车坏了");
        click(c, R.id.cannelorder_ok);
        cancelled("1003", "车坏了", c, det);
    }

    @Test
    public void currentOrderFromHome() {
        // On startup this account's unfinished order 1004 is handed to the detail screen.
        OrderDetActivity det = handedOver("wangwu", OrderDetActivity.class);
        assertEquals("13900000002", text(det, R.id.orderdet_customerphone));
        click(det, R.id.transfer_order_btn);
        // Transfer is switched off for this account, so a toast appears instead of the
        // confirmation dialog.
        waitToast("转单开关已关闭，请联系管理员!");
        det.onBackPressed();
        click(main, R.id.ll_currentorder);
        // After going back, the home current-order entry opens the same order 1004 again.
        assertEquals("1004", follow(OrderDetActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void unreportedOrdersFromHome() {
        // Startup opens the meter for 1005. The unreported list then holds two entries, and its
        // second entry opens the report for 1006.
        assertEquals("1005", handedOver("zhaoliu", ValuationActivity.class).getIntent().getStringExtra("order_id"));
        click(main, R.id.ll_undoneorder);
        ListView list = follow(UnSubOrdActivity.class).findViewById(R.id.unsubord_list);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("1006", follow(SubmitOrderActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void oneUnreportedOrderOpensDirectly() {
        // With 1005 at status 8, as after a report, only 1006 is unreported. Both startup and the
        // home entry open its report without the list.
        row("orders", "id", "1005").put("status", "8");
        assertEquals("1006", handedOver("zhaoliu", SubmitOrderActivity.class).getIntent().getStringExtra("order_id"));
        click(main, R.id.ll_undoneorder);
        assertEquals("1006", follow(SubmitOrderActivity.class).getIntent().getStringExtra("order_id"));
    }
}

/*
 * Runs the fare meter, ValuationActivity, through RideTestBase helpers: startMeter opens a
 * driver's order, drive and driveNorth feed GPS fixes over simulated seconds, sync reads the
 * realtime sync tree, and endRide finishes the service. Each test first edits the backend price or
 * order rows, then checks the meter's text, the sync tree, the trace files and the ShareData
 * offline flag. Several tests close the meter and reopen it from home's unfinished-order entry, to
 * prove the distance, drive time and waiting state carry over.
 */
package com.vellalor.driver.jobs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.NaviShowActivity;
import com.vellalor.driver.activity.SearchLoactionActivity;
import com.vellalor.driver.activity.ValuationActivity;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.tools.FutileUtils;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FareMeterTest extends RideTestBase {
    private void assertMeter(ValuationActivity meter, String km, String driving, String total) {
        // Each field's text includes its label and a line break, so the full strings are compared.
        assertEquals(km, text(meter, R.id.valuation_km));
        assertEquals(driving, text(meter, R.id.valuation_drivermoney));
        assertEquals(total, text(meter, R.id.valuation_expense));
    }

    @Test
    public void distanceMeterCountsTheRoadAndSurvivesReopening() throws Exception {
        // This rule drives the worked fare below: 0.6 km minus the 0.3 km included leaves 0.3 km,
        // which is 1.5 units of 0.2 km charged as 2 units of 5, so 38 + 10 = 48.
        JSONObject rule = row("prices", "id", "1"); // 起步 38 元含 0.3 公里，之后每 0.2 公里 5 元
        rule.put("basic_distance", "0.3");
        rule.put("unit_distance_out_of_basic", "0.2");
        rule.put("unit_price_out_of_basic", "5");
        ValuationActivity meter = startMeter("zhangsan", "1001");
        driveNorth(11, 6);
        assertMeter(meter, "行驶里程\n0.6公里", "行驶费用\n48元", "总计：48元");
        // Both trace files are named after the order id under driverTraction on external storage
        // and must be non-empty.
        File dir = new File(Environment.getExternalStorageDirectory(), "driverTraction");
        assertTrue(new File(dir, "公里数1001.txt").length() > 0);
        assertTrue(new File(dir, "轨迹1001.txt").length() > 0);
        assertEquals("0.6", sync("orders/1001/distance"));
        assertEquals("48", sync("orders/1001/driving_charge"));
        // While serving, the driver moves from the online node to the busy node, and the offline
        // flag becomes "2".
        assertNotNull(sync("drivers_busy_kuaibangzhushou/101"));
        assertNull(sync("drivers_online_kuaibangzhushou/101"));
        assertEquals("2", ShareData.QueryIs_offline(app));

        // Reopening restores the same distance and fares, not zero.
        close(meter);
        click(home, R.id.ll_undoneorder);
        assertMeter(follow(ValuationActivity.class), "行驶里程\n0.6公里", "行驶费用\n48元", "总计：48元");
    }

    @Test
    public void timeMeterChargesByTheTimeRule() throws Exception {
        JSONObject order = row("orders", "id", "1004");
        // Switching the order to time mode with price rule 2.
        order.put("is_time_order", "1");
        order.put("price_id", "2");
        JSONObject rule = row("prices", "id", "2"); // 起步 50 元含 2 分钟，之后每 2 分钟 25 元
        rule.put("basic_time", "2");
        rule.put("unit_out_of_basic_time", "2");
        ValuationActivity meter = startMeter("wangwu", "1004");
        // No route-price button for this driver.
        assertEquals(View.GONE, meter.findViewById(R.id.valuation_model).getVisibility()); // 王五没有线路价
        drive(LAT, LNG, 100);
        // 100 seconds is still inside the 2 minutes included, so only the 50 base applies.
        assertEquals("行驶费用\n50元", text(meter, R.id.valuation_drivermoney));
        drive(LAT, LNG, 140);
        assertTrue(text(meter, R.id.valuation_km).startsWith("行驶时长\n00:04:"));
        // 100 + 140 = 240 seconds, or 4 minutes: 2 included minutes cost 50 and the other 2
        // minutes are one unit of 25, so the total is 75.
        assertEquals("行驶费用\n75元", text(meter, R.id.valuation_drivermoney));
        assertEquals("总计：75元", text(meter, R.id.valuation_expense));
        assertEquals("75", sync("orders/1004/driving_charge"));

        Thread.sleep(5000); // 计价器开着过了真实的 5 秒；关掉再进，行驶时间从关掉时续接
        drive(LAT, LNG, 1);
        int closed = driveSeconds(meter);
        close(meter);
        click(home, R.id.ll_undoneorder);
        ValuationActivity again = follow(ValuationActivity.class);
        int reopened = driveSeconds(again);
        // Reopening continues from the drive time at close, allowing up to 3 seconds of drift and
        // never going backwards.
        assertTrue(closed + " → " + reopened, reopened >= closed && reopened <= closed + 3);

        click(again, R.id.btn_wait_timer);
        clickDialog("确定");
        drive(LAT, LNG, 2);
        // Drive time at the moment waiting began.
        int waiting = driveSeconds(again);
        Thread.sleep(5000); // 等待中关掉再进：这 5 秒是等待，不算行驶时间
        close(again);
        Object waited = sync("orders/1004/waiting_time"); // 等待计时随页面停下，不再改写订单
        idle(70);
        // After closing, 70 idle seconds must leave waiting_time on the sync tree unchanged.
        assertEquals(waited, sync("orders/1004/waiting_time"));
        click(home, R.id.ll_undoneorder);
        int resumed = driveSeconds(follow(ValuationActivity.class));
        // The 5 real seconds spent waiting are not added to drive time, within 2 seconds.
        assertTrue(waiting + " → " + resumed, resumed <= waiting + 2);
    }

    /** 时间订单计价器上的行驶时长（秒） */
    private int driveSeconds(ValuationActivity meter) {
        String[] hms = text(meter, R.id.valuation_km).replace("行驶时长\n", "").split(":");
        // For example, "行驶时长\n00:04:03" becomes 0*3600 + 4*60 + 3 = 243.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void waitingAddsItsFeeAndBlocksTheEndInBothOrientations() {
        row("prices", "id", "1").put("free_waiting_time", "1"); // 免费等 1 分钟，之后每分钟 1 元，不足一分钟按一分钟
        ValuationActivity meter = startMeter("zhangsan", "1001");
        click(meter, R.id.btn_wait_timer);
        clickDialog("确定");
        drive(LAT, LNG, 150);
        close(meter); // 等待中关掉再进：等待时长接着算
        click(home, R.id.ll_undoneorder);
        meter = follow(ValuationActivity.class);
        // 150 seconds of waiting shows as 00:02:30, with up to 4 seconds allowed for the close and
        // reopen.
        assertTrue(text(meter, R.id.valuation_wait_time), text(meter, R.id.valuation_wait_time).matches("等待时长\n00:02:3[0-4]"));
        // 150 seconds minus 60 free leaves 90 seconds, which counts as 2 started minutes, so the
        // fee is 2 and the total is 38 + 2 = 40.
        assertEquals("等待费用\n2元", text(meter, R.id.valuation_wait_money));
        assertEquals("总计：40元", text(meter, R.id.valuation_expense));
        // Ending the service is refused while waiting is still running.
        click(meter, R.id.btn_end_service);
        assertTrue(dialogShows("您还没有结束等待..."));
        clickDialog("知道了");
        click(meter, R.id.btn_wait_timer);
        assertEquals("开始等待", text(meter, R.id.btn_wait_timer));
        // Stopping the wait resets the button and writes the waiting fee to the sync tree.
        assertEquals("2", sync("orders/1001/waiting_charge"));

        click(meter, R.id.valuation_change);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, meter.getRequestedOrientation());
        // Landscape is remembered under ishengvaluation, and the hengping layout shows the waiting
        // fee in the valuation_km view, with a no-break space before the unit.
        assertEquals("1", FutileUtils.getValue(app, "ishengvaluation"));
        assertEquals(View.VISIBLE, meter.findViewById(R.id.valuation_hengping).getVisibility());
        assertEquals("等待费用:2\u00a0元", text(meter, R.id.valuation_km));
        assertEquals("总计：40元", text(meter, R.id.valuation_expense));
        click(meter, R.id.valuation_change);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, meter.getRequestedOrientation());
        assertEquals(View.VISIBLE, meter.findViewById(R.id.valuation_shuping).getVisibility());
    }

    private void pickLine(ValuationActivity meter, int button) {
        click(meter, R.id.valuation_model);
        // The dialog is ready once a route name appears in it.
        waitUntil("线路", () -> dialogShows("首都国际机场T3航站楼"));
        GridView lines = dialog().findViewById(R.id.dialog_grid_list);
        // populateItems makes the GridView create its child views under Robolectric so that item 0
        // can be clicked.
        shadowOf(lines).populateItems();
        shadowOf(lines).performItemClick(0);
        // button is either the confirm or the cancel button in the dialog.
        dialog().findViewById(button).performClick();
        step();
    }

    @Test
    public void routeLinePriceReplacesTheMeterUntilCancelled() {
        ValuationActivity meter = startMeter("zhangsan", "1001");
        pickLine(meter, R.id.dialog_grid_ok);
        // A chosen route replaces the meter: driving fare 0 and the route's fixed total of 150.
        assertMeter(meter, "行驶里程\n0.0公里", "行驶费用\n0元", "总计：150元");
        pickLine(meter, R.id.dialog_grid_cannel);
        // Cancelling brings back the meter's own figures.
        assertMeter(meter, "行驶里程\n0.0公里", "行驶费用\n38元", "总计：38元");
        pickLine(meter, R.id.dialog_grid_ok);
        endRide(meter, "", "");
        // Ending with a route chosen stores route 1 and a subtotal of 150 on the order.
        assertEquals("1", row("orders", "id", "1001").getString("driver_route_id"));
        assertEquals("150", row("orders", "id", "1001").getString("subtotal"));
    }

    @Test
    public void searchedDestinationBecomesTheEndAndIsNavigated() {
        ValuationActivity meter = startMeter("zhangsan", "1001");
        click(meter, R.id.valuation_end_addressll);
        // The meter starts the search for a result, so the test starts that intent itself and
        // later sends the result back by hand.
        Intent search = shadowOf(meter).getNextStartedActivityForResult().intent;
        SearchLoactionActivity places = (SearchLoactionActivity) start(search);
        type(places, R.id.searchloc_edit, "北京南站");
        click(places, R.id.searchloc_search);
        ListView list = places.findViewById(R.id.searchloc_list);
        waitUntil("地点", () -> list.getCount() > 0);
        // Picking the first search result sets the activity's result, which receiveResult then
        // passes to the meter.
        list.performItemClick(null, 0, 0);
        shadowOf(meter).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("北京南站", text(meter, R.id.valuation_end_address));

        click(meter, R.id.valuation_daohang);
        Intent navi = shadowOf(app).getNextStartedActivity();
        assertEquals(NaviShowActivity.class.getName(), navi.getComponent().getClassName());
        // Navigation receives the chosen place's coordinates as the end point.
        assertEquals(39.865195, navi.getDoubleExtra("endLat", 0), 1e-6);
        assertEquals(116.378545, navi.getDoubleExtra("endLng", 0), 1e-6);
    }

    @Test
    public void serviceEndsBeforeTheFirstFix() {
        idle(600); // 手机十分钟没有 GPS 信号
        // After ten minutes with no fix, the in-service order is reopened with no location yet.
        ValuationActivity meter = homeAs("zhaoliu", ValuationActivity.class); // 重进服务中的订单，还没有定位
        endRide(meter, "", "");
        // The service still ends, and the order reaches status 7.
        assertEquals("7", row("orders", "id", "1005").getString("status"));
    }

    @Test
    public void endingTheServiceSendsTheFiguresAndOpensTheReport() throws Exception {
        ValuationActivity meter = startMeter("zhangsan", "1001");
        // Driving this little gives 0.1 km, inside the included distance, so only the 38 base is
        // charged.
        driveNorth(2, 0);
        endRide(meter, "10", "5");
        JSONObject order = row("orders", "id", "1001");
        assertEquals("7", order.getString("status"));
        assertEquals("0.1", order.getString("distance"));
        assertEquals("38", order.getString("driving_charge"));
        assertEquals("10", order.getString("parking_charge"));
        assertEquals("5", order.getString("road_toll_charge"));
        assertEquals("38", order.getString("subtotal")); // 后端存计价器的小计，含费用的总额写在同步树上
        // 38 + 10 parking + 5 toll = 53.0 on the sync tree.
        assertEquals("53.0", sync("orders/1001/subtotal"));
        assertEquals(LAT + 0.001, Double.parseDouble(order.getString("end_lat")), 0.01); // 终点取自当前定位
        // Once the service has ended, the offline flag becomes "3".
        assertEquals("3", ShareData.QueryIs_offline(app));
    }
}

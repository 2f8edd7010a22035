/*
 * Shared ride steps built on AppTestBase. Simulated time moves only through drive, which sends one
 * GPS location and then one second of main looper time per pass. startMeter sets home and returns
 * the meter screen that endRide takes, so startMeter must run first. newProcess clears the static
 * mileage object before each test.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.OrderDetActivity;
import com.vellalor.driver.activity.OtherCostActivity;
import com.vellalor.driver.activity.SubmitOrderActivity;
import com.vellalor.driver.activity.ValuationActivity;
import com.vellalor.driver.tools.KmUtils;

import org.junit.Before;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** 计价器和报单的公共步骤：司机在首页定好位、接单、开始服务，GPS 每秒报一次位置 */
@Config(instrumentedPackages = "com.vellalor.driver.tools.KmUtils") // 里程滤波的计时走界面时钟
abstract class RideTestBase extends AppTestBase {
    static final double LAT = 39.9055, LNG = 116.3976;
    MainActivity home;

    @Before
    public void newProcess() throws Exception {
        // The static field is set with null as the target object. If the field is missing,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field km = KmUtils.class.getDeclaredField("kmUtils"); // 里程单例随进程，每个测试是新进程
        km.setAccessible(true);
        km.set(null, null);
    }

    /** 车在 (lat, lng) 停留 seconds 秒，GPS 每秒一个定位（带卫星数和高度，高德不当它是模拟定位） */
    void drive(double lat, double lng, int seconds) {
        for (int i = 0; i < seconds; i++) {
            Location fix = fix(lat, lng);
            fix.setAltitude(45);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            simulate(fix);
            try {
                Thread.sleep(20); // 高德在自己的线程里处理定位
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moves the paused main looper clock on by one second and runs whatever falls due, so
            // consecutive locations are one simulated second apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** 沿路向北开 n 段，每 3 秒 55 米，第 glitch 个定位飘到 300 米外（0 为不飘），最后停 3 秒 */
    void driveNorth(int n, int glitch) {
        for (int i = 1; i <= n; i++) {
            // 0.0005 degree of latitude is about 55 m. At latitude 39.9 the 0.0035 degree east
            // shift is about 0.0035 × 111 km × cos 39.9° ≈ 300 m, and it covers all three
            // locations of segment glitch. A glitch of 0 matches no i.
            drive(LAT + 0.0005 * i, LNG + (i == glitch ? 0.0035 : 0), 3);
        }
        drive(LAT + 0.0005 * n, LNG, 3);
    }

    /** 司机在首页时接了这单：当前订单 → 详情 → 开始服务 → 计价器 */
    ValuationActivity startMeter(String account, String orderId) {
        JSONObject order = row("orders", "id", orderId);
        order.put("status", "0"); // 还没派出，启动页不会直接跳到详情
        home = homeAs(account, MainActivity.class);
        // At most 30 simulated seconds. No assertion follows, so the steps below run even if home
        // never gets a location.
        for (int i = 0; i < 30 && home.getGeolocation() == null; i++) {
            drive(LAT, LNG, 1);
        }
        // Ties the order to the drivers row of the same account that home logged in as.
        order.put("driver_id", row("drivers", "account", account).getString("id"));
        order.put("status", "2"); // 司机在首页时接了这单
        click(home, R.id.ll_currentorder);
        OrderDetActivity detail = follow(OrderDetActivity.class);
        // A filled customer phone shows that the details have loaded before the ready button is
        // pressed.
        waitUntil("订单详情", () -> !text(detail, R.id.orderdet_customerphone).isEmpty());
        drive(LAT, LNG, 4);
        click(detail, R.id.ready_btn);
        clickDialog("确定");
        ValuationActivity meter = follow(ValuationActivity.class);
        drive(LAT, LNG, 3);
        return meter;
    }

    /** 结束服务 → 其他费用 → 确认完成 → 报单页（账单已取到） */
    SubmitOrderActivity endRide(ValuationActivity meter, String parking, String toll) {
        click(meter, R.id.btn_end_service);
        clickDialog("确定");
        OtherCostActivity fees = follow(OtherCostActivity.class);
        type(fees, R.id.othercost_parkingfee, parking);
        type(fees, R.id.othercost_passingfee, toll);
        click(fees, R.id.othercost_submit);
        clickDialog("确定");
        SubmitOrderActivity report = follow(SubmitOrderActivity.class);
        waitUntil("账单", () -> !text(report, R.id.subord_orderid).isEmpty());
        return report;
    }
}

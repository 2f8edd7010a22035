/*
 * Takes a ride from the meter through the report screen and checks what the stub server and the
 * sync tree record. Starting the meter, driving and ending the ride come from RideTestBase. Child
 * screens opened for a result, such as the voucher card and extra fees, are started from the
 * recorded intent, and their result is handed back by hand. Each test ends by choosing a payment
 * button and waiting until the stub row reaches status 8 and the report closes. The cases are a
 * cash report with a voucher, a signed order reopened from the unreported list with the network
 * lost after reporting, and a customer changing price and paying online.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.SubmitOrderActivity;
import com.vellalor.driver.activity.ValuationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.finalteam.okhttpfinal.OkHttpFinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportOrderTest extends RideTestBase {
    /** 报单页打开一个带结果的界面，在里面操作后把结果交回 */
    private Activity openForResult(SubmitOrderActivity report) {
        // Starts the screen from the intent last launched for a result.
        return start(shadowOf(report).getNextStartedActivityForResult().intent);
    }

    private void returnResult(SubmitOrderActivity report, Activity screen) {
        // The child's own intent serves as the request, so the report matches the result to what
        // it opened.
        shadowOf(report).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** 选了付款方式，等替身记下报单 */
    private JSONObject reported(SubmitOrderActivity report, int payButton) {
        click(report, payButton);
        JSONObject order = row("orders", "id", "1001");
        // Both must hold: status 8 in the stub row and the report screen finishing.
        waitUntil("报单", () -> "8".equals(order.getString("status")) && report.isFinishing());
        return order;
    }

    @Test
    public void cashReportWithVoucherUploadsTheTraceAndGoesHome() {
        ValuationActivity meter = startMeter("zhangsan", "1001");
        driveNorth(2, 0);
        SubmitOrderActivity report = endRide(meter, "10", "5");
        assertEquals("普通模式", text(report, R.id.subord_ordermodel));
        // Fees of 10 and 5 entered when the ride ends give ￥15 in other charges; the meter's 38.0
        // plus 15 gives a total of 53.0.
        assertEquals("0.1km", text(report, R.id.subord_distance));
        assertEquals("38.0元", text(report, R.id.subord_drivercharge));
        assertEquals("￥15", text(report, R.id.subord_othercharge));
        assertEquals("53.0元", text(report, R.id.subord_totalcharge));

        click(report, R.id.subord_substitutecard);
        clickDialog("添加代金卡");
        Activity card = openForResult(report);
        type(card, R.id.substitutecard_No, "DJ1001");
        type(card, R.id.substitutecard_pass, "000000");
        click(card, R.id.substitutecard_ok);
        // The wrong password 000000 keeps the card screen open with a toast; 888888 is then
        // accepted.
        waitToast("卡号或密码错误");
        type(card, R.id.substitutecard_pass, "888888");
        click(card, R.id.substitutecard_ok);
        waitUntil("代金卡", card::isFinishing);
        returnResult(report, card);
        assertEquals("20.0元", text(report, R.id.subord_cardsmoney));
        // The 20.0 card lowers the total from 53.0 to 33.0.
        assertEquals("33.0元", text(report, R.id.subord_totalcharge));

        JSONObject order = reported(report, R.id.subord_paymoney);
        assertEquals("0", order.getString("pay_style"));
        assertEquals("未填写", order.getString("end_address")); // 终点没有地名
        // coupons holds the code followed by a comma.
        assertEquals("DJ1001,", order.getString("coupons"));
        assertEquals("1", row("coupons", "code", "DJ1001").getString("used"));
        // The distance file is uploaded first and the trace file second, then both are deleted
        // from driverTraction.
        assertEquals("公里数1001.txt", db().getJSONArray("uploads").getJSONObject(0).getString("filename"));
        assertEquals("轨迹1001.txt", db().getJSONArray("uploads").getJSONObject(1).getString("filename"));
        File dir = new File(Environment.getExternalStorageDirectory(), "driverTraction");
        assertFalse(new File(dir, "公里数1001.txt").exists() || new File(dir, "轨迹1001.txt").exists());
        assertNull(sync("drivers_busy_kuaibangzhushou/101"));
        // The busy entry is gone and home is the next screen started.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOffNeedsTheCarAndTakesFeesAddedOnTheReport() throws Exception {
        ValuationActivity meter = startMeter("lisi", "1001");
        // The first report screen is closed without reporting, which leaves the order unreported.
        close(endRide(meter, "10", "5"));
        click(home, R.id.ll_undoneorder); // 从未报订单重新打开，费用仍在总额里
        SubmitOrderActivity report = follow(SubmitOrderActivity.class);
        waitUntil("含费用的总额", () -> text(report, R.id.subord_totalcharge).equals("53.0元"));
        click(report, R.id.subord_others); // 改费用：计价器的 38 加新的 20
        Activity fees = openForResult(report);
        type(fees, R.id.othercost_remotefee, "20");
        type(fees, R.id.othercost_comment, "客户签单");
        click(fees, R.id.othercost_submit);
        returnResult(report, fees);
        // A remote fee of 20 replaces the 15 from the ride, so other charges show ￥20 and the
        // total is 38 + 20 = 58.0. The fee is also written to remote_charge in the sync tree.
        assertEquals("￥20", text(report, R.id.subord_othercharge));
        assertEquals("58.0元", text(report, R.id.subord_totalcharge));
        assertEquals("20", sync("orders/1001/remote_charge"));

        click(report, R.id.subord_paymoney);
        // Cash is switched off for this account, so the cash button only shows a toast.
        assertEquals("现金支付已关闭，请联系管理员!", ShadowToast.getTextOfLatestToast());
        // Each row is plate, model and expected toast; the plate 京A123 fails the plate check.
        String[][] refused = {{"", "", "请输入用户车牌号码!"}, {"京A12345", "", "请输入用户车辆型号!"}, {"京A123", "大众", "车辆号码不正确!"}};
        for (String[] car : refused) {
            type(report, R.id.subord_customecarnum, car[0]);
            type(report, R.id.subord_customecar, car[1]);
            click(report, R.id.subord_paysign);
            assertEquals(car[2], ShadowToast.getTextOfLatestToast());
        }
        type(report, R.id.subord_customecarnum, "京A12345");
        type(report, R.id.subord_customecar, "大众帕萨特");
        report.findViewById(R.id.subord_paysign).performClick(); // 报单的回答先不交给界面
        JSONObject order = row("orders", "id", "1001");
        // Polls every 20 ms, up to 500 times, until status 8 is stored and no OkHttp call is still
        // running. The network is cut only after the report is in.
        for (int i = 0; i < 500 && (!"8".equals(order.getString("status")) || OkHttpFinal.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0); i++) {
            Thread.sleep(20);
        }
        // 报单已被接受，网络随即断了：公里数和轨迹文件传不上去，司机照样回到首页、不再忙碌
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        waitUntil("回首页", report::isFinishing);
        assertEquals("8", order.getString("status"));
        // The busy entry for driver 102 is gone.
        assertNull(sync("drivers_busy_kuaibangzhushou/102"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", order.getString("sign_order"));
        assertEquals("2", order.getString("pay_style"));
        assertEquals("京A12345", order.getString("customer_car_number"));
        assertEquals("大众帕萨特", order.getString("customer_traffic"));
        assertEquals("客户签单", order.getString("remark"));
        // The stored subtotal of 58 matches the total shown before signing.
        assertEquals("58", order.getString("subtotal"));
    }

    @Test
    public void customerRepricingAndOnlinePaymentShowOnTheReport() {
        row("orders", "id", "1001").put("customer_sign_order", "1"); // 客户签单的订单：付款按钮在第二行
        // With empty fees, the total is the meter's 38.0.
        SubmitOrderActivity report = endRide(startMeter("zhangsan", "1001"), "", "");
        assertEquals("38.0元", text(report, R.id.subord_totalcharge));
        syncSet("orders/1001/subtotal", "120");
        // A subtotal written to the sync tree replaces the shown total at once.
        assertEquals("120.0元", text(report, R.id.subord_totalcharge));
        syncSet("orders/1001/online_pay_status", "0");
        syncSet("orders/1001/pay_style", "1"); // 客户先选了在线支付还没付，又改回
        // pay_style 1 with online_pay_status 0 leaves the online button disabled.
        assertFalse(report.findViewById(R.id.subord_payonline2).isEnabled());
        syncSet("orders/1001/pay_style", "0");
        syncSet("orders/1001/online_pay_status", "1");
        syncSet("orders/1001/pay_style", "1");
        assertFalse(report.findViewById(R.id.subord_paymoney).isEnabled());
        assertFalse(report.findViewById(R.id.subord_paymoney2).isEnabled());
        // Once online_pay_status is 1 and pay_style is 1, both cash buttons are disabled and the
        // online button is enabled. A dialog then has to be dismissed.
        assertTrue(report.findViewById(R.id.subord_payonline2).isEnabled());
        clickDialog("知道了");
        JSONObject order = reported(report, R.id.subord_payonline2);
        // The report keeps pay_style 1 and the customer's subtotal of 120.
        assertEquals("1", order.getString("pay_style"));
        assertEquals("120", order.getString("subtotal"));
    }
}

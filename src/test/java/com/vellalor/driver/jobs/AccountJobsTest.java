/*
 * Drives the money and history screens end to end under Robolectric, against the StubServer
 * backend whose data db() and row() read and change. Each test logs a driver in with home(), opens
 * a screen from the home page or the side menu, and uses follow() to catch the activity that was
 * started. waitUntil polls until the server's replies show up, and the test then checks both the
 * views and the backend rows. The list helpers build rows through the adapter, replay pull
 * gestures on RefreshLayout to refresh or load the next page, and beforeReplies holds the server's
 * lock so that UI actions land while requests are still pending.
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.AwardActivity;
import com.vellalor.driver.activity.ChangePassActivity;
import com.vellalor.driver.activity.EvaluationActivity;
import com.vellalor.driver.activity.FAQActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.MyBillActivity;
import com.vellalor.driver.activity.MyIncomeActivity;
import com.vellalor.driver.activity.MyInforActivity;
import com.vellalor.driver.activity.MyOrderActivity;
import com.vellalor.driver.activity.MyOrderDetActivity;
import com.vellalor.driver.activity.RechargeActivity;
import com.vellalor.driver.activity.RechargeDetActivity;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.view.RefreshLayout;
import com.vellalor.driver.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.lang.reflect.Method;

import stubserver.StubServer;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 钱和历史：充值、提现、记录、账单、收入、奖励、评价、我的订单，以及个人/账户/手册菜单 */
public class AccountJobsTest extends AppTestBase {
    /** 已保存账号的司机进到首页，等首页余额显示出来 */
    private MainActivity home(String account) {
        // The expected balance comes from the backend drivers row, so waiting for it proves the
        // home page loaded this driver's data and did not just open.
        MainActivity main = homeAs(account, MainActivity.class);
        String saving = row("drivers", "account", account).getString("saving");
        // contains is used, so the figure only has to appear somewhere in the view's text.
        waitUntil("首页余额", () -> text(main, R.id.index_saving).contains(saving));
        return main;
    }

    /** 侧滑菜单里点一项，跟到它打开的界面 */
    private <T extends Activity> T menu(MainActivity main, int item, Class<T> screen) {
        // The menu button has to open the drawer before the item inside it can be clicked.
        click(main, R.id.iv_goMenu);
        click(main, item);
        return follow(screen);
    }

    /** 列表第 i 行（适配器给列表的那个视图） */
    private View item(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // A null convertView makes the adapter build a fresh row, so any position can be read even
        // when it is scrolled off screen; listeners set on that row are the adapter's own.
        return l.getAdapter().getView(i, null, l);
    }

    private String itemText(Activity a, int list, int i, int id) {
        // The id must name a TextView inside the row, or the cast fails.
        return ((TextView) item(a, list, i).findViewById(id)).getText().toString();
    }

    /** 等列表显示 n 行（不算加载中的底栏） */
    private void waitRows(Activity a, int list, int n) {
        ListView l = a.findViewById(list);
        // A footer count of zero means the loading footer has been removed, so n is the settled
        // page size and not a count taken mid-load.
        waitUntil(n + " 行", () -> l.getFooterViewsCount() == 0 && l.getAdapter().getCount() == n);
    }

    /** 滑到最后一行再上拉，加载下一页，等列表到 n 行 */
    private void loadMore(Activity a, int refresh, int list, int n) {
        // Finger positions 400 to 100 move upward, so pull scrolls to the last row and the drag
        // asks for the next page.
        pull(a, refresh, list, 400, 200, 100);
        waitRows(a, list, n);
    }

    /** 滑到列表头（ys 向下）或尾（ys 向上），手指按 ys 拖过再松开 */
    private void pull(Activity a, int refresh, int list, float... ys) {
        ListView l = a.findViewById(list);
        // The drag direction picks the end of the list: 100 to 700 goes down and selects row 0 for
        // a refresh, while 400 to 100 goes up and selects the last row for loading more.
        l.setSelection(ys[0] < ys[ys.length - 1] ? 0 : l.getAdapter().getCount() - 1);
        // Lets the list lay out at the new selection before the touch events arrive.
        step();
        RefreshLayout r = a.findViewById(refresh);
        // All events share one down time t and are spaced 50 ms apart; the first is DOWN, the last
        // is UP and any in between are MOVE, all at x = 100.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            r.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
        }
        // Lets the layout handle the finished gesture and send any request before the caller
        // starts waiting.
        idle(1);
    }

    /** 下拉刷新：松手后转圈的动画走到位才刷新（Robolectric 不调 View.onAnimationEnd，这里替它调） */
    private void pullDown(Activity a, int refresh, int list) {
        // A 600 px downward drag; the repeated 700 holds the finger at the far point as a MOVE
        // before the UP, and the assertion below confirms this is enough to start refreshing.
        pull(a, refresh, list, 100, 150, 700, 700);
        RefreshLayout r = a.findViewById(refresh);
        assertTrue(r.isRefreshing());
        try {
            // onAnimationEnd is protected on View, so it is found by reflection and made
            // accessible.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < r.getChildCount(); i++) {
                // Only the non-list children of the layout, such as the spinner, get the call; the
                // ListView is left alone.
                if (!(r.getChildAt(i) instanceof ListView)) end.invoke(r.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of quietly skipping the refresh.
            throw new AssertionError(e);
        }
        // Runs the refresh that the animation end posted.
        step();
    }

    /** 后端替身答复之前做完 steps（替身锁住自己的类处理每个请求） */
    private void beforeReplies(Runnable steps) {
        // While this monitor is held, the server cannot answer, so steps must never wait for a
        // reply inside this block or the test deadlocks.
        synchronized (StubServer.class) {
            steps.run();
        }
    }

    @Test
    public void rechargeMakesUnpaidPayOrdersAndOnlyWechatResultRaisesBalance() {
        // The default channel is the WeChat one with the other channel shown; an amount of 5 is
        // below the minimum of 10, so it creates no pay order.
        MainActivity main = home("zhangsan");
        click(main, R.id.index_goRecharge);
        RechargeActivity r = follow(RechargeActivity.class);
        assertTrue(r.findViewById(R.id.recharge_wx).isSelected() && r.findViewById(R.id.recharge_alipay).isShown());
        type(r, R.id.recharge_money, "5");
        click(r, R.id.recharge_ok);
        waitToast("最低充值10元!");
        assertEquals(0, db().getJSONArray("pay_orders").size());
        // The other channel creates an unpaid order with pay_style 2 and then reports payment
        // failure; the WeChat channel creates style 1 and stores its pay parameters.
        pay(r, R.id.recharge_alipay, "30", "2 30 unpaid");
        waitToast("支付失败");
        pay(r, R.id.recharge_wx, "20", "1 20 unpaid");
        waitUntil("微信支付参数", () -> db().getJSONObject("pay").getString("wx_appid").equals(Constants.WxAppid));
        step();
        // Creating the WeChat order leaves the shown balance at 200.00.
        assertEquals("200.00", text(r, R.id.recharge_yue));
        // 微信把支付成功发回它的结果页，充值页回到前台时余额加上
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        // Pausing first makes the later resume act like a return to the foreground, which is when
        // the balance updates.
        ins.callActivityOnPause(r);
        // The bundle holds a PayResp with errCode 0, which is the SDK's success code, and
        // MMessageActV2 sends it to WXPayEntryActivity with an appid URI that matches
        // Constants.WxAppid.
        Bundle b = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Constants.WxAppid;
        args.bundle = b;
        MMessageActV2.send(app, args);
        // The entry activity handles the result and finishes at once.
        assertTrue(follow(WXPayEntryActivity.class).isFinishing());
        ins.callActivityOnResume(r);
        // 200 plus the 20 just paid shows 220.00 on screen, while the backend saving stays at
        // "200" because the order was never marked paid.
        assertEquals("220.00", text(r, R.id.recharge_yue));
        assertEquals("200", row("drivers", "id", "101").getString("saving"));
    }

    private void pay(RechargeActivity r, int channel, String amount, String order) {
        // The new order is appended, so it is read at index n, the count taken before the click.
        int n = db().getJSONArray("pay_orders").size();
        click(r, channel);
        type(r, R.id.recharge_money, amount);
        click(r, R.id.recharge_ok);
        // The pay order is created by a request, so the test waits for the list to grow by one.
        waitUntil("支付单", () -> db().getJSONArray("pay_orders").size() == n + 1);
        JSONObject po = db().getJSONArray("pay_orders").getJSONObject(n);
        // Compared as "style amount status", for example "1 20 unpaid".
        assertEquals(order, po.getString("pay_style") + " " + po.getString("amount") + " " + po.getString("status"));
    }

    @Test
    public void withdrawLowersBalanceAndOpensRecords() {
        // Entering from the account menu puts the recharge screen into withdrawal mode, which the
        // button text shows.
        MyInforActivity account = menu(home("zhangsan"), R.id.myown_account, MyInforActivity.class);
        click(account, R.id.account_withdrawal);
        RechargeActivity r = follow(RechargeActivity.class);
        assertEquals("确认提现", text(r, R.id.recharge_ok));
        // 200.01 is more than the 200 balance, so it is refused with a toast.
        type(r, R.id.recharge_money, "200.01");
        click(r, R.id.recharge_ok);
        waitToast("余额不足,请重新输入!");
        type(r, R.id.recharge_money, "50.5");
        click(r, R.id.recharge_ok);
        // The under-review total of 100.5 is larger than this 50.5 request, so it also includes
        // withdrawals that were already pending.
        clickDialogAfter("提现申请已提交，请等待审核\n审核中金额:100.5", "去查看");
        // The screen formats to two decimals (149.50), while the backend stores 149.5; 200 minus
        // 50.5 is 149.5.
        assertEquals("149.50", text(r, R.id.recharge_yue));
        assertEquals("149.5", row("drivers", "id", "101").getString("saving"));
        // "去查看" opens the records screen and finishes the withdrawal screen.
        RechargeDetActivity det = follow(RechargeDetActivity.class);
        assertTrue(r.isFinishing());
        waitRows(det, R.id.rechargedet_list, 4);
        // The newest entry is on top: minus 50.5, still under review.
        assertEquals("-50.5", itemText(det, R.id.rechargedet_list, 0, R.id.expends));
        assertEquals("审核中", itemText(det, R.id.rechargedet_list, 0, R.id.yue));
    }

    private void clickDialogAfter(String message, String button) {
        waitUntil("对话框 " + message, () -> dialogShows(message));
        clickDialog(button);
    }

    @Test
    public void recordsShowRejectReasonAndPageRecharges() {
        // 已驳回那条之后还有六条更早的已通过提现（两页）
        for (int i = 1; i <= 6; i++) {
            // Copies withdrawal 2 six times as ids 11 to 16, each with its own created_at, and
            // appends them to the backend table.
            JSONObject w = (JSONObject) row("withdrawals", "id", "2").clone();
            w.put("id", "1" + i);
            w.put("created_at", "2020-01-0" + i + " 12:00:00");
            db().getJSONArray("withdrawals").add(w);
        }
        MainActivity main = home("zhangsan");
        click(main, R.id.index_goRecharge);
        click(follow(RechargeActivity.class), R.id.recharge_det);
        RechargeDetActivity det = follow(RechargeDetActivity.class);
        waitRows(det, R.id.rechargedet_list, 5);
        // Row 2 is the rejected withdrawal, and tapping it shows the reason stored for it.
        assertEquals("已驳回", itemText(det, R.id.rechargedet_list, 2, R.id.yue));
        item(det, R.id.rechargedet_list, 2).performClick();
        assertTrue(dialogShows("银行卡信息有误"));
        clickDialog("确定");
        // 滚到底：驳回行的视图复用给已通过的行，点这些行不弹驳回原因
        loadMore(det, R.id.rechargedet_refresh, R.id.rechargedet_list, 9);
        ListView l = det.findViewById(R.id.rechargedet_list);
        // Ten 100 px scrolls push rows off screen, so their views are recycled for other
        // positions; clicking every visible child checks that a reused view does not keep the
        // rejected row's click behaviour.
        for (int i = 0; i < 10; i++) l.scrollListBy(100);
        step();
        for (int i = 0; i < l.getChildCount(); i++) l.getChildAt(i).performClick();
        assertFalse(dialogShows("银行卡信息有误"));
        // The recharge tab reloads the list: 5 rows first with "+50" on top, then a sixth row of
        // adjustment type after loading more.
        click(det, R.id.rechargedet_recharge);
        waitRows(det, R.id.rechargedet_list, 5);
        assertEquals("+50", itemText(det, R.id.rechargedet_list, 0, R.id.expends));
        loadMore(det, R.id.rechargedet_refresh, R.id.rechargedet_list, 6);
        assertEquals("调账", itemText(det, R.id.rechargedet_list, 5, R.id.yue));
    }

    @Test
    public void billPagesCommissionsAndRecharges() {
        MyBillActivity bill = menu(home("zhangsan"), R.id.myown_mybill, MyBillActivity.class);
        // Expected last-row amount for each tab, first the default tab and then mybill_sr.
        String[] last = {"17.8元", "-1.5元"};
        for (int i = 0; i < 2; i++) {
            // Only the second pass switches tabs, and each tab pages from 5 to 6 rows.
            if (i == 1) click(bill, R.id.mybill_sr);
            waitRows(bill, R.id.mybill_list, 5);
            loadMore(bill, R.id.mybill_refresh, R.id.mybill_list, 6);
            assertEquals(last[i], itemText(bill, R.id.mybill_list, 5, R.id.expends));
        }
        // Checked on the tab still shown after the loop, the second one.
        assertEquals("余额：251.5元", itemText(bill, R.id.mybill_list, 0, R.id.yue));
    }

    @Test
    public void incomeShowsTotalsAndRank() {
        MyInforActivity me = menu(home("zhangsan"), R.id.myown_head, MyInforActivity.class);
        click(me, R.id.myinfor_income);
        MyIncomeActivity in = follow(MyIncomeActivity.class);
        // The rank is the last figure waited on; the other six are read once it appears.
        waitUntil("排名", () -> text(in, R.id.income_paiming).equals("NO.1"));
        int[] ids = {R.id.income_zds, R.id.income_zsr, R.id.income_zpm, R.id.income_rds, R.id.income_rsr, R.id.income_rpm};
        StringBuilder shown = new StringBuilder();
        // Each figure is followed by a space, so the expected string ends with a space.
        for (int id : ids) shown.append(text(in, id)).append(' ');
        assertEquals("6 515 1 1 38 1 ", shown.toString());
    }

    private AwardActivity awards(String account) {
        MyInforActivity me = menu(home(account), R.id.myown_head, MyInforActivity.class);
        click(me, R.id.myinfor_award);
        AwardActivity a = follow(AwardActivity.class);
        // Driver 101 has three awards in the backend data and any other driver has one.
        waitRows(a, R.id.award_list, row("drivers", "account", account).getString("id").equals("101") ? 3 : 1);
        return a;
    }

    private String daysLeft(String crown) {
        // Remaining days come from the crown's expired_at through the app's own TimeUtils, so the
        // expectation follows the current clock and is not a fixed number.
        return TimeUtils.getdataTimeflag(row("crowns", "id", crown).getString("expired_at"), "days");
    }

    @Test
    public void awardActivates() {
        AwardActivity a = awards("zhaoliu");
        assertEquals("5天", itemText(a, R.id.award_list, 0, R.id.award_day));
        // The action button lives inside the row, so it is clicked directly and not the whole row.
        item(a, R.id.award_list, 0).findViewById(R.id.award_ok).performClick();
        clickDialogAfter("确定要使用吗？", "确认");
        ListView l = a.findViewById(R.id.award_list);
        waitUntil("使用中", () -> l.getAdapter().getCount() > 0 && itemText(a, R.id.award_list, 0, R.id.award_ok).equals("使用中"));
        // Confirming sets in_use on crown 4, and the row now shows the days left until its expiry.
        assertEquals("1", row("crowns", "id", "4").getString("in_use"));
        assertEquals(daysLeft("4") + "天", itemText(a, R.id.award_list, 0, R.id.award_day));
        // 奖励到期后下拉刷新，后台一条奖励也没有：列表空了
        row("crowns", "id", "4").put("expired_at", "2020-01-01 00:00:00");
        pullDown(a, R.id.award_refresh, R.id.award_list);
        waitReplies();
        // waitReplies first, so the empty list is the refreshed result and not a state from before
        // the reply.
        assertEquals(0, l.getChildCount());
    }

    @Test
    public void awardRefusedWhileOneInUse() {
        AwardActivity a = awards("zhangsan");
        assertEquals("使用中", itemText(a, R.id.award_list, 0, R.id.award_ok));
        assertEquals(daysLeft("1") + "天", itemText(a, R.id.award_list, 0, R.id.award_day));
        item(a, R.id.award_list, 1).findViewById(R.id.award_ok).performClick();
        // While crown 1 is in use, trying crown 2 only shows the remaining days, and crown 2 stays
        // unused in the backend.
        assertTrue(dialogShows("有奖励正在使用,剩余" + daysLeft("1") + "天"));
        assertEquals("0", row("crowns", "id", "2").getString("in_use"));
        clickDialog("知道了");
        // 在用的奖励到期后下拉刷新，别的奖励就能用了
        row("crowns", "id", "1").put("expired_at", "2020-01-01 00:00:00");
        pullDown(a, R.id.award_refresh, R.id.award_list);
        waitRows(a, R.id.award_list, 2);
        item(a, R.id.award_list, 0).findViewById(R.id.award_ok).performClick();
        assertTrue(dialogShows("确定要使用吗？"));
    }

    @Test
    public void evaluationsPage() {
        MyInforActivity me = menu(home("zhangsan"), R.id.myown_head, MyInforActivity.class);
        click(me, R.id.myinfor_evaluate);
        EvaluationActivity e = follow(EvaluationActivity.class);
        waitRows(e, R.id.evaluation_listview, 5);
        loadMore(e, R.id.evaluation_swipe_ly, R.id.evaluation_listview, 6);
        // The sixth row comes from the second page.
        assertEquals("下次还找这位师傅", itemText(e, R.id.evaluation_listview, 5, R.id.evaluateitem_content));
    }

    @Test
    public void ordersByTabOpenDetailAndCancelReason() {
        MyOrderActivity o = menu(home("zhangsan"), R.id.myown_myorder, MyOrderActivity.class);
        int list = R.id.mycomord_list;
        waitRows(o, list, 5);
        loadMore(o, R.id.mycomord_refresh, list, 6);
        // Row 0 opens a distance-mode detail; row 2 opens a time-mode order that shows its
        // duration in place of distance.
        item(o, list, 0).findViewById(R.id.historyord_ll).performClick();
        MyOrderDetActivity det = follow(MyOrderDetActivity.class);
        assertEquals("1007 天安门广场 北京南站 7.2km 总计:38元", text(det, R.id.orddet_id) + " " + text(det, R.id.orddet_start) + " "
                + text(det, R.id.orddet_end) + " " + text(det, R.id.orddet_drivedis) + " " + text(det, R.id.orddet_sub));
        item(o, list, 2).findViewById(R.id.historyord_ll).performClick();
        MyOrderDetActivity timed = follow(MyOrderDetActivity.class);
        assertEquals("1009 时间模式 行驶时长 1时10分钟", text(timed, R.id.orddet_id) + " " + text(timed, R.id.orddet_model) + " "
                + text(timed, R.id.orddet_drivedistip) + " " + text(timed, R.id.orddet_drivedis));
        // The myxdorder tab has one row, and tapping its lines area shows that order's cancel
        // reason.
        click(o, R.id.myxdorder);
        waitRows(o, list, 1);
        item(o, list, 0).findViewById(R.id.historyord_lines).performClick();
        assertTrue(dialogShows("客户联系不上"));
        // The myjdorder tab lists two rows with a differently laid out item, read through
        // cannel_item_orderid.
        click(o, R.id.myjdorder);
        waitRows(o, list, 2);
        assertEquals("订单号：1014", itemText(o, list, 0, R.id.cannel_item_orderid));
    }

    @Test
    public void ordersTabTapWaitsForThePageLoading() {
        MyOrderActivity o = menu(home("zhangsan"), R.id.myown_myorder, MyOrderActivity.class);
        int list = R.id.mycomord_list;
        waitRows(o, list, 5);
        // 下拉刷新或加载更多还没回来时点消单：不换选项卡，列表仍是已完成的订单
        beforeReplies(() -> {
            pullDown(o, R.id.mycomord_refresh, list);
            click(o, R.id.myxdorder);
        });
        waitReplies();
        // The tap was ignored: the list still holds the 5 completed orders.
        waitRows(o, list, 5);
        assertEquals("已完成", itemText(o, list, 0, R.id.historyord_status));
        beforeReplies(() -> {
            // Same check with a load-more pending; the list ends at 6 rows, all still completed.
            pull(o, R.id.mycomord_refresh, list, 400, 200, 100);
            click(o, R.id.myxdorder);
        });
        waitReplies();
        waitRows(o, list, 6);
        assertEquals("已完成", itemText(o, list, 5, R.id.historyord_status));
    }

    @Test
    public void menusLeadWhereTheySayAndWithdrawalOffIsRefused() {
        // This driver has withdrawal turned off: the click gives a toast and starts no activity.
        MainActivity main = home("lisi");
        MyInforActivity account = menu(main, R.id.myown_account, MyInforActivity.class);
        click(account, R.id.account_withdrawal);
        waitToast("未开启提现功能,请联系管理员!");
        assertNull(shadowOf(app).getNextStartedActivity());
        click(account, R.id.account_rechargeup);
        RechargeActivity r = follow(RechargeActivity.class);
        // For this driver the recharge screen hides the WeChat option and preselects the other
        // channel.
        assertTrue(!r.findViewById(R.id.recharge_wx).isShown() && r.findViewById(R.id.recharge_alipay).isSelected());
        MyInforActivity manual = menu(main, R.id.myown_manual, MyInforActivity.class);
        for (int id : new int[]{R.id.manual_problem, R.id.manual_tutorial}) {
            click(manual, id);
            // Each manual entry passes its own label to FAQActivity as the "tip" extra.
            assertEquals(((TextView) manual.findViewById(id)).getText(), follow(FAQActivity.class).getIntent().getStringExtra("tip"));
        }
        MyInforActivity me = menu(main, R.id.myown_head, MyInforActivity.class);
        assertEquals("5.3.7", text(me, R.id.myinfor_version));
        click(me, R.id.myinfor_changepass);
        // Change password receives the driver's mobile number as an extra.
        assertEquals("13800000002", follow(ChangePassActivity.class).getIntent().getStringExtra("mobile"));
    }
}

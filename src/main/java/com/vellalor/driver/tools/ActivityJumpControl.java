/*
 * Tracks open pages in a static, insertion-ordered map from each Activity instance to the class it
 * registered with, and hands out navigator objects bound to one source page. Pages enter through
 * addActivity and leave through removeActivity; removeAllActivity finishes every listed page and
 * empties the map, while isActivityExist and getActivity search it by registered class. Each goto
 * method builds an explicit Intent from the bound page, attaches extras under fixed string keys,
 * and launches it through start, which logs the hop; the three result-returning jumps call
 * startActivityForResult directly, so the caller's onActivityResult receives the reply under the
 * given request code.
 */
package com.vellalor.driver.tools;

import android.app.Activity;
import android.content.Intent;

import com.vellalor.driver.activity.AnnouncementActivity;
import com.vellalor.driver.activity.AnnouncementDetailActivity;
import com.vellalor.driver.activity.AwardActivity;
import com.vellalor.driver.activity.CannelOrderActivity;
import com.vellalor.driver.activity.ChangePassActivity;
import com.vellalor.driver.activity.ComplaintsActivity;
import com.vellalor.driver.activity.CreatOrderActivity;
import com.vellalor.driver.activity.EvaluationActivity;
import com.vellalor.driver.activity.FAQActivity;
import com.vellalor.driver.activity.FeedBackActivity;
import com.vellalor.driver.activity.ForgetPassActivity;
import com.vellalor.driver.activity.LoginActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.MyBillActivity;
import com.vellalor.driver.activity.MyIncomeActivity;
import com.vellalor.driver.activity.MyInforActivity;
import com.vellalor.driver.activity.MyOrderActivity;
import com.vellalor.driver.activity.MyOrderDetActivity;
import com.vellalor.driver.activity.NaviShowActivity;
import com.vellalor.driver.activity.NearDriverActivity;
import com.vellalor.driver.activity.OrderDetActivity;
import com.vellalor.driver.activity.OtherCostActivity;
import com.vellalor.driver.activity.RechargeActivity;
import com.vellalor.driver.activity.RechargeDetActivity;
import com.vellalor.driver.activity.RegisterActivity;
import com.vellalor.driver.activity.SearchLoactionActivity;
import com.vellalor.driver.activity.SplashActivity;
import com.vellalor.driver.activity.SubmitOrderActivity;
import com.vellalor.driver.activity.UnSubOrdActivity;
import com.vellalor.driver.activity.UpOrdFileActivity;
import com.vellalor.driver.activity.UpPhotoActivity;
import com.vellalor.driver.activity.ValuationActivity;
import com.vellalor.driver.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面管理与跳转：静态登记所有打开的页面，实例方法从传入的页面跳转
 */
public class ActivityJumpControl {
    private static final String TAG = "ActivityJumpControl";
    // 已打开的页面及其类，按打开顺序
    private static final Map<Activity, Class<?>> activitys = new LinkedHashMap<>();
    /**
     * The page that supplies the Context for every Intent and performs every launch; it is set
     * once in the constructor and never changes.
     */
    private Activity activity;

    private ActivityJumpControl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new navigator on every call; nothing is cached, so two calls for the same page give
     * separate but equivalent objects.
     */
    public static ActivityJumpControl getInstance(Activity activity) {
        return new ActivityJumpControl(activity);
    }

    /**
     * Registering the same instance again replaces its class but keeps its original place in the
     * order, since LinkedHashMap ordering follows first insertion.
     */
    public static void addActivity(Activity activity, Class<?> cls) {
        activitys.put(activity, cls);
    }

    public static void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    //关闭所有页面
    public static void removeAllActivity() {
        // Loops over a copy of the keys so that the map can change during the loop without
        // breaking the iteration.
        for (Activity activity : new ArrayList<>(activitys.keySet())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards drops every entry at once, so the map is empty even before the
        // finished pages are destroyed.
        activitys.clear();
    }

    /**
     * Matches against the class given at registration, not the instance's runtime class, by a
     * linear scan of the values.
     */
    public static boolean isActivityExist(Class<?> cls) {
        return activitys.containsValue(cls);
    }

    //取最后打开的该类页面，没有时返回null
    public static <T extends Activity> T getActivity(Class<T> cls) {
        T found = null;
        // The loop does not stop at the first hit, so with two registered MainActivity pages the
        // one added later is returned.
        for (Map.Entry<Activity, Class<?>> entry : activitys.entrySet()) {
            if (entry.getValue() == cls) {
                // cast throws ClassCastException if a page was registered under a class it is not
                // an instance of.
                found = cls.cast(entry.getKey());
            }
        }
        return found;
    }

    private void start(Intent intent) {
        // getComponent is never null here because every Intent comes from intent(), which names
        // the target class explicitly.
        LogUtil.showDLog(TAG, activity.getClass().getSimpleName() + " -> " + intent.getComponent().getShortClassName());
        activity.startActivity(intent);
    }

    private Intent intent(Class<? extends Activity> cls) {
        // Explicit Intent with the bound page as Context, so the target is resolved by class, not
        // by any intent filter.
        return new Intent(activity, cls);
    }

    //主界面已打开时回到原主界面(关闭其上的页面)，不再新开一个
    public void gotoMainActivity(String pagetype, String order_id, String price) {
        // With both flags, when a MainActivity is already in the task, the pages above it are
        // finished and that same instance receives the new extras in onNewIntent instead of being
        // recreated; otherwise a new one starts normally.
        start(intent(MainActivity.class).putExtra("pagetype", pagetype).putExtra("order_id", order_id)
                .putExtra("price", price).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void gotoLoginActivity() {
        start(intent(LoginActivity.class));
    }

    public void gotoSplashActivity() {
        start(intent(SplashActivity.class));
    }

    public void gotoRegisterActivity() {
        start(intent(RegisterActivity.class));
    }

    public void gotoForgetPassActivity(String account) {
        start(intent(ForgetPassActivity.class).putExtra("account", account));
    }

    public void gotoChangePassActivity(String mobile) {
        start(intent(ChangePassActivity.class).putExtra("mobile", mobile));
    }

    public void gotoOrderDetActivity(String order_id) {
        start(intent(OrderDetActivity.class).putExtra("order_id", order_id));
    }

    public void gotoValuationActivity(String order_id, String price) {
        start(intent(ValuationActivity.class).putExtra("order_id", order_id).putExtra("price", price));
    }

    public void gotoSubmitOrderActivity(String order_id, String parkingfee, String passingfee, String remotefee, String comment) {
        start(intent(SubmitOrderActivity.class).putExtra("order_id", order_id).putExtra("parkingfee", parkingfee)
                .putExtra("passingfee", passingfee).putExtra("remotefee", remotefee).putExtra("comment", comment));
    }

    //提交订单页面添加其他费用，等待返回结果
    public void gotoOtherCostActivity(String actiontype, String order_id, String subtotal, int requestCode) {
        // This overload sends subtotal and expects a result; the other overload with four String
        // parameters sends driver_route_id and orderstr instead and returns nothing.
        Intent intent = intent(OtherCostActivity.class).putExtra("actiontype", actiontype).putExtra("order_id", order_id)
                .putExtra("subtotal", subtotal);
        // Bypasses start, so this jump is not logged; the reply reaches the bound page's
        // onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    //计价器结束服务后填写其他费用
    public void gotoOtherCostActivity(String actiontype, String driver_route_id, String order_id, String orderstr) {
        // Plain launch with no result, unlike the overload that takes an int request code.
        start(intent(OtherCostActivity.class).putExtra("actiontype", actiontype).putExtra("driver_route_id", driver_route_id)
                .putExtra("order_id", order_id).putExtra("orderstr", orderstr));
    }

    public void gotoCreatOrderActivity(String latitude, String longitude, String address, String distance_model, String time_model) {
        start(intent(CreatOrderActivity.class).putExtra("latitude", latitude).putExtra("longitude", longitude)
                .putExtra("address", address).putExtra("distance_model", distance_model).putExtra("time_model", time_model));
    }

    public void gotoNearDriverActivity(double lat, double lng) {
        // Coordinates are double extras, so the target must read them with getDoubleExtra;
        // getStringExtra would give null.
        start(intent(NearDriverActivity.class).putExtra("lat", lat).putExtra("lng", lng));
    }

    public void gotoMyInforActivity(String actiontype, String wxorname, String aliorhead, String miniormob) {
        start(intent(MyInforActivity.class).putExtra("actiontype", actiontype).putExtra("wxorname", wxorname)
                .putExtra("aliorhead", aliorhead).putExtra("miniormob", miniormob));
    }

    public void gotoMyInforActivity(String actiontype) {
        // Only actiontype is sent; the other keys used by the four-argument overload are absent,
        // so the target reads null for them.
        start(intent(MyInforActivity.class).putExtra("actiontype", actiontype));
    }

    public void gotoMyIncomeActivity(String name, String head) {
        start(intent(MyIncomeActivity.class).putExtra("name", name).putExtra("head", head));
    }

    public void gotoMyOrderActivity(String head) {
        start(intent(MyOrderActivity.class).putExtra("head", head));
    }

    public void gotoMyOrderDetActivity(String ordermess) {
        start(intent(MyOrderDetActivity.class).putExtra("ordermess", ordermess));
    }

    public void gotoMyBillActivity() {
        start(intent(MyBillActivity.class));
    }

    public void gotoRechargeActivity(String actiontype, String wechat_pay, String alipay, String mini_charge) {
        start(intent(RechargeActivity.class).putExtra("actiontype", actiontype).putExtra("wechat_pay", wechat_pay)
                .putExtra("alipay", alipay).putExtra("mini_charge", mini_charge));
    }

    public void gotoRechargeDetActivity() {
        start(intent(RechargeDetActivity.class));
    }

    public void gotoAnnouncementActivity() {
        start(intent(AnnouncementActivity.class));
    }

    public void gotoAnnouncementDetailActivity(String announcement) {
        start(intent(AnnouncementDetailActivity.class).putExtra("announcement", announcement));
    }

    public void gotoWebViewActivity(String tip, String content_url) {
        start(intent(WebViewActivity.class).putExtra("tip", tip).putExtra("content_url", content_url));
    }

    public void gotoFAQActivity(String tip) {
        start(intent(FAQActivity.class).putExtra("tip", tip));
    }

    public void gotoEvaluationActivity() {
        start(intent(EvaluationActivity.class));
    }

    public void gotoAwardActivity() {
        start(intent(AwardActivity.class));
    }

    public void gotoCannelOrderActivity(String order_id) {
        start(intent(CannelOrderActivity.class).putExtra("order_id", order_id));
    }

    public void gotoUnSubOrdActivity(String data) {
        start(intent(UnSubOrdActivity.class).putExtra("data", data));
    }

    public void gotoUpOrdFileActivity() {
        start(intent(UpOrdFileActivity.class));
    }

    public void gotoComplaintsActivity() {
        start(intent(ComplaintsActivity.class));
    }

    public void gotoFeedBackActivity() {
        start(intent(FeedBackActivity.class));
    }

    //注册页面拍照上传，等待返回照片路径
    public void gotoUpPhotoActivity(String actiontype, int requestCode) {
        // Also bypasses start, so no log line is written; the reply arrives in the bound page's
        // onActivityResult under requestCode.
        activity.startActivityForResult(intent(UpPhotoActivity.class).putExtra("actiontype", actiontype), requestCode);
    }

    //导航：起点到终点
    public void gotoNaviShowActivity(double startLat, double startLng, double endLat, double endLng) {
        start(intent(NaviShowActivity.class).putExtra("startLat", startLat).putExtra("startLng", startLng)
                .putExtra("endLat", endLat).putExtra("endLng", endLng));
    }

    //搜索目的地，返回title、lat、lon
    public void gotoSearchLoactionActivity(int requestCode) {
        // Sends no extras; like the other result jumps it is not logged and replies under
        // requestCode.
        activity.startActivityForResult(intent(SearchLoactionActivity.class), requestCode);
    }
}

/*
 * Runs the driver home screen: it starts the order service, keeps an AMap location client running,
 * mirrors the driver's work state between local ShareData storage and a Wilddog sync tree through
 * WilddogController, and refreshes balance and order counts from the server. Work state is a
 * string code where "0" shows the taking-orders label, "4" resting, "5" forced offline, and any
 * other code busy. Location results and sync events drive presence writes through
 * updateDriverOnline, while getUserData replies feed refreshUidate, which sets the hasmoney,
 * haswaitingord, undoneordernum and needphoto gates that statueisok checks before going to work. A
 * one-second timer adds up online, waiting and busy seconds in preferences and rolls them over
 * once per calendar day.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore.FileUtil;
import com.baidu.android.pushservice.PushManager;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.geomap.LocationBean;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.RequestPermissionsListener;
import com.vellalor.driver.service.OrderService;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.PhotoUtils;
import com.vellalor.driver.tools.SoundPlay;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.tools.WilddogController;
import com.vellalor.driver.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_currentorder)
    LinearLayout llCurrentorder;
    @BindView(R.id.index_current_num)
    TextView indexCurrentNum;
    @BindView(R.id.ll_undoneorder)
    LinearLayout llUndoneorder;
    @BindView(R.id.index_undoneorder_num)
    TextView indexUndoneorderNum;
    @BindView(R.id.index_todayorder)
    TextView indexTodayorder;
    @BindView(R.id.index_recomemoney)
    TextView indexRecomemoney;
    @BindView(R.id.index_onlinetime)
    TextView indexOnlinetime;
    @BindView(R.id.index_saving)
    TextView indexSaving;
    /**
     * Go-to-work toggle; its text always shows the current state label, and connectedlistener
     * disables it while the sync connection is down.
     */
    @BindView(R.id.index_gowork)
    TextView indexGowork;
    /**
     * Spins continuously only while the state is "0"; is_offlinelistener clears the animation for
     * every other state.
     */
    @BindView(R.id.index_roundgowork)
    ImageView indexRoundgowork;
    /**
     * Star rating container, filled by FutileUtils.getXingji from the stars string of each user
     * record.
     */
    @BindView(R.id.driver_startsll)
    LinearLayout driverStartsll;
    @BindView(R.id.index_address)
    TextView indexAddress;
    @BindView(R.id.myown_head)
    CircleImageView myownHead;
    @BindView(R.id.myown_name)
    TextView myownName;
    @BindView(R.id.myown_count)
    TextView myownCount;
    @BindView(R.id.myown_messagenum)
    TextView myownMessagenum;
    @BindView(R.id.myown_crown)
    ImageView myownCrown;
    @BindView(R.id.index_timetype)
    TextView indexTimetype;
    /**
     * Side drawer opened by the iv_goMenu button; llMenu is the panel passed to openDrawer.
     */
    @BindView(R.id.dlMenu)
    DrawerLayout dlMenu;
    @BindView(R.id.llMenu)
    View llMenu;


    /**
     * Read from preferences at start and overwritten by every UserInfo in refreshUidate; it keys
     * every sync write and the per-driver timer preference keys, and an empty value makes gotowork
     * log the driver out.
     */
    private String driver_id = "";
    /**
     * Raw user JSON cached under the "json" preference; setUIlistener parses it, so initDatas must
     * read it before calling that method.
     */
    private String loginjson = "";
    /**
     * Seconds between saves of the waiting and busy counters, derived in refreshUidate from a
     * minutes value; it stays 0 until then, and timeRunnable uses it as a modulus.
     */
    private int driver_count_time = 0;
    private UserInfo userInfo = null;
    /**
     * Reference returned by the order_pay_push subscription, kept only so onDestroy can detach
     * pay_pushsynlistener.
     */
    private SyncReference pay_pushsyn = null;
    /**
     * Subscription to the driver's is_offline node; refreshUidate creates it once (the null check
     * stops repeat registration) and onDestroy detaches it.
     */
    private SyncReference offline_syn = null;
    /**
     * Payment account values from the last user record, passed unchanged to the recharge and
     * account screens.
     */
    private String alipay = "";
    private String wechat_pay = "";
    private String name = "";
    private String head = "";
    /**
     * Pricing mode strings from the user record, forwarded to the create-order screen together
     * with the current position.
     */
    private String time_model = "";
    private String distance_model = "";
    private String mobile = "";
    /**
     * Unreported order count as the server's string; a value of 2 or more forces the resting state
     * in refreshUidate and blocks going to work in statueisok.
     */
    private String undoneordernum = "0";
    /**
     * True when the user record holds an onsite waiting order id other than "0"; while true
     * statueisok sends the driver to that order instead.
     */
    private boolean haswaitingord = false;
    /**
     * Cleared when the balance is below the record's minimum saving, which both forces state "4"
     * and blocks going to work.
     */
    private boolean hasmoney = false;
    /**
     * True once the record has a portrait URL or a work photo upload passes; while false
     * statueisok asks for a work photo before allowing work.
     */
    private boolean needphoto = false;
    private SoundPlay soundPlay;
    /**
     * Class name used by FutileUtils.isServiceWork so refreshUidate restarts OrderService only
     * when it is not already running.
     */
    private final String SERVICE_NAME_ORDER = OrderService.class.getName();

    /**
     * Second counters advanced by timeRunnable; setUIlistener restores them from preferences when
     * the stored date is today.
     */
    private int onlinetime = 0;
    private int onwaittime = 0;
    private int onbusytime = 0;
    /**
     * Created during construction on the main thread, so timeRunnable and its label updates run on
     * the UI thread.
     */
    private Handler timeHandler = new Handler();
    /**
     * One-second tick that counts time, saves counters periodically and shows online minutes; it
     * reposts itself, so a single chain runs from setUIlistener until onDestroy.
     */
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            onlinetime += 1;
            // Saves the online total on ticks 1, 121, 241 and so on, so at most about two minutes
            // of counting are lost if the process ends.
            if (onlinetime % 120 == 1) {//每2分钟保存一次
                FutileUtils.saveValue(context, "onlinetime" + driver_id, onlinetime + "");
            }
            // The counter that grows depends on the is_offline field: "0" adds waiting time, "1"
            // to "3" add busy time, and "4", "5" or any other value add to neither.
            switch (is_offline) {
                case "0":
                    onwaittime += 1;
                    // Saved when the count modulo driver_count_time is 1; with the default 600
                    // that is at 1, 601, 1201 seconds.
                    if (onwaittime % driver_count_time == 1) {
                        FutileUtils.saveValue(context, "onwaittime" + driver_id, onwaittime + "");
                    }

                    break;
                case "1":
                case "2":
                case "3":
                    onbusytime += 1;
                    if (onbusytime % driver_count_time == 1) {
                        FutileUtils.saveValue(context, "onbusytime" + driver_id, onbusytime + "");
                    }

                    break;
                default:
                    break;
            }
            // Shows whole minutes: 59 seconds displays 0, 150 seconds displays 2.
            if (onlinetime < 60) {
                indexOnlinetime.setText("0");
            } else {
                indexOnlinetime.setText(onlinetime / 60 + "");
            }
            // Schedules the next tick; onDestroy removes pending callbacks to end the chain.
            timeHandler.postDelayed(timeRunnable, 1000);
        }
    };
    /**
     * State code as written by is_offlinelistener; it starts at "4", so the timer counts neither
     * waiting nor busy time until the first event arrives.
     */
    private String is_offline = "4";
    /**
     * Makes the stored user record go to Wilddog only on the first successful location result
     * after the screen is created.
     */
    private boolean upuserdata = true;
    private AMapLocationClient locationClient = null;
    /**
     * Last successful AMap location; null until one arrives and never reset afterwards, so every
     * feature needing coordinates checks it and restarts location when it is null.
     */
    private AMapLocation gdlocation = null;
    /**
     * POI name now on screen; a new result animates only when its name differs. Setting it to the
     * locating text makes the next real name count as a change.
     */
    private String locaddress = "";
    /**
     * Receives AMap results: it saves the position, publishes presence on every success, does
     * one-time Wilddog setup on the first success, and updates the address label.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                // Error code 0 is AMap's success value; any other result is ignored and gdlocation
                // keeps its previous value.
                if (amapLocation.getErrorCode() == 0) {

                    // Only the first success registers the offline disconnect hook, since it needs
                    // coordinates and gdlocation never returns to null after being set.
                    if (gdlocation == null) {
                        try {
                            WilddogController.getInstance().addoflineDisconnect(driver_id, amapLocation.getLatitude(),
                                    amapLocation.getLongitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    gdlocation = amapLocation;
                    try {
                        // 保存定位信息到SharedPreference
                        LocationBean locationBean = new LocationBean(gdlocation.getLongitude(), gdlocation.getLatitude(),
                                gdlocation.getPoiName(), "");
                        String locdata = JSON.toJSONString(locationBean);
                        ShareData.UpdateLocationData(activity, locdata);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (upuserdata) {
                        upuserdata = false;
                        try {
                            // 首先获取本地存储值更新WILDDOG
                            loginjson = FutileUtils.getValue(context, "json");
                            JSONObject obj = new JSONObject(loginjson);
                            userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                            try {
                                // This local variable shadows the is_offline field, so the push
                                // uses the ShareData state and leaves the field untouched.
                                String is_offline = ShareData.QueryIs_offline(activity);
                                WilddogController.getInstance().updatauser(userInfo, is_offline,
                                        gdlocation.getLatitude(), gdlocation.getLongitude());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on every successful result, so the presence node position follows the
                    // driver at the client's update rate.
                    updateDriverOnline();
                    String poiname = gdlocation.getPoiName();
                    if (!locaddress.equals(poiname)) {
                        locaddress = poiname;
                        // Fades the label from alpha 1 to 0 over 500 ms; with no fill-after set,
                        // the text is fully visible again when it ends, giving a blink on each new
                        // address.
                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        animationSet.addAnimation(alphaAnimation);
                        indexAddress.setText(poiname);
                        indexAddress.setAnimation(animationSet);
                        indexAddress.startAnimation(animationSet);
                    }
                }
            }
        }
    };


    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Startup order matters: loginjson must be read before setUIlistener parses it, location
        // starts after the listeners exist, and launch intent navigation runs last.
        initState();
        // Started on every creation; refreshUidate starts it again later only when isServiceWork
        // reports it stopped.
        activity.startService(new Intent(context, OrderService.class));
        driver_id = FutileUtils.getValue(context, "driver_id");
        loginjson = FutileUtils.getValue(context, "json");
        try {
            // Parses into a local that shadows the field; a null or malformed record only skips
            // the experience update.
            UserInfo userInfo = JSON.parseObject(loginjson.toString(), UserInfo.class);
            WilddogController.getInstance().updataexperience(driver_id, userInfo.getExperience());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUIlistener();
        // 定位
        startloc();
        getintent();
    }

    /**
     * Handles navigation requested by the launch intent: pagetype "detail", "valua" or "submit"
     * with an order_id extra, each opened after a 600 ms delay; a null or other pagetype does
     * nothing.
     */
    private void getintent() {
        Intent intent = getIntent();
        final String pagetype = intent.getStringExtra("pagetype");
        LogUtil.showILog(TAG, "pagetype>>>" + pagetype);

        if (pagetype != null) {
            final String order_id = intent.getStringExtra("order_id");
            LogUtil.showILog(TAG, "order_id>>>" + order_id);
            switch (pagetype) {
                case "detail":
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ActivityJumpControl.getInstance(activity).gotoOrderDetActivity(order_id);
                        }
                    }, 600);

                    break;
                case "valua":
                    // 估价
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // price is read from the same intent only when the delayed task runs.
                            String price = intent.getStringExtra("price");
                            ActivityJumpControl.getInstance(activity).gotoValuationActivity(order_id, price);
                        }
                    }, 600);
                    break;
                case "submit":
                    String order_data;
                    try {
                        // ShareData returns "no" for an id with no cached order data; only a
                        // cached order opens the submit screen, with four "0" arguments.
                        order_data = ShareData.QueryOrderData(context, order_id);
                        if (!order_data.equals("no")) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id, "0", "0",
                                            "0", "0");
                                }
                            }, 600);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.iv_goMenu, R.id.index_refreshStatus, R.id.index_goRecharge, R.id.ll_currentorder,
            R.id.ll_undoneorder, R.id.index_refush, R.id.index_creat_order, R.id.index_gowork,
            R.id.index_nearby_driver, R.id.myown_head,
            R.id.message_ico, R.id.myown_myorder, R.id.myown_mybill, R.id.myown_account, R.id.myown_manual,
            R.id.myown_upfile, R.id.myown_complaint, R.id.myown_feedback, R.id.myown_exit})
    public void onViewClicked(View view) {
        // One handler for all home-screen and drawer buttons, dispatched by view id.
        switch (view.getId()) {
            case R.id.iv_goMenu://侧滑
                dlMenu.openDrawer(llMenu);
                break;
            case R.id.index_refreshStatus://监测按钮
                showdialog();
                break;
            case R.id.index_goRecharge://充值按钮
                // Passes the payment values and mini_charge from the most recent refreshUidate.
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity("recharge", wechat_pay, alipay
                        , mini_charge);
                break;
            case R.id.ll_currentorder://当前订单(马上要去的)
                getCurrentOrder();
                break;
            case R.id.ll_undoneorder://待处理订单
                getWeiBaoOrder();
                break;
            case R.id.index_refush:
                // Shows the locating text and rebuilds the client; since stoploc destroys it,
                // startloc makes a new one that requests a new position.
                locaddress = "正在定位中...";
                indexAddress.setText(locaddress);
                stoploc();
                startloc();
                break;
            case R.id.index_creat_order:
                // Creating an order needs the same checks as going to work, then a known position,
                // whose coordinates are sent as strings with the POI name and pricing modes.
                if (statueisok()) {
                    if (gdlocation == null) {
                        showMessage("定位失败!");
                        locaddress = "正在定位中...";
                        indexAddress.setText(locaddress);
                        stoploc();
                        startloc();
                    } else {
                        ActivityJumpControl.getInstance(activity).gotoCreatOrderActivity(gdlocation.getLatitude() + ""
                                , gdlocation.getLongitude() + "", gdlocation.getPoiName(), distance_model, time_model);
                    }
                }
                break;
            case R.id.index_gowork:
                gotowork();
                break;
            case R.id.index_nearby_driver:
                // Without a position the nearby driver screen is not opened; location is restarted
                // instead.
                if (gdlocation == null) {
                    showMessage("定位失败!");
                    locaddress = "正在定位中...";
                    indexAddress.setText(locaddress);
                    stoploc();
                    startloc();
                } else {
                    ActivityJumpControl.getInstance(activity).gotoNearDriverActivity(gdlocation.getLatitude(),
                            gdlocation.getLongitude());
                }
                break;
            case R.id.myown_head:
                // Same screen as the account and manual entries, chosen by the first argument and
                // given different extras.
                ActivityJumpControl.getInstance(activity).gotoMyInforActivity("myinfor", name, head, mobile);
                break;
            case R.id.message_ico:
                ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                break;
            case R.id.myown_myorder:
                ActivityJumpControl.getInstance(activity).gotoMyOrderActivity(head);
                break;
            case R.id.myown_mybill:
                ActivityJumpControl.getInstance(activity).gotoMyBillActivity();
                break;
            case R.id.myown_account:
                ActivityJumpControl.getInstance(activity).gotoMyInforActivity("account", wechat_pay, alipay, mini_charge);
                break;
            case R.id.myown_manual:
                ActivityJumpControl.getInstance(activity).gotoMyInforActivity("manual");
                break;
            case R.id.myown_upfile:
                ActivityJumpControl.getInstance(activity).gotoUpOrdFileActivity();
                break;
            case R.id.myown_complaint:
                ActivityJumpControl.getInstance(activity).gotoComplaintsActivity();
                break;
            case R.id.myown_feedback:
                ActivityJumpControl.getInstance(activity).gotoFeedBackActivity();
                break;
            case R.id.myown_exit:
                // Logging out is confirmed in a dialog; cancelling does nothing.
                dialogdefault("温馨提示!", "是否退出当前账号?", "退出", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removing password, json and driver_id is what ends the login; gotowork
                        // treats an empty driver_id as logged out.
                        FutileUtils.romveValue(context, "password");
                        FutileUtils.romveValue(context, "json");
                        FutileUtils.romveValue(context, "driver_id");
                        try {
                            ShareData.UpdateUserId(context, "");
                            // Takes the driver out of both busy and online presence before the
                            // state is changed.
                            WilddogController.getInstance().removeFromBusy(driver_id);
                            WilddogController.getInstance().removeFromOnline(driver_id);
                            // A forced offline state "5" is left as it is, so logging out never
                            // replaces it with "4".
                            if (!is_offline.equals("5")) {
                                ShareData.UpdateIs_offline(context, "4");
                                WilddogController.getInstance().updatastatusandisoffline(driver_id, "4");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Track file path under external storage; failure to delete it is logged
                        // and logout continues.
                        String kmfile = Environment.getExternalStorageDirectory() + "/" + "driverTraction" + "/轨迹"
                                + "0" + ".txt";
                        try {
                            FileUtil.deleteFile(new File(kmfile));// 删除轨迹文件
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns to the splash screen and closes this one, so back cannot come
                        // here.
                        ActivityJumpControl.getInstance(activity).gotoSplashActivity();
                        finish();

                    }
                }, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen refetches the user record, restarts location with a new
        // client, republishes presence from the last known position, and subscribes
        // curond_listener to the driver's current order node.
        super.onResume();
        getUserData();
        stoploc();
        startloc();
        // The republish is skipped before the first successful location, because
        // updateDriverOnline needs coordinates.
        if (gdlocation != null) {
            updateDriverOnline();
        }
        try {
            WilddogController.getInstance().addfreshOrder(driver_id, curond_listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location, detaches the three listeners held by reference and ends the timer chain.
        super.onDestroy();
        stoploc();
        if (pay_pushsyn != null) {
            pay_pushsyn.removeEventListener(pay_pushsynlistener);
        }
        if (connectedRef != null) {
            connectedRef.removeEventListener(connectedlistener);
        }
        if (offline_syn != null) {
            offline_syn.removeEventListener(is_offlinelistener);
        }
        timeHandler.removeCallbacks(timeRunnable);
    }


    /**
     * Reference to the sync connection state node, kept so onDestroy can detach connectedlistener.
     */
    private SyncReference connectedRef;
    /**
     * Follows the sync connection flag: when connected it enables the toggle, shows the local
     * state label and republishes presence; when not, it disables the toggle.
     */
    private ValueEventListener connectedlistener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                // The snapshot holds a Boolean connection flag; null snapshots or values change
                // nothing.
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    indexGowork.setEnabled(true);
                    String isOffline = "";
                    try {
                        // If the local read throws, isOffline stays empty, which matches no case
                        // and shows the busy label.
                        isOffline = ShareData.QueryIs_offline(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isOffline.equals("0")) {
                        indexGowork.setText("接单中");
                    } else {
                        switch (isOffline) {
                            case "4":
                                indexGowork.setText("休息中");
                                break;
                            case "5":
                                indexGowork.setText("已下线");
                                break;
                            default:
                                indexGowork.setText("忙碌中");
                                break;
                        }
                    }
                    // Rewrites the presence nodes after each reconnect from the last known
                    // position.
                    updateDriverOnline();
                } else {
                    // While disconnected the toggle is disabled, so no state change can be
                    // started.
                    indexGowork.setText("重连中");
                    indexGowork.setEnabled(false);
                }
            }

        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };

    /**
     * Follows the driver's remote is_offline node and updates the is_offline field, the toggle
     * label and the spinner.
     */
    private ValueEventListener is_offlinelistener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                is_offline = dataSnapshot.getValue().toString();
                if (is_offline == null) {
                    is_offline = "4";
                }
                // A remote "5" is written back through upIs_offline so the local copy also becomes
                // "5", which the exit path and gotowork then respect.
                if (is_offline.equals("5")) {
                    upIs_offline(is_offline);
                }
                try {
                    // The field is then replaced with the local value, so for any remote value
                    // other than "5" the local state decides the timer and label; if the read
                    // throws, the remote value stays.
                    is_offline = ShareData.QueryIs_offline(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (is_offline.equals("0")) {
                    indexGowork.setText("接单中");
                    // Loads the rotate animation with a linear interpolator so the spinner turns
                    // at constant speed while taking orders.
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);// 旋转动画
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    indexRoundgowork.setAnimation(rotate);
                    indexRoundgowork.startAnimation(rotate);
                } else {
                    indexRoundgowork.clearAnimation();
                    switch (is_offline) {
                        case "4":
                            indexGowork.setText("休息中");
                            break;
                        case "5":
                            indexGowork.setText("已下线");
                            break;
                        default:
                            indexGowork.setText("忙碌中");
                            break;
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };
    /**
     * Any value on the driver's order_pay_push node other than empty or the text "null" triggers a
     * full user-data refresh, which updates balance and counts.
     */
    private ValueEventListener pay_pushsynlistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                String order_push = snapshot.getValue().toString();

                if (!order_push.equals("") && !order_push.equals("null")) {
                    // 通知刷新账款
                    getUserData();

                }
            }
        }

        @Override
        public void onCancelled(SyncError firebaseError) {
        }
    };


    private void setUIlistener() {
        try {

            // Registers disconnect handling for the online and busy presence nodes before any
            // presence is written.
            WilddogController.getInstance().addOnlineDisconnect(driver_id);
            WilddogController.getInstance().addBusyDisconnect(driver_id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        soundPlay = SoundPlay.getInstance(activity);
        // The drawer callbacks keep dlMenuisopen current, so onBackPressed can close the drawer
        // instead of counting an exit press.
        dlMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                dlMenuisopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dlMenuisopen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        try {
            // Subscribes to the payment push and connection nodes; the returned references are
            // kept for detaching in onDestroy.
            pay_pushsyn = WilddogController.getInstance().adddriverlisvalue(driver_id, "order_pay_push",
                    pay_pushsynlistener);

            connectedRef = WilddogController.getInstance().addconnectedlistener(connectedlistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Needs loginjson to hold a parseable record, because sign_order_model and the push key
        // are read from it directly.
        userInfo = JSON.parseObject(loginjson, UserInfo.class);
        sign_order_model = userInfo.getSign_order_model();
        String baidu_android_api_key = userInfo.getBaidu_android_api_key();
        // Push registration runs only when the record holds a non-empty key.
        if (!baidu_android_api_key.equals("")) {
            PushManager.startWork(getApplicationContext(), 0, baidu_android_api_key);
        }


        // 计时器设置初始值
        String data = FutileUtils.getValue(context, "onlinedata" + driver_id);
        // Counters are per driver and per day: the date last counted is stored under onlinedata
        // plus driver_id and compared with today's yyyy-MM-dd.
        String nowdata = TimeUtils.getdata("yyyy-MM-dd");
        String otm = "0";
        String wtm = "0";
        String btm = "0";
        // Same day: the three counters continue from their saved seconds.
        if (nowdata.equals(data)) {
            otm = FutileUtils.getValue(context, "onlinetime" + driver_id);
            wtm = FutileUtils.getValue(context, "onwaittime" + driver_id);
            btm = FutileUtils.getValue(context, "onbusytime" + driver_id);
        } else {
            // New day: the list of order ids already seen by curond_listener is emptied.
            FutileUtils.saveValue(context, "lastorderIds", "");
            wtm = FutileUtils.getValue(context, "onwaittime" + driver_id);
            btm = FutileUtils.getValue(context, "onbusytime" + driver_id);
            // An empty stored date means no earlier day was recorded, so nothing is uploaded;
            // otherwise saved seconds become whole minutes, e.g. waiting "3700" becomes 61, and
            // are sent for the stored date.
            if (!data.equals("")) {
                int wm = 0;
                int bm = 0;
                if (!wtm.equals("")) {
                    try {
                        wm = Integer.parseInt(wtm) / 60;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!btm.equals("")) {
                    try {
                        bm = Integer.parseInt(btm) / 60;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Waiting minutes go in as total_online and busy minutes as busy_time_online.
                upload_driver_online(wm, bm, data);
            }
            // Marks today as counted and removes the old counters, so this branch runs at most
            // once per day.
            FutileUtils.saveValue(context, "onlinedata" + driver_id, nowdata);
            FutileUtils.romveValue(context, "onlinetime" + driver_id);
            FutileUtils.romveValue(context, "onwaittime" + driver_id);
            FutileUtils.romveValue(context, "onbusytime" + driver_id);
            // otm keeps its initial "0" on this path, so all three counters start from zero.
            wtm = "0";
            btm = "0";
        }
        // An empty string means nothing was saved, so that counter stays at 0.
        if (!otm.equals("")) {
            onlinetime = Integer.parseInt(otm);
        }
        if (!wtm.equals("")) {
            onwaittime = Integer.parseInt(wtm);
        }
        if (!btm.equals("")) {
            onbusytime = Integer.parseInt(btm);
        }
        // 驾驶时间
        timeHandler.post(timeRunnable);

        // The timer tick above is only queued, so this call sets driver_count_time before the
        // first tick uses it as a modulus.
        refreshUidate(userInfo);
        refushannoucement(userInfo);
    }

    /**
     * 用用户数据刷新界面和状态
     */
    private void refreshUidate(UserInfo userInfo) {

        // Applies a user record to fields, gates and views; a null record changes nothing, and the
        // passed record replaces the userInfo field.
        if (userInfo != null) {
            this.userInfo = userInfo;
            try {

                String bast_online_time = userInfo.getDriver_count_time();
                // The server value is in minutes, with "0" meaning 10: "15" gives 900 seconds and
                // "0" gives 600. On a parse failure the earlier value is kept, or 600 if there was
                // none.
                driver_count_time = Integer.parseInt(bast_online_time.equals("0") ? "10" : bast_online_time) * 60;
            } catch (Exception e) {
                e.printStackTrace();
                if (driver_count_time == 0) {
                    driver_count_time = 10 * 60;
                }
            }


            driver_id = userInfo.getDriver_id();
            name = userInfo.getName();
            mobile = userInfo.getMobile();
            time_model = userInfo.getTime_model();
            distance_model = userInfo.getDistance_model();
            head = userInfo.getDriver_portrait_url();
            alipay = userInfo.getAlipay();
            wechat_pay = userInfo.getWechat_pay();
            mini_charge = userInfo.getMini_charge();
            // A known portrait URL counts as having a work photo.
            if (TextUtils.isEmpty(head)) {
                needphoto = false;
            } else {
                needphoto = true;
            }
            // Persists the driver id from the record so the next launch and the timer keys use it.
            FutileUtils.saveValue(context, "driver_id", driver_id);
            String saving = userInfo.getSaving();
            mini_charge = userInfo.getMini_charge();

            try {
                ShareData.UpdateUserId(context, driver_id);
                LogUtil.showELog(TAG, "driver_id>>" + driver_id);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Both values are parsed as doubles: saving "8.5" against mini_saving "10" forces
            // state "4", clears hasmoney and shows the top-up message.
            String mimis = userInfo.getMini_saving();
            double mimid = Double.parseDouble(mimis);
            if (Double.parseDouble(saving) < mimid) {
                upIs_offline("4");
                hasmoney = false;
                showMessage("您的余额不足，请及时充值！");
            } else {
                hasmoney = true;
            }

            // 当前状态
            int num_dangqian;
            // Any id other than "0" counts as one waiting order, so the shown count is always
            // empty or "1条".
            if (userInfo.getOnsite_waiting_order_id().equals("0")) {
                num_dangqian = 0;
            } else {
                num_dangqian = 1;
            }
            if (num_dangqian == 0) {
                haswaitingord = false;
                llCurrentorder.setSelected(false);
                indexCurrentNum.setText("");
            } else {
                haswaitingord = true;
                llCurrentorder.setSelected(true);
                indexCurrentNum.setText(num_dangqian + "条");
            }
            undoneordernum = userInfo.getTotal_undone_orders_number();
            int udnum = Integer.parseInt(undoneordernum);
            // A count of 2 or more forces the resting state with a warning; a count of 1 only
            // highlights the row.
            if (udnum != 0) {
                if (udnum >= 2) {
                    upIs_offline("4");
                    showMessage("未报订单超过限制,请先上报之后再上班");
                }
                llUndoneorder.setSelected(true);
                indexUndoneorderNum.setText(undoneordernum + "条");
            } else {
                llUndoneorder.setSelected(false);
                indexUndoneorderNum.setText("");
            }


            String completed_orders_number = "代驾次数" + userInfo.getCompleted_orders_number() + "次";// 订单总数
            String orders_count_today = userInfo.getOrders_count_today();// 今日订单
            String incomes_count_today = userInfo.getIncomes_count_today();// 今日收入
            // 个人信息
            myownCount.setText(completed_orders_number);
            indexTodayorder.setText(orders_count_today);
            indexRecomemoney.setText(incomes_count_today);


            // The crown shows for any is_crown value other than "0"; INVISIBLE keeps its layout
            // space.
            if (!userInfo.getIs_crown().equals("0")) {
                myownCrown.setVisibility(View.VISIBLE);
            } else {
                myownCrown.setVisibility(View.INVISIBLE);
            }
            String stars = userInfo.getStars();
            FutileUtils.getXingji(driverStartsll, stars);

            myownName.setText(name);
            if (!head.equals("")) {
                // Loads the portrait only for a non-empty URL, showing the launcher icon while
                // loading and on error.
                Picasso.with(context).load(head).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher)
                        .into(myownHead);
            }
            // 信息费余额
            indexSaving.setText("信息费余额：" + saving);

            // Restarts OrderService if it has stopped since initDatas started it.
            if (!FutileUtils.isServiceWork(activity, SERVICE_NAME_ORDER)) {
                activity.startService(new Intent(context, OrderService.class));
            }
            // Subscribes only once, after the record has provided driver_id; a failed attempt
            // leaves it null so the next refresh tries again.
            if (offline_syn == null) {
                try {
                    offline_syn = WilddogController.getInstance().adddriverlisvalue(driver_id, "is_offline",
                            is_offlinelistener);
                } catch (Exception e) {
                    e.printStackTrace();
                    offline_syn = null;
                }

            }
        }
    }

    private String mini_charge;

    /**
     * Work toggle: with a login and a known position, a driver not taking orders moves to "0" once
     * statueisok passes, a driver taking orders moves to "4", and a forced "5" blocks both.
     */
    private void gotowork() {
        // An empty driver id is treated as a broken login: credentials are cleared and the app
        // returns to the splash screen.
        if (driver_id.equals("")) {
            showMessage("登录信息有误!请重新登陆");
            FutileUtils.romveValue(context, "password");
            FutileUtils.romveValue(context, "json");
            FutileUtils.romveValue(context, "driver_id");
            ActivityJumpControl.getInstance(activity).gotoSplashActivity();
            finish();
        } else if (gdlocation == null) {
            showMessage("无法定位...");
            stoploc();
            startloc();
            upIs_offline("4");
        } else {
            if (is_offline.equals("5")) {
                showMessage("您已被管理员强制下线");
            } else {
                if (!is_offline.equals("0")) {
                    if (!statueisok()) {
                        return;
                    } else {
                        upIs_offline("0");
                        // Plays the on-duty sound only after the state was written.
                        soundPlay.play("上班");
                    }
                } else {
                    upIs_offline("4");
                    soundPlay.play("下班");
                }
                // Presence and the screen are refreshed at once from the cached userInfo instead
                // of waiting for the next location or server reply.
                updateDriverOnline();
                refreshUidate(userInfo);
            }
        }
    }

    /**
     * Checks in a fixed order: network, GPS, a pending waiting order, balance, unreported order
     * count, then work photo; the first failure shows its dialog and returns false.
     */
    private boolean statueisok() {
        if (!NetworkUtil.isNetAvailable(context)) {
            dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    // NEW_TASK is set so the settings screen opens in its own task; if the
                    // wireless settings screen cannot start, the general settings screen is tried.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, null);
            return false;
        } else if (!NetworkUtil.isGPSEnabled(context)) {
            dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }, null);
            return false;
        } else if (haswaitingord) {
            dialogdefault("温馨提示", "您有一个当前订单尚未处理...", "去处理", "", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getCurrentOrder();
                }
            }, null);
            return false;
        } else if (!hasmoney) {
            // 余额不足
            dialogdefault("温馨提示", "您的信息费不足 ，请及时充值！", "知道了", "", null, null);
            return false;
        } else {

            try {
                // A non-numeric count is logged and passes this check.
                int undoket = Integer.parseInt(undoneordernum);
                if (undoket >= 2) {
                    dialogdefault("温馨提示", "未报订单超过限制,请先上报之后再上班！", "知道了", "", null, null);

                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!needphoto) {
                dialogdefault("温馨提示", "您现在无法接单,请先上传您的工作照!", "确定", "", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks for camera permission first; only a granted request takes the
                        // photo, saved as workphoto.png.
                        permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                            @Override
                            public void onPermissionResult(boolean passRequestPermiss) {

                                if (passRequestPermiss) {
                                    PhotoUtils.takePhoto(activity, "workphoto.png");
                                } else {
                                    showMessage("拍照权限拒绝!!");
                                }
                            }
                        });
                    }
                }, null);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 工作照拍摄、裁剪后上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-step work photo handling: the captured photo is resaved and sent for cropping, then
        // the crop result is saved and uploaded.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 handles the capture: the file is loaded through
            // PhotoUtils.getBitmapOption with 3, saved back under the same name, and a crop URI is
            // built from it.
            case 3:
                Bitmap bitmap = null;
                String filename = "workphoto.png";
                bitmap = PhotoUtils.getBitmapOption(PhotoUtils.getPhotoPath(filename, 1), 3);
                PhotoUtils.saveBitmapFile(bitmap, filename, 1);
                Uri cuturl = PhotoUtils.onInitCutPhoneResult(activity, requestCode, resultCode, data, filename);
                if (cuturl != null) {
                    // Cropping is only started when a crop URI was produced, with 250 by 250 as
                    // the size arguments.
                    PhotoUtils.crop(activity, cuturl, 250, 250);
                }
                break;
            // Request code 5 handles the crop: the image arrives as the data parcelable in the
            // extras; its saved path goes into userfilepath before the upload.
            case 5:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap2 = bundle.getParcelable("data");
                        userfilepath = PhotoUtils.saveBitmapFile(bitmap2, "workphoto.png", 0);
                        uploadworkpic();
                    }
                }
                break;
        }
    }

    // 开始定位
    private void startloc() {
        // Location starts only after coarse location permission is granted; a denial shows a
        // message and leaves any old client untouched.
        permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {

            @Override
            public void onPermissionResult(boolean passRequestPermiss) {
                if (passRequestPermiss) {
                    // A null client means none exists or stoploc destroyed it, so a new one is
                    // configured before starting.
                    if (locationClient == null) {
                        setgeolocation();
                    }
                    if (!locationClient.isStarted()) {
                        locationClient.startLocation();
                    }


                } else {
                    showMessage("网络定位权限被拒绝");
                }
            }
        });

    }

    // 停止定位
    private void stoploc() {
        // Destroys and drops the client so the next startloc builds a new one; with no client it
        // does nothing.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 获取最近的一次定位地址
     *
     * @return
     */
    public AMapLocation getGeolocation() {
        // Returns null until the first successful location result.
        return gdlocation;
    }

    /**
     * 设置定位参数刷新率
     */
    private void setgeolocation() {
        // Creates the client with the default option from FutileUtils.getdefLocationOption given
        // 8000L and attaches locationListener.
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = FutileUtils.getdefLocationOption(8000L);
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Writes the state to Wilddog and then to ShareData in one try, so if the remote write throws
     * the local copy stays unchanged.
     */
    private void upIs_offline(String offline) {
        try {
            WilddogController.getInstance().updatastatusandisoffline(driver_id, offline);
            ShareData.UpdateIs_offline(context, offline);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes presence from the local state: "0" writes status "0" and the online location, "4"
     * or "5" write the offline location, and anything else writes status "1" and the busy
     * location, removing the driver from the other nodes each time.
     */
    private void updateDriverOnline() {
        try {
            if (gdlocation != null) {
                // Uses the ShareData state, not the is_offline field, so presence follows what
                // this device last wrote.
                String isOffline = ShareData.QueryIs_offline(context);
                if (isOffline.equals("0")) {// 接单中
                    WilddogController.getInstance().updatastatusandisoffline(driver_id, "0");
                    WilddogController.getInstance().removeFromOffline(driver_id);
                    WilddogController.getInstance().removeFromBusy(driver_id);
                    WilddogController.getInstance().updriverLocation("drivers_online_kuaibangzhushou", driver_id,
                            gdlocation.getLatitude(), gdlocation.getLongitude());
                } else if (isOffline.equals("4") || isOffline.equals("5")) {
                    WilddogController.getInstance().removeFromBusy(driver_id);
                    WilddogController.getInstance().removeFromOnline(driver_id);
                    WilddogController.getInstance().upOfflineLocation(driver_id, gdlocation.getLatitude(),
                            gdlocation.getLongitude());
                } else {
                    // Every busy code is written to the remote status as "1".
                    WilddogController.getInstance().updatastatusandisoffline(driver_id, "1");
                    WilddogController.getInstance().removeFromOffline(driver_id);
                    WilddogController.getInstance().removeFromOnline(driver_id);
                    WilddogController.getInstance().updriverLocation("drivers_busy_kuaibangzhushou", driver_id,
                            gdlocation.getLatitude(), gdlocation.getLongitude());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes the driver's current order entry from Wilddog; curond_listener calls it for orders
     * already seen and for empty snapshots.
     */
    private void clearwilddog() {
        try {
            WilddogController.getInstance().removecurrentorder(driver_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 自检对话框
    private void showdialog() {
        // The dialog field must be assigned before the view is built, because the close callback
        // dismisses that field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.myDialog_style);
        dialog = builder.create();
        View view = FutileUtils.getJiance(context, driver_id, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();

    }

    /**
     * 设置透明状态栏
     */
    private void initState() {
        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns on a translucent status bar on API 19 and up and shows the ll_bar spacer.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            // 状态栏高度
            int statusHeight;
            statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            // Sizes the spacer to the status bar height so content starts below it; a height of 0
            // gives no spacer.
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the internal status_bar_height resource id through reflection and returns its pixel
     * size, or 0 if any step throws.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;

    }


    /**
     * Read from the user record in setUIlistener.
     */
    private String sign_order_model="0";
    private AlertDialog dialog;
    /**
     * Follows the driver's current order node: a new order id is fetched and shown, while an id
     * already in lastorderIds or an empty node is cleared from Wilddog.
     */
    private ValueEventListener curond_listener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String curordid = dataSnapshot.getValue().toString();
                LogUtil.showDLog(TAG, "curond_listener>>>>订单查询" + curordid);
                if (curordid != null && !curordid.equals("") && !curordid.equals("null")) {
                    String lastorderIds = FutileUtils.getValue(context, "lastorderIds");
                    // Ids are matched as comma-terminated entries: with lastorderIds "12,34," the
                    // text ",12,34," contains ",34,", so order 34 is cleared rather than shown
                    // again.
                    if (!("," + lastorderIds).contains("," + curordid + ",")) {
                        get_order_by_id(curordid);
                    } else {
                        clearwilddog();
                    }
                }
            } else {
                clearwilddog();
            }
        }

        @Override
        public void onCancelled(SyncError error) {
        }
    };

    /**
     * 根据id获取订单信息
     *
     * @param order_id
     */
    private void get_order_by_id(String order_id) {
        // Fetches one order by id and, when result is "pass", hands the raw order JSON to
        // NewOrderActivity; other results show the server's message.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company",Constants.ComPany);
        HttpRequest.post("https://adminv3.driverservice.example/customersv3/get_order_by_id", params,
                new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "订单详情>>" + obj.toString());
                    String resu = obj.getString("result");
                    if (resu.equals("pass")) {
                        String order = obj.getString("order");
                        NewOrderActivity.launchNewOrder(activity, order);
                    } else {
                        String message = obj.getString("message");
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies show the JSON error string; network failures show the
                    // HTTP error string.
                    showMessage(MainActivity.this.getResources().getString(R.string.jsonerr));
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(MainActivity.this.getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }

        });
    }

    private String userfilepath = "";

    /**
     * Uploads the cropped work photo with the driver id; without network it only shows a message,
     * and an empty userfilepath sends nothing.
     */
    private void uploadworkpic() {

        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(this.getResources().getString(R.string.httperr));
        } else {
            if (!userfilepath.equals("")) {
                RequestParams params = new RequestParams(this);
                File file = new File(userfilepath);
                params.addFormDataPart("userfile", file);
                params.addFormDataPart("driver_id", driver_id);
                params.addFormDataPart("appname", "快帮助手");
                params.addFormDataPart("company",Constants.ComPany);
                HttpRequest.post("https://adminv3.driverservice.example/drivers/upload_work_pic", params,
                        new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                        // The loading indicator shown here is always dismissed in onFinish,
                        // whether the upload passed or failed.
                        showloading("上传中...");
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "上班拍照>>" + obj.toString());
                            String resu = obj.getString("result");
                            if (resu.equals("pass")) {
                                String message = obj.getString("msg");
                                showMessage(message);
                                String nowdata = TimeUtils.getdata("yyyy-MM-dd");
                                // Stores today's date under the "data" key after a successful
                                // upload.
                                FutileUtils.saveValue(context, "data", nowdata);
                                // A passed upload moves the driver straight to "0", marks the
                                // photo as present and refetches the user record.
                                upIs_offline("0");
                                userInfo.setStatus("0");
                                needphoto = true;
                                getUserData();
                            } else {
                                showMessage("拍照失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(MainActivity.this.getResources().getString(R.string.jsonerr));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showMessage(MainActivity.this.getResources().getString(R.string.httperr));
                    }

                    @Override
                    public void onFinish() {
                        dismissloading();
                    }
                });
            }
        }
    }

    /**
     * 获取未报订单
     */
    private void getWeiBaoOrder() {
        // Fetches unreported orders: one order opens the screen matching its status, several open
        // the list screen, and none shows a message.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(this.getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post("https://adminv3.driverservice.example/customersv1/my_undone_orders", params,
                    new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "未报订单>>>" + obj.toString());
                        String resu = obj.getString("result");
                        if (resu.equals("1")) {
                            String orders = obj.getString("orders");
                            // length() > 2 treats the empty array text "[]" as no orders.
                            if (orders.length() > 2) {
                                JSONArray jsonArray = obj.getJSONArray("orders");
                                if (jsonArray.length() == 1) {
                                    // 只有一条订单时直接跳入当前订单
                                    JSONObject order = (JSONObject) jsonArray.get(0);
                                    String order_id = order.getString("id");
                                    // The order is cached as OrderInfo only when ShareData has
                                    // nothing for its id, so existing local data is never
                                    // overwritten here.
                                    String order_data = ShareData.QueryOrderData(context, order_id);
                                    if (order_data.equals("no")) {
                                        OrderInfo orderInfo = new OrderInfo();
                                        orderInfo.setId(order.getString("id"));
                                        orderInfo.setAddress_label(order.getString("start_address"));
                                        orderInfo.setCustomer_latitude(order.getString("start_lat"));
                                        orderInfo.setCustomer_longitude(order.getString("start_lng"));
                                        // waiting_time is divided by 60 and truncated before
                                        // saving: 330 becomes 5.
                                        int mt = Integer.valueOf(order.getString("waiting_time")) / 60;
                                        orderInfo.setWaiting_time(mt + "");
                                        orderInfo.setWaiting_charge(order.getString("waiting_charge"));
                                        orderInfo.setDistance(order.getString("distance"));
                                        orderInfo.setDriver_charge(order.getString("driving_charge"));
                                        orderInfo.setDriving_charge(order.getString("driving_charge"));
                                        orderInfo.setSubtotal(order.getString("subtotal"));
                                        orderInfo.setCustomer_phone(order.getString("customer_phone"));
                                        orderInfo.setSource(order.getString("source"));
                                        orderInfo.setStatus(order.getString("status"));
                                        orderInfo.setPay_style(order.getString("pay_style"));
                                        orderInfo.setOnline_pay_status(order.getString("online_pay_status"));
                                        orderInfo.setPrice_id(order.getString("price_id"));
                                        String ordstr = JSON.toJSONString(orderInfo);
                                        ShareData.UpdateOrderData(context, order_id, ordstr);
                                    }
                                    String status = order.getString("status");
                                    String price = order.getString("price");
                                    // Status "6" opens valuation with the order's price, "7" and
                                    // "8" open submission, and any other status opens the detail
                                    // screen.
                                    switch (status) {
                                        case "6":
                                            ActivityJumpControl.getInstance(activity).gotoValuationActivity(order_id,
                                                    price);
                                            break;
                                        case "7":
                                        case "8":
                                            ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id,
                                                    "0", "0", "0", "0");
                                            break;
                                        default:
                                            ActivityJumpControl.getInstance(activity).gotoOrderDetActivity(order_id);
                                            break;
                                    }
                                } else {
                                    // With several orders the raw orders JSON text is passed to
                                    // the list screen.
                                    ActivityJumpControl.getInstance(activity).gotoUnSubOrdActivity(orders);
                                }
                            } else {
                                showMessage("暂无订单");
                            }
                        } else {
                            showMessage("暂无订单");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(MainActivity.this.getResources().getString(R.string.jsonerr));
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(MainActivity.this.getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }


    /**
     * 获取尚未开始的当前订单
     */
    private void getCurrentOrder() {
        // Fetches orders not yet started and opens the detail screen of the first one only; an
        // empty array or other result shows a message.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(this.getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post("https://adminv3.driverservice.example/orders/my_not_start_orders", params,
                    new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, obj.toString());
                        String resu = obj.getString("result");
                        if (resu.equals("1")) {
                            String orders = obj.getString("orders");
                            if (orders.length() > 2) {
                                JSONArray array = obj.getJSONArray("orders");
                                // Only the first element is used, even when the array has several
                                // orders.
                                JSONObject order = (JSONObject) array.get(0);
                                String order_id = order.getString("order_id");
                                String order_data = ShareData.QueryOrderData(context, order_id);
                                ActivityJumpControl.getInstance(activity).gotoOrderDetActivity(order_id);
                            } else {
                                showMessage("暂无订单");
                            }
                        } else {
                            showMessage("暂无订单");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(MainActivity.this.getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * 非阻塞获取网路数据,可用于获取
     */
    private void getUserData() {
        // Fetches the user record without blocking; a result of "1" caches it and refreshes the
        // screen and announcements, anything else shows the server message.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(this.getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post("https://adminv3.driverservice.example/customersv3/getUserData", params,
                    new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取用户数据:" + obj.toString());
                        String resu = obj.getString("result");
                        if (resu.equals("1")) {
                            // The whole reply is cached as the "json" record and parsed directly
                            // as UserInfo, so later restarts and the location listener read this
                            // newer record.
                            FutileUtils.saveValue(context, "json", obj.toString());
                            UserInfo userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                            refreshUidate(userInfo);
                            refushannoucement(userInfo);
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(MainActivity.this.getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(MainActivity.this.getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Shows the unread badge and a prompt to read announcements each time a record arrives with a
     * count other than "0"; a count of "0" hides the badge.
     */
    private void refushannoucement(UserInfo userInfo) {
        String annoucement_count = userInfo.getUnread_annoucement_count();
        if (annoucement_count.equals("0")) {
            myownMessagenum.setVisibility(View.GONE);
        } else {
            myownMessagenum.setVisibility(View.VISIBLE);
            myownMessagenum.setText(annoucement_count + "");
            dialogdefault("温馨提示", "您有" + annoucement_count + "条系统公告未阅读,请先阅读!", "去阅读", "",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                        }
                    }, null, Color.parseColor("#36b3a2"), 0, false);
        }
    }

    /**
     * 上传司机在线时间
     */
    private void upload_driver_online(int total_online, int busy_time_online, String data) {
        // Sends the previous day's minutes for the given date; the reply is only logged, and
        // failures show the HTTP error message.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("driver_online_date", data);
        params.addFormDataPart("total_online", total_online);
        params.addFormDataPart("busy_time_online", busy_time_online);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company",Constants.ComPany);
        HttpRequest.post("https://adminv3.driverservice.example/customersv2/upload_driver_online", params,
                new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "上传司机在线时间" + obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(MainActivity.this.getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 首次按下退出按钮时间
     */
    private long mExitTime;
    /**
     * Kept in step by the drawer listener and reset here when back closes the drawer.
     */
    private boolean dlMenuisopen = false;
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and does not count as an exit press.
        if (dlMenuisopen) {
            dlMenu.closeDrawers();
            dlMenuisopen = false;
        } else {
            // Exit needs two presses within 2000 ms: a second press 1500 ms after the first exits,
            // while one after 2500 ms shows the prompt again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showMessage("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                stoploc();
                exitact();
            }
        }

    }


    /**
     * 关闭所有页面并结束进程
     */
    public void exitact() {
        // Clears every tracked activity and then ends the process.
        ActivityJumpControl.removeAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
        System.exit(0);
    }
}

/*
 * Runs the in-trip fare meter for one order: it restores the order from a local cache or the
 * server, then keeps two one-second timers, one counting waiting time and one counting driving
 * time, while AMap location fixes grow the travelled distance. Every tick or fix ends in
 * upwaitingcharge and updrivercharge. These recompute the waiting, driving and total fares, render
 * them into whichever portrait or landscape views are showing, write the values back into the
 * shared orderInfo, cache it through ShareData and push selected fields through WilddogController.
 * Wall-clock stamps saved per order under "isWait" and "drivertime" keys let both counters resume
 * after the screen is rebuilt. A route dialog can replace the metered total with a fixed price,
 * and ending service hands the finished order JSON to the other-cost screen.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.amap.api.maps.model.LatLng;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.entity.Price;
import com.vellalor.driver.entity.Routelines;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.geomap.LocationBean;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.presenter.RequestPermissionsListener;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FileUtils;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.KmUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.tools.WilddogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计价器
 */

public class ValuationActivity extends BaseActivity {
    /**
     * Landscape container; shvaluation shows it and hides the portrait container whenever
     * ishengvaluation is "1", and the reverse otherwise.
     */
    @BindView(R.id.valuation_hengping)
    LinearLayout valuationHengping;
    @BindView(R.id.valuation_shuping)
    LinearLayout valuationShuping;
    @BindView(R.id.valuation_h_line0)
    TextView valuationHLine0;
    @BindView(R.id.valuation_h_line1)
    TextView valuationHLine1;
    @BindView(R.id.valuation_h_line2)
    TextView valuationHLine2;
    @BindView(R.id.btn_hwait_timer)
    TextView btnHwaitTimer;
    @BindView(R.id.valuation_s_line0)
    TextView valuationSLine0;
    @BindView(R.id.valuation_s_line1)
    TextView valuationSLine1;
    @BindView(R.id.valuation_s_line2)
    TextView valuationSLine2;
    /**
     * Its label is the waiting state: startanwaittime and befcloseact read only this portrait
     * button's text, so the landscape twin must always be given the same label.
     */
    @BindView(R.id.btn_wait_timer)
    TextView btnWaitTimer;
    @BindView(R.id.valuation_change)
    ImageView valuationChange;
    @BindView(R.id.valuation_wait_time)
    TextView valuationWaitTime;
    /**
     * Shows the driving distance or time in portrait but the waiting fee in landscape;
     * upwaitingcharge and updrivercharge choose the target view by orientation.
     */
    @BindView(R.id.valuation_km)
    TextView valuationKm;
    /**
     * The reverse of valuationKm: waiting fee in portrait, driving distance or time in landscape.
     */
    @BindView(R.id.valuation_wait_money)
    TextView valuationWaitMoney;
    @BindView(R.id.valuation_drivermoney)
    TextView valuationDrivermoney;
    @BindView(R.id.valuation_expense)
    TextView valuationExpense;
    @BindView(R.id.valuation_end_address)
    TextView valuationEndAddress;
    @BindView(R.id.valuation_model)
    TextView valuation_model;
    /**
     * waitTime and driverTime are the formatted forms of wtime and dritime and are rebuilt from
     * those counters before every render.
     */
    private String driver_id = "", order_id = "", waitTime = "00:00:00", driverTime = "00:00:00";
    /**
     * Shared with the network callbacks and the fare methods, which update its fields in place
     * before each saveorder call; it stays null until the order is loaded.
     */
    private OrderInfo orderInfo;
    /**
     * Parsed from the launching intent's "price" JSON and passed into every FutileUtils fee
     * calculation.
     */
    private Price price;
    /**
     * wtime and dritime count seconds, one per timer tick; the money fields are whole units, and
     * totalMoney is their sum plus negotiated_amount, truncated.
     */
    private int dritime = 0, wtime = 0, waitMonery = 0, drivingMoney = 0, totalMoney = 0;
    /**
     * String flags compared against "1": ishengvaluation selects landscape, city_model shows the
     * route button, istimeorder bills driving by time instead of distance.
     */
    private String ishengvaluation = "", city_model = "", istimeorder = "";
    /**
     * lastkm starts at -1 so the first distance check in freshData always passes, even when the
     * restored distance is 0.0.
     */
    private double negotiated_amount = 0, lastkm = -1;
    /**
     * Satellite count of the latest fix, passed to KmUtils and written into the trip log.
     */
    private int satellites = 5;
    /**
     * Running distance, seeded from the order and then replaced by each KmUtils filter result.
     */
    private double travelForKm = 0;
    private Handler mHandler = new Handler();
    private Handler drivertimehandler = new Handler();
    /**
     * Decides which timer keeps itself alive: true keeps timerunnable rescheduling, false keeps
     * drivertimerunnable rescheduling.
     */
    public boolean isWait = false;
    /**
     * Adds one second of waiting and recomputes fees; it reschedules only while isWait holds, so
     * clearing isWait stops it after the current tick even without removeCallbacks.
     */
    private Runnable timerunnable = new Runnable() {
        @Override
        public void run() {
            wtime++;
            upwaitingcharge();
            if (isWait) {
                mHandler.postDelayed(timerunnable, 1000);
            }
        }
    };
    /**
     * Adds one second of driving and recomputes fees; setting isWait true makes it stop
     * rescheduling, so starting a wait pauses driving time without touching drivertimehandler.
     */
    private Runnable drivertimerunnable = new Runnable() {
        @Override
        public void run() {
            dritime++;
            updrivercharge();
            if (!isWait) {
                drivertimehandler.postDelayed(drivertimerunnable, 1000);
            }
        }
    };
    /**
     * Zero means unknown: navigation is refused while either the current pair or the destination
     * pair is still 0.
     */
    private double endLatitude = 0.0, endLongitude = 0.0, curLatitude = 0, curLongitude = 0;
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient = null;
    private AMapLocation gdlocation = null;
    /**
     * One-shot flag, so only the first valid fix moves the driver from the online set to the busy
     * key in WilddogController.
     */
    private boolean isuploc = true;
    /**
     * Every accepted fix is appended, so the list grows for the whole life of the screen.
     */
    private List<LatLng> curlatlng = new ArrayList<>();
    /**
     * 声明定位回调监听器
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Null fixes and fixes with a nonzero error code are ignored entirely, leaving
            // position, distance and fares unchanged.
            if (location != null && location.getErrorCode() == 0) {
                gdlocation = location;
                try {
                    // The fix is also stored through ShareData as LocationBean JSON including the
                    // POI name; a failure there is only logged and does not stop the distance
                    // update.
                    LocationBean bean = new LocationBean(gdlocation.getLongitude(), gdlocation.getLatitude(), gdlocation.getPoiName(), "");
                    ShareData.UpdateLocationData(activity, JSON.toJSONString(bean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                curLatitude = location.getLatitude();
                curLongitude = location.getLongitude();
                curlatlng.add(new LatLng(curLatitude, curLongitude));
                for (int i = 0; i < curlatlng.size(); i++) {
                    if (i >= 1) {
                        FutileUtils.getDistance(curlatlng.get(i - 1).latitude, curlatlng.get(i - 1).longitude, curlatlng.get(i).latitude, curlatlng.get(i).longitude);
                    }
                }
                satellites = location.getSatellites();
                // Each fix is appended to the per-order trip log with its coordinates and
                // satellite count, the same file writeupfile uses.
                FileUtils.getInstance(activity).writefile("公里数" + order_id, "当前坐标:" + curLatitude + "," + curLongitude + "当前精度" + satellites + "m" + "\n");

                LogUtil.showDLog(TAG, "<<<本次返回精度：" + location.getAccuracy());
                // Distance advances only when write-storage permission is granted; without it
                // travelForKm keeps its last value and freshData sees no growth.
                permissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            try {
                                // KmUtils receives the previous total, the current position, the
                                // satellite count and isWait, and its filter result replaces
                                // travelForKm; an exception leaves the old total in place.
                                travelForKm = KmUtils.getInstert(activity, order_id, curLatitude, curLongitude, satellites, travelForKm, isWait).filter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("文件读写权限被拒绝");
                        }
                    }
                });
                if (isuploc) {
                    isuploc = false;
                    try {
                        // Done once: the driver is removed from the online set and registered
                        // under the busy key at this first fix's position.
                        WilddogController.getInstance().removeFromOnline(driver_id);
                        WilddogController.getInstance().updriverLocation("drivers_busy_kuaibangzhushou", driver_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Refreshes fares and the cached order from the values of this fix.
                freshData();
            }
        }
    };
    private boolean endserviceok = true;
    private Dialog dialog;
    private List<Routelines> list = new ArrayList<>();
    /**
     * modelprice "-1" means metered pricing; any other value is a fixed route price that overrides
     * the total, with driver_route_id naming the chosen route and "0" meaning none.
     */
    private String modelprice = "-1", driver_route_id = "0";
    /**
     * Holds the grid cell currently highlighted in the route dialog.
     */
    private ArrayList<View> gridviewlist = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.valuation_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        /**
         * 初始化基本信息
         */
        driver_id = FutileUtils.getValue(context, "driver_id");
        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        // city_model comes from the cached login user and decides whether the route button is
        // shown.
        city_model = userInfo.getDriver_city_model();
        ishengvaluation = FutileUtils.getValue(context, "ishengvaluation");
        //设置屏幕常亮，解决在计价器界面按电源键灭屏问题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Location starts before the order is loaded, so early fixes can arrive while orderInfo is
        // still null; upwaitingcharge and updrivercharge skip their order writes in that case.
        startloc();
        Intent intent = getIntent();
        // Renders once with the initial counters; the order's values replace them when upactdata
        // runs.
        shvaluation();
        try {
            if (intent != null) {
                order_id = getIntent().getStringExtra("order_id");
                String pricejson = getIntent().getStringExtra("price");
                price = JSON.parseObject(pricejson, Price.class);
                String dborder = ShareData.QueryOrderData(context, order_id);
                // A cached order, meaning anything but the marker "no", is restored directly
                // without a request; otherwise the order is fetched from the server.
                if (!dborder.equals("no")) {
                    orderInfo = JSON.parseObject(dborder, OrderInfo.class);
                    upactdata(orderInfo);
                } else {
                    get_order_by_id();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            // Any failure while parsing or restoring, including a non-numeric order field in
            // upactdata, closes the screen.
            e.printStackTrace();
            finish();
        }
    }

    private void shvaluation() {
        /**
         * 根据是否具备线路计划进行显示
         */
        if (city_model.equals("1")) {
            valuation_model.setVisibility(View.VISIBLE);
        } else {
            valuation_model.setVisibility(View.GONE);
        }
        /**
         * 显示计价器横屏和竖屏
         */
        if (ishengvaluation.equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            valuationHengping.setVisibility(View.VISIBLE);
            valuationHLine0.setVisibility(View.VISIBLE);
            valuationHLine1.setVisibility(View.VISIBLE);
            valuationHLine2.setVisibility(View.VISIBLE);

            valuationShuping.setVisibility(View.GONE);
            valuationSLine0.setVisibility(View.GONE);
            valuationSLine1.setVisibility(View.GONE);
            valuationSLine2.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            valuationShuping.setVisibility(View.VISIBLE);
            valuationSLine0.setVisibility(View.VISIBLE);
            valuationSLine1.setVisibility(View.VISIBLE);
            valuationSLine2.setVisibility(View.VISIBLE);

            valuationHengping.setVisibility(View.GONE);
            valuationHLine0.setVisibility(View.GONE);
            valuationHLine1.setVisibility(View.GONE);
            valuationHLine2.setVisibility(View.GONE);
        }
        upwaitingcharge();
        updrivercharge();
    }

    @OnClick({R.id.valuation_model, R.id.valuation_change, R.id.valuation_end_addressll, R.id.valuation_daohang, R.id.btn_wait_timer, R.id.btn_hwait_timer, R.id.btn_end_service, R.id.btn_hend_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.valuation_model:
                // Route lines come from the order when present; an empty or missing list fetches
                // them from the server first, and that response opens the dialog.
                String route_lines = orderInfo == null ? "" : orderInfo.getRoute_lines();
                if (route_lines.equals("")) {
                    get_route_line();
                } else {
                    modeldialog(route_lines);
                }
                break;
            case R.id.valuation_change:
                // Toggles between "" for portrait and "1" for landscape and persists the choice,
                // so the next open of the meter starts in the same orientation.
                if (ishengvaluation.equals("")) {
                    valuationChange.setSelected(true);
                    ishengvaluation = "1";
                    FutileUtils.saveValue(context, "ishengvaluation", ishengvaluation);
                } else {
                    valuationChange.setSelected(false);
                    ishengvaluation = "";
                    FutileUtils.saveValue(context, "ishengvaluation", ishengvaluation);
                }
                shvaluation();
                break;
            case R.id.valuation_end_addressll:
                // Request code 10001 is matched in onActivityResult, which takes the picked place
                // as the new destination.
                startcustomloc(10001);
                break;
            case R.id.valuation_daohang:
                // Both ends must be known, with 0 meaning not set, before navigation opens.
                if (curLatitude != 0 && curLongitude != 0) {
                    if (endLatitude != 0 && endLongitude != 0) {
                        ActivityJumpControl.getInstance(activity).gotoNaviShowActivity(curLatitude, curLongitude, endLatitude, endLongitude);
                    } else {
                        showMessage("请选择终点位置");
                    }
                } else {
                    showMessage("正在定位请稍后");
                }
                break;
            case R.id.btn_wait_timer:
            case R.id.btn_hwait_timer:
                //开始或结束等待计时
                startanwaittime();
                break;
            case R.id.btn_end_service:
            case R.id.btn_hend_service:
                // befcloseact blocks ending while a wait is running; on confirm both per-order
                // stamps are cleared so a later open of the same order adds no elapsed time.
                if (befcloseact()) {
                    dialogdefault("温馨提示", "确定服务已完成吗？", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重置所有缓存
                            FutileUtils.saveValue(context, "drivertime" + order_id, "");
                            FutileUtils.saveValue(context, "isWait" + order_id, "");
                            endorder();
                        }
                    }, null);
                }
                break;
        }
    }

    /**
     * The empty body makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    //设置ui事件和数据
    private void upactdata(OrderInfo orderInfo) {
        // Copies totals from the order's strings into the counters; the Double and Integer parsing
        // throws on non-numeric text, which initDatas turns into finish().
        if (orderInfo != null) {
            this.orderInfo = orderInfo;
            order_id = orderInfo.getId();
            travelForKm = Double.valueOf(orderInfo.getDistance());
            negotiated_amount = Double.valueOf(orderInfo.getNegotiated_amount());
            drivingMoney = Integer.valueOf(orderInfo.getDriving_charge());  //行驶时的费用
            wtime = Integer.parseInt(orderInfo.getWaiting_time());
            waitTime = TimeUtils.FormatTime(wtime);
            dritime = Integer.parseInt(orderInfo.getDriver_time());
            driverTime = TimeUtils.FormatTime(dritime);
            /**
             * 判断是否是暂停状态发起的计价器...再走起。。。
             */
            String nowtimedata = TimeUtils.getnowtime();
            String savetimedata = FutileUtils.getValue(context, "isWait" + order_id);
            //如果缓存的数据不为空，返回到计价器，或者页面被回收重进的话，在原有的等待时间上直接加上时间差（此时为现在 减去 之前点击“等待”按钮的时间）
            if (!savetimedata.equals("")) {
                long nowtime = Long.parseLong(nowtimedata);
                long savetime = Long.parseLong(savetimedata);
                wtime = (int) (wtime + (nowtime - savetime));
                btnWaitTimer.setText("结束等待");
                btnHwaitTimer.setText("结束等待");
                //将当下时间置为缓存数据
                FutileUtils.saveValue(context, "isWait" + order_id, TimeUtils.getnowtime());
                isWait = true;
                // Restarts the waiting ticks; isWait true also keeps the driving timer from
                // rescheduling.
                mHandler.post(timerunnable);
            }
            istimeorder = orderInfo.getIs_time_order();
            /**
             * 时间订单：页面被回收或关闭后重进时，续接行驶时间
             */
            if (istimeorder.equals("1")) {
                String drivertime = TimeUtils.getnowtime();
                //获取缓存时间
                String savedrivertime = FutileUtils.getValue(context, "drivertime" + order_id);
                //如果在行驶状态中
                if (!savedrivertime.equals("") && !isWait) {
                    long nowtime = Long.parseLong(drivertime);
                    long savetime = Long.parseLong(savedrivertime);
                    dritime = (int) (dritime + (nowtime - savetime));
                }
                /**
                 * 进入页面，直接将当前时间置为缓存
                 */
                FutileUtils.saveValue(context, "drivertime" + order_id, drivertime);
                drivertimehandler.removeCallbacks(drivertimerunnable);
                drivertimehandler.post(drivertimerunnable);
            }
            waitMonery = Integer.valueOf(orderInfo.getWaiting_charge());
            String endaddress = orderInfo.getEnd_address();
            String end_lat = orderInfo.getEnd_lat();
            String end_lng = orderInfo.getEnd_lng();
            LogUtil.showELog(TAG, "endaddress>>" + endaddress);
            //获取目的地址并加载
            if (!endaddress.equals("") && !endaddress.equals("待定")
                    && !end_lat.equals("0") && !end_lng.equals("0")) {
                if (FutileUtils.contentisNumer(end_lat) && FutileUtils.contentisNumer(end_lng)) {
                    endLatitude = Double.parseDouble(end_lat);
                    endLongitude = Double.parseDouble(end_lng);
                    valuationEndAddress.setText(endaddress);
                }
            }
            // Coarse location, fine location and storage permissions are asked in sequence; only
            // when all three pass are fees rerendered, and the first refusal stops the chain with
            // its own message.
            permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {
                @Override
                public void onPermissionResult(boolean passRequestPermiss) {
                    if (passRequestPermiss) {
                        permissionRequests(Manifest.permission.ACCESS_FINE_LOCATION, new RequestPermissionsListener() {
                            @Override
                            public void onPermissionResult(boolean passRequestPermiss) {
                                if (passRequestPermiss) {
                                    permissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RequestPermissionsListener() {
                                        @Override
                                        public void onPermissionResult(boolean passRequestPermiss) {
                                            if (passRequestPermiss) {
                                                upwaitingcharge();
                                                updrivercharge();
                                            } else {
                                                showMessage("文件读写权限被拒绝");
                                            }
                                        }
                                    });
                                } else {
                                    showMessage("GPS定位权限被拒绝");
                                }
                            }
                        });
                    } else {
                        showMessage("网络定位权限被拒绝");
                    }
                }
            });
            /**
             * 告知主页是否符合空闲状态
             */
            try {
                // Marks this order as current and sets the offline status to "2" in ShareData;
                // failures are only logged.
                ShareData.UpdateOrdercurrent(context, order_id);
                ShareData.UpdateIs_offline(context, "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers and the location client are stopped so neither keeps running after the
        // activity is destroyed.
        if (drivertimehandler != null) {
            drivertimehandler.removeCallbacks(drivertimerunnable);
        }
        mHandler.removeCallbacks(timerunnable);
        stoploc();
    }

    private void freshData() {
        // Called after each accepted fix. Distance orders recompute and save only when the
        // distance grew past lastkm; time orders just restamp the driving time and save, because
        // their timer already does the billing.
        writeupfile(">>>刷新订单数据信息>>>istimeorder：" + (istimeorder.equals("1") ? "时间订单" : "普通订单"));
        /**
         * 判断显示待命时和行驶时
         */
        if (!istimeorder.equals("1")) {
            writeupfile("刷新订单数据信息>>>travelForKm：" + travelForKm + "lastkm>>" + lastkm);
            //travelForKm 行驶的即时公里数，lastkm 上一次的公里数
            if (travelForKm > lastkm) {
                lastkm = travelForKm;  //续接上次的公里数进行叠加
                // Both fee methods run so the total reflects the new distance and the current wait
                // before the order is cached.
                upwaitingcharge();
                updrivercharge();
                saveorder(orderInfo);
                writeupfile(">>>刷新订单数据信息 等待时间  waitTime：" + waitTime + "\n" +
                        ">>>刷新订单数据信息 公里数  travelForKm：" + travelForKm + "\n" +
                        ">>>刷新订单数据信息  总费用  totalMoney：" + totalMoney);
            }
        } else {
            FutileUtils.saveValue(context, "drivertime" + order_id, TimeUtils.getnowtime());
            saveorder(orderInfo);
        }
    }

    /**
     * 计算并设置订单详情中等待费用与总费用
     */
    private void upwaitingcharge() {
        // Derives the waiting fee from wtime via FutileUtils.getWaitMoney and the total from the
        // stored driving fee and negotiated amount; with a route price chosen both fees become 0
        // and the total is that price.
        waitTime = TimeUtils.FormatTime(wtime);
        if (modelprice.equals("-1")) {
            waitMonery = FutileUtils.getWaitMoney(wtime + "", price);
            // Example: wait 10, driving 35 and negotiated 20.5 give 65.5, which the cast truncates
            // to 65.
            totalMoney = (int) (waitMonery + drivingMoney + negotiated_amount);
        } else {
            waitMonery = 0;
            drivingMoney = 0;
            // Example: a route price of "88.9" is parsed as a float and truncated to 88.
            totalMoney = (int) Float.parseFloat(modelprice);
        }
        // Landscape puts the waiting fee in valuationKm and portrait in valuationWaitMoney;
        // updrivercharge fills whichever view is left.
        if (ishengvaluation.equals("1")) {
            taketvformhtml(valuationWaitTime, "等待时长:<font color='#2e2e2e'><big>" + waitTime + "</big></font>");
            taketvformhtml(valuationKm, "等待费用:<font color='#2e2e2e'><big>" + waitMonery + "</big></font>&nbsp;元");
        } else {
            taketvformhtml(valuationWaitTime, "等待时长<br/><font color='#2e2e2e'><big>" + waitTime + "</big></font>");
            taketvformhtml(valuationWaitMoney, "等待费用<br/><font color='#2e2e2e'><big>" + waitMonery + "</big></font>元");
        }
        taketvformhtml(valuationExpense, "总计：<font color='#ff6200'><big>" + totalMoney + "</big></font>元");
        if (orderInfo != null) {
            // Runs on every waiting tick, so the wait stamp and the cached order are both written
            // once per second while waiting.
            if (isWait) {
                FutileUtils.saveValue(context, "isWait" + order_id, TimeUtils.getnowtime());
            }
            orderInfo.setWaiting_time("" + wtime);
            orderInfo.setWaiting_charge("" + waitMonery);
            orderInfo.setSubtotal("" + totalMoney);
            //等待中保存的时刻和保存的等待时长一起更新，重进页面时只补上之后的时间差
            if (isWait) {
                saveorder(orderInfo);
            }
        }
        // Pushes to WilddogController at wtime 1, 61, 121 and so on, once per started minute;
        // minutes round up, so 61 seconds is sent as "2.0".
        if (wtime % 60 == 1 || wtime == 1) {
            try {
                double waitMinutes = Math.ceil(wtime / 60.0);
                HashMap<String, Object> children = new HashMap<>();
                children.put("waiting_time", "" + waitMinutes);
                children.put("waiting_charge", "" + waitMonery);
                WilddogController.getInstance().updatafreshOrder(order_id, children);
                saveorder(orderInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the simple markup used here (font colour, big, br, nbsp) into the given view.
     */
    private void taketvformhtml(TextView textView, String htmlstr) {
        textView.setText(Html.fromHtml(htmlstr));
    }

    /**
     * 计算并设置订单详情中行驶费用与总费用
     */
    private void updrivercharge() {
        // Time orders bill whole minutes of dritime through getDriverTimePrice; distance orders
        // bill travelForKm through getDriverMonery.
        String drivingHtml = "";
        if (istimeorder.equals("1")) {
            driverTime = TimeUtils.FormatTime(dritime);
            if (ishengvaluation.equals("1")) {
                drivingHtml = "行驶时长:<font color='#2e2e2e'><big>" + driverTime + "</big></font>&nbsp;";
            } else {
                drivingHtml = "行驶时长<br/><font color='#2e2e2e'><big>" + driverTime + "</big></font>";
            }
            // Integer division drops partial minutes: 125 seconds of driving is billed as "2".
            drivingMoney = FutileUtils.getDriverTimePrice("" + dritime / 60, price);
        } else {
            if (ishengvaluation.equals("1")) {
                drivingHtml = "行驶里程:<font color='#2e2e2e'><big>" + travelForKm + "</big></font>&nbsp;公里";
            } else {
                drivingHtml = "行驶里程<br/><font color='#2e2e2e'><big>" + travelForKm + "</big></font>公里";
            }
            drivingMoney = FutileUtils.getDriverMonery(travelForKm, price);
        }
        // Same total rule as upwaitingcharge, so whichever of the two runs last sets the displayed
        // total.
        if (modelprice.equals("-1")) {
            totalMoney = (int) (waitMonery + drivingMoney + negotiated_amount);
        } else {
            totalMoney = (int) Float.parseFloat(modelprice);
            waitMonery = 0;
            drivingMoney = 0;
        }
        if (ishengvaluation.equals("1")) {
            taketvformhtml(valuationWaitMoney, drivingHtml);
            taketvformhtml(valuationDrivermoney, "行驶费用:<font color='#2e2e2e'><big>" + drivingMoney + "</big></font>&nbsp;元");
        } else {
            taketvformhtml(valuationKm, drivingHtml);
            taketvformhtml(valuationDrivermoney, "行驶费用<br/><font color='#2e2e2e'><big>" + drivingMoney + "</big></font>元");
        }
        taketvformhtml(valuationExpense, "总计：<font color='#ff6200'><big>" + totalMoney + "</big></font>元");
        LogUtil.showELog(TAG, "drivingMoney>>>" + drivingMoney);
        if (orderInfo != null) {
            orderInfo.setDriver_time("" + dritime);
            orderInfo.setDistance("" + travelForKm);
            orderInfo.setDriver_charge("" + drivingMoney);
            // Both driver_charge and driving_charge carry the same value, in the order and in the
            // pushed map.
            orderInfo.setDriving_charge("" + drivingMoney);
            orderInfo.setSubtotal("" + totalMoney);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("driver_charge", "" + drivingMoney);
        hashMap.put("driving_charge", "" + drivingMoney);
        if (istimeorder.equals("1")) {
            // Time orders push, restamp and save at dritime 1, 61, 121 and so on, matching the
            // once-a-minute pattern of the waiting fee.
            if (dritime % 60 == 1 || dritime == 1) {
                try {
                    hashMap.put("driver_time", "" + dritime);
                    WilddogController.getInstance().updatafreshOrder(order_id, hashMap);
                    FutileUtils.saveValue(context, "drivertime" + order_id, TimeUtils.getnowtime());
                    saveorder(orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Distance orders push the driving fee and distance on every call, so on every fix,
            // every rerender and every running driving tick.
            try {
                hashMap.put("distance", "" + travelForKm);
                WilddogController.getInstance().updatafreshOrder(order_id, hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveorder(OrderInfo orderInfo) {
        // Caches the order JSON under order_id via ShareData; failures are logged and otherwise
        // ignored.
        try {
            ShareData.UpdateOrderData(context, order_id, JSON.toJSONString(orderInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始和暂停计时功能
    private void startanwaittime() {
        // A running wait is recognised by the portrait button showing the end-wait label; any
        // other label means idle and starts the confirm dialog.
        String waitingtype = btnWaitTimer.getText().toString();
        if ("结束等待".equals(waitingtype)) {
            btnWaitTimer.setText("开始等待");
            btnHwaitTimer.setText("开始等待");
            // Stopping clears the wait stamp and records a fresh driving stamp, then restarts the
            // driving timer; this restart happens for every order type, so distance orders also
            // recompute once per second from here on.
            isWait = false;
            //及时更新状态，如果无缓存的状态，则不再考虑用时间相减的方法
            FutileUtils.saveValue(context, "isWait" + order_id, "");
            mHandler.removeCallbacks(timerunnable);
            //保存缓存的时间，方面停止等待后，直接计算行驶时的费用
            String drivertime = TimeUtils.getnowtime();
            FutileUtils.saveValue(context, "drivertime" + order_id, drivertime);
            drivertimehandler.removeCallbacks(drivertimerunnable);
            drivertimehandler.post(drivertimerunnable);
            writeupfile(TAG + "计价器页面,停止等待");
            if (orderInfo != null) {
                orderInfo.setWaiting_time("" + wtime);
                orderInfo.setWaiting_charge("" + waitMonery);
                orderInfo.setSubtotal("" + totalMoney);
            }
            try {
                // The final wait is pushed at once with minutes rounded up, e.g. 130 seconds as
                // "3.0", regardless of the once-a-minute schedule.
                double waitMinutes = Math.ceil(wtime / 60.0);
                HashMap<String, Object> children = new HashMap<>();
                children.put("waiting_time", "" + waitMinutes);
                children.put("waiting_charge", "" + waitMonery);
                WilddogController.getInstance().updatafreshOrder(order_id, children);
                saveorder(orderInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Starting a wait needs confirmation; on confirm the stamp is saved and isWait set,
            // which lets drivertimerunnable lapse after its next tick.
            dialogdefault("温馨提示", "确定要开始等待吗？", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeupfile(TAG + "计价器页面,开始等待");
                    btnWaitTimer.setText("结束等待");
                    btnHwaitTimer.setText("结束等待");
                    //开始等待时直接保存时间，如果有缓存的等待数据不为空进入页面时，则用时刻差
                    FutileUtils.saveValue(context, "isWait" + order_id, TimeUtils.getnowtime());
                    isWait = true;
                    mHandler.post(timerunnable);
                }
            }, null);
        }
    }

    /**
     * 关闭页面前执行方法
     */
    private boolean befcloseact() {
        // Returns false with a notice while a wait is running, judged from the portrait label that
        // startanwaittime keeps in step with the landscape one.
        String waitingtype = btnWaitTimer.getText().toString();
        btnHwaitTimer.getText().toString();
        if ("结束等待".equals(waitingtype)) {
            dialogdefault("温馨提示", "您还没有结束等待...", "知道了", "", null, null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转到自定义地址查找界面activity
     */
    private void startcustomloc(int requestcode) {
        // Opens the place search for a result; onActivityResult reads it back by the same request
        // code.
        ActivityJumpControl.getInstance(activity).gotoSearchLoactionActivity(requestcode);
    }

    /**
     * 接收搜索地址，返回的地址保存为终点地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers to request 10001 are used; the picked title and coordinates
        // replace the destination, with coordinates defaulting to 0 when missing.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 10001:
                    String addr = bundle.getString("title");
                    endLatitude = bundle.getDouble("lat", 0);
                    endLongitude = bundle.getDouble("lon", 0);
                    valuationEndAddress.setText(addr);
                    break;
            }
        }
    }

    /**
     * 开启定位
     */
    private void startloc() {
        // The client is created lazily and stoploc nulls it, so a later start builds a new client
        // with the same listener.
        if (locationClient == null) {
            setgeolocation();
        }
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    private void stoploc() {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient = null;
        }
    }

    /**
     * 定位
     */
    private void setgeolocation() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        // Options come from FutileUtils.getdefLocationOption(3000L); every fix the client produces
        // lands in locationListener.
        AMapLocationClientOption locationOption = FutileUtils.getdefLocationOption(3000L);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    //结束订单
    private void endorder() {
        // Ending requires a network; without one a message is shown and the meter keeps running.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            //还没有定位时保留订单原有的终点
            if (gdlocation != null) {
                // With a fix available, the end address becomes its POI name, and getOther then
                // takes the matching coordinates.
                orderInfo.setEnd_address(gdlocation.getPoiName());
            }
            String loginjson = FutileUtils.getValue(context, "json");
            UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
            userInfo.getSign_order_model();
            orderInfo.getCustomer_sign_order();
            getOther();
        }
    }

    //结束订单,进入其他费用界面
    public void getOther() {
        // Stops driving time and location before handing off; when reached through the end-service
        // button no wait is running, because befcloseact refuses to end during one.
        drivertimehandler.removeCallbacks(drivertimerunnable);
        stoploc();
        if (gdlocation != null) {
            orderInfo.setEnd_lat("" + gdlocation.getLatitude());
            orderInfo.setEnd_lng("" + gdlocation.getLongitude());
        }
        // Passes the source tag, the chosen route id and the order JSON to the other-cost screen,
        // then finishes, so fares are not recomputed after the order is sent on.
        ActivityJumpControl.getInstance(activity)
                .gotoOtherCostActivity("valuation", driver_route_id, order_id, JSON.toJSONString(orderInfo));
        finish();
    }

    /**
     * 再次查看获取订单
     */
    private void get_order_by_id() {
        // Used only when no cached copy exists; a "pass" result caches the order and then restores
        // it, while any other result, bad JSON or a network failure closes the screen, since the
        // meter cannot run without an order.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://admin.example/customersv3/get_order_by_id", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "订单详情>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        String order = obj.getString("order");
                        OrderInfo orderInfo = JSON.parseObject(order, OrderInfo.class);
                        saveorder(orderInfo);
                        upactdata(orderInfo);
                    } else {
                        showMessage(obj.getString("message"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取线路计划
     */
    private void get_route_line() {
        // Loads the driver's route list; on success it is stored on the order and cached, so the
        // next tap opens the dialog without a request, while failures only show a message and
        // leave pricing unchanged.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://admin.example/customersv2/get_route_line", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取线路>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        String route_lines = obj.getString("route_lines");
                        if (orderInfo != null) {
                            orderInfo.setRoute_lines(route_lines);
                            saveorder(orderInfo);
                        }
                        modeldialog(route_lines);
                    } else {
                        showMessage(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 计价方式dialog显示
     */
    @SuppressWarnings("deprecation")
    protected void modeldialog(final String route_lines) {
        try {
            // A null, empty or unparsable list shows the same not-found message and leaves pricing
            // untouched.
            list = JSON.parseArray(route_lines, Routelines.class);
            if (list != null) {
                if (list.size() > 0) {
                    // No dialog is built once the activity is destroyed, which can happen when the
                    // route request returns after the screen closed.
                    if (!isDestroyedCompatible()) {
                        // Any previous dialog is dismissed before the new one replaces it, so only
                        // one is open at a time.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = new Dialog(context, R.style.myDialog_style);
                        dialog.setContentView(R.layout.dialog_gridview);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        GridView grid_list = dialog.findViewById(R.id.dialog_grid_list);
                        TextView dialog_grid_ok = dialog.findViewById(R.id.dialog_grid_ok);
                        TextView dialog_grid_cannel = dialog.findViewById(R.id.dialog_grid_cannel);
                        MyBaseAdapter<Routelines> adapter = new MyBaseAdapter<Routelines>(this, R.layout.dialog_gridview_item, list) {
                            @Override
                            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                                TextView gridview_tv = converView.findViewById(R.id.gridview_tv);
                                Routelines routelines = getItem(position);
                                gridview_tv.setText(routelines.getEnd_address());
                            }
                        };
                        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tapping a route sets modelprice and driver_route_id at once;
                                // fares rerender only on OK or cancel, so closing by outside touch
                                // keeps the choice and shows it at the next recalculation.
                                Routelines routelines = list.get(position);
                                modelprice = routelines.getPrice();
                                driver_route_id = routelines.getId();
                                upviewselect(view);
                            }
                        });
                        dialog_grid_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK accepts only a numeric price; anything else keeps the dialog
                                // open with an error.
                                if (FutileUtils.contentisNumer(modelprice)) {
                                    dialog.dismiss();
                                    upwaitingcharge();
                                    updrivercharge();
                                } else {
                                    showMessage("该线路价格表无效");
                                }
                            }
                        });
                        dialog_grid_cannel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel returns to metered pricing and clears the route id before
                                // rerendering.
                                modelprice = "-1";
                                driver_route_id = "0";
                                dialog.dismiss();
                                upwaitingcharge();
                                updrivercharge();
                            }
                        });
                        /**
                         * 设置适配器
                         */
                        grid_list.setAdapter(adapter);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        /**
                         *
                         *获取屏幕和对话框的宽高
                         */
                        Window dialogWindow = dialog.getWindow();
                        WindowManager windowManager = getWindowManager();
                        Display defaultDisplay = windowManager.getDefaultDisplay();
                        assert dialogWindow != null;
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // Example: a 1080-pixel-wide screen gives an 864-pixel dialog.
                        lp.width = (int) (defaultDisplay.getWidth() * 0.8);//dialog宽度占屏幕宽度0.8
                        dialogWindow.setGravity(Gravity.CENTER); //居中显示,弹窗的弹出位置
                        dialogWindow.setAttributes(lp);
                    }
                } else {
                    showMessage("未获取到线路");
                }
            } else {
                showMessage("未获取到线路");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("未获取到线路");
        }
    }

    private void upviewselect(View view) {
        // Clears the previous highlight and marks the tapped cell, keeping it as the one to clear
        // next time.
        for (int i = 0; i < gridviewlist.size(); i++) {
            gridviewlist.get(i).setSelected(false);
            gridviewlist.remove(i);
        }
        view.setSelected(true);
        gridviewlist.add(view);
    }

    private void writeupfile(String mess) {
        // Appends to the per-order trip log, the same file the location listener writes, prefixed
        // with TAG.
        FileUtils.getInstance(activity).writefile("公里数" + order_id, "版本:5.3.7" + TAG + mess + "\n");
    }
}

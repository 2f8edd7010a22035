/*
 * Shows an accepted order on a map and runs the stage between acceptance and the start of service:
 * waiting at the pickup point, transferring the order, cancelling it, or starting the trip.
 * initDatas loads the order from the local store, or from the server through get_order_by_id, and
 * hands it to upuidata. upuidata fills the views, listens on the order's realtime node for a
 * cancel, starts a geo query that collects nearby drivers into driveronlinemap, and resumes a wait
 * that was still running. The map pulls fixes through activate; the first good fix moves the
 * driver to the busy set and draws a drive route to the customer. gdlocation, nowLatLng,
 * customerPoint and wtime are shared by the timer, the route search, the transfer choice and
 * startorder.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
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
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.driver.R;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.entity.DriversInfo;
import com.vellalor.driver.entity.OrderInfo;
import com.vellalor.driver.entity.Price;
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.geomap.DrivingRouteOverLay;
import com.vellalor.driver.geomap.GeoMapUtil;
import com.vellalor.driver.geomap.LocationBean;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.RequestPermissionsListener;
import com.vellalor.driver.tools.ActivityJumpControl;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener, drive-route listener and LocationSource, so the map's
 * my-location layer starts and stops the location client through activate and deactivate.
 */
public class OrderDetActivity extends BaseActivity implements AMapLocationListener,RouteSearch.OnRouteSearchListener, LocationSource {
    /**
     * Read from preferences in initDatas. It is the key used for this driver in the realtime
     * online, busy and current-order nodes.
     */
    private String driver_id="";
    /**
     * Only "1" lets the transfer button act. The value comes from the stored login JSON in
     * initDatas.
     */
    private String driver_exchange_model="0";
    /**
     * wtime formatted by TimeUtils.FormatTime. changetimedata puts it on the wait button ahead of
     * the label.
     */
    private String waitTime="00:00:00";
    /**
     * Waiting seconds. upuidata seeds it from the order's waiting_time and adds the seconds since
     * the saved wait stamp; each timer tick adds one.
     */
    private int wtime=0;
    private String customermob="";
    /**
     * "0" means an immediate order and skips the appointment check in beforestart. Otherwise
     * upuidata passes it to getdataaddminute to shift creatat.
     */
    private String start_time="0";
    /**
     * Starts as the current time. upuidata replaces it with the order's created_at and, for a
     * booked order, with the appointment time that beforestart compares against.
     */
    private String creatat= TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
    private OrderInfo orderInfo;
    private String order_id="", customer_id="";
    private String driver_type="";
    private String group_leader_id="";
    /**
     * Cleared by start_on_site_waiting. From then on, a second wait start on this screen skips the
     * status "5" push and the server call.
     */
    private boolean isfirstwait=true;

     /**
      * Map callback given by activate and cleared by deactivate. While it is null,
      * onLocationChanged drops every fix.
      */
     private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * Both colours have zero alpha, so the accuracy circle around the location icon is not drawn.
     */
    private static final int STROKE_COLOR = Color.argb(0, 0, 0, 0);
    private static final int FILL_COLOR = Color.argb(0, 0, 0, 0);

    /**
     * Created with the activity on the main thread, so the wait ticks run there and can touch the
     * button directly.
     */
    private Handler mHandler=new Handler();
    /**
     * While true, each tick schedules the next one a second later. Clearing it and removing the
     * callback stops the timer.
     */
    public boolean isWait=false;
    /**
     * One-second wait tick. On ticks where wtime % 60 == 1 (seconds 1, 61, 121, ...) it refreshes
     * the saved stamp, pushes the rounded-up minutes to the order node and saves wtime into the
     * stored order.
     */
    private Runnable timetunnable=new Runnable() {
        @Override
        public void run() {
            wtime++;
            waitTime= TimeUtils.FormatTime(wtime);
            if (wtime % 60==1|| wtime ==1) {
                try {
                    if (isWait) {
                        // The stamp and the stored waiting_time are written on the same tick.
                        // upuidata can then add only the seconds that passed after this save.
                        String nowtimedata = TimeUtils.getnowtime();
                        FutileUtils.saveValue(context, "isWait" + order_id, nowtimedata);
                    }
                    // Rounded up to whole minutes. For example, wtime 61 gives ceil(61 / 60.0) =
                    // 2.
                    double outcount= Math.ceil(wtime /60.0);
                    Map<String, Object> children=new HashMap<>();
                    children.put("waiting_time",outcount);
                    WilddogController.getInstance().updatafreshOrder(order_id,children);
                    orderInfo.setWaiting_time(wtime+"");
                    String ordstr= JSON.toJSONString(orderInfo);
                    ShareData.UpdateOrderData(context,order_id,ordstr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs on every tick, so the button shows the new time with the end-wait label.
            changetimedata("结束等待");
            if (isWait) {
                mHandler.postDelayed(timetunnable, 1000);
            }
        }
    };

    /**
     * Comma-separated ids of drivers already taken off this order. getneardriverid skips them, and
     * a successful transfer appends this driver.
     */
    private String reject_driver_id="";
    /**
     * Created once in upuidata. onDestroy removes its listener.
     */
    private GeoQuery onlinedriver=null;//附近在线司机查询
    /**
     * Returned by setorderidlistener. closeact removes the listener and nulls both fields, so
     * later calls do nothing.
     */
    private SyncReference order_current=null;
    /**
     * Watches the order's realtime node. Only status "4" is handled: the driver is put back online
     * at the last fix and taken off busy, the offline flag becomes "0", a speech prompt plays and
     * listening stops. Confirming the dialog then clears the current order locally and remotely
     * and closes the screen.
     */
    private ValueEventListener ordercurrent_listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The snapshot value is turned into JSON text first so that fastjson can map it onto
            // OrderInfo.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String orddstr = JSON.toJSONString(dataSnapshot.getValue());
                OrderInfo info=JSON.parseObject(orddstr,OrderInfo.class);
                if(info!=null&&info.getStatus()!=null&&!"".equals(info.getStatus())) {
                    String status=info.getStatus();
                    String phone=info.getCustomer_phone();
                    // Keeps the last four characters of the customer phone for the cancel message.
                    String phon = phone.substring(phone.length() - 4);
                    String mesg="尾号为" + phon + "的客户订单已取消,请勿前往";
                    if (status.equals("4")) {
                        try {
                            WilddogController.getInstance().uponlineLocation(driver_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                            WilddogController.getInstance().removeFromBusy(driver_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showMessage("客户已取消订单");
                        try {
                            ShareData.UpdateIs_offline(context,"0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showtts("您有订单已取消。");
                        // Stops listening before the dialog, so further changes on the order node
                        // are not handled again while the dialog is open.
                        closeact();
                        dialogdefault("温馨提示",mesg
                                , "知道了", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Runs only when the driver confirms the dialog. It removes
                                    // this driver's current-order entry on the realtime side
                                    // before the local records are cleared.
                                    WilddogController.getInstance().removecurrentorder(driver_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    ShareData.DeleteOrdercurrent(context);
                                    ShareData.UpdateIs_offline(context,"0");
                                    ShareData.DeleteOrderData(context, order_id);
                                } catch (Exception e) {
                                    LogUtil.showDLog("prompt-OrderDetail", e.getMessage());
                                }
                                finish();
                            }
                        },null);
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };

    /**
     * Driver id to profile, including the coordinates from the geo query. It is filled
     * asynchronously, one profile lookup per driver entering the query area.
     */
    private Map<String, DriversInfo> driveronlinemap=new HashMap<>();
    private List<String> listDriverId = new ArrayList<>();
    /**
     * Ids that left the query area. getneardriverid removes each of them from the map before
     * choosing, so a profile lookup that finishes after its driver left cannot bring that driver
     * back.
     */
    private List<String> driverexited=new ArrayList<>();
    private GeoQueryEventListener onlinedriverListener=new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Key "0" is skipped here and on exit.
            if (!key.equals("0")) {
                LogUtil.showDLog(TAG,"online表查询到司机>>"+key);
                try {
                    // Asynchronous profile lookup. Only a driver with a stored profile that passes
                    // the type filter is added.
                    WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                String drstr = JSON.toJSONString(dataSnapshot.getValue());
                                DriversInfo drivers=JSON.parseObject(drstr,DriversInfo.class);
                                // Coordinates are stored as strings. getneardriverid parses them
                                // back to doubles for the distance check.
                                drivers.setLatitude(geoLocation.latitude+"");
                                drivers.setLongitude(geoLocation.longitude+"");
                                // Filter by the order's driver_type. "1" admits only drivers with
                                // is_full_time "1", "2" admits only is_full_time "0", and "0" or
                                // "3" admit everyone. Any other type admits no one.
                                if (!driver_type.equals("0")&&!driver_type.equals("3")) {
                                    if (driver_type.equals("1")&&drivers.getIs_full_time().equals("1")) {
                                        driveronlinemap.put(key, drivers);
                                    } else if (driver_type.equals("2")&&drivers.getIs_full_time().equals("0")) {
                                        driveronlinemap.put(key, drivers);
                                    }
                                } else {
                                    driveronlinemap.put(key, drivers);
                                }
                            }
                        }

                        @Override
                        public void onCancelled(SyncError wilddogError) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG,"司机>>"+key+"退出了>>");
            if (!key.equals("0")) {
                // Recorded as well as removed. A profile lookup still in flight may later put the
                // driver back into the map.
                driverexited.add(key);
                driveronlinemap.remove(key);
            }
        }

        @Override
        public void onKeyMoved(String key, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {

        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
            LogUtil.showELog(TAG,wilddogError.getMessage());
        }
    };
    /**
     * Set by the first good fix. upuidata reads it to decide whether it must draw the marker and
     * route itself.
     */
    private boolean initStatus=false;
    /**
     * Taken from the order's customer point, else its start point. If both are missing, upuidata
     * uses the driver's own fix.
     */
    private LatLonPoint customerPoint=null;//客户位置
    @BindView(R.id.orderdet_expect_money)
    TextView orderdetExpectMoney;
    @BindView(R.id.orderdet_distance)
    TextView orderdetDistance;
    @BindView(R.id.orderdet_model)
    TextView orderdetModel;
    @BindView(R.id.orderdet_yijia)
    TextView orderdetYijia;
    @BindView(R.id.orderdet_customertype)
    TextView orderdetCustomertype;
    @BindView(R.id.orderdet_gotime)
    TextView orderdetGotime;
    @BindView(R.id.orderdet_from)
    TextView orderdetFrom;
    @BindView(R.id.orderdet_mark)
    TextView orderdetMark;
    @BindView(R.id.orderdet_start)
    TextView orderdetStart;
    @BindView(R.id.orderdet_end)
    TextView orderdetEnd;
    @BindView(R.id.orderdet_customerphone)
    TextView orderdetCustomerphone;
    @BindView(R.id.map)
    TextureMapView mapView;
    @BindView(R.id.btn_waiting_start)
    TextView btnWaitingStart;

    @BindView(R.id.slidingdrawer)
    SlidingDrawer slidingdrawer;
    @BindView(R.id.content)
    LinearLayout contentll;
    @BindView(R.id.handle)
    LinearLayout handle;
    @BindView(R.id.orderdet_customerphonetip)
    TextView orderdetCustomerphonetip;

    @Override
    protected int bindLayout() {
        return R.layout.orderdetail_activity;
    }

    /**
     * The map must get onCreate before getMap. A stored order is shown only after the location
     * permission is granted; if none is stored ("no"), it is fetched from the server.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id = FutileUtils.getValue(context, "driver_id");
        String loginjson= FutileUtils.getValue(context,"json");
        UserInfo userInfo=JSON.parseObject(loginjson, UserInfo.class);
        driver_exchange_model=userInfo.getDriver_exchange_model();
        changetimedata("开始等待");
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mRouteSearch=new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        if (getIntent() != null) {
            order_id = getIntent().getStringExtra("order_id");
            try {
                curentOrder = ShareData.QueryOrderData(context, getIntent().getStringExtra("order_id"));
                // The offline flag is "1" while this screen holds the order, "2" once service
                // starts, and "0" when the order is cancelled or transferred.
                ShareData.UpdateIs_offline(context,"1");
                LogUtil.showDLog(TAG, "获取到的当前订单数据：" + curentOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "no" is what QueryOrderData returns here when no order is stored under this id.
            if (!curentOrder.equals("no")) {
                orderInfo = JSON.parseObject(curentOrder, OrderInfo.class);
                permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            upuidata(orderInfo);
                        } else {
                            showMessage("网络定位权限被拒绝");
                        }
                    }
                });
            } else {
                get_order_by_id();
            }
        } else {
            finish();
        }

    }

    /**
     * Leaving is blocked while a wait runs. Otherwise the order listener is dropped before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if (befcloseact()) {
            closeact();
            finish();
        }
    }

    @OnClick({R.id.orderdetail_back,R.id.transfer_order_btn,R.id.orderdet_customerphone,R.id.orderdet_start
            ,R.id.content,R.id.cancel_order_btn,R.id.btn_waiting_start,R.id.ready_btn
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.orderdetail_back:
                if (befcloseact()) {
                    closeact();
                    finish();
                }
                break;
            case R.id.transfer_order_btn:
                // Transfer needs the switch to be on and no running wait; only then does it ask
                // for confirmation.
                if (driver_exchange_model.equals("1")) {
                    if (befcloseact()) {
                        dialogdefault("温馨提示", "确定要转移订单吗？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                beforeexchange_order();
                            }
                        }, null);
                    }
                } else {
                    showMessage("转单开关已关闭，请联系管理员!");
                }
                break;
            case R.id.orderdet_customerphone:
                // customermob is empty until upuidata has run or when the order carries no phone.
                if (customermob.equals("")) {
                    showMessage("司机电话为空");
                } else {
                    permissionRequests(Manifest.permission.CALL_PHONE, new RequestPermissionsListener() {
                        @Override
                        public void onPermissionResult(boolean passRequestPermiss) {
                            if (passRequestPermiss) {
                                dialogdefault("温馨提示", "是否拨打：" + customermob, "确定", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves the call to the user.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + customermob);
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                }, null);
                            } else {
                                showMessage("拨打电话权限被拒绝");
                            }
                        }
                    });
                }
                break;
            case R.id.orderdet_start:
                // Navigation needs both the driver's position and the customer's position.
                if (nowLatLng==null){
                    showMessage("无法获取到起点位置");
                }else if (customerPoint == null) {
                    showMessage("无法获取到客户位置");
                } else {
                    ActivityJumpControl.getInstance(activity).gotoNaviShowActivity(nowLatLng.latitude, nowLatLng.longitude, customerPoint.getLatitude(), customerPoint.getLongitude());
                }
                break;
            case R.id.content:
                slidingdrawer.close();
                break;
            case R.id.cancel_order_btn:
                if (befcloseact()) {
                    dialogdefault("温馨提示", "确定要取消订单吗？", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling is handed to a separate screen. This activity stays open.
                            ActivityJumpControl.getInstance(activity).gotoCannelOrderActivity(order_id);
                        }
                    }, null);
                }
                break;
            case R.id.btn_waiting_start:
                // A booked order cannot start waiting more than 60 seconds before its appointment.
                if (beforestart()) {
                   startanwaittime();
                }
                break;
            case R.id.ready_btn:
                // Start of service needs network and GPS, the appointment to be due, no running
                // wait, and a confirmation.
                if (chickedgps()) {
                    if (beforestart()) {
                        if (befcloseact()) {
                            dialogdefault("温馨提示", "确定要开始服务吗?", "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Without a fix of its own, the screen copies the main
                                    // activity's fix and does not start. The driver has to confirm
                                    // again.
                                    if (gdlocation == null) {
                                        showMessage("定位失败了..请稍后再试..");
                                        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                                            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                                            if (mainActivity != null) {
                                                gdlocation = mainActivity.getGeolocation();
                                            }
                                        }
                                    } else {
                                        startorder();
                                    }
                                }
                            }, null);
                        }
                    }
                }

                break;
        }
    }






    /**
     * Returns true only when both network and GPS are on. Otherwise it shows a dialog whose button
     * opens the matching settings page, falls back to the general settings page if that fails, and
     * returns false.
     */
    private boolean chickedgps() {
        boolean flag = false;
        if (!NetworkUtil.isNetAvailable(context)){
            dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception ee) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                }
            }, null);
        }else if (!NetworkUtil.isGPSEnabled(context)) {
            dialogdefault("温馨提示","您的GPS没有开启，为了不影响您正常工作，请将GPS打开",  "开启", "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception ee) {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                }
            }, null);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Immediate orders always pass. For a booked order, a value above 60 seconds from
     * getdataTimeflag for creatat (the appointment time) blocks with a dialog: 120 blocks, 30
     * passes. A parse error leaves 0, which passes.
     */
    private boolean beforestart() {
        if (!start_time.equals("0")) {
            int timedif = 0;
            try {
                timedif =  Integer.parseInt(TimeUtils.getdataTimeflag(creatat, "seconds"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (timedif> 60) {
                dialogdefault("温馨提示!","预约时间未到!","知道了","",null,null);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees the location client through deactivate.
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the bundle.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Releases the map, the location client, the wait timer, the nearby-driver query and the order
     * listener. closeact is a no-op if the listener was already removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (onlinedriver != null) {
            onlinedriver.removeGeoQueryEventListener(onlinedriverListener);
            onlinedriver = null;
        }
        mHandler.removeCallbacks(timetunnable);
        closeact();
    }

    /**
     * Copies order fields into state and UI, resumes a wait that was running, and starts the order
     * listener and the nearby-driver query. If the first fix came earlier, it also marks the
     * customer and plans the route. Called only after the location permission is granted or after
     * a server fetch.
     */
    private void upuidata(OrderInfo orderInfo) {
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            // Borrows the main activity's last fix, so nowLatLng and gdlocation exist before this
            // screen's first fix arrives.
            if (mainActivity != null && mainActivity.getGeolocation() != null) {
                gdlocation = mainActivity.getGeolocation();
                nowLatLng=new LatLng(gdlocation.getLatitude(),gdlocation.getLongitude());
            }
        }
        reject_driver_id = orderInfo.getReject_driver_id();
        customerPoint=orderInfo.getCustomerPoint();
        if (customerPoint==null){
            customerPoint=orderInfo.getStartPoint();
        }
        driver_type=orderInfo.getDriver_type();
        start_time = orderInfo.getStart_time();
        creatat = orderInfo.getCreated_at();
        customer_id = orderInfo.getCustomer_id();
        customermob = orderInfo.getCustomer_phone();
        order_id = orderInfo.getId();
        // waiting_time is read as whole seconds. It holds wtime values written by the timer,
        // startanwaittime and startorder.
        wtime = Integer.parseInt(orderInfo.getWaiting_time());
        try {
            order_current= WilddogController.getInstance().setorderidlistener(order_id,ordercurrent_listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderdetCustomerphone.setText(customermob);
        // For a group-member order the phone shown is labelled as the group leader's.
        // group_leader_id is then excluded from transfer choices.
        if (orderInfo.getComments().contains("组员")){
            group_leader_id = orderInfo.getGroup_leader_id();
            orderdetCustomerphonetip.setText("组长电话：");
        }else{
            orderdetCustomerphonetip.setText("客户电话：");
        }
        String startAddress = orderInfo.getStart_address();
        String endAddress = orderInfo.getEnd_address();
        String source = orderInfo.getOrder_source();
        String expectMoney = FutileUtils.getbignum(orderInfo.getPrediction_driving_charge(),1);//预估费用
        String expectdistance = FutileUtils.getbignum(orderInfo.getPrediction_distance(),1);//预估里程
        // Empty addresses, fees and distances are shown as unknown. Fee and distance get their
        // units added only when present.
        if (startAddress.equals("")) {
            startAddress="未知";
        }
        if (endAddress.equals("")) {
            endAddress="未知";
        }
        if (expectMoney.equals("")) {
            expectMoney = "未知";
        } else {
            expectMoney = expectMoney + "元";
        }
        if (expectdistance.equals("")) {
            expectdistance = "未知";
        } else {
            expectdistance = expectdistance + " km";
        }
        orderdetStart.setText(startAddress);
        orderdetEnd.setText(endAddress);
        orderdetExpectMoney.setText(endAddress.equals("未知")||endAddress.equals("待定")?"待定":expectMoney);//终点未定时费用显示待定
        orderdetDistance.setText(expectdistance);
        orderdetModel.setText(orderInfo.getIs_time_order().equals("1") ? "时间模式" : "普通模式");
        orderdetCustomertype.setText(orderInfo.getCustomer_type());
        orderdetYijia.setText(orderInfo.getNegotiated_amount() + "元");
        orderdetMark.setText(orderInfo.getRemark().equals("") ? "未填写" : orderInfo.getRemark());

        String  newdate="立即出发";
        // For a booked order start_time is added to creatat by getdataaddminute, and creatat then
        // holds the appointment time. For example, created at 10:00:00 with start_time "30" shows
        // 10:30 as hour and minute.
        if (!start_time.equals("0")&&!start_time.equals("立即出发")&&!start_time.equals("立刻出发")) {
            try {
                creatat = TimeUtils.getdataaddminute(creatat, start_time);
                newdate = TimeUtils.datetoDate(creatat, "yyyy-MM-dd HH:mm:ss", "HH时mm分");
            } catch (Exception e) {
                e.printStackTrace();
                // If the time cannot be parsed, the label falls back to leaving immediately.
                newdate="立即出发";
            }
        }
        LogUtil.showELog(TAG,"start_time>>>"+start_time);
        LogUtil.showELog(TAG,"newdate>>>"+newdate);
        orderdetGotime.setText(newdate);
        orderdetFrom.setText(source);

        waitTime = TimeUtils.FormatTime(wtime);
        changetimedata("开始等待");
        LogUtil.showELog(TAG,"wtime>>>>"+wtime);
        String nowtimedata = TimeUtils.getnowtime();
        String savetimedata = FutileUtils.getValue(context, "isWait" + order_id);
        // A non-empty stamp means a wait was running when the screen last closed. For example,
        // wtime 120 with stamp 1000 and now 1090 gives 210, and the ticks restart from there.
        if (!savetimedata.equals("")) {
            long nowtime = Long.parseLong(nowtimedata);
            long savetime = Long.parseLong(savetimedata);
            wtime += nowtime - savetime;
            waitTime = TimeUtils.FormatTime(wtime);
            LogUtil.showELog(TAG,"wtime>>>>"+wtime);
            changetimedata("结束等待");
            nowtimedata = TimeUtils.getnowtime();
            // A new stamp is saved so that another restart measures only from this moment.
            FutileUtils.saveValue(context, "isWait" + order_id, nowtimedata);
            isWait = true;
            mHandler.post(timetunnable);
        }
        if (gdlocation != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng
                    (gdlocation.getLatitude(), gdlocation.getLongitude()),14));
        }
        // The geo query is built once, with radius 15 around the customer. If there is no customer
        // point, the driver's fix is used and also becomes the customer point.
        if (onlinedriver == null) {
            if (customerPoint != null) {
                try {
                    onlinedriver = WilddogController.getInstance().queryOnlineDrivers(customerPoint.getLatitude(), customerPoint.getLongitude(), 15, onlinedriverListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (gdlocation != null) {
                try {
                    customerPoint = new LatLonPoint(gdlocation.getLatitude(), gdlocation.getLongitude());
                    onlinedriver = WilddogController.getInstance().queryOnlineDrivers(gdlocation.getLatitude(), gdlocation.getLongitude(), 15, onlinedriverListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The first fix came before the order data, so the customer is marked and routed to now.
        if (initStatus && customerPoint != null) {
            initMarker(new LatLng(customerPoint.getLatitude(), customerPoint.getLongitude()));
            searchRouteResult(2,0);
        }
        try {
            // The server's reject list replaces the one copied from the order when the node holds
            // a value, so getneardriverid skips recent rejecters too.
            WilddogController.getInstance().queryordervalue(order_id, "reject_driver_id", new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        reject_driver_id = dataSnapshot.getValue().toString();
                    }
                }

                @Override
                public void onCancelled(SyncError wilddogError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The drawer starts open. The handle is marked selected only while the drawer is closed.
        slidingdrawer.open();
        slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                handle.setSelected(true);
            }
        });
        slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                handle.setSelected(false);
            }
        });
    }


    /**
     * The button label is the wait state. Stopping clears the stamp, so upuidata will not resume
     * the wait, then pushes the rounded-up minutes and saves wtime. Starting asks for confirmation
     * first.
     */
    private void startanwaittime() {
        if (btnWaitingStart.getText().toString().contains("结束等待")) {
            changetimedata("开始等待");
            FutileUtils.saveValue(context, "isWait" + order_id, "");
            try {
                double outcount= Math.ceil(wtime /60.0);
                Map<String, Object> children=new HashMap<>();
                children.put("waiting_time",outcount);
                WilddogController.getInstance().updatafreshOrder(order_id,children);
                orderInfo.setWaiting_time(wtime+"");
                String ordstr= JSON.toJSONString(orderInfo);
                ShareData.UpdateOrderData(context,order_id,ordstr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isWait = false;
            mHandler.removeCallbacks(timetunnable);
        } else {
            dialogdefault("温馨提示", "确定要开始等待吗？", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first start on this screen sets the order status to "5" and tells
                    // the server that on-site waiting began.
                    if (isfirstwait) {
                        Map<String, Object> children = new HashMap<>();
                        children.put("status", "5");
                        try {
                            WilddogController.getInstance().updatafreshOrder(order_id, children);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        start_on_site_waiting();
                    }
                    changetimedata("结束等待");
                    String nowtimedata = TimeUtils.getnowtime();
                    // The stamp lets upuidata resume the count if the screen is rebuilt during the
                    // wait.
                    FutileUtils.saveValue(context, "isWait" + order_id, nowtimedata);
                    isWait = true;
                    mHandler.post(timetunnable);
                }
            },null);
        }
    }

    /**
     * befcloseact and startanwaittime detect a running wait by searching this text for the
     * end-wait label.
     */
    private void changetimedata(String btnflag) {
        btnWaitingStart.setText(waitTime + "\t" + btnflag);
    }

    /**
     * Picks the next driver and sends the transfer. An empty pick is reported by
     * driver_exchange_order.
     */
    public void beforeexchange_order(){
        if (customerPoint != null||gdlocation!=null) {
            String next = getneardriverid();
            driver_exchange_order(next);
        }
    }
    /**
     * Returns false and explains why while a wait is running. Callers use it to block back,
     * transfer, cancel and start.
     */
    private boolean befcloseact() {
        if(btnWaitingStart.getText().toString().contains("结束等待")){
            dialogdefault("温馨提示","您还没有结束等待...","知道了","",null,null);
            return  false;
        }
        return true;
    }


    /**
     * Drops exited drivers, sorts the rest by distance to the customer, and skips this driver,
     * rejected ids and the group leader. The first remaining driver with is_crown "1" under 3000
     * by getDaistance wins; otherwise the nearest remaining one. Returns "" when none are left.
     */
    private String getneardriverid() {
        String nextdriver = "";
        listDriverId.clear();
        LogUtil.showELog(TAG,"driveronlinemap>>"+driveronlinemap.size());
        LogUtil.showELog(TAG,"driverexited>>"+driverexited.size());
        for (int i=0;i<driverexited.size();i++){
            driveronlinemap.remove(driverexited.get(i));
        }
        LogUtil.showELog(TAG,"driveronlinemap>>"+driveronlinemap.size());
        Map<String, DriversInfo> driveronlinemap_sort = GeoMapUtil.sortByDriver(driveronlinemap, customerPoint.getLatitude(), customerPoint.getLongitude());
        for (String key : driveronlinemap_sort.keySet()) {
            // An empty reject list splits to [""], which matches no driver key.
            if ((!key.equals(driver_id) && !Arrays.asList(reject_driver_id.split(",")).contains(key))&&!group_leader_id.equals(key))
                listDriverId.add(key);
        }
        if (listDriverId != null && listDriverId.size() > 0) {
            for(int i=0;i<listDriverId.size();i++){
                DriversInfo driversInfo= driveronlinemap_sort.get(listDriverId.get(i));
                double dis=GeoMapUtil.getDaistance(customerPoint.getLatitude(),customerPoint.getLongitude(),
                        Double.parseDouble(driversInfo.getLatitude()),Double.parseDouble(driversInfo.getLongitude()));
                String iscrown=driversInfo.getIs_crown();
                // The check that nextdriver is still empty keeps the first, nearest qualifying
                // driver.
                if(nextdriver.equals("")&&iscrown.equals("1")&&dis<3000){
                    nextdriver=driversInfo.getId();
                }
            }
            if (nextdriver.equals("")){
                nextdriver = listDriverId.get(0);
            }
        }
        return nextdriver;
    }

    /**
     * Removes the order listener once, then nulls both fields so later calls do nothing.
     */
    private void closeact() {
        if (order_current != null && ordercurrent_listener != null) {
            order_current.removeEventListener(ordercurrent_listener);
            order_current = null;
            ordercurrent_listener = null;
        }
    }






    /**
     * Stored order JSON for this id, or "no" when it is not stored.
     */
    private String curentOrder;
    private AMap aMap ;

    private AMapLocation gdlocation;
    private LatLng nowLatLng;

    private void setUpMap() {

        // Registering this activity as the source and enabling the my-location layer makes the map
        // call activate.
        aMap.setLocationSource(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        setupLocationStyle();
    }

    private void setupLocationStyle(){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // errorCode 0 marks a good fix. Every good fix is saved to the local location store and
        // updates nowLatLng; only the first is passed to the map's dot.
        if (mListener != null&&amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                gdlocation = amapLocation;
                try {
                    LocationBean locationBean=new LocationBean(gdlocation.getLongitude(),gdlocation.getLatitude(),gdlocation.getPoiName(),"");
                    String locdata= JSON.toJSONString(locationBean);
                    ShareData.UpdateLocationData(activity,locdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nowLatLng=new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                // Only the first good fix centres the map, moves the driver from the online set to
                // the busy set, marks the customer and plans the route. initStatus is not reset on
                // pause, so a resume does not repeat this. A fix that comes before the order data
                // leaves the customer marker and the route to upuidata.
                if (!initStatus) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    initStatus = true;
                    try {
                        WilddogController.getInstance().removeFromOnline(driver_id);
                        // Puts the driver into the busy node at this fix right after removing it
                        // from the online node.
                        WilddogController.getInstance().updriverLocation("drivers_busy_kuaibangzhushou", driver_id,
                                gdlocation.getLatitude(), gdlocation.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (customerPoint != null) {
                        initMarker(new LatLng(customerPoint.getLatitude(), customerPoint.getLongitude()));
                        searchRouteResult(2,0);
                    }
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                LogUtil.showDLog("AmapErr",errText);
            }
        }
    }

    /**
     * Builds the client only once per activate/deactivate cycle. 3000L goes to
     * getdefLocationOption.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = FutileUtils.getdefLocationOption(3000L);
            mlocationClient.setLocationListener(this);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    private RouteSearch mRouteSearch;
    /**
     * Plans from nowLatLng to customerPoint. Only routeType 2 (driving) starts a search; callers
     * pass mode 0. The result arrives in onDriveRouteSearched.
     */
    public void searchRouteResult(int routeType, int mode) {
        if (nowLatLng == null) {
            showMessage("定位中，稍后再试...");
            return;
        }
        if (customerPoint == null) {
            showMessage("终点未设置");
            return;
        }
        showloading("正在搜索");
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(nowLatLng.latitude, nowLatLng.longitude),customerPoint);
        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**
     * Draws the first returned path as a coloured line without node icons and zooms the map to fit
     * it. Non-success codes only close the loading view.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dismissloading();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath =  result.getPaths().get(0);
                    DrivingRouteOverLay drivingRouteOverlay
                            = new DrivingRouteOverLay(getApplicationContext(),
                            aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(true);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result.getPaths() == null) {
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    /**
     * Stops and destroys the client and nulls it, so the next activate builds a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Each call adds a new customer marker with a fixed icon.
     */
    private void initMarker(LatLng latLng){
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.user_loc_ico, null))).position(latLng)
                .draggable(false);

        aMap.addMarker(markerOption);
    }

    private void start_on_site_waiting() {
        // Cleared before the request, so a failed request is not retried from this screen.
        isfirstwait=false;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("appname","快帮助手");
        params.addFormDataPart("company",Constants.ComPany);
        HttpRequest.post("https://api.driver-service.example/customersv1/start_on_site_waiting", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }
            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG,"开始等待>>>>"+jsonresult);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * On result "1", the driver's current fix becomes the order's start and customer location and
     * the basic charge becomes both charges. The order is saved, driver_charge is pushed and the
     * price rules are spoken. The screen then opens the valuation screen with the price JSON and
     * closes.
     */
    private void startorder() {
        if (!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("c_id", customer_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("driver_id", driver_id);
            params.addFormDataPart("appname", "快帮助手");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            HttpRequest.post("https://api.driver-service.example/customersv1/start_order", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "开始服务>>>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "开始服务>>>>" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            try {
                                ShareData.UpdateIs_offline(context,"2");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String pricejson = obj.getString("price");
                            Price price = JSON.parseObject(pricejson, Price.class);
                            String addr = "";
                            // Street and street number are joined, skipping empty parts. For
                            // example, an empty number gives just the street.
                            if (!gdlocation.getStreet().equals("")) {
                                addr += gdlocation.getStreet();
                            }
                            if (!gdlocation.getStreetNum().equals("")) {
                                addr += gdlocation.getStreetNum();
                            }
                            orderInfo.setAddress_label(addr);
                            orderInfo.setStart_address(addr);
                            orderInfo.setCustomer_latitude(gdlocation.getLatitude()+"");
                            orderInfo.setCustomer_longitude(gdlocation.getLongitude()+"");
                            orderInfo.setDriver_charge(price.getBasic_charge());
                            orderInfo.setDriving_charge(price.getBasic_charge());
                            orderInfo.setWaiting_time(wtime+"");
                            String ordstr= JSON.toJSONString(orderInfo);
                            ShareData.UpdateOrderData(context,order_id,ordstr);
                            Map<String, Object> children = new HashMap<>();
                            children.put("driver_charge", price.getBasic_charge());
                            WilddogController.getInstance().updatafreshOrder(order_id, children);
                            String istimeord=orderInfo.getIs_time_order();
                            String ttsstr="欢迎使用快帮助手，代驾开始，当前时间，起步价"+price.getBasic_charge()+"元，含";
                            // Time orders read out the included minutes and the per-period time
                            // charge; other orders read out the included distance and the
                            // per-kilometre charge.
                            if (istimeord.equals("1")){
                                ttsstr=ttsstr+price.getBasic_time()+"分钟，时间超过部分每"+
                                        price.getUnit_out_of_basic_time()+"分钟"+price.getUnit_price_basic_time()+"元。";
                            }else{
                                ttsstr=ttsstr+price.getBasic_distance()+"公里，里程超过部分每"+
                                        price.getUnit_distance_out_of_basic()+"公里"+price.getUnit_price_out_of_basic()+"元。";
                            }
                            showtts(ttsstr);
                            ActivityJumpControl.getInstance(activity).gotoValuationActivity(order_id, pricejson);
                            closeact();
                            finish();
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * On "pass", saves the server order and shows it through upuidata without the
     * location-permission request used for a stored order. Any other result, a JSON error or a
     * network failure closes the screen.
     */
    private void get_order_by_id(){
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname","快帮助手");
        params.addFormDataPart("company",Constants.ComPany);
        HttpRequest.post("https://api.driver-service.example/customersv3/get_order_by_id", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }
            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj=new JSONObject(jsonresult);
                    LogUtil.showELog(TAG,"订单详情>>"+obj.toString());
                    if (obj.getString("result").equals("pass")){
                        String order=obj.getString("order");
                        try {
                            ShareData.UpdateOrderData(context,order_id,order);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The stored copy is overwritten with the parsed order re-serialized, so
                        // the local store holds OrderInfo's JSON form.
                        orderInfo = JSON.parseObject(order, OrderInfo.class);
                        try {
                            String ordstr= JSON.toJSONString(orderInfo);
                            ShareData.UpdateOrderData(context,order_id,ordstr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        upuidata(orderInfo);
                    }else{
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
                LogUtil.showELog(TAG,"errorCode>>"+errorCode);
                showMessage(getResources().getString(R.string.httperr));
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends the transfer. The server message is shown either way; on "pass", this driver is
     * appended to the reject list and next_driver_id becomes the order's driver, then local
     * records are cleared and the screen closes. For example, a reject list "a,b" with driver "c"
     * becomes "a,b,c".
     */
    private void driver_exchange_order(final String next_driver_id) {
        if (next_driver_id.equals("")){
            showMessage("客户附近没有其他司机!");
        }else {
            RequestParams params=new RequestParams(this);
            params.addFormDataPart("driver_id",driver_id);
            params.addFormDataPart("next_driver_id",next_driver_id);
            params.addFormDataPart("order_id",order_id);
            params.addFormDataPart("appname","快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post("https://api.driver-service.example/customersv2/driver_exchange_order", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj=new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"转单>>"+obj.toString());
                        String result=obj.getString("result");
                        showMessage(obj.getString("message"));
                        if (result.equals("pass")){
                            Map<String, Object> children=new HashMap<>();
                            if (reject_driver_id!=null&&!reject_driver_id.equals("")){
                                children.put("reject_driver_id",reject_driver_id+","+driver_id);
                                if (!next_driver_id.equals("")) {
                                    children.put("driver_id", next_driver_id);
                                }
                            }else{
                                children.put("reject_driver_id",driver_id);
                                if (!next_driver_id.equals("")) {
                                    children.put("driver_id", next_driver_id);
                                }
                            }
                            try {
                                WilddogController.getInstance().updatafreshOrder(order_id,children);
                                // Removes this driver's current-order entry on the realtime side,
                                // since the order now belongs to next_driver_id.
                                WilddogController.getInstance().removecurrentorder(driver_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ShareData.DeleteOrdercurrent(context);
                                ShareData.UpdateIs_offline(context,"0");
                                ShareData.DeleteOrderData(context, order_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.showELog(TAG,"errorCode>>"+errorCode);
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}

/*
 * Shows a newly offered order full-screen, even over the lock screen, and waits for the driver to
 * accept or refuse it before a countdown runs out. initDatas reads the order JSON from the
 * launching Intent and skips orders already handled. It then starts the ring, vibration and
 * countdown, listens on the order's sync node for a customer cancellation, and fills the views
 * through upuidata. upuidata also starts a geo query that collects nearby online drivers into
 * driveronlinemap. Refusing or timing out picks the next driver from that map and posts a refusal.
 * Accepting may pick team members from the same map and posts an acceptance. Both paths call
 * removelistener first, which stops every alert and sync listener.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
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
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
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
import com.vellalor.driver.entity.UserInfo;
import com.vellalor.driver.geomap.DrivingRouteOverLay;
import com.vellalor.driver.geomap.GeoMapUtil;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新接单页面
 */
public class NewOrderActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, AMapLocationListener, LocationSource {

    /**
     * Intent extra key under which launchNewOrder stores the order JSON and initDatas reads it
     * back.
     */
    private static final String TYPE_KEY = "order";
    /**
     * Order parsed from the Intent, stored by upuidata; the cancellation dialog and the accept
     * success path read it later.
     */
    private OrderInfo orderinfo;
    private String driver_id = "";
    private String order_id = "";
    /**
     * Reference returned when the order listener is attached; removelistener needs it to detach
     * orderlistener.
     */
    private SyncReference orderwilddog;
    @BindView(R.id.order_id_view)
    TextView orderIdView;
    @BindView(R.id.order_from)
    TextView orderFrom;
    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.order_model)
    TextView orderModel;
    @BindView(R.id.order_custumertype)
    TextView orderCustumertype;
    @BindView(R.id.order_yijia_view)
    TextView orderYijiaView;
    @BindView(R.id.order_mark_view)
    TextView orderMarkView;
    @BindView(R.id.order_gotime_view)
    TextView orderGotimeView;
    @BindView(R.id.user_distance_view)
    TextView userDistanceView;
    @BindView(R.id.start_address_view)
    TextView startAddressView;
    @BindView(R.id.end_address_view)
    TextView endAddressView;
    @BindView(R.id.order_distance_view)
    TextView orderDistanceView;
    @BindView(R.id.expect_money_view)
    TextView expectMoneyView;
    @BindView(R.id.order_comments)
    TextView orderComments;
    /**
     * Voice setting copied from the saved login JSON; only "1" makes acceptorder add the pickup
     * and destination to the spoken confirmation.
     */
    private String mobile_voice_model = "0";
    private MediaPlayer mediaPlayer;
    //倒计时
    private int countdownSeconds = 30;//倒计时的秒数
    /**
     * Drives the countdown on the UI thread; onDestroy sets it to null, so removelistener checks
     * it before removing callbacks.
     */
    private Handler timeHandler = new Handler();
    /**
     * Each tick shows the current value and then schedules itself one second later. setview starts
     * the first tick after 1000 ms showing "30s", so "0s" appears on the 31st tick, about 31
     * seconds in. That tick stops the loop and refuses the order in favour of getnextdriver's
     * pick.
     */
    private Runnable timeRunnable = new Runnable() {
        public void run() {
            countDown.setText(countdownSeconds + "s");
            if (countdownSeconds == 0) {
                timeHandler.removeCallbacks(timeRunnable);
                // Times out the same way as the back arrow: the refusal is sent without a
                // confirmation dialog and without adding the order to lastorderIds.
                orderrefused(getnextdriver());
            } else {
                countdownSeconds--;
                timeHandler.postDelayed(timeRunnable, 1000);
            }
        }

    };
    private Vibrator vibrator;
    /**
     * Latest successful device fix. upuidata may borrow it from MainActivity, and
     * onLocationChanged replaces it; routing, the camera and the position sent on accept depend on
     * it.
     */
    private AMapLocation gdlocation = null;
    private String comments = "";
    /**
     * Kept as a string from the order; orderrefused and acceptorder parse it with
     * Integer.parseInt, so it must hold a decimal integer. A value above 1 marks a team-leader
     * order.
     */
    private String how_many_drivers = "1";
    /**
     * Filter applied to drivers found by the geo query: "0" and "3" keep all, "1" keeps only
     * is_full_time "1", "2" keeps only is_full_time "0", and any other value keeps none.
     */
    private String driver_type = "";
    private String is_order_exchange = "";
    /**
     * Filled only for group orders where this driver is a member; getnextdriver never hands the
     * order to this id.
     */
    private String group_leader_id = "";
    /**
     * Set on the first successful fix so the accuracy circle and the route search run only once.
     */
    private boolean initStatus = false;
    //高德地图相关
    private AMap aMap;
    @BindView(R.id.map)
    MapView mapView;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private LatLng nowLatLng;
    private Circle locationCircle;
    /**
     * A single Timer is shared by every animation task and cancelled in onDestroy; its tasks run
     * off the UI thread.
     */
    private Timer mTimer = new Timer();
    /**
     * Animation start time, shared by Scalecircle and circleTask; circleTask resets it to make the
     * pulse repeat.
     */
    private long start;
    private final Interpolator interpolator = new LinearInterpolator();
    /**
     * Both colours have alpha 0, so the SDK's own accuracy circle is invisible and only the circle
     * drawn by addLocationMarker shows.
     */
    private static final int STROKE_COLOR = Color.argb(0, 0, 0, 0);
    private static final int FILL_COLOR = Color.argb(0, 0, 0, 0);
    /**
     * Comma-separated ids of drivers who already refused. Candidates are checked against it by
     * exact match after split(","), and the live value from the order node overwrites it in
     * upuidata.
     */
    private String reject_driver_id = "";
    /**
     * Active nearby-driver query. removelistener detaches its listener and clears it.
     */
    private GeoQuery onlinedriver = null;
    /**
     * Nearby drivers keyed by driver id that passed the driver_type filter; both candidate
     * searches read it.
     */
    private Map<String, DriversInfo> driveronlinemap = new HashMap<>();
    /**
     * Ids that left the query area. getnextdriver removes them again from driveronlinemap, which
     * also covers an entry that a late driver lookup put back after the exit.
     */
    private List<String> driverexited = new ArrayList<>();
    /**
     * Candidate ids. It is only ever appended to, by both the accept path and getnextdriver.
     */
    private List<String> listDriverId = new ArrayList<>();
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Key "0" is ignored on entry and exit alike, so it never reaches the candidate map.
            if (key.equals("0")) {
                return;
            }
            LogUtil.showELog(TAG, "online表查询到司机>>" + key);
            try {
                WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The snapshot is converted to JSON text and parsed into DriversInfo. The
                        // geo-query position is then written onto it, so the distance checks in
                        // getnextdriver use the query's coordinates.
                        String dristr = JSON.toJSONString(dataSnapshot.getValue());
                        DriversInfo drivers = JSON.parseObject(dristr, DriversInfo.class);
                        drivers.setLatitude("" + geoLocation.latitude);
                        drivers.setLongitude("" + geoLocation.longitude);
                        // Drivers filtered out here are simply never added. A driver already
                        // present is replaced by the newer lookup.
                        if (driver_type.equals("0") || driver_type.equals("3")) {
                            driveronlinemap.put(key, drivers);
                        } else if (driver_type.equals("1")) {
                            if (drivers.getIs_full_time().equals("1")) {
                                driveronlinemap.put(key, drivers);
                            }
                        } else if (driver_type.equals("2")) {
                            if (drivers.getIs_full_time().equals("0")) {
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

        @Override
        public void onKeyExited(String key) {
            LogUtil.showELog(TAG, "司机>>" + key + "退出了>>");
            if (key.equals("0")) {
                return;
            }
            // The exit is recorded as well as applied, so getnextdriver can remove the driver
            // again if an asynchronous lookup has re-added it.
            driverexited.add(key);
            driveronlinemap.remove(key);
        }

        @Override
        public void onKeyMoved(String key, GeoLocation geoLocation) {
        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showELog(TAG, "driveronlinemap>>>" + driveronlinemap.size());

        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
            LogUtil.showELog(TAG, wilddogError.getMessage());
        }
    };
    /**
     * Watches the whole order node. Only status "4" (customer cancelled) acts; other statuses and
     * empty snapshots are ignored.
     */
    private ValueEventListener orderlistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Null snapshots and empty values return early, so the JSON round trip below never
            // parses null.
            if(dataSnapshot==null||dataSnapshot.getValue() == null){
                return;
            }
            String ordstr = JSON.toJSONString(dataSnapshot.getValue());
            OrderInfo info = JSON.parseObject(ordstr, OrderInfo.class);
            if (info == null || info.getStatus() == null || "".equals(info.getStatus())) {
                return;
            }
            String status = info.getStatus();
            LogUtil.showDLog(TAG, "Status>>>>" + status+">>>>"+ dataSnapshot.getValue().toString());
            if (status.equals("4")) {//客户取消了订单
                // Cancellation first stops the countdown, the ring, the vibration and both
                // listeners, so no timeout refusal fires while the dialog is open.
                removelistener();
                String phone = orderinfo.getCustomer_phone();
                String mess = "有客户取消订单,请勿前往";
                // Numbers longer than five characters are reduced to their last four: an
                // 11-character number yields its final 4 digits in the message. Shorter ones get
                // the generic text.
                if (phone.length() > 5) {
                    String phon = phone.substring(phone.length() - 4);
                    mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                }
                showtts("有客户取消订单");
                dialogdefault("温馨提示", mess, "知道了", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each cleanup step has its own try, so a failure clearing the sync entry
                        // still lets the local state reset and the screen close.
                        try {
                            WilddogController.getInstance().removecurrentorder(driver_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ShareData.UpdateIs_offline(context, "0");
                            ShareData.DeleteOrderData(context, order_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }, null);

            }

        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    /**
     * Route origin: the device fix when one exists, otherwise null.
     */
    private LatLonPoint mStartPoint = null;
    /**
     * Route destination and centre for the geo query: the order's customer point, or its start
     * point if that is null.
     */
    private LatLonPoint customerPoint = null;

    /**
     * Any live instance found through ActivityJumpControl is finished before the new one starts,
     * so an older offer screen does not stay open under the new one.
     */
    public static void launchNewOrder(Activity mActivity, String jsonmess) {
        if (ActivityJumpControl.isActivityExist(NewOrderActivity.class)) {
            NewOrderActivity neworderact = ActivityJumpControl.getActivity(NewOrderActivity.class);
            if (neworderact != null) {
                neworderact.finish();
            }
        }
        Intent intent = new Intent(mActivity, NewOrderActivity.class);
        intent.putExtra(TYPE_KEY, jsonmess);
        mActivity.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.new_order_activity;
    }

    /**
     * Order of steps matters: setview creates mRouteSearch before upuidata can call
     * searchRouteResult. The order listener is attached before the views are filled.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        LogUtil.showELog(TAG, "initDatas>");
        mapView.onCreate(savedInstanceState);
        Window win = getWindow();
        // These flags keep the screen on, turn it on, and show the window over the keyguard, so an
        // offer arriving while the phone is locked is seen at once.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Reads the stored login JSON only for the voice mode; that JSON must parse to a non-null
        // UserInfo.
        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        mobile_voice_model = userInfo.getMobile_voice_model();
        Intent intent = getIntent();
        if (intent != null) {
            String order = intent.getStringExtra(TYPE_KEY);
            OrderInfo orderInfo = JSON.parseObject(order, OrderInfo.class);
            order_id = orderInfo.getId();
            String lastorderIds = FutileUtils.getValue(context, "lastorderIds");
            // An empty id closes the screen at once without touching the offline flag or the sync
            // data.
            if (order_id.equals("")) {
                finish();
                return;
            } else {//该订单已处理过则直接关闭
                // lastorderIds is a list where every id is followed by a comma. Prefixing one
                // comma makes every id searchable as ",id,". For example, "12,345," becomes
                // ",12,345,", which matches ",345," but not ",34,".
                if (("," + lastorderIds).contains("," + order_id + ",")) {
                    clearwilddog();
                    finish();
                    return;
                }
            }
            try {
                // Sets the offline flag to "1" while the offer is open; every path that closes the
                // offer without accepting sets it back to "0".
                ShareData.UpdateIs_offline(context, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            driver_id = FutileUtils.getValue(context, "driver_id");
            // The map is created only after location permission is granted. Until then aMap stays
            // null and the map shows nothing.
            permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {
                @Override
                public void onPermissionResult(boolean passRequestPermiss) {
                    if (passRequestPermiss) {
                        if (aMap == null) {
                            aMap = mapView.getMap();
                            setUpMap();
                        }
                    } else {
                        showMessage("网络定位权限被拒绝");
                    }
                }
            });

            setview();
            try {
                orderwilddog = WilddogController.getInstance().setorderidlistener(order_id, orderlistener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            upuidata(orderInfo);

        } else {
            finish();
            return;
        }
    }

    private void clearwilddog() {

        try {
            WilddogController.getInstance().removecurrentorder(driver_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        cancelorder();
    }

    /**
     * The back arrow refuses straight away. The refuse button and the hardware back key go through
     * the confirmation dialog in cancelorder instead.
     */
    @OnClick({R.id.new_order_back, R.id.refuse_btn, R.id.accept_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_order_back:
                orderrefused(getnextdriver());
                break;
            case R.id.refuse_btn:
                cancelorder();
                break;
            case R.id.accept_btn:
                String driverids = "";
                // Member selection runs only for leader orders that are not exchanges. Members get
                // driverids as the empty string.
                if (comments.contains("组长") && !is_order_exchange.equals("1")) {//是组长订单
                    // Sorting centre: the customer point, else the device fix, else 0,0 when
                    // neither is known.
                    double lat = 0, lng = 0;
                    if (customerPoint != null) {
                        lat = customerPoint.getLatitude();
                        lng = customerPoint.getLongitude();
                    } else if (gdlocation != null) {
                        lat = gdlocation.getLatitude();
                        lng = gdlocation.getLongitude();
                    }
                    driveronlinemap = GeoMapUtil.sortByDriver(driveronlinemap, lat, lng);
                    int count = 0;
                    for (String key : driveronlinemap.keySet()) {
                        if (key.equals(driver_id)) {
                            continue;
                        }
                        // Exact-id test against the refusal list, so id "7" does not match "17".
                        if (Arrays.asList(reject_driver_id.split(",")).contains(key)) {
                            continue;
                        }
                        count++;
                        // Takes how_many_drivers − 1 members, skipping self and refusers. With 3
                        // drivers the first two eligible keys are kept and the third eligible key
                        // ends the loop.
                        if (count > (Integer.parseInt(how_many_drivers) - 1)) {
                            break;
                        }
                        listDriverId.add(key);
                    }
                    // Joins the chosen ids with commas, for example "a,b". acceptorder omits the
                    // field entirely when the result is empty.
                    if (!listDriverId.isEmpty()) {
                        for (int i = 0; i < listDriverId.size(); i++) {
                            if (driverids.equals("")) {
                                driverids = listDriverId.get(i);
                            } else {
                                driverids = driverids + "," + listDriverId.get(i);
                            }
                        }
                    } else {
                        driverids = "";
                    }
                }

                // The order is recorded as handled before the request, so a later relaunch with
                // the same id closes at once even if the accept fails.
                String lastorderIds = FutileUtils.getValue(context, "lastorderIds");
                FutileUtils.saveValue(context, "lastorderIds", lastorderIds + order_id + ",");
                acceptorder(driverids);
                break;
        }
    }

    /**
     * Creates the route searcher that searchRouteResult needs, then starts the three alerts:
     * vibration, a countdown reset to 30, and a looping ringtone.
     */
    private void setview() {
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        zhenDong();
        countdownSeconds = 30;
        if (timeHandler != null) {
            timeHandler.postDelayed(timeRunnable, 1000);
        }
        // The raw resource is opened, handed to the player and closed before prepare. It plays on
        // the ring stream and loops until removelistener stops it.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setLooping(true);
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.new_order);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void zhenDong() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // 第一个参数是节奏数组，第二个参数是重复开始的下标，-1为不重复
        long[] pattern = {800, 50, 0, 3000};
        // The pattern alternates pause and buzz. It starts with an 800 ms pause and a 50 ms buzz,
        // then loops from index 2: a 0 ms pause and a 3000 ms buzz, repeated until cancel.
        vibrator.vibrate(pattern, 2);

    }

    /**
     * Saves the order and derives every display value from it. It also starts the nearby-driver
     * query and, when a fix is known, the route search; the late refusal list is fetched at the
     * end.
     */
    private void upuidata(OrderInfo info) {
        orderinfo = info;
        // With no fix yet, it borrows the last location held by a running MainActivity.
        if (gdlocation == null) {
            if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
                MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                if (mainActivity != null) {
                    gdlocation = mainActivity.getGeolocation();
                }
            }
        }
        comments = orderinfo.getComments();
        is_order_exchange = orderinfo.getIs_order_exchange();
        how_many_drivers = orderinfo.getHow_many_drivers();
        // Without a fix there is no route origin; onLocationChanged fills it later and starts the
        // route search itself.
        if (gdlocation != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(gdlocation.getLatitude(),
                    gdlocation.getLongitude()), 14));
            mStartPoint = new LatLonPoint(gdlocation.getLatitude(),
                    gdlocation.getLongitude());
        } else {
            mStartPoint = null;
        }
        // Only group orders show the role line. Members also remember the leader id, so refusals
        // never pass the order to the leader.
        if (orderinfo.getOrder_type().equals("group")) {
            orderComments.setVisibility(View.VISIBLE);
            if (comments.contains("组长")) {
                orderComments.setText("*\t\t您是组长,接单后请电话确认客户位置");
            } else {
                group_leader_id = orderinfo.getGroup_leader_id();
                orderComments.setText("*\t\t您是组员,接单后请及时与组长取得联系");
            }
        }
        driver_type = orderinfo.getDriver_type();
        reject_driver_id = orderinfo.getReject_driver_id();
        String startAddress = orderinfo.getStart_address();
        String endAddress = orderinfo.getEnd_address();
        // The customer point is preferred and the start point used as fallback; the same choice is
        // made again in onLocationChanged.
        customerPoint = orderinfo.getCustomerPoint();
        if (customerPoint == null) {
            customerPoint = orderinfo.getStartPoint();
        }
        // The query is centred on the customer when known, otherwise on the device. With neither,
        // no query starts and driveronlinemap stays empty.
        if (customerPoint != null) {
            try {
                onlinedriver = WilddogController.getInstance().queryOnlineDrivers(
                        customerPoint.getLatitude(), customerPoint.getLongitude(), 10, onlinedriverListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (gdlocation != null) {
                try {
                    onlinedriver = WilddogController.getInstance().queryOnlineDrivers(gdlocation.getLatitude(),
                            gdlocation.getLongitude(), 10, onlinedriverListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Amounts pass through FutileUtils.getbignum with 0 as its second argument. An empty
        // result shows "未知"; otherwise a unit or currency sign is added.
        String expectMoney = FutileUtils.getbignum(orderinfo.getPrediction_driving_charge(), 0);
        String expectdistance = FutileUtils.getbignum(orderinfo.getPrediction_distance(), 0);
        orderIdView.setText("" + order_id);
        if (startAddress.equals("")) {
            startAddress = "未知";
        }
        if (endAddress.equals("")) {
            endAddress = "未知";
        }
        if (expectdistance.equals("")) {
            expectdistance = "未知";
        } else {
            expectdistance = expectdistance + " km";
        }
        if (expectMoney.equals("")) {
            expectMoney = "未知";
        } else {
            expectMoney = "¥ " + expectMoney;
        }
        orderDistanceView.setText(expectdistance);
        // The expected fare is hidden as "待定" whenever the destination is unknown or undecided.
        expectMoneyView.setText(endAddress.equals("未知") || endAddress.equals("待定") ? "待定" : expectMoney);
        startAddressView.setText("" + startAddress);
        endAddressView.setText("" + endAddress);
        String source = orderinfo.getOrder_source();
        orderFrom.setText(source);
        orderModel.setText(orderinfo.getIs_time_order().equals("1") ? "时间模式" : "普通模式");
        orderCustumertype.setText(orderinfo.getCustomer_type());
        orderYijiaView.setText("¥" + orderinfo.getNegotiated_amount());
        orderMarkView.setText(orderinfo.getRemark().equals("") ? "未填写" : orderinfo.getRemark());
        String newdate = orderinfo.getCreated_at();
        String start_time = orderinfo.getStart_time();
        LogUtil.showELog(TAG, "start_time>>>" + start_time);
        LogUtil.showELog(TAG, "start_time>>>" + newdate);
        // Values other than "0" and the two "leave now" texts are added to created_at by
        // TimeUtils.getdataaddminute and shown as hour and minute. Any parse failure falls back to
        // "立即出发".
        if (!start_time.equals("0") && !start_time.equals("立即出发") && !start_time.equals("立刻出发")) {
            try {
                newdate = TimeUtils.getdataaddminute(newdate, start_time);
                newdate = TimeUtils.datetoDate(newdate, "yyyy-MM-dd HH:mm:ss", "HH时mm分");
            } catch (Exception e) {
                e.printStackTrace();
                newdate = "立即出发";
            }
        } else {
            newdate = "立即出发";
        }
        orderGotimeView.setText(newdate);
        if (gdlocation != null) {
            searchRouteResult();
        }
        // A one-time read of the current refusal list from the order node. It replaces the value
        // copied from the Intent, which may be out of date.
        try {
            WilddogController.getInstance().queryordervalue(order_id, "reject_driver_id", new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot==null||dataSnapshot.getValue() == null){
                        return;
                    }
                    reject_driver_id = dataSnapshot.getValue().toString();
                }

                @Override
                public void onCancelled(SyncError wilddogError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this activity as location source makes the map call activate, which starts
        // the location client.
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏
        setupLocationStyle();
    }

    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.gps_point));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 添加定位精度圆圈并启动缩放动画
     */
    private void addLocationMarker(AMapLocation aMapLocation) {
        // Adds a tinted circle sized to the fix accuracy and starts its pulse. onLocationChanged
        // calls it once, on the first fix.
        mapView.clearAnimation();
        com.amap.api.maps.model.LatLng mylocation = new com.amap.api.maps.model.LatLng(
                aMapLocation.getLatitude(), aMapLocation.getLongitude());
        float accuracy = aMapLocation.getAccuracy();
        locationCircle = aMap.addCircle(new CircleOptions()
                .center(mylocation)
                .fillColor(Color.argb(50, 29, 212, 218))
                .radius(accuracy)
                .strokeColor(Color.argb(50, 29, 212, 218))
                .strokeWidth(0));
        locationCircle.setCenter(mylocation);
        locationCircle.setRadius(accuracy);
        Scalecircle(locationCircle);
    }

    /**
     * Resets the shared start time and schedules a task every 30 ms from now on the shared Timer;
     * the tasks keep running until onDestroy cancels the Timer.
     */
    public void Scalecircle(Circle circle) {
        start = SystemClock.uptimeMillis();
        circleTask mTimerTask = new circleTask(circle, 200);
        mTimer.schedule(mTimerTask, 0, 30);
    }

    private class circleTask extends TimerTask {
        /**
         * Pulse period base in ms; a non-positive value passed in keeps 200.
         */
        private long duration = 200;
        private Circle circle;
        /**
         * Radius when the task was created; the animated radius is a multiple of it.
         */
        private double r;

        circleTask(Circle circle, long duration) {
            this.circle = circle;
            r = circle.getRadius();
            if (duration > 0) {
                this.duration = duration;
            }
        }

        @Override
        public void run() {
            try {
                // Recentres on nowLatLng, the newest fix, so the pulse follows the device between
                // ticks.
                locationCircle.setCenter(nowLatLng);
                long elapsed = SystemClock.uptimeMillis() - start;
                // The linear interpolator returns input unchanged, so the radius factor is 2 +
                // elapsed/200. With r = 10 m, 1000 ms gives 7 × 10 = 70 m.
                float input = (float) elapsed / duration;
                float t = interpolator.getInterpolation(input);
                double r1 = (2 + t) * (r);
                this.circle.setRadius(r1);
                // Past 14, that is 2800 ms at duration 200, the start time resets and the radius
                // drops back to 2r; the peak is about 16r.
                if (input > 14f) {
                    start = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only "是" acts: it records the order as handled, then refuses to the next driver. "否" just
     * closes the dialog.
     */
    private void cancelorder() {
        dialogdefault("温馨提示", "是否拒绝该订单", "是", "否", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lastorderIds = FutileUtils.getValue(context, "lastorderIds");
                FutileUtils.saveValue(context, "lastorderIds", lastorderIds + order_id + ",");
                orderrefused(getnextdriver());
            }
        }, null);
    }

    /**
     * Returns the driver who should receive the refused order, or "" when no candidate remains.
     * Candidate ids are appended to listDriverId along the way.
     */
    private String getnextdriver() {
        String nextdriver = "";
        LogUtil.showELog(TAG, "driveronlinemap>>>" + driveronlinemap.size());
        // Removes every driver that ever exited before candidates are chosen.
        for (int i = 0; i < driverexited.size(); i++) {
            driveronlinemap.remove(driverexited.get(i));
        }
        //没有客户位置时以司机位置为中心（附近司机也是按它查的）
        LatLonPoint centre = customerPoint != null ? customerPoint : gdlocation != null
                ? new LatLonPoint(gdlocation.getLatitude(), gdlocation.getLongitude()) : new LatLonPoint(0, 0);
        // Candidates are taken in the iteration order of the map that sortByDriver returns, around
        // the same centre the driver query used.
        Map<String, DriversInfo> driveronlinemap_sort = GeoMapUtil.sortByDriver(driveronlinemap, centre.getLatitude(),
                centre.getLongitude());
        // Skips self, drivers who already refused, and the group leader; the remaining keys are
        // appended to listDriverId.
        for (String key : driveronlinemap_sort.keySet()) {
            if (key.equals(driver_id)) {
                continue;
            }
            if (Arrays.asList(reject_driver_id.split(",")).contains(key)) {
                continue;
            }
            if (group_leader_id.equals(key)) {//跳过组长
                continue;
            }
            listDriverId.add(key);
        }

        // The first is_crown "1" driver within 3000 of the centre wins. Distance is in
        // getDaistance's units; acceptorder divides the same call by 1000 to get kilometres.
        // Otherwise the first collected id is used.
        if (listDriverId != null && listDriverId.size() > 0) {
            for (int i = 0; i < listDriverId.size(); i++) {
                DriversInfo driversInfo = driveronlinemap_sort.get(listDriverId.get(i));
                double dis = GeoMapUtil.getDaistance(centre.getLatitude(), centre.getLongitude()
                        , Double.parseDouble(driversInfo.getLatitude()), Double.parseDouble(driversInfo.getLongitude()));
                String iscrown = driversInfo.getIs_crown();

                if (nextdriver.equals("") && iscrown.equals("1") && dis < 3000) {
                    nextdriver = driversInfo.getId();
                }

            }
            if (nextdriver.equals("")) {
                nextdriver = listDriverId.get(0);
            }
        }
        LogUtil.showELog(TAG, "取消订单nextdriver>>" + nextdriver);
        return nextdriver;
    }

    /**
     * 线路规划开始
     */
    private RouteSearch mRouteSearch;

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult() {
        // Routes from the device fix to the customer, driving mode, with no waypoints or avoid
        // areas. The result arrives in onDriveRouteSearched, which also hides the loading
        // indicator.
        showloading("正在搜索");
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, customerPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                null, null,
                "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The loading indicator is hidden for every result code. Only a success with at least one
        // path draws anything.
        dismissloading();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Only the first returned path is drawn and measured.
                final DrivePath drivePath = result.getPaths()
                        .get(0);
                DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                        getApplicationContext(), aMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                // removeFromMap runs on the overlay just built; the overlay is a new object on
                // each search.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();


                // Path distance divided by 1000 gives kilometres, for example 2500 becomes 2.5,
                // then formatted by getbignum with 1 as its second argument.
                String userDistance = drivePath.getDistance() / 1000 + "";
                userDistance = FutileUtils.getbignum(userDistance, 1);
                LogUtil.showELog(TAG, "userDistance>>" + userDistance);
                userDistanceView.setText(userDistance + " km");
            }
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Pausing also stops and destroys the location client. The map calls activate again to
        // build a new one when location is needed.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Notification 65533 is cancelled, every alert and listener is released, and the pulse
        // timer is stopped. The fields are nulled after that, so later removelistener calls skip
        // the handler, player and vibrator.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(65533);
        removelistener();
        mTimer.cancel();
        timeHandler = null;
        mediaPlayer = null;
        vibrator = null;
    }

    /**
     * Runs at most once for the sync parts: each reference is cleared after its listener is
     * detached. It is called on cancellation, refusal, accept and destroy.
     */
    private void removelistener() {
        if (timeHandler != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (onlinedriver != null) {
            onlinedriver.removeGeoQueryEventListener(onlinedriverListener);
            onlinedriver = null;
        }
        // orderlistener itself is set to null, so a second call cannot detach it again.
        if (orderwilddog != null) {
            if (orderlistener != null) {
                orderwilddog.removeEventListener(orderlistener);
                orderwilddog = null;
                orderlistener = null;
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignores fixes that arrive after deactivate has cleared mListener. Failed fixes are only
        // logged, so gdlocation keeps its last good value.
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                gdlocation = amapLocation;
                mListener.onLocationChanged(amapLocation);
                // Keeps the camera at zoom 14 on every fix, the same zoom upuidata uses.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                nowLatLng = new com.amap.api.maps.model.LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Only the first good fix draws the circle and starts routing. This is the route
                // search that runs when upuidata had no location.
                if (!initStatus) {
                    initStatus = true;
                    addLocationMarker(amapLocation);
                    if (gdlocation != null) {
                        mStartPoint = new LatLonPoint(gdlocation.getLatitude(),
                                gdlocation.getLongitude());
                    } else {
                        mStartPoint = null;
                    }
                    // orderinfo is null until upuidata runs, so an early fix does not search.
                    // upuidata then searches on its own if gdlocation was set by then.
                    if (orderinfo != null) {
                        customerPoint = orderinfo.getCustomerPoint();
                        if (customerPoint == null) {
                            customerPoint = orderinfo.getStartPoint();
                        }
                        searchRouteResult();
                    }
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is built only once while it exists; deactivate nulls it, so the next activate
        // builds a fresh one in high-accuracy mode.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Results come back through onLocationChanged, because this activity is the client's
            // listener.
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any late fix a no-op in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Refuses this order and passes it to next_driver_id ("" lets the server decide). With no
     * network it only shows an error and keeps the offer, but the countdown has already stopped if
     * a timeout triggered this.
     */
    private void orderrefused(final String next_driver_id) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // Alerts and listeners stop before the request, so the countdown cannot fire a second
        // refusal while this one is in flight.
        removelistener();
        RequestParams params = new RequestParams(this);
        String asTeamLeader = "no";
        // More than one driver marks the refusal as a team-leader one.
        if (Integer.parseInt(how_many_drivers) > 1) {//是组长订单
            asTeamLeader = "yes";
        }
        params.addFormDataPart("next_driver_id", next_driver_id);
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("as_team_leader", asTeamLeader);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        LogUtil.showELog(TAG, "取消订单>>https://admin.driver.example/orders/refused");
        LogUtil.showELog(TAG, "取消订单>>" + params.toString());
        HttpRequest.post("https://admin.driver.example/orders/refused", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                showloading("拒单中...");
            }

            // Any JSON object counts as success; the body is not checked for a result code. Text
            // that is not JSON shows the parse error and keeps the screen.
            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "取消订单>>" + obj.toString());
                    Map<String, Object> children = new HashMap<String, Object>();
                    // Appends this driver to the order node's refusal list, for example "a"
                    // becomes "a,me". The order moves to next_driver_id only when one was found.
                    if (reject_driver_id == null || reject_driver_id.equals("")) {
                        children.put("reject_driver_id", driver_id);
                        if (!next_driver_id.equals("")) {
                            children.put("driver_id", next_driver_id);
                        }
                    } else {
                        children.put("reject_driver_id", reject_driver_id + "," + driver_id);
                        if (!next_driver_id.equals("")) {
                            children.put("driver_id", next_driver_id);
                        }
                    }
                    try {
                        // Both sync updates share one try, so if the order update throws, the
                        // current-order entry is not removed.
                        WilddogController.getInstance().updatafreshOrder(order_id, children);
                        WilddogController.getInstance().removecurrentorder(driver_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ShareData.UpdateIs_offline(context, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The screen closes after a parsed response even if the sync updates failed.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            // Transport failures show the network error and leave the screen open with all alerts
            // already stopped.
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

    /**
     * Accepts this order, optionally naming team members in ids. On success it saves the order
     * locally, updates the sync data, announces the result by voice, and opens the order detail.
     */
    private void acceptorder(final String ids) {
        removelistener();
        RequestParams params = new RequestParams(this);
        // member_driver_ids is sent only when members were chosen.
        if (!ids.equals("")) {
            params.addFormDataPart("member_driver_ids", ids);
        }
        String asTeamLeader = "no";
        if (Integer.parseInt(how_many_drivers) > 1) {//是组长订单
            asTeamLeader = "yes";
        }
        params.addFormDataPart("driver_id", driver_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("as_team_leader", asTeamLeader);

        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://admin.driver.example/customersv1/accept", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                showloading("抢单中...");
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "接单>>" + obj.toString());
                    // The library may pass a timeout text instead of a JSON body; here it is
                    // compared against the whole object's text.
                    if (obj.toString().equals("请求超时")) {
                        showMessage("由于您的网络太慢，接受失败,煮熟的鸭子又飞走了...");
                        finish();
                        return;
                    }
                    String result = obj.getString("result");
                    // Only result "1" is success. Any other value shows the server's msg, clears
                    // the current order, resets the offline flag, and closes.
                    if (result.equals("1")) {
                        // created_at is overwritten with the local accept time before the order is
                        // stored as the current one.
                        orderinfo.setCreated_at(TimeUtils.getdata("yyyy-MM-dd HH:mm:ss"));
                        String orderstr = JSON.toJSONString(orderinfo);
                        try {
                            ShareData.UpdateOrderData(context, order_id, orderstr);
                            ShareData.UpdateOrdercurrent(context, order_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Chosen members are appended to the refusal list, in the same comma form
                        // that orderrefused uses.
                        if (!ids.equals("")) {
                            try {
                                Map<String, Object> children = new HashMap<String, Object>();
                                if (reject_driver_id == null || reject_driver_id.equals("")) {
                                    children.put("reject_driver_id", ids);
                                } else {
                                    children.put("reject_driver_id", reject_driver_id + "," + ids);
                                }
                                WilddogController.getInstance().updatafreshOrder(order_id, children);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Writes the device position onto the order and removes this driver from
                        // the online set. gdlocation must be set, otherwise this block throws and
                        // both steps are skipped.
                        try {
                            Map<String, Object> children = new HashMap<String, Object>();
                            children.put("cardriver_latitude", gdlocation.getLatitude());
                            children.put("cardriver_longitude", gdlocation.getLongitude());
                            WilddogController.getInstance().updatafreshOrder(order_id, children);
                            WilddogController.getInstance().removeFromOnline(driver_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Builds the spoken route text only in voice mode "1". The distance is the
                        // straight line from the fix to the customer in kilometres; the
                        // destination is left out when it is unknown.
                        String addresstts = "";
                        if (mobile_voice_model.equals("1")) {
                            String startAddress = orderinfo.getStart_address();
                            String endAddress = orderinfo.getEnd_address();
                            if (mStartPoint != null && customerPoint != null) {
                                float dis = GeoMapUtil.getDaistance(mStartPoint.getLatitude(),
                                        mStartPoint.getLongitude(), customerPoint.getLatitude(), customerPoint.getLongitude()) / 1000;
                                String betdis = FutileUtils.getbignum(dis + "", 1);
                                if (endAddress.equals("") || endAddress.equals("未知") || endAddress.equals("待定")) {
                                    addresstts = "距您" + betdis + "公里,从" + startAddress + "出发";
                                } else {
                                    addresstts = "距您" + betdis + "公里,从" + startAddress + "出发,到" + endAddress;
                                }
                            } else {
                                if (endAddress.equals("") || endAddress.equals("未知") || endAddress.equals("待定")) {
                                    addresstts = "从" + startAddress + "出发";
                                } else {
                                    addresstts = "从" + startAddress + "出发,到" + endAddress;
                                }
                            }
                        }
                        // Leader orders speak only when the comments mark the driver as leader.
                        // Single-driver orders speak the member text or the generic confirmation.
                        String comment = orderinfo.getComments();
                        if (Integer.parseInt(orderinfo.getHow_many_drivers()) > 1) {
                            if (comment.contains("组长")) {
                                showtts("您已接单，本次服务您是组长," + addresstts);
                            }
                        } else {
                            if (comment.contains("组员")) {
                                showtts("您已接单，本次服务您是组员，" + addresstts);
                            } else {
                                showtts("您已接单，" + addresstts + "," + "请电话确认客户位置，并及时就位。");
                            }
                        }
                        // The detail screen is opened before this one finishes, so the driver goes
                        // straight from the offer to the accepted order.
                        ActivityJumpControl.getInstance(activity).gotoOrderDetActivity(order_id);
                        finish();
                    } else {//接单失败
                        showMessage(obj.getString("msg"));
                        try {
                            WilddogController.getInstance().removecurrentorder(driver_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ShareData.UpdateIs_offline(context, "0");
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

            // A failed accept keeps the screen open, but the alerts, countdown and listeners have
            // already been stopped by removelistener.
            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }


}

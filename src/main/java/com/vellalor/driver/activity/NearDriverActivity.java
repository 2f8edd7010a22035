/*
 * Shows nearby online and busy drivers as markers on an AMap map, and offers to dial a driver when
 * their marker is tapped. initDatas takes a starting position from the intent; when it is missing,
 * the one-shot location fix in onLocationChanged supplies it and starts the search. getDrivers
 * runs two Wilddog geo queries. Their listeners collect driver keys, reorder them with
 * GeoMapUtil.sortByValue, and look up the records for the first 11 keys. Each record that arrives
 * is appended to driverOnline or driverBusy, and addmapmark then redraws that whole list through
 * NearCar. onDestroy detaches both query listeners.
 */
package com.vellalor.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.DriversInfo;
import com.vellalor.driver.geomap.GeoMapUtil;
import com.vellalor.driver.geomap.PointForDriver;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.RequestPermissionsListener;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.WilddogController;
import com.vellalor.driver.view.CircleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近司机
 */
public class NearDriverActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {
    /**
     * Set only after the coarse-location permission is granted, so setUpMap and the own-position
     * marker depend on it; driver markers use mapView.getMap() instead.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * Non-null only between activate and deactivate; onLocationChanged ignores fixes while it is
     * null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so the next activate
     * builds a fresh client.
     */
    private AMapLocationClient mlocationClient;
    //纬度
    private double latitude = 0;
    //经度
    private double longitude = 0;
    /**
     * Position where the last pair of queries ran, starting at 0,0; NearCar also measures every
     * distance label from here rather than from the live position.
     */
    private double lastlat = 0, lastlong = 0;
    /**
     * Makes sure the own-position marker and its camera move happen only once.
     */
    private boolean initStatus = false;

    /**
     * Kept so closelistener can remove the listeners from the same query objects.
     */
    private GeoQuery geoQueryonline, geoQuerybusy;
    /**
     * Key to reported location, filled by onKeyEntered; a repeated key overwrites its location,
     * and onGeoQueryReady replaces the map with the reordered copy.
     */
    private Map<String, GeoLocation> driveronline = new HashMap<String, GeoLocation>();
    /**
     * Records fetched for online drivers; entries are only ever appended in this class, and
     * NearCar draws the whole list.
     */
    private List<DriversInfo> driverOnline = new ArrayList<>();
    private Map<String, GeoLocation> driverbusy = new HashMap<String, GeoLocation>();
    private List<DriversInfo> driverBusy = new ArrayList<>();
    /**
     * Set by addmapmark to "0" or "1", matching the list it drew last.
     */
    public String driverType;

    @Override
    protected int bindLayout() {
        return R.layout.neardriver_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra yields 0, which getDrivers treats as an unknown position and skips.
        latitude = intent.getDoubleExtra("lat", 0);
        longitude = intent.getDoubleExtra("lng", 0);
        getDrivers();
        mapView = findViewById(R.id.map);
        // MapView must receive onCreate before its map is used; onResume, onPause and onDestroy
        // below forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        // If permission is denied, aMap stays null, so there is no location layer and no
        // own-position marker, though driver replies can still add markers.
        permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {
            @Override
            public void onPermissionResult(boolean passRequestPermiss) {
                if (passRequestPermiss) {
                    // Guards against setting the map up twice if the result is delivered again.
                    if (aMap == null) {
                        aMap = mapView.getMap();
                        setUpMap();
                    }
                } else {
                    showMessage("网络定位权限被拒绝");
                }
            }
        });
    }

    @OnClick(R.id.nd_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 设置一些aMap的属性
     */
    private void setUpMap() {
        if (aMap != null) {
            // Registering this class as the source makes the map call activate once my-location is
            // enabled below.
            aMap.setLocationSource(this);// 设置定位监听
            final UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置

            aMap.setOnMarkerClickListener(this);
            // Without intent extras this centres on 0,0 at zoom 14 until the first fix moves the
            // camera in onLocationChanged.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        }
    }

    /**
     * 位置移动超过500m时重新查询附近的司机
     */
    private void getDrivers() {
        // A zero on either coordinate means the position is not known yet, so no query is started.
        if (latitude != 0 && longitude != 0) {
            // Because lastlat and lastlong start at 0,0, the first call with a known position
            // queries unless GeoMapUtil.getDaistance puts it within 500 of that origin.
            if (GeoMapUtil.getDaistance(lastlat, lastlong, latitude, longitude) > 500) {
                try {
                    //获取online司机列表
                    geoQueryonline = WilddogController.getInstance().queryOnlineDrivers(latitude, longitude, 100, onlinedriverListener);
                    //获取busy司机列表
                    geoQuerybusy = WilddogController.getInstance().queryBusyDrivers(latitude, longitude, busydriverListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastlat = latitude;
                lastlong = longitude;
            }
        }
    }

    /**
     * 定位改变回调函数
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are dropped because mListener is null then.
        if (mListener != null && amapLocation != null) {
            // An error code of 0 marks a successful AMap fix; failed fixes leave the position and
            // markers untouched.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // A position from the intent takes priority; the fix fills it in only when it is
                // missing, and then starts the driver search.
                if (latitude == 0 || longitude == 0) {
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    getDrivers();
                }
                // aMap is non-null here, because the map only calls activate after setUpMap has
                // registered this source.
                if (!initStatus) {
                    LatLng latLng = new LatLng(latitude, longitude);
                    // This marker has no title, so onMarkerClick skips it.
                    aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.gps_point)))
                            .draggable(true));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                    initStatus = true;
                }
            }
        }
    }

    /**
     * 激活定位
     *
     * @param listener
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            // The option below requests a single fix, so each startLocation gives at most one
            // callback; reactivating restarts it.
            mlocationClient = new AMapLocationClient(context);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } else {
            mlocationClient.startLocation();
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is destroyed rather than paused, so a later activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only a title with text other than "null" is parsed, as DriversInfo JSON, which leaves
        // out the own-position marker.
        if (marker.getTitle() != null && !marker.getTitle().equals("null") && !marker.getTitle().equals("")) {
            final DriversInfo driver = JSON.parseObject(marker.getTitle(), DriversInfo.class);
            dialogdefault("温馨提示", "是否拨打：" + driver.getMobile(), "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + driver.getMobile());
                    intent.setData(data);
                    startActivity(intent);
                }
            }, null);
        }
        // Returning true consumes the tap, so the map skips its default marker behaviour.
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
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Runs after the map view is destroyed and detaches both geo-query listeners.
        closelistener();
    }

    /**
     * Draws each driver of the given list as a bitmap rendered from a custom view, using mPois
     * from PointForDriver.
     */
    private class NearCar extends PointForDriver {

        NearCar(AMap aMap, List<DriversInfo> mPois) {
            super(aMap, mPois);
        }


        @Override
        protected BitmapDescriptor getBitmapDescriptor(int position) {
            final DriversInfo driver = mPois.get(position);
            View view = View.inflate(NearDriverActivity.this, R.layout.mapoverlay_driver_view, null);
            CircleImageView driverview_head = view.findViewById(R.id.driverview_head);
            TextView driverview_name = view.findViewById(R.id.driverview_name);
            TextView driverview_account = view.findViewById(R.id.driverview_account);
            LinearLayout driverview_ll = view.findViewById(R.id.driverview_ll);
            // Any status other than "0" gets the busy background; the query listeners set "0" for
            // online and "1" for busy drivers.
            if (!"0".equals(driver.getStatus())) {
                driverview_ll.setBackgroundResource(R.mipmap.headportrait_busy);
            }
            // Coordinates are parsed from the strings set by the query listeners. For example,
            // 1250 m becomes 1.25 and rounds half-up to "1.3 km", while 1234 m gives "1.2 km".
            double distance = AMapUtils.calculateLineDistance(new LatLng(lastlat, lastlong), new LatLng(Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude())));
            BigDecimal bigDecimal = new BigDecimal(distance / 1000);
            String distanceToString = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + " km";
            String head = driver.getDriver_portrait_url();
            // An empty portrait URL shows the launcher icon instead.
            if (!head.equals("")) {
                Picasso.with(context).load(head).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(driverview_head);
                // A portrait not yet in the memory cache arrives after the snapshot below, which
                // then holds only the placeholder, so the list is redrawn once it is fetched. On
                // the redraw it loads from the cache at once and this callback comes synchronously,
                // so it does not redraw again. A closing screen draws nothing.
                final boolean[] drawn = {false};
                Picasso.with(context).load(head).fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        if (drawn[0] && !isFinishing()) {
                            addmapmark("0".equals(driver.getStatus()) ? 0 : 1);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
                drawn[0] = true;
            } else {
                Picasso.with(context).load(R.mipmap.ic_launcher).into(driverview_head);
            }
            // A tab separates the name from the distance text on one line.
            driverview_name.setText(driver.getName() + "\t" + distanceToString);
            driverview_account.setText(driver.getAccount());
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    //geofirefor 空司机
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {

        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Entries keyed "0" are skipped.
            if (!key.equals("0")) {
                LogUtil.showDLog(TAG, "online表查询到司机>>" + key);
                driveronline.put(key, geoLocation);
            }
        }

        @Override
        public void onKeyExited(String key) {
            // Exits are only logged, so a driver who leaves the area stays in the lists and on the
            // map.
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {

        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");
            // Reordered against the current position, and only the first 11 keys in the resulting
            // order are looked up; with 15 keys, 11 lookups are made.
            driveronline = GeoMapUtil.sortByValue(driveronline, latitude, longitude);
            int count = 0;
            for (String key : driveronline.keySet()) {
                if (count < 11) {
                    final GeoLocation geoLocation = driveronline.get(key);
                    try {
                        // One lookup per driver, and each reply redraws the whole online list on
                        // its own.
                        WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // A driver without a stored record is left out of the list.
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    String drstr = JSON.toJSONString(dataSnapshot.getValue());
                                    DriversInfo drivers = JSON.parseObject(drstr, DriversInfo.class);
                                    // The marker uses the geo-query location, not any position in
                                    // the record, and status "0" selects the online look in
                                    // NearCar.
                                    drivers.setLatitude(geoLocation.latitude + "");
                                    drivers.setLongitude(geoLocation.longitude + "");
                                    drivers.setStatus("0");
                                    driverOnline.add(drivers);
                                    addmapmark(0);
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
                count++;
            }
        }

        @Override
        public void onGeoQueryError(SyncError error) {
            // On a query error nothing is drawn; the message is only logged.
            LogUtil.showELog(TAG, error.getMessage());
        }
    };

    //geofirefor 忙司机
    private GeoQueryEventListener busydriverListener = new GeoQueryEventListener() {

        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Unlike the online listener, this one logs before filtering out the "0" key.
            LogUtil.showDLog(TAG, "busy表查询到司机>>" + key);
            if (!key.equals("0")) {
                driverbusy.put(key, geoLocation);
            }
        }

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {

        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");
            // Same ordering and 11-key limit as the online query, applied to the busy drivers.
            driverbusy = GeoMapUtil.sortByValue(driverbusy, latitude, longitude);
            int count = 0;
            for (String key : driverbusy.keySet()) {
                if (count < 11) {
                    final GeoLocation geoLocation = driverbusy.get(key);
                    try {
                        WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    String drstr = JSON.toJSONString(dataSnapshot.getValue());
                                    DriversInfo drivers = JSON.parseObject(drstr, DriversInfo.class);
                                    drivers.setLatitude(geoLocation.latitude + "");
                                    drivers.setLongitude(geoLocation.longitude + "");
                                    // Status "1" gives these markers the busy background in
                                    // NearCar.
                                    drivers.setStatus("1");
                                    driverBusy.add(drivers);
                                    addmapmark(1);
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
                count++;
            }
        }

        @Override
        public void onGeoQueryError(SyncError error) {
            LogUtil.showELog(TAG, error.getMessage());
        }
    };


    /**
     * Each call builds a new NearCar over the whole list, so every reply adds that list to the map
     * again. The markers go on the view's map, which is there with or without the location
     * permission.
     */
    private void addmapmark(int type) {
        // Records which list was drawn last as "0" for online or "1" for busy.
        driverType = "" + type;
        if (type == 0) {
            NearCar nearOnlineCar = new NearCar(mapView.getMap(), driverOnline);
            nearOnlineCar.addToMap();
        } else {
            NearCar nearBusCar = new NearCar(mapView.getMap(), driverBusy);
            nearBusCar.addToMap();
        }
    }

    private void closelistener() {
        // Each query is nulled once its listener is removed, so calling this again does nothing.
        if (geoQueryonline != null) {
            geoQueryonline.removeGeoQueryEventListener(onlinedriverListener);
            geoQueryonline = null;
        }
        if (geoQuerybusy != null) {
            geoQuerybusy.removeGeoQueryEventListener(busydriverListener);
            geoQuerybusy = null;
        }
    }
}

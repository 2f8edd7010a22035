/*
 * Shows a driving route on an AMap map. initDatas reads start and end coordinates from the
 * launching intent, centres the camera on the start and starts an asynchronous drive-route search
 * with this activity as listener. onDriveRouteSearched draws the first path with
 * DrivingRouteOverLay and writes its distance and rounded-up duration into naviInfo. The MapView
 * is created in initDatas and must receive the activity's lifecycle calls, which the overrides
 * below forward.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.driver.R;
import com.vellalor.driver.geomap.DrivingRouteOverLay;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;

/**
 * 导航页面：显示起点到终点的驾车路线及全程距离、时间
 */
public class NaviShowActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    /**
     * Assigned in initDatas; onResume, onPause and onSaveInstanceState assume it is set, and only
     * onDestroy checks for null.
     */
    private MapView mapView;
    private AMap aMap;
    private TextView naviInfo;

    @Override
    protected int bindLayout() {
        return R.layout.navishow_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras default to 0, so an absent start or end becomes latitude 0, longitude 0
        // rather than failing.
        LatLonPoint startPoint = new LatLonPoint(intent.getDoubleExtra("startLat", 0), intent.getDoubleExtra("startLng", 0));
        LatLonPoint endPoint = new LatLonPoint(intent.getDoubleExtra("endLat", 0), intent.getDoubleExtra("endLng", 0));
        naviInfo = findViewById(R.id.navishow_info);
        findViewById(R.id.navishow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = findViewById(R.id.navishow_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Zoom level 14 frames the start only until the route result arrives and zoomToSpan refits
        // the camera.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), 14));
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        showloading("正在搜索");
        // DRIVING_SINGLE_DEFAULT with no pass points, no avoid areas and an empty avoid road
        // requests a single plain driving route.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(startPoint, endPoint),
                RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The callback can arrive after the activity is going away; returning early keeps the
        // dialog and views untouched then.
        if (isDestroyedCompatible()) {
            return;
        }
        dismissloading();
        // Only a success code with at least one path draws a route; every other case falls to the
        // no-result text, so a null result never reaches getPaths below.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            DrivePath drivePath = result.getPaths().get(0);
            DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(getApplicationContext(), aMap, drivePath,
                    result.getStartPos(), result.getTargetPos(), null);
            drivingRouteOverlay.setNodeIconVisibility(false);
            drivingRouteOverlay.setIsColorfulline(true);
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
            // getDistance is in metres, so dividing by 1000 gives kilometres. For example, 12345
            // becomes 12.345 before FutileUtils.getbignum receives it as text together with 1.
            String distance = FutileUtils.getbignum(drivePath.getDistance() / 1000 + "", 1);
            // Integer ceiling from seconds to minutes: 61 s gives (61 + 59) / 60 = 2, 60 s gives
            // 1, 0 s gives 0.
            long minutes = (drivePath.getDuration() + 59) / 60;
            naviInfo.setText("全程" + distance + "公里，预计" + minutes + "分钟");
        } else {
            LogUtil.showELog(TAG, "路线规划失败>>" + errorCode);
            naviInfo.setText(getResources().getString(R.string.no_result));
        }
    }

    /**
     * Only driving searches are started, so the bus, walk and ride callbacks stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers the case where initDatas did not assign mapView.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}

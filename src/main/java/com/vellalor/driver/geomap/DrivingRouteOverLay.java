/*
 * Draws one driving route on an AMap. addToMap joins the start point, every step's points and the
 * end point into one polyline, adds a marker at the start of each step, then adds markers for the
 * waypoints, the start and the end, and records every marker. removeFromMap deletes everything
 * that was recorded. zoomToSpan frames the points collected by the last addToMap. Both setters
 * must be called before addToMap to have any effect.
 */
package com.vellalor.driver.geomap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.vellalor.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：整条路线画成一条折线，加起点、终点(及途经点、节点)标记
 */
public class DrivingRouteOverLay {
    private static final int ROUTE_COLOR = Color.parseColor("#537edc");
    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint, endPoint;
    private final List<LatLonPoint> throughPoints;
    /**
     * Both flags default to true: step markers are shown and the line is colored by traffic
     * status.
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    /**
     * Filled by addToMap and read by zoomToSpan. Before addToMap runs it is empty, so the camera
     * then frames only the start and the end.
     */
    private final List<LatLng> routePoints = new ArrayList<>();

    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = path;
        // The start and end are converted once in the constructor. A null start or end therefore
        // fails here, not later.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    /**
     * 是否显示每段路的节点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * 是否按路况(拥堵情况)分色显示路线
     */
    public void setIsColorfulline(boolean iscolorfulline) {
        isColorfulline = iscolorfulline;
    }

    public void addToMap() {
        // With no map or no path nothing is drawn, and routePoints keeps its previous content.
        if (aMap == null || drivePath == null) {
            return;
        }
        routePoints.clear();
        List<Integer> colors = new ArrayList<>();
        // routePoints and colors are kept parallel, one color per point. colorValues needs this
        // pairing to color each segment of the line.
        routePoints.add(startPoint);
        colors.add(ROUTE_COLOR);
        for (DriveStep step : drivePath.getSteps()) {
            List<TMC> tmcs = step.getTMCs();
            // Traffic segments are used only when coloring is on and the step has TMC data.
            // Otherwise the step's own polyline is drawn in ROUTE_COLOR, and a step with neither
            // contributes no points.
            if (isColorfulline && tmcs != null && !tmcs.isEmpty()) {
                for (TMC tmc : tmcs) {
                    int color = getTmcColor(tmc.getStatus());
                    for (LatLonPoint point : tmc.getPolyline()) {
                        routePoints.add(toLatLng(point));
                        colors.add(color);
                    }
                }
            } else if (step.getPolyline() != null) {
                for (LatLonPoint point : step.getPolyline()) {
                    routePoints.add(toLatLng(point));
                    colors.add(ROUTE_COLOR);
                }
            }
            // Each step's marker is placed at the first point of that step's polyline and titled
            // with its instruction. A step with an empty polyline gets no marker.
            if (nodeIconVisible && step.getPolyline() != null && !step.getPolyline().isEmpty()) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))
                        .title(step.getInstruction()).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
        routePoints.add(endPoint);
        // The end point repeats the last color. colors is never empty here, because the start
        // point's color was added first. For example, if the last traffic segment is 拥堵, the line
        // to the end keeps that color.
        colors.add(colors.get(colors.size() - 1));
        PolylineOptions options = new PolylineOptions().addAll(routePoints).width(18);
        if (isColorfulline) {
            options.colorValues(colors);
        } else {
            // With coloring off the whole line uses one color, and the colors list is built but
            // not used.
            options.color(ROUTE_COLOR);
        }
        polyline = aMap.addPolyline(options);
        // Waypoint markers are added before the start and end markers, so the start and end are
        // drawn above the waypoints.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                        .icon(getIcon(R.mipmap.gps_point))));
            }
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点").icon(getIcon(R.mipmap.gps_point))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点").icon(getIcon(R.mipmap.user_loc_ico))));
    }

    public void removeFromMap() {
        // Every marker from addToMap is removed, including the step markers, and the polyline
        // reference is dropped. A repeat call finds nothing left to remove.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 移动镜头以显示整条路线
     */
    public void zoomToSpan() {
        if (aMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        // Padding is 100 pixels on each side of the bounds. The builder always has at least the
        // start and end points.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private BitmapDescriptor getIcon(int resid) {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resid));
    }

    /**
     * Maps the four traffic status texts to their colors. Any other text, or null, falls back to
     * ROUTE_COLOR, because equals is called on the literal.
     */
    private static int getTmcColor(String status) {
        if ("畅通".equals(status)) {
            return Color.parseColor("#0cbc2f");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#ffba00");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#e93b24");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#990033");
        }
        return ROUTE_COLOR;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

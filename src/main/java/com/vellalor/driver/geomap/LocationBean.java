/*
 * A plain holder for one position and its two text fields. The empty constructor leaves both
 * coordinates at 0 and both strings null.
 */
package com.vellalor.driver.geomap;

/**
 * 位置信息，fastjson 序列化为 {lat, lon, title, content}，服务进程按 lat/lon 读回
 */
public class LocationBean {
    private double lon;
    private double lat;
    private String title;
    private String content;

    public LocationBean() {
    }

    /**
     * The longitude parameter comes before the latitude, so callers must pass (lon, lat) in that
     * order.
     */
    public LocationBean(double lon, double lat, String title, String content) {
        this.lon = lon;
        this.lat = lat;
        this.title = title;
        this.content = content;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

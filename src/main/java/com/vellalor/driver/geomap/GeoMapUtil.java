/*
 * Computes great-circle distances in meters and reorders keyed maps by distance from a reference
 * point. Both public sort methods share sortBy: it sorts the entries with a comparator and copies
 * them into a LinkedHashMap, whose iteration order is the sorted order.
 */
package com.vellalor.driver.geomap;

import com.vellalor.driver.entity.DriversInfo;
import com.wilddog.wildgeo.GeoLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 距离计算与按距离排序
 */
public class GeoMapUtil {
    private static final double EARTH_RADIUS = 6371000.0; //地球平均半径(米)

    /**
     * 两点间球面距离(米)，不依赖 Context，服务进程中也可用
     */
    public static float getDaistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        // Haversine term. For two points one degree of latitude apart on the same meridian, a =
        // sin(0.5°) ≈ 0.0087265 and h ≈ 7.615e-5. The result is 2 × 6371000 × asin(0.0087265) ≈
        // 111195 meters.
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        // Math.min clamps h to 1 so that rounding near antipodal points cannot push asin's
        // argument above 1, which would give NaN.
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h))));
    }

    /**
     * 按离(lat,lng)由近到远排序
     */
    public static Map<String, GeoLocation> sortByValue(Map<String, GeoLocation> map, final double lat, final double lng) {
        return sortBy(map, new Comparator<Map.Entry<String, GeoLocation>>() {
            @Override
            public int compare(Map.Entry<String, GeoLocation> o1, Map.Entry<String, GeoLocation> o2) {
                // The distance is computed again on every comparison rather than cached. Sorting n
                // entries therefore costs about n log n distance computations.
                return Float.compare(getDaistance(lat, lng, o1.getValue().latitude, o1.getValue().longitude),
                        getDaistance(lat, lng, o2.getValue().latitude, o2.getValue().longitude));
            }
        });
    }

    /**
     * 按司机离(lat,lng)由近到远排序，坐标无法解析的司机排在最后
     */
    public static Map<String, DriversInfo> sortByDriver(Map<String, DriversInfo> map, final double lat, final double lng) {
        return sortBy(map, new Comparator<Map.Entry<String, DriversInfo>>() {
            @Override
            public int compare(Map.Entry<String, DriversInfo> o1, Map.Entry<String, DriversInfo> o2) {
                return Float.compare(driverDistance(o1.getValue(), lat, lng), driverDistance(o2.getValue(), lat, lng));
            }
        });
    }

    /**
     * 按 comparator 排序后放入保持顺序的 map
     */
    private static <T> Map<String, T> sortBy(Map<String, T> map, Comparator<Map.Entry<String, T>> comparator) {
        // Collections.sort is stable, so entries at equal distance keep the order in which the
        // input map iterated them.
        List<Map.Entry<String, T>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, comparator);
        // A new map is returned and the input is left unchanged. An empty input gives an empty
        // result.
        Map<String, T> result = new LinkedHashMap<>();
        for (Map.Entry<String, T> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private static float driverDistance(DriversInfo driver, double lat, double lng) {
        try {
            // A null or non-numeric latitude or longitude makes parsing throw. Returning
            // Float.MAX_VALUE then sends that driver to the end, and several such drivers keep
            // their relative order because the sort is stable.
            return getDaistance(lat, lng, Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
        } catch (Exception e) {
            return Float.MAX_VALUE;
        }
    }
}

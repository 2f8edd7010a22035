// Stand-in for the WildGeo library: the geohash (base32, 10 characters) of a location.
package com.wilddog.wildgeo.core;

import com.wilddog.wildgeo.GeoLocation;

/**
 * Encodes a location as a 10-character base32 geohash, halving the longitude and latitude ranges
 * in turn, five bits per character.
 */
public class GeoHash {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int PRECISION = 10;
    private final String geoHash;

    public GeoHash(GeoLocation location) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        StringBuilder sb = new StringBuilder();
        boolean lngBit = true;   // 经度、纬度交替取位，从经度开始
        int bits = 0;
        int ch = 0;
        while (sb.length() < PRECISION) {
            double[] range = lngBit ? lngRange : latRange;
            double value = lngBit ? location.longitude : location.latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            lngBit = !lngBit;
            if (++bits == 5) {
                sb.append(BASE32.charAt(ch));
                bits = 0;
                ch = 0;
            }
        }
        geoHash = sb.toString();
    }

    public String getGeoHashString() {
        return geoHash;
    }
}

// Stand-in for the WildGeo library: locations stored as {g: geohash, l: [lat, lng]} under ref/key.
package com.wilddog.wildgeo;

import com.wilddog.client.SyncReference;
import com.wilddog.wildgeo.core.GeoHash;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WildGeo {
    private final SyncReference ref;

    public WildGeo(SyncReference ref) {
        this.ref = ref;
    }

    public void setLocation(String key, GeoLocation location) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("g", new GeoHash(location).getGeoHashString());
        entry.put("l", Arrays.asList(location.latitude, location.longitude));
        ref.child(key).setValue(entry);
    }

    /** radius in kilometres */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(ref, center, radius);
    }
}

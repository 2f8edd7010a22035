// Stand-in for the WildGeo library: the keys whose location lies within radius km of a centre. Each
// listener gets onKeyEntered for the keys inside, then onGeoQueryReady, then entered/exited/moved as the
// tree changes; all on the main looper.
package com.wilddog.wildgeo;

import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoQuery {
    private static final double EARTH_RADIUS_KM = 6371.0088;
    private final SyncReference ref;
    private final GeoLocation center;
    private final double radius;
    private final Map<GeoQueryEventListener, ValueEventListener> watchers = new HashMap<>();

    GeoQuery(SyncReference ref, GeoLocation center, double radius) {
        this.ref = ref;
        this.center = center;
        this.radius = radius;
    }

    public synchronized void addGeoQueryEventListener(final GeoQueryEventListener listener) {
        ValueEventListener watcher = new ValueEventListener() {
            private Map<String, GeoLocation> inside;

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean first = inside == null;
                Map<String, GeoLocation> before = first ? new HashMap<String, GeoLocation>() : inside;
                inside = locationsInside(snapshot.getValue());
                for (String key : before.keySet()) {
                    if (!inside.containsKey(key)) {
                        listener.onKeyExited(key);
                    }
                }
                for (Map.Entry<String, GeoLocation> entry : inside.entrySet()) {
                    GeoLocation old = before.get(entry.getKey());
                    if (old == null) {
                        listener.onKeyEntered(entry.getKey(), entry.getValue());
                    } else if (old.latitude != entry.getValue().latitude || old.longitude != entry.getValue().longitude) {
                        listener.onKeyMoved(entry.getKey(), entry.getValue());
                    }
                }
                if (first) {
                    listener.onGeoQueryReady();
                }
            }

            @Override
            public void onCancelled(SyncError error) {
                listener.onGeoQueryError(error);
            }
        };
        watchers.put(listener, watcher);
        ref.addValueEventListener(watcher);
    }

    public synchronized void removeGeoQueryEventListener(GeoQueryEventListener listener) {
        ValueEventListener watcher = watchers.remove(listener);
        if (watcher != null) {
            ref.removeEventListener(watcher);
        }
    }

    private Map<String, GeoLocation> locationsInside(Object node) {
        Map<String, GeoLocation> inside = new LinkedHashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                Object l = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("l") : null;
                if (l instanceof List && ((List<?>) l).size() == 2) {
                    GeoLocation location = new GeoLocation(((Number) ((List<?>) l).get(0)).doubleValue(),
                            ((Number) ((List<?>) l).get(1)).doubleValue());
                    if (distance(center, location) <= radius) {
                        inside.put((String) entry.getKey(), location);
                    }
                }
            }
        }
        return inside;
    }

    /** great-circle distance in km (haversine) */
    private static double distance(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}

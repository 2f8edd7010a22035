/*
 * Tests WilddogController against the in-process SyncTree. Writes apply at once, but listener
 * calls are posted to the main looper, so each test calls step after writing. Every callback
 * appends to seen, and the assertions check that order.
 */
package com.vellalor.driver.tools;

import com.vellalor.driver.AppTestBase;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQueryEventListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WilddogControllerTest extends AppTestBase {
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void onlineDriversInsideRadiusUntilRemoved() throws Exception {
        // 101 is 0.01 degree (about 1.1 km) from the query centre and 104 is 0.49 degree (about 54
        // km) away. With a radius of 15 km only 101 enters before ready.
        WilddogController.getInstance().uponlineLocation("101", 30.0, 120.0);
        WilddogController.getInstance().uponlineLocation("104", 30.5, 120.0);
        WilddogController.getInstance().queryOnlineDrivers(30.01, 120.0, 15, new GeoQueryEventListener() {
            public void onKeyEntered(String key, GeoLocation location) { seen.add("+" + key); }
            public void onKeyExited(String key) { seen.add("-" + key); }
            public void onKeyMoved(String key, GeoLocation location) { seen.add("~" + key); }
            public void onGeoQueryReady() { seen.add("ready"); }
            public void onGeoQueryError(SyncError error) { seen.add(error); }
        });
        step();
        // 104 moves to about 1.1 km from the centre and enters; removing 101 then makes it exit.
        WilddogController.getInstance().updriverLocation(WilddogController.Drivers_Online, "104", 30.02, 120.0);
        step();
        WilddogController.getInstance().removeFromOnline("101");
        step();
        assertEquals(Arrays.asList("+101", "ready", "+104", "-101"), seen);
    }

    @Test
    public void locationsGoToTheirNodesAfterOtherCalls() throws Exception {
        WilddogController controller = WilddogController.getInstance();
        // The removes are interleaved with the location writes. Afterwards both locations must
        // still be there, read back under child l.
        controller.removeFromOffline("101");
        controller.uponlineLocation("101", 30.0, 120.0);
        controller.removeFromBusy("101");
        controller.upOfflineLocation("101", 30.0, 120.0);
        step();
        assertNotNull(sync(WilddogController.Drivers_Online + "/101/l"));
        assertNotNull(sync(WilddogController.Drivers_Offline + "/101/l"));
    }

    @Test
    public void listenersSeeLaterWrites() throws Exception {
        syncSet("orders/1001", status("1"));
        // The driver listener is added first, so its initial null (is_offline is unset) comes
        // before the order's status 1.
        WilddogController.getInstance().adddriverlisvalue("101", "is_offline", recorder());
        WilddogController.getInstance().setorderidlistener("1001", recorder());
        step();
        WilddogController.getInstance().updatastatusandisoffline("101", "2");
        WilddogController.getInstance().updatafreshOrder("1001", status("3"));
        step();
        assertEquals(Arrays.asList(null, status("1"), "2", status("3")), seen);
    }

    private static Map<String, Object> status(String value) {
        // Map equality compares entries, so this equals the map a snapshot returns for the same
        // status.
        return Collections.<String, Object>singletonMap("status", value);
    }

    private ValueEventListener recorder() {
        return new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { seen.add(snapshot.getValue()); }
            public void onCancelled(SyncError error) { seen.add(error); }
        };
    }
}

package com.vellalor.driver.db;

import com.vellalor.driver.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareDataTest extends AppTestBase {
    @Test
    public void cachedOrderIsReadBackUnknownIsNo() throws Exception {
        assertEquals("no", ShareData.QueryOrderData(app, "1001"));
        ShareData.UpdateOrderData(app, "1001", "{\"status\":\"1\"}");
        ShareData.UpdateOrderData(app, "1001", "{\"status\":\"2\"}");
        assertEquals("{\"status\":\"2\"}", ShareData.QueryOrderData(app, "1001"));
        assertEquals("no", ShareData.QueryOrderData(app, "1002"));
    }

    @Test
    public void offlineLocationAndCurrentOrderAreKept() throws Exception {
        assertEquals("4", ShareData.QueryIs_offline(app));
        assertEquals("0", ShareData.QueryLocationData(app));
        assertEquals("0", ShareData.QueryOrdercurrent(app));
        for (String v : new String[]{"1", "2"}) {
            ShareData.UpdateIs_offline(app, v);
            ShareData.UpdateLocationData(app, "{\"latitude\":30." + v + "}");
            ShareData.UpdateOrdercurrent(app, "100" + v);
            assertEquals(v, ShareData.QueryIs_offline(app));
            assertEquals("{\"latitude\":30." + v + "}", ShareData.QueryLocationData(app));
            assertEquals("100" + v, ShareData.QueryOrdercurrent(app));
        }
    }
}

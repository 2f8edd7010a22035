/*
 * Checks the ShareData helpers, which keep values for the app: a cached payload per order id, plus
 * single offline-flag, location and current-order values. Before anything is written, the store
 * reads back fixed defaults, and a later write replaces an earlier one. Through the content
 * resolver, an item URI's id still limits update and delete to that one row, even when the
 * selection alone would match other rows.
 */
package com.vellalor.driver.db;

import android.content.ContentValues;
import android.net.Uri;

import com.vellalor.driver.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareDataTest extends AppTestBase {
    @Test
    public void cachedOrderIsReadBackUnknownIsNo() throws Exception {
        // An order id that has never been written reads back as "no", not as null or an empty
        // string.
        assertEquals("no", ShareData.QueryOrderData(app, "1001"));
        ShareData.UpdateOrderData(app, "1001", "{\"status\":\"1\"}");
        // The second write for the same id wins, so the read below returns status 2 and not status
        // 1.
        ShareData.UpdateOrderData(app, "1001", "{\"status\":\"2\"}");
        assertEquals("{\"status\":\"2\"}", ShareData.QueryOrderData(app, "1001"));
        // Writing order 1001 must not create anything for a neighbouring id.
        assertEquals("no", ShareData.QueryOrderData(app, "1002"));
    }

    @Test
    public void offlineLocationAndCurrentOrderAreKept() throws Exception {
        // Defaults on an empty store: offline flag "4", location "0", current order "0".
        assertEquals("4", ShareData.QueryIs_offline(app));
        assertEquals("0", ShareData.QueryLocationData(app));
        assertEquals("0", ShareData.QueryOrdercurrent(app));
        // Two rounds, so the second round proves each stored value is overwritten, not just
        // written once.
        for (String v : new String[]{"1", "2"}) {
            ShareData.UpdateIs_offline(app, v);
            ShareData.UpdateLocationData(app, "{\"latitude\":30." + v + "}");
            ShareData.UpdateOrdercurrent(app, "100" + v);
            assertEquals(v, ShareData.QueryIs_offline(app));
            assertEquals("{\"latitude\":30." + v + "}", ShareData.QueryLocationData(app));
            assertEquals("100" + v, ShareData.QueryOrdercurrent(app));
        }
    }

    @Test
    public void currentOrderSetAfterZero() throws Exception {
        // A "0" current order must not block the real id written right after it.
        ShareData.UpdateOrdercurrent(app, "0");
        ShareData.UpdateOrdercurrent(app, "1001");
        assertEquals("1001", ShareData.QueryOrdercurrent(app));
    }

    @Test
    public void itemUriKeepsItsIdUnderOrSelection() throws Exception {
        // Rows 1001 and 1002 both hold "a" and 1003 holds "b", so the selection below matches all
        // three rows by value.
        ShareData.UpdateOrderData(app, "1001", "a");
        ShareData.UpdateOrderData(app, "1002", "a");
        ShareData.UpdateOrderData(app, "1003", "b");
        Uri order = Uri.parse("content://com.kuaibangzhushou.driver.provider.myprovider/order_data/1001");
        ContentValues values = new ContentValues();
        values.put("order_data", "c");
        String either = "order_data=? or order_data=?";
        // The "a or b" selection matches 1001, 1002 and 1003, but the URI id narrows it to 1001,
        // so exactly one row changes and 1002 keeps "a".
        assertEquals(1, app.getContentResolver().update(order, values, either, new String[]{"a", "b"}));
        assertEquals("a", ShareData.QueryOrderData(app, "1002"));
        // Row 1001 now holds "c", so "b or c" matches 1001 and 1003, yet only 1001 is deleted:
        // 1003 keeps "b" and 1001 reads back "no".
        assertEquals(1, app.getContentResolver().delete(order, either, new String[]{"b", "c"}));
        assertEquals("b", ShareData.QueryOrderData(app, "1003"));
        assertEquals("no", ShareData.QueryOrderData(app, "1001"));
    }
}

/*
 * Stores and reads a few single-value records through a content provider at one fixed authority,
 * with one table per kind: the driver id, location data, per-user data, per-order data, an offline
 * flag and the current order id. Each public Update method first calls the matching Query to see
 * whether a value is stored. It then either inserts a new row or updates the existing one and
 * notifies observers of that URI. Each Query closes its cursor on both branches and returns a
 * fixed default when the provider gives back null or no row. The class keeps no state beyond the
 * authority string, so all data lives behind the provider.
 */
package com.vellalor.driver.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ShareData {
    private static final String providerURI = "com.kuaibangzhushou.driver.provider.myprovider";
    /**
     * Appends a row to person without removing any existing one; QueryUserId reads only /person/1,
     * so UpdateUserId calls this only when that read comes back empty.
     */
    public static void InsertUserId(Context context, String driver_id) throws Exception
    {

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/person");
        ContentValues values = new ContentValues();
        values.put("driver_id", driver_id);
        cni.insert(uriTable, values);

    }

    /**
     * Unlike DeleteLocationData, this deletes row 1 without checking first whether it exists.
     */
    public static void DeleteUserId(Context context) throws Exception
    {

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/person/1");
        ContentValues values = new ContentValues();
        cni.delete(uriTable, null, null);
    }

    public static void UpdateUserId(Context context, String driver_id) throws Exception
    {
        // A stored driver id of "0" cannot be told apart from an empty table here, so storing "0"
        // sends the next call down the insert path again.
        if (QueryUserId(context).equals("0")) {
            InsertUserId(context, driver_id);
        }
        else
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/person/1");
            ContentValues values = new ContentValues();

            values.put("driver_id", driver_id);
            cni.update(uriTable, values, null, null);
            // Only the update branch notifies; the insert branch relies on whatever the provider
            // itself does on insert.
            context.getContentResolver().notifyChange(uriTable, null);
        }

    }


    // Returns "0" when no driver id is stored.
    public static String QueryUserId(Context context) throws Exception
    {

        String Result = "0";

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/person/1");
        String[] colums = new String[] { "_id", "driver_id"};
        // The URI already names row 1, so the sort by _id only matters if the provider returns
        // more than one row; only the first row is read either way.
        Cursor cursor = cni.query(uriTable, colums, null, null, "_id");

        if (cursor != null && cursor.moveToNext()) {
            Result = cursor.getString(cursor.getColumnIndex("driver_id"));
            if (!cursor.isClosed())
                cursor.close();
        } else {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            Result = "0";
        }

        return Result;

    }


    /**
     * Private; reached only through UpdateLocationData when no location row 1 is found.
     */
    private static void InsertLocationData(Context context, String Location_data) throws Exception
    {

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/locationdata");
        ContentValues values = new ContentValues();

        values.put("location_data", Location_data);
        cni.insert(uriTable, values);

    }

    public static void DeleteLocationData(Context context) throws Exception
    {
        // The delete is skipped when no row is found and also when the stored location data is the
        // string "0".
        if (!QueryLocationData(context).equals("0"))
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/locationdata/1");
            cni.delete(uriTable, null, null);
        }
    }

    public static void UpdateLocationData(Context context, String Location_data) throws Exception
    {
        // Example: with an empty table Query returns "0", so this inserts; the next call finds row
        // 1 and takes the update branch.
        if (QueryLocationData(context).equals("0"))
            InsertLocationData(context, Location_data);
        else
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/locationdata/1");
            ContentValues values = new ContentValues();
            values.put("location_data", Location_data);
            cni.update(uriTable, values, null, null);
            context.getContentResolver().notifyChange(uriTable, null);
        }
    }


    // Returns "0" when no location data is stored.
    public static String QueryLocationData(Context context) throws Exception
    {

        String Result = "0";

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/locationdata/1");
        String[] colums = new String[] { "loc_id", "location_data"};
        // Only the first row is read, so the ordering has no effect on the single row that
        // /locationdata/1 addresses.
        Cursor cursor = cni.query(uriTable, colums, null, null, "loc_id ");

        if (cursor != null && cursor.moveToNext()) {
            Result = cursor.getString(cursor.getColumnIndex("location_data"));
            if (!cursor.isClosed())
                cursor.close();
        } else {

            if (cursor != null && !cursor.isClosed())
                cursor.close();
            Result = "0";
        }

        return Result;

    }

    /**
     * Private; reached only from UpdateUserData once QueryUserData has reported "no".
     */
    private static void InsertUserData(Context context,String user_id, String user_data) throws Exception
    {

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/user_data");
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("user_data", user_data);
        // user_id is the key: a row left holding "no" is replaced rather than clashing.
        cni.delete(uriTable, "user_id=?", new String[] { user_id });
        cni.insert(uriTable, values);

    }

    public static void DeleteUserData(Context context, String user_id) throws Exception
    {
        // A row whose stored user_data is literally "no" reads as absent, so it is never deleted
        // here.
        if (!QueryUserData(context, user_id).equals("no"))
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/user_data");
            cni.delete(uriTable, "user_id=?", new String[] { user_id });
        }
    }

    public static void UpdateUserData(Context context,String user_id ,String user_data) throws Exception
    {
        // A stored user_data of "no" reads as absent, so calling this again goes through the
        // insert, which replaces that row.
        if (QueryUserData(context,user_id).equals("no"))
            InsertUserData(context, user_id, user_data);
        else
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/user_data");
            ContentValues values = new ContentValues();
            values.put("user_data", user_data);
            // The bound argument restricts the update to rows whose user_id matches; user_id is
            // left unchanged.
            cni.update(uriTable,values, "user_id=?", new String[] { user_id });
            context.getContentResolver().notifyChange(uriTable, null);
        }
    }


    // Returns "no" when no data is stored for the user.
    public static String QueryUserData(Context context,String user_id) throws Exception
    {

        // Starting from "" makes the else branch always yield "no", while a stored empty string
        // comes back as "" from the first branch.
        String Result = "";

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/user_data");
        String[] colums = new String[] { "user_id", "user_data"};
        // Rows are sorted by user_id descending, but the selection already pins user_id, so only
        // the first matching row's data is returned.
        Cursor cursor = cni.query(uriTable, colums, "user_id=?", new String[] { user_id }, "user_id desc");

        if (cursor != null && cursor.moveToNext()) {
            Result = cursor.getString(cursor.getColumnIndex("user_data"));
            if (!cursor.isClosed())
                cursor.close();
        } else {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            Result = Result.equals("") ? "no" : Result;
        }

        return Result;

    }

    /**
     * Private; reached only from UpdateOrderData once QueryOrderData has reported "no".
     */
    private static void InsertOrderData(Context context,String order_id, String order_data) throws Exception
    {

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/order_data");
        ContentValues values = new ContentValues();
        values.put("order_id", order_id);
        values.put("order_data", order_data);
        // order_id is the key: a row left holding "no" is replaced rather than clashing.
        cni.delete(uriTable, "order_id=?", new String[] { order_id });
        cni.insert(uriTable, values);

    }

    public static void DeleteOrderData(Context context, String order_id) throws Exception
    {
        // A row whose stored order_data is literally "no" reads as absent, so it is never deleted
        // here.
        if (!QueryOrderData(context, order_id).equals("no"))
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/order_data");
            cni.delete(uriTable, "order_id=?", new String[] { order_id });
        }
    }

    public static void UpdateOrderData(Context context, String order_id,String order_data) throws Exception
    {
        // A stored order_data of "no" reads as absent, and calling this again goes through the
        // insert, which replaces that row.
        if (QueryOrderData(context,order_id).equals("no"))
            InsertOrderData(context, order_id, order_data);
        else
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/order_data");
            ContentValues values = new ContentValues();
            values.put("order_data", order_data);
            // Only order_data is written; rows are matched on order_id through the bound argument.
            cni.update(uriTable,values, "order_id=?", new String[] { order_id });
            context.getContentResolver().notifyChange(uriTable, null);
        }
    }


    // Returns "no" when no data is stored for the order.
    public static String QueryOrderData(Context context, String order_id) throws Exception
    {

        // As in QueryUserData, this initial "" turns a missing row into "no", while a stored empty
        // string is returned unchanged.
        String Result = "";

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/order_data");
        String[] colums = new String[] { "order_id", "order_data"};
        Cursor cursor = cni.query(uriTable, colums, "order_id=?", new String[] { order_id }, "order_id desc");

        if (cursor != null && cursor.moveToNext()) {
            Result = cursor.getString(cursor.getColumnIndex("order_data"));
            if (!cursor.isClosed())
                cursor.close();
        } else {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // Result is still "" on this branch, so the method returns "no".
            Result = Result.equals("") ? "no" : Result;
        }

        return Result;

    }

    /**
     * Writes the default offline row, marked with _isoffline 1 and is_offline "4"; every other
     * offline method selects on _isoffline='1'.
     */
    private static void InsertIs_offline(Context context) throws Exception
    {

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/person1");
        ContentValues values = new ContentValues();
        values.put("is_offline", "4");
        values.put("_isoffline", 1);
        cni.insert(uriTable, values);

    }

    /**
     * Example on an empty table: QueryIs_offline inserts the default row and returns "4", which is
     * not "-1", so this call then deletes that same row.
     */
    public static void DeleteIs_offline(Context context) throws Exception
    {
        if (!QueryIs_offline(context).equals("-1"))
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/person1");
            cni.delete(uriTable, "_isoffline=" + "'1'", null);
        }
    }

    public static void UpdateIs_offline(Context context, String is_offline) throws Exception
    {
        // The insert path runs only when the stored is_offline is "-1", and it writes the default
        // "4" row rather than the given value.
        if (QueryIs_offline(context).equals("-1"))
        {
            InsertIs_offline(context);
        }
        else
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/person1");
            ContentValues values = new ContentValues();
            values.put("is_offline", is_offline);
            // Every row marked _isoffline '1' gets the new is_offline value.
            cni.update(uriTable,values, "_isoffline=" +"'1'", null);
            context.getContentResolver().notifyChange(uriTable, null);
        }
    }


    // Inserts the default row and returns "4" when none exists yet.
    public static String QueryIs_offline(Context context) throws Exception
    {

        // Returned both when a row was just created and when no stored value is read, so "4"
        // doubles as the default state.
        String Result = "4";

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/person1");
        String[] colums = new String[] {"_isoffline", "is_offline" };
        // Only the first row is read and sorted by _isoffline; the selection keeps it to the
        // marked rows.
        Cursor cursor = cni.query(uriTable, colums, "_isoffline=" + "'1'", null, "_isoffline");

        if (cursor != null && cursor.moveToNext()) {
            Result = cursor.getString(cursor.getColumnIndex("is_offline"));
            if (!cursor.isClosed())
                cursor.close();
        } else {
            // Query has a side effect: it inserts the default row while the empty cursor is still
            // open, so a second call finds that row and reads "4" from it.
            InsertIs_offline(context);
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            Result = "4";
        }

        return Result;

    }

    /**
     * Public, unlike the other inserts, and always writes row id 1, so callers may set the current
     * order directly without going through the Query check.
     */
    public static void InsertOrderCurrent(Context context, String order_id) throws Exception {
        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/order_current");
        ContentValues values = new ContentValues();
        values.put("order_id", order_id);
        values.put("id", 1);
        // A row left holding "0" reads as absent; it is replaced rather than clashing with id 1.
        cni.delete(uriTable, "id=" + "'1'", null);
        cni.insert(uriTable, values);
        // Notifies on the table URI, just as the update branch of UpdateOrdercurrent does.
        context.getContentResolver().notifyChange(uriTable, null);
    }

    public static void DeleteOrdercurrent(Context context) throws Exception
    {
        // The delete is skipped when no row 1 exists and also when the stored order id is "0".
        if (!QueryOrdercurrent(context).equals("0"))
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/order_current");
            cni.delete(uriTable, "id=" + "'1'", null);
        }
    }

    public static void UpdateOrdercurrent(Context context, String order_id) throws Exception
    {
        // A current order id of "0" cannot be told apart from no row, so storing "0" leads to
        // the insert on the next call, which replaces that row.
        if (QueryOrdercurrent(context).equals("0"))
            InsertOrderCurrent(context,order_id);
        else
        {
            ContentResolver cni = context.getContentResolver();
            Uri uriTable = Uri.parse("content://" + providerURI + "/order_current");
            ContentValues values = new ContentValues();
            values.put("order_id", order_id);
            cni.update(uriTable,values, "id=" +"'1'", null);
            context.getContentResolver().notifyChange(uriTable, null);
        }
    }


    // Returns "0" when no current order is stored.
    public static String QueryOrdercurrent(Context context) throws Exception
    {

        // The default of "0" survives when the cursor is null or empty, and this is the value that
        // Update and Delete treat as no current order.
        String Result = "0";

        ContentResolver cni = context.getContentResolver();
        Uri uriTable = Uri.parse("content://" + providerURI + "/order_current");
        String[] colums = new String[] { "id", "order_id" };
        // The selection limits the read to row id 1; only its order_id is returned.
        Cursor cursor = cni.query(uriTable, colums, "id=" + "'1'", null, "id");

        if (cursor != null && cursor.moveToNext()) {
            Result = cursor.getString(cursor.getColumnIndex("order_id"));
        }
        // Closing once after both outcomes covers the found and not-found cases alike, and the
        // null check covers a provider that returns no cursor.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return Result;
    }

}

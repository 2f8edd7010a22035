/*
 * Exposes the six tables created by DBHelper through the ContentProvider interface, addressed by
 * content URIs. A static UriMatcher maps each table name to a collection code, and each table name
 * followed by a numeric segment to a single-row code. query, update and delete switch on that
 * code; for single-row codes they parse the trailing id and AND it onto any caller selection.
 * insert accepts only collection URIs, getType reports dir or item MIME types for the same codes,
 * and every path uses the one DBHelper built in onCreate.
 */
package com.vellalor.driver.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyProvider extends ContentProvider {

	/**
	 * Every registered URI carries this authority, so a URI with any other authority matches
	 * nothing and reaches the default branch of each switch.
	 */
	private static final String providerURI = "com.kuaibangzhushou.driver.provider.myprovider";

	/**
	 * match returns NO_MATCH for unregistered paths, and every switch below turns that into an
	 * IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Codes come in pairs, one for a whole table and one for a single row; for person, user_data
	 * and person1 the lower number is the collection.
	 */
	private static final int PERSONS = 1;
	private static final int PERSON = 2;

	private static final int USRES_DATA = 3;

	private static final int USRE_DATA = 4;

	private static final int PERSONS_OFFLINE = 5;
	private static final int PERSON_OFFLINE = 6;

	/**
	 * For the last three tables the pairing is reversed: the lower number is the single row and
	 * the higher number the whole table.
	 */
	private static final int ORDER_DATA = 13;
	private static final int ORDERS_DATA = 14;

	private static final int ORDER_CURRENT = 15;
	private static final int ORDERS_CURRENT = 16;

	private static final int LOCATIONDATA = 17;
	private static final int LOCATIONDATAS = 18;

	static {

		// The # wildcard matches only a numeric segment, so person/7 yields PERSON while
		// person/abc yields NO_MATCH and is rejected.
		MATCHER.addURI(providerURI, "person", PERSONS);
		MATCHER.addURI(providerURI, "person/#", PERSON);

		MATCHER.addURI(providerURI, "person1", PERSONS_OFFLINE);
		MATCHER.addURI(providerURI, "person1/#", PERSON_OFFLINE);

		MATCHER.addURI(providerURI, "user_data", USRES_DATA);
		MATCHER.addURI(providerURI, "user_data/#", USRE_DATA);

		MATCHER.addURI(providerURI, "order_data", ORDERS_DATA);
		MATCHER.addURI(providerURI, "order_data/#", ORDER_DATA);

		MATCHER.addURI(providerURI, "order_current", ORDERS_CURRENT);
		MATCHER.addURI(providerURI, "order_current/#", ORDER_CURRENT);

		MATCHER.addURI(providerURI, "locationdata", LOCATIONDATAS);
		MATCHER.addURI(providerURI, "locationdata/#", LOCATIONDATA);
	}

	/**
	 * Set once in onCreate; every operation asks it for a writable database, so all calls share
	 * one SQLite file.
	 */
	private DBHelper dbHelper;

	@Override
	public boolean onCreate() {
		System.out.println("---oncreate----");
		// Constructing the helper does not open the file; the first getWritableDatabase call
		// creates or opens it and runs the table checks in DBHelper.
		dbHelper = new DBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// A writable handle is used even for reads, so the first query also creates the database
		// and its tables if needed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor;

		long id;
		long id1;
		long id2;
		long id3;
		long id4;
		long id5;
		String where;
		String wherename;
		String whereisoffline;
		String whereisorder_id;
		String whereisorder_current;
		String wherelocationdata;

		switch (MATCHER.match(uri)) {

		case PERSON:

			// parseId reads the last path segment as a long; for a URI ending in person/7 the
			// filter becomes _id=7.
			id = ContentUris.parseId(uri);
			where = " _id=" + id;

			// A null or empty selection leaves the id filter alone. Otherwise the caller's clause
			// is wrapped in parentheses so that an OR inside it stays inside: a=1 or b=2 becomes
			// (a=1 or b=2) and _id=7.
			if (!("".equals(selection)) && selection != null) {

				where = "(" + selection + ") and " + where;
			}

			// selectionArgs bind only to ? placeholders in the caller's part, because the id is
			// written into the clause as a literal.
			cursor = db.query("person", projection, where, selectionArgs, null, null, sortOrder);

			break;

		case PERSONS:

			// Collection codes pass the caller's selection through unchanged; a null selection
			// returns every row of the table.
			cursor = db.query("person", projection, selection, selectionArgs, null, null, sortOrder);

			break;

		case USRES_DATA:

			cursor = db.query("user_data", projection, selection, selectionArgs, null, null, sortOrder);

			break;
		case USRE_DATA:

			// The key column here is user_id, the primary key that DBHelper declares for
			// user_data.
			id1 = ContentUris.parseId(uri);
			wherename = "user_id=" + id1;
			if (!("".equals(selection)) && selection != null) {

				wherename = "(" + selection + ") and " + wherename;
			}

			cursor = db.query("user_data", projection, wherename, selectionArgs, null, null, sortOrder);

			break;
		case PERSONS_OFFLINE:

			cursor = db.query("person1", projection, selection, selectionArgs, null, null, sortOrder);

			break;

		case PERSON_OFFLINE:

			// For person1 the key column is _isoffline, so person1/4 filters on _isoffline=4.
			id2 = ContentUris.parseId(uri);
			whereisoffline = "_isoffline=" + id2;
			if (!("".equals(selection)) && selection != null) {

				whereisoffline = "(" + selection + ") and " + whereisoffline;
			}

			cursor = db.query("person1", projection, whereisoffline, selectionArgs, null, null, sortOrder);

			break;

		case ORDER_DATA:

			// The order_data key is order_id; in order_current, order_id is a plain text column
			// and the key is id, as the next single-row branch uses.
			id3 = ContentUris.parseId(uri);
			whereisorder_id = "order_id=" + id3;
			if (!("".equals(selection)) && selection != null) {

				whereisorder_id = "(" + selection + ") and " + whereisorder_id;
			}

			cursor = db.query("order_data", projection, whereisorder_id, selectionArgs, null, null, sortOrder);

			break;
		case ORDERS_DATA:

			cursor = db.query("order_data", projection, selection, selectionArgs, null, null, sortOrder);

			break;

		case ORDERS_CURRENT:

			cursor = db.query("order_current", projection, selection, selectionArgs, null, null, sortOrder);

			break;

		case ORDER_CURRENT:

			// The filter is id=<n>, the autoincrement key of order_current, not its order_id text
			// column.
			id4 = ContentUris.parseId(uri);
			whereisorder_current = "id=" + id4;
			if (!("".equals(selection)) && selection != null) {

				whereisorder_current = "(" + selection + ") and " + whereisorder_current;
			}

			cursor = db.query("order_current", projection, whereisorder_current, selectionArgs, null, null, sortOrder);

			break;

		case LOCATIONDATAS:

			cursor = db.query("locationdata", projection, selection, selectionArgs, null, null, sortOrder);

			break;

		case LOCATIONDATA:

			// The locationdata key is loc_id, so locationdata/12 selects loc_id=12.
			id5 = ContentUris.parseId(uri);
			wherelocationdata = "loc_id=" + id5;
			if (!("".equals(selection)) && selection != null) {

				wherelocationdata = "(" + selection + ") and " + wherelocationdata;
			}
			cursor = db.query("locationdata", projection, wherelocationdata, selectionArgs, null, null, sortOrder);

			break;

		default:

			// Unregistered paths and foreign authorities both end here, so callers get an
			// exception rather than a null cursor.
			throw new IllegalArgumentException("unknow uri" + uri.toString());
		}

		// The cursor is returned open, and the caller must close it.
		return cursor;
	}

	@Override
	public String getType(Uri uri) {

		String string;

		// Collection codes map to vnd.android.cursor.dir/<table> and single-row codes to
		// vnd.android.cursor.item/<table>, using the same table names the other methods query.
		switch (MATCHER.match(uri)) {

		case PERSONS:
			string = "vnd.android.cursor.dir/person";
			break;

		case PERSON:
			string = "vnd.android.cursor.item/person";
			break;
		case USRES_DATA:
			string = "vnd.android.cursor.dir/user_data";
			break;

		case USRE_DATA:
			string = "vnd.android.cursor.item/user_data";
			break;

		case PERSONS_OFFLINE:
			string = "vnd.android.cursor.dir/person1";
			break;

		case PERSON_OFFLINE:
			string = "vnd.android.cursor.item/person1";
			break;

		case ORDERS_DATA:
			string = "vnd.android.cursor.dir/order_data";
			break;

		case ORDER_DATA:
			string = "vnd.android.cursor.item/order_data";
			break;

		case ORDERS_CURRENT:
			string = "vnd.android.cursor.dir/order_current";
			break;

		case ORDER_CURRENT:
			string = "vnd.android.cursor.item/order_current";
			break;

		case LOCATIONDATAS:
			string = "vnd.android.cursor.dir/locationdata";
			break;

		case LOCATIONDATA:
			string = "vnd.android.cursor.item/locationdata";
			break;

		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}

		return string;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri uri1;
		// Only collection codes are handled, so inserting through a single-row URI such as
		// person/7 throws IllegalArgumentException.
		switch (MATCHER.match(uri)) {
		case PERSONS:
			long rowid = db.insert("person", "name", values);
			// The row id from insert is appended to the caller's URI; a new person row with key 3
			// yields a URI ending in person/3, and a failed insert gives -1 in that place.
			uri1 = ContentUris.withAppendedId(uri, rowid);
			break;
		case USRES_DATA:
			long rowid1 = db.insert("user_data", "user_data", values);
			uri1 = ContentUris.withAppendedId(uri, rowid1);
			break;

		case PERSONS_OFFLINE:
			long offline = db.insert("person1", "is_offline", values);
			uri1 = ContentUris.withAppendedId(uri, offline);
			break;

		case ORDERS_DATA:
			long rowidOrder = db.insert("order_data", "order_data", values);
			uri1 = ContentUris.withAppendedId(uri, rowidOrder);
			break;
		case ORDERS_CURRENT:
			long Order = db.insert("order_current", "order_current", values);
			uri1 = ContentUris.withAppendedId(uri, Order);
			break;

		case LOCATIONDATAS:
			long locationdata = db.insert("locationdata", "locationdata", values);
			uri1 = ContentUris.withAppendedId(uri, locationdata);
			break;

		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}

		return uri1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		long id;
		long id1;
		long id2;
		long id3;
		long id4;
		long id5;
		String where;
		String wherename;
		String whereis_offline;
		String whereis_order;
		String whereis_order_current;
		String wherelocationdata;
		// Dispatch mirrors query: collection codes delete using the caller's selection alone, and
		// single-row codes delete using the id filter combined with it.
		switch (MATCHER.match(uri)) {
		case PERSONS:
			// With a null selection, SQLiteDatabase.delete removes every row of the table and
			// returns how many were removed.
			count = db.delete("person", selection, selectionArgs);

			break;

		case PERSON:
			id = ContentUris.parseId(uri);
			where = " _id=" + id;
			// The condition is the same as in query with its operands swapped; a null selection is
			// tested first, before the empty-string test.
			if (selection != null && !("".equals(selection))) {
				where = "(" + selection + ") and " + where;
			}
			// Because the caller's clause is ANDed with the id, this removes at most one row; if
			// the extra condition fails, it returns zero.
			count = db.delete("person", where, selectionArgs);
			break;
		case USRES_DATA:
			count = db.delete("user_data", selection, selectionArgs);
			break;

		case USRE_DATA:
			id1 = ContentUris.parseId(uri);
			wherename = "user_id=" + id1;
			if (selection != null && !("".equals(selection))) {
				wherename = "(" + selection + ") and " + wherename;
			}
			count = db.delete("user_data", wherename, selectionArgs);
			break;
		case PERSONS_OFFLINE:
			count = db.delete("person1", selection, selectionArgs);
			break;

		case PERSON_OFFLINE:
			id2 = ContentUris.parseId(uri);
			whereis_offline = "_isoffline=" + id2;
			if (selection != null && !("".equals(selection))) {
				whereis_offline = "(" + selection + ") and " + whereis_offline;
			}
			count = db.delete("person1", whereis_offline, selectionArgs);
			break;

		case ORDER_DATA:
			id3 = ContentUris.parseId(uri);
			whereis_order = "order_id=" + id3;
			if (selection != null && !("".equals(selection))) {
				whereis_order = "(" + selection + ") and " + whereis_order;
			}
			count = db.delete("order_data", whereis_order, selectionArgs);
			break;
		case ORDERS_DATA:
			count = db.delete("order_data", selection, selectionArgs);
			break;

		case ORDERS_CURRENT:
			count = db.delete("order_current", selection, selectionArgs);
			break;

		case ORDER_CURRENT:
			id4 = ContentUris.parseId(uri);
			whereis_order_current = "id=" + id4;
			if (selection != null && !("".equals(selection))) {
				whereis_order_current = "(" + selection + ") and " + whereis_order_current;
			}
			count = db.delete("order_current", whereis_order_current, selectionArgs);
			break;

		case LOCATIONDATAS:
			count = db.delete("locationdata", selection, selectionArgs);
			break;

		case LOCATIONDATA:
			id5 = ContentUris.parseId(uri);
			wherelocationdata = "loc_id=" + id5;
			if (selection != null && !("".equals(selection))) {
				wherelocationdata = "(" + selection + ") and " + wherelocationdata;
			}
			count = db.delete("locationdata", wherelocationdata, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}

		// The count is zero when nothing matched, for example a single-row URI whose id does not
		// exist.
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		long id;
		long id1;
		long id2;
		long id3;
		long id4;
		long id5;
		String where;
		String wherename;
		String whereis_offline;
		String whereis_order;
		String whereis_order_current;
		String wherelocationdata;
		// values holds the new column contents, and the filter is built exactly as in delete for
		// each code.
		switch (MATCHER.match(uri)) {
		case PERSONS:
			// With a null selection every row of person is rewritten with values; the count is the
			// number of rows changed.
			count = db.update("person", values, selection, selectionArgs);
			break;

		case PERSON:
			id = ContentUris.parseId(uri);
			where = " _id=" + id;
			if (selection != null && !("".equals(selection))) {
				where = "(" + selection + ") and " + where;
			}

			// The id filter limits the change to the row named in the URI; person/5 with values
			// driver_id=x changes only the row with _id=5.
			count = db.update("person", values, where, selectionArgs);

			break;

		case USRES_DATA:
			count = db.update("user_data", values, selection, selectionArgs);

			break;

		case USRE_DATA:
			id1 = ContentUris.parseId(uri);
			wherename = "user_id=" + id1;
			if (selection != null && !("".equals(selection))) {
				wherename = "(" + selection + ") and " + wherename;
			}
			count = db.update("user_data", values, wherename, selectionArgs);
			break;

		case PERSONS_OFFLINE:
			count = db.update("person1", values, selection, selectionArgs);

			break;

		case PERSON_OFFLINE:
			id2 = ContentUris.parseId(uri);
			whereis_offline = "_isoffline=" + id2;
			if (selection != null && !("".equals(selection))) {
				whereis_offline = "(" + selection + ") and " + whereis_offline;
			}
			// For person1 the row is chosen by its _isoffline key, not by the is_offline text
			// column that values usually carries.
			count = db.update("person1", values, whereis_offline, selectionArgs);
			break;

		case ORDER_DATA:
			id3 = ContentUris.parseId(uri);
			whereis_order = "order_id=" + id3;
			if (selection != null && !("".equals(selection))) {
				whereis_order = "(" + selection + ") and " + whereis_order;
			}
			count = db.update("order_data", values, whereis_order, selectionArgs);
			break;
		case ORDERS_DATA:

			count = db.update("order_data", values, selection, selectionArgs);
			break;

		case ORDERS_CURRENT:

			count = db.update("order_current", values, selection, selectionArgs);
			break;

		case ORDER_CURRENT:
			id4 = ContentUris.parseId(uri);
			whereis_order_current = "id=" + id4;
			if (selection != null && !("".equals(selection))) {
				whereis_order_current = "(" + selection + ") and " + whereis_order_current;
			}
			// The id filter here matches the id key; updating the order_id text column through
			// this URI leaves the key unchanged.
			count = db.update("order_current", values, whereis_order_current, selectionArgs);
			break;

		case LOCATIONDATAS:

			count = db.update("locationdata", values, selection, selectionArgs);
			break;

		case LOCATIONDATA:
			id5 = ContentUris.parseId(uri);
			wherelocationdata = "loc_id=" + id5;
			if (selection != null && !("".equals(selection))) {
				wherelocationdata = "(" + selection + ") and " + wherelocationdata;
			}
			count = db.update("locationdata", values, wherelocationdata, selectionArgs);
			break;
		default:
			// As in the other methods, an unmatched URI fails loudly instead of reporting zero
			// rows changed.
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}

		return count;
	}

}

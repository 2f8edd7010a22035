/*
 * Creates and maintains the app's local SQLite schema: six tables, each with an autoincrement
 * integer key and one text column. One create-if-absent routine runs on first creation, on every
 * open and on a version upgrade. As a result, a missing table is rebuilt whenever the database is
 * opened, and existing tables and their rows are left as they are.
 */
package com.vellalor.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mydb_vellalor";
	/**
	 * Raising this number makes the framework call onUpgrade, which here only adds tables that are
	 * absent and never alters or drops existing ones.
	 */
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		uptables(db);
	}

	/**
	 * Every statement uses IF NOT EXISTS, so running this on each open costs little and cannot
	 * fail on tables that already exist. Columns added to a statement later would not reach a
	 * table that already exists.
	 */
	private void uptables(SQLiteDatabase db) {

		String sqluser = "create table IF NOT EXISTS  person (_id integer primary key autoincrement, driver_id text)";
		String sqluserdata = "create table IF NOT EXISTS  user_data (user_id integer primary key autoincrement, user_data text)";
		String sqloffline = "create table IF NOT EXISTS  person1 (_isoffline integer primary key autoincrement, is_offline text)";

		String createOrder = "create table IF NOT EXISTS  order_data (order_id integer primary key autoincrement, order_data text)";

		String createOrder_current = "create table IF NOT EXISTS  order_current (id integer primary key autoincrement, order_id text)";

		String sqllocationdata = "create table IF NOT EXISTS  locationdata (loc_id integer primary key autoincrement, location_data text)";

		db.execSQL(createOrder_current);
		db.execSQL(sqluser);
		db.execSQL(sqluserdata);
		db.execSQL(createOrder);
		db.execSQL(sqloffline);
		db.execSQL(sqllocationdata);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The superclass hook runs first, and the table checks follow on the same open handle
		// before it is returned to the caller.
		super.onOpen(db);

		uptables(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		uptables(db);
	}

}

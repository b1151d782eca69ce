/*
 * Opens the database shipped in the app's assets through SQLiteAssetHelper and runs simple
 * single-table queries. Each getData call opens a readable database, builds the query from the
 * table, selection, columns and order, and returns a cursor that the caller must close, along with
 * the helper.
 */
package com.solleren.chennaiwheels;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class TheDb extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "ChennaiWheels.db";
	private static final int DATABASE_VERSION = 1;
	SQLiteDatabase the_database_object;

	Context con;

	public TheDb(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
		// With a forced upgrade, raising DATABASE_VERSION replaces the stored copy with the asset
		// instead of running upgrade scripts.
		setForcedUpgrade();
	}

	public Cursor getData(String sqltable, String condition, String[] sqlSelect,
			String orderby) {
		the_database_object = this.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(sqltable);
		// The condition is raw SQL with no bound arguments; grouping and having are left null.
		return qb.query(the_database_object, sqlSelect, condition, null, null,
				null, orderby);
	}
	
	
}

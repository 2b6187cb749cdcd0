/*
 * SQLiteOpenHelper for lockscreen.db at schema version 1; its only table is wallpapers.
 */
package com.evbevan.lockscreen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens lockscreen.db, which holds the wallpapers table DatabaseProvider reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "lockscreen.db";
	private static final int VERSION = 1;

	private static final String CREATE_WALLPAPERS = "create table if not exists wallpapers"
			+ "(id text, url text, thumbnails text, type text, path text, status integer, time integer)";

	/** Called once, at application start; DatabaseManager keeps the one helper. */
	public static DatabaseHelper getInstance(Context context) {
		// Builds a new helper on every call, bound to the application context so that it keeps no
		// activity alive.
		return new DatabaseHelper(context.getApplicationContext());
	}

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_WALLPAPERS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Re-runs the create statement. Because of "if not exists", an existing table keeps its
		// rows and columns, so an upgrade changes no schema.
		db.execSQL(CREATE_WALLPAPERS);
	}
}

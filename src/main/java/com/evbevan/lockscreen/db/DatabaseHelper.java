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

	private static DatabaseHelper mInstance;

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (mInstance == null)
			mInstance = new DatabaseHelper(context.getApplicationContext());
		return mInstance;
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
		db.execSQL(CREATE_WALLPAPERS);
	}
}

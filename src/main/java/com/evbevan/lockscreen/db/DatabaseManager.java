/*
 * Process-wide holder for one writable database. initManager must run first, and each user then
 * pairs openDatabase with closeDatabase. The connection closes only when the count of users falls
 * to zero; e.g. two opens and one close keep it open, and the second close shuts it.
 */
package com.evbevan.lockscreen.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared writable database, counted open/close: the last close really closes it.
 */
public class DatabaseManager {

	private static DatabaseManager mInstance;
	private static SQLiteOpenHelper mHelper;

	private int mOpenCounter;
	private SQLiteDatabase mDatabase;

	public static synchronized void initManager(SQLiteOpenHelper helper) {
		mInstance = new DatabaseManager();
		mHelper = helper;
	}

	public static synchronized DatabaseManager getInstance() {
		if (mInstance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initManager(..) first.");
		}
		return mInstance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		// Also reopens when the last close shut the connection, taking a fresh one from the
		// helper.
		if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		// An unmatched close is clamped to zero, so the next open again counts as the first.
		if (mOpenCounter <= 0) {
			mOpenCounter = 0;
			if (mDatabase != null)
				mDatabase.close();
		}
	}
}

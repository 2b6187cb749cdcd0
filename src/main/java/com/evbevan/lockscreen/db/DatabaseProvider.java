/*
 * Singleton data access for the "wallpapers" table. Each method opens a database through
 * DatabaseManager, runs one insert, update, query or delete, and closes it in finally, so every
 * open is matched by a close. Exceptions are swallowed, so queries return an empty list or null on
 * failure and writes fail without notice. updateWallpaperStatus leaves only the rows with the
 * given id at status 2 by first moving every status-2 row to 1.
 */
package com.evbevan.lockscreen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evbevan.lockscreen.models.Wallpaper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseProvider {
	
	private static DatabaseProvider mInstance;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static DatabaseProvider getInstance() {
		if (mInstance == null)
			mInstance = new DatabaseProvider();
		return mInstance;
	}
	
	/**
	 * 保存一个壁纸实体类
	 */
	public void saveWallpaper(Wallpaper wallpaper) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("id", wallpaper.getId());/* 壁纸的id */
			cv.put("url", wallpaper.getUrl());/*壁纸的url*/
			cv.put("thumbnails", wallpaper.getThumbnails());/* 壁纸的文件名称 */
			cv.put("type", wallpaper.getType());/* 壁纸直接跳转的类型 */
			cv.put("path", wallpaper.getPath());/* 文件存储的路径或者地址 */
			cv.put("status", wallpaper.getStatus());/* 壁纸的状态,存储,显示 */
			// The save time is taken here, not from the wallpaper, and queryWallpapers sorts by
			// it.
			cv.put("time", System.currentTimeMillis());/* 壁纸的保存的时间 */
			// insert reports failure by returning -1, which is ignored, so callers cannot tell
			// whether the row was stored.
			db.insert("wallpapers", null, cv);
		} catch (Exception e) {
		} finally {
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 更新壁纸 status 为 2 的壁纸的状态
	 */
	public void updateWallpaperStatus(Wallpaper wallpaper) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			ContentValues cvUnused = new ContentValues();
			cvUnused.put("status", 1);/* 壁纸的状态,存储,显示 */
			// Demoting must come first: run after the promotion, this update would turn the
			// just-promoted row back to 1.
			db.update("wallpapers", cvUnused, "status=?", new String[] { String.valueOf(2) });
			
			ContentValues cvUsed = new ContentValues();
			cvUsed.put("status", 2);/* 壁纸的状态,存储,显示 */
			// If no row has this id, the table ends up with no row at status 2.
			db.update("wallpapers", cvUsed, "id=?", new String[] { wallpaper.getId() });
		} catch (Exception e) {
		} finally {
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 查询所有壁纸
	 */
	public List<Wallpaper> queryWallpapers() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		List<Wallpaper> list = new ArrayList<Wallpaper>();
		Cursor cursor = null;
		try {
			// Oldest saved wallpaper first.
			cursor = db.query("wallpapers", null, null, null, null, null, "time asc");
			if (cursor != null) {
				// An empty table yields an empty list, not null.
				while (cursor.moveToNext()) {
					Wallpaper wallpaper = new Wallpaper();
					wallpaper.setId(cursor.getString(cursor.getColumnIndex("id")));/* 壁纸的id */
					wallpaper.setUrl(cursor.getString(cursor.getColumnIndex("url")));/*壁纸的url*/
					wallpaper.setThumbnails(cursor.getString(cursor.getColumnIndex("thumbnails")));/* 壁纸的文件名称 */
					wallpaper.setType(cursor.getString(cursor.getColumnIndex("type")));/* 壁纸直接跳转的类型 */
					wallpaper.setPath(cursor.getString(cursor.getColumnIndex("path")));/* 文件存储的路径或者地址 */
					wallpaper.setStatus(cursor.getInt(cursor.getColumnIndex("status")));/* 壁纸的状态,存储,显示 */
					list.add(wallpaper);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
		}
		
		return list;
	}
	
	/**
	 * 根据ID查询壁纸
	 */
	public Wallpaper queryWallpaperByID(String id) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		Wallpaper wallpaper = null;
		Cursor cursor = null;
		try {
			// Only the first matching row is read; null is returned when none matches or the query
			// fails.
			cursor = db.query("wallpapers", null, "id=?", new String[] { id }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				
				wallpaper = new Wallpaper();
				wallpaper.setId(cursor.getString(cursor.getColumnIndex("id")));/* 壁纸的id */
				wallpaper.setUrl(cursor.getString(cursor.getColumnIndex("url")));/*壁纸的url*/
				wallpaper.setThumbnails(cursor.getString(cursor.getColumnIndex("thumbnails")));/* 壁纸的文件名称 */
				wallpaper.setType(cursor.getString(cursor.getColumnIndex("type")));/* 壁纸直接跳转的类型 */
				wallpaper.setPath(cursor.getString(cursor.getColumnIndex("path")));/* 文件存储的路径或者地址 */
				wallpaper.setStatus(cursor.getInt(cursor.getColumnIndex("status")));/* 壁纸的状态,存储,显示 */
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
		}
		
		return wallpaper;
	}
	
	/**
	 * 根据status查询壁纸
	 */
	public Wallpaper queryWallpaperByStatus(int status) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		Wallpaper wallpaper = null;
		Cursor cursor = null;
		try {
			// No sort order is given, so when several rows share the status the one returned is
			// whichever SQLite yields first.
			cursor = db.query("wallpapers", null, "status=?", new String[] { String.valueOf(status) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				wallpaper = new Wallpaper();
				wallpaper.setId(cursor.getString(cursor.getColumnIndex("id")));/* 壁纸的id */
				wallpaper.setUrl(cursor.getString(cursor.getColumnIndex("url")));/*壁纸的url*/
				wallpaper.setThumbnails(cursor.getString(cursor.getColumnIndex("thumbnails")));/* 壁纸的文件名称 */
				wallpaper.setType(cursor.getString(cursor.getColumnIndex("type")));/* 壁纸直接跳转的类型 */
				wallpaper.setPath(cursor.getString(cursor.getColumnIndex("path")));/* 文件存储的路径或者地址 */
				wallpaper.setStatus(cursor.getInt(cursor.getColumnIndex("status")));/* 壁纸的状态,存储,显示 */
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
		}
		return wallpaper;
	}
	
	/**
	 * 删除壁纸
	 */
	public void deleteWallpaper(Wallpaper wallpaper) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			db.delete("wallpapers", "id=?", new String[] { wallpaper.getId() });
		} catch (Exception e) {
		} finally {
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
			// Runs in finally, so the stored file is removed even when the row delete throws.
			File file = new File(wallpaper.getPath());
			if (file.exists()) {
				file.delete();
			}
		}
	}
}

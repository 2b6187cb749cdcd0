/*
 * Opens and versions a local SQLite database of nine tables through SQLiteOpenHelper. A fresh
 * install runs onCreate once. A stored version below 12 runs onUpgrade, which recreates any absent
 * table and clears or rebuilds some tables depending on the old version. Every create statement
 * uses "if not exists", so rerunning it leaves existing tables and rows intact but never adds
 * columns to them.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TorchDBHelper extends SQLiteOpenHelper {

	private static final String dbName = "tuijian.db";
	/**
	 * Raising this number makes the helper call onUpgrade on the next open for installs that hold
	 * a lower version.
	 */
	private static final int version = 12;

	//创建推荐应用记录表
	private static final String CREATE_FLOW_TABLE_SQL = "create table if not exists "
			+ "tuijianapp"
			+ "(id INTEGER ,appclassuid varchar(50),appname varchar(50),appclassname varchar(50),applink varchar(100),appdown varchar(100),sort INTEGER,appcompany varchar(100),appicon varchar(100),uid varchar(20),cid varchar(20),titlet text,bicon text)";

	//创建皮肤
	private static final String CREATE_SKIN = "create table if not exists "
			+ "skin"
			+ "(id INTEGER PRIMARY KEY ,name varchar(50),note text,size INTEGER,pub_date INTEGER,icon text,url text,recommend INTEGER,rate INTEGER)";
	//创建推送表
	private static final String PUSK_TABLE="create table if not exists "
		+" push"
		+"(id INTEGER,title text,firstTime text,lastTime text,showModel_t text,content text,jump text,isshow INTEGER)";
	
	//创建插件
	private static final String CREATE_PLUG="create table if not exists "
		+"plug"
		+"(id INTEGER PRIMARY KEY AUTOINCREMENT,name text,note text,intent_url text,icon_id INTEGER,sort INTEGER)";
	
	private static final String CREATE_FLASH_SCREEN="create table if not exists "
		+"flashscreen"
		+"(id INTEGER PRIMARY KEY,appName varchar(50),appDownload text,platform INTEGER,createTime text,insertTime text,name text,showCount INTEGER,pid INTEGER,pic text)";
	
	private static final String CREATE_HOME_SHORTCUT="create table if not exists "
		+ "homeshortcut"
		+"(id INTEGER PRIMARY KEY AUTOINCREMENT,name text,side text,intent_url text)";
	
	//版本
	private static final String CREATE_VERSION_UPDATE = "create table if not exists "
		+ "version_update"
		+ "(id INTEGER PRIMARY KEY,version varchar(20),downloadUrl text,note text)";

	//创建催眠表
	private static final String CM = "create table if not exists "
		+ "cuimian"
		+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,filename text,downfilename text)";

	//创建二维码表
	private static final String ERWEIMA = "create table if not exists "
		+ "ewm"
		+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,etype text,econtent text,ecre_t text,egroup_t text,iscollect INTEGER)";



	//删除push表信息
	private static final String DROP_PUSH="DROP TABLE IF EXISTS push";
	//删除tuijianapp表信息
	private static final String CLEAR_TJ="DROP TABLE IF EXISTS tuijianapp";
	//清空skin表信息
	private static final String CLEAR_SKIN = "delete from skin";

	public TorchDBHelper(Context context) {
		super(context, dbName, null, version);
	}

	/**
	 * Synchronized on this helper, so threads sharing one instance open the database one at a
	 * time.
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}
	
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	/**
	 * Runs only when the database file does not yet exist.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_FLOW_TABLE_SQL);
		db.execSQL(CREATE_SKIN);
		db.execSQL(CM);
		db.execSQL(PUSK_TABLE);
		db.execSQL(ERWEIMA);
		db.execSQL(CREATE_PLUG);
		db.execSQL(CREATE_FLASH_SCREEN);
		db.execSQL(CREATE_HOME_SHORTCUT);
		db.execSQL(CREATE_VERSION_UPDATE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Makes sure tables introduced after the user's old version exist; tables already present
		// are left untouched.
		db.execSQL(CREATE_FLOW_TABLE_SQL);
		db.execSQL(CM);
		db.execSQL(PUSK_TABLE);
		db.execSQL(CREATE_SKIN);
		db.execSQL(ERWEIMA);
		db.execSQL(CREATE_PLUG);
		db.execSQL(CREATE_FLASH_SCREEN);
		db.execSQL(CREATE_HOME_SHORTCUT);
		db.execSQL(CREATE_VERSION_UPDATE);
		
		
		// Example: from version 5 all skin rows are deleted but the table stays; from version 7
		// onward skin is kept.
		if(oldVersion<7){
			//清空之前的皮肤信息
			db.execSQL(CLEAR_SKIN);
		}
		
		//旧版本删除push和tuijianapp表，随后重建
		if (oldVersion < 9) {
			// Dropping discards every push and tuijianapp row. From version 8 both tables are
			// dropped; from 9 or later neither is.
			db.execSQL(DROP_PUSH);
			db.execSQL(CLEAR_TJ);
		}
		// These must run after the drops above. The earlier creates ran while the old tables still
		// existed, so without these push and tuijianapp would be missing.
		db.execSQL(PUSK_TABLE);
		db.execSQL(CREATE_FLOW_TABLE_SQL);
	}

}

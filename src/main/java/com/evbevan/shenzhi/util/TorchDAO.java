/*
 * Wraps one SQLite database, reached through TorchDBHelper, as a set of synchronized read and
 * write calls. The tables hold scanned QR codes, push messages, a splash-screen record, a
 * version-update record, plugins, home shortcuts, skins, recommended apps and a file-name mapping.
 * Each call opens a handle from the helper into the shared db field, does its query or change, and
 * closes the handle before returning normally, so callers need no open or close step. Private
 * cursor readers turn rows into model objects. Most methods catch and log their own errors, and
 * most list queries return null both when nothing matches and when the query fails.
 */
package com.evbevan.shenzhi.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evbevan.shenzhi.erweima.model.ErWeiMaModel;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.model.PushSModel;
import com.evbevan.shenzhi.model.Recommend;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.model.Update;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @description Torch数据库操作
 */
public class TorchDAO {
    /**
     * Table of recommended apps. saveRecommend, checkUpdate, findAppsByClassId and
     * queryAllRecomend read or write it through the column-name constants below.
     */
    public static final String TABLE_NAME = "tuijianapp";
    public static final String TABLE_NAME_SKIN = "skin";
    
    /**
     * Column names of the recommended-app table. saveRecommend writes each key and
     * GetEntityByCursor reads the same keys back, so a renamed column must change on both sides.
     */
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String CID= "cid";
    public static final String BT = "titlet";
    public static final String BICON = "bicon";
    public static final String APP_NAME = "appname";
    public static final String APP_ICON = "appicon";
    public static final String APP_CLASS_NAME = "appclassname";
    public static final String APP_CLASS_UID = "appclassuid"; 
    public static final String APP_LINK = "applink";
    public static final String APP_DOWN ="appdown";
    public static final String SORT = "sort";
    public static final String APP_COMPANY = "appcompany";
    
    /**
     * Column names of the skin table. They hold the same strings that the skin methods and
     * GetSkinByCursor pass as literals.
     */
    public static final String SKIN_ID = "id";
    public static final String SKIN_NAME = "name";
    public static final String SKIN_NOTE = "note";
    public static final String SKIN_SIZE = "size";
    public static final String SKIN_PUBDate = "pub_date";
    public static final String SKIN_ICON = "icon";
    public static final String SKIN_URL = "url";
    public static final String SKIN_Recommend = "recommend";
    public static final String SKIN_RATE = "rate";
    
    /**
     * Each method opens its own handle into this field and closes and clears it before returning,
     * so no handle stays open between calls; the methods are synchronized, as threads share it.
     */
    private SQLiteDatabase db;
    private TorchDBHelper helper;
    
    /**
     * Only builds the helper; no database is opened until the first method call.
     */
    public TorchDAO(Context context) {
        helper = new TorchDBHelper(context);
    }
    
    /**
     * 插入二维码实体类
     * 
     */
    public synchronized void inserterweima(String etype,String econtent,String ecre_t,String egroup_t) {
    	// New codes start uncollected with iscollect 0. updatecollect changes that flag, and
    	// queryEWM codes 10 to 13 filter on it.
    	db = helper.getWritableDatabase();
    	try{
		  ContentValues ewm_cv = new ContentValues();
		  ewm_cv.put("etype", etype);
		  ewm_cv.put("econtent", econtent);
		  ewm_cv.put("ecre_t", ecre_t);
		  ewm_cv.put("egroup_t", egroup_t);
		  ewm_cv.put("iscollect", 0);
		  // The row id returned by insert is not used.
		  db.insert("ewm", null, ewm_cv);
    	}catch (Exception e) {
    		System.out.println("二维码数据插入错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    /**
     * Picks the filter from arg: 0 returns every code, and 1, 2 and 3 keep only the types 联系人,
     * 网站链接 and 文本信息. Codes 10 to 13 do the same but only for collected rows (iscollect=1). Every
     * result is ordered by egroup_t descending. Any other arg leaves the cursor null, so the
     * result is null, as it is when nothing matches or the query fails.
     */
    public synchronized List<ErWeiMaModel> queryEWM(int arg){
    	List<ErWeiMaModel> listewm= null;
    	Cursor c_ewm = null;
    	db = helper.getWritableDatabase();
		try {
		if(arg == 0){
				  c_ewm = db.query("ewm", null, null,null,
						null,null, "egroup_t desc");
		}else if(arg == 1){
				  c_ewm = db.query("ewm", null, "etype=?", new String[]{"联系人"},
						null,null, "egroup_t desc");
		}else if(arg == 2){
				  c_ewm = db.query("ewm", null, "etype=?", new String[]{"网站链接"},
							null,null, "egroup_t desc");
		}else if(arg == 3){
				 c_ewm = db.query("ewm", null, "etype=?", new String[]{"文本信息"},
							null,null, "egroup_t desc");
		}else if(arg == 10){
				  c_ewm = db.query("ewm", null, "iscollect=1", null,
							null,null, "egroup_t desc");
		}else if(arg == 11){
			 c_ewm = db.query("ewm", null, "etype=? and iscollect=1", new String[]{"联系人"},
						null,null, "egroup_t desc");
		}else if(arg == 12){
			 c_ewm = db.query("ewm", null, "etype=? and iscollect=1", new String[]{"网站链接"},
						null,null, "egroup_t desc");
		}else if(arg == 13){
			 c_ewm = db.query("ewm", null, "etype=? and iscollect=1", new String[]{"文本信息"},
						null,null, "egroup_t desc");
		}
		// The null check is what covers an unknown arg. The list is created only once a first row
		// exists.
		if(c_ewm!=null&&c_ewm.moveToFirst()){
		    listewm = new ArrayList<ErWeiMaModel>();
		    do {
		    	listewm.add(GetEWMByCursor(c_ewm));
		    } while (c_ewm.moveToNext());
		}
		}catch(Exception e){
		}finally{
		    // The cursor is closed before the handle that produced it.
		    if(c_ewm!=null)c_ewm.close();
		    if(db!=null){
		    	db.close();
		    	db = null;
		    }
		}
		return listewm;
    }
    /**
     * 修改二维码收藏
     * iscollect
     * id
     */
    public synchronized void updatecollect(int iscollect,int id){
    	
    		// Sets the flag on the row whose id matches. An id with no row changes nothing and
    		// raises no error.
    		db = helper.getWritableDatabase();
    		try{
    			ContentValues cv = new ContentValues();
    			cv.put("iscollect", iscollect);
    			db.update("ewm", cv, "id=?", new String[]{String.valueOf(id)});
    		}catch (Exception e) {
    			System.out.println("二维码修改收藏错误"+e.getMessage());
			}finally{
				if(db!=null){
					db.close();
					db = null;
				}
			}
    		
    	
    }
    /**
     * 删除二维码数据
     * @param list
     * 删除二维码id
     */
    public synchronized void deleteewmtoid(List<Integer> list){
    	try{
    		db = helper.getReadableDatabase();
    		// Deletes one row per id, each with its own statement and no transaction. An error
    		// partway stops the loop, and the rows already deleted stay gone. An empty list
    		// deletes nothing, and a null list throws at size(), which is caught and logged.
    		for(int i = 0 ;i<list.size();i++){
    		db.delete("ewm","id=?", new String[]{""+String.valueOf(list.get(i))});
    		
    		}
    	}catch(Exception e){
    		System.out.println("二维码删除错误》》"+e.getMessage());
    	}finally{
    		if(db!=null){
    			db.close();
    			db = null;
    		}
    	}
    }
    /**
     * 插入推送数据
     */
    public synchronized void insertPush(int id,String title,String firstTime,String lastTime,String showModel_t,String content,String jump){
    	// The push id comes from the caller rather than the table. isshow starts at 0, and
    	// updateshow later sets it to 1.
    	db = helper.getWritableDatabase();
    	try{
    		ContentValues push_cv = new ContentValues();
    		push_cv.put("id", id);
    		push_cv.put("title", title);
    		push_cv.put("firstTime", firstTime);
    		push_cv.put("lastTime", lastTime);
    		push_cv.put("showModel_t", showModel_t);
    		push_cv.put("content", content);
    		push_cv.put("jump", jump);
    		push_cv.put("isshow", 0);
    		db.insert("push", null, push_cv);
    		}catch(Exception e){
    			
    		}finally{
    			if(db!=null){
    				db.close();
    				db=null;
    			}
    		}
    }
    /**
     * 查询推送
     */
    public synchronized List<PushSModel> queryPush(){
    	Cursor c_push = null;
    	List<PushSModel> listpush = null;
    	try{
    		db = helper.getReadableDatabase();
    		// Reads every push row in table order with no filter on isshow, so callers must check
    		// isshow themselves. Returns null when the table is empty or the query fails.
    		c_push = db.query("push", null, null, null, null, null, null);
    		if(c_push.moveToFirst()){
    			listpush = new ArrayList<PushSModel>();
    			do{
    				listpush.add(GetPushByCursor(c_push));
    			}while(c_push.moveToNext());
    		}
    	}catch(Exception e){
    		
    	}finally{
    		if(c_push!=null)c_push.close();
    		if(db!=null){
    			db.close();
    			db=null;
    		}
    		
    	}
    	return listpush;
    	
    }
    /*
     * 根据id更新是否显示
     */
    public synchronized void updateshow(int id){
    	try{
    		// Marks the push with this id as shown, the counterpart of the 0 written by
    		// insertPush. An unknown id updates no row.
    		db =helper.getWritableDatabase();
    		ContentValues push_cv = new ContentValues();
    		push_cv.put("isshow", 1);
    		db.update("push", push_cv, "id=?", new String[]{String.valueOf(id)});
    	}catch(Exception e){
    		System.out.println("错误》updateshow》");
    		e.printStackTrace();
    	}finally{
    		if(db!=null){
    			db.close();
    			db=null;
    		}
    	}
    }
    /**
     * 保存FlashScreenModel
     * @param flash
     */
    public synchronized void saveFlashScreen(FlashScreenModel flash){
    	try{
			db = helper.getWritableDatabase();
			// The table is cleared before the insert, so afterwards it holds at most the one
			// record just saved, and queryFlashScreen relies on that. If the insert fails, for
			// example a null flash throwing at flash.id, the inner catch logs it and the table
			// stays empty.
			db.execSQL("delete from flashscreen");
			try{
				   ContentValues cv = new ContentValues();
				   cv.put("id", flash.id);
				   cv.put("appName", flash.appName);
				   cv.put("appDownload", flash.appDownload);
				   cv.put("showCount", flash.showCount);
				   cv.put("platform", flash.platform);
				   cv.put("createTime", flash.createTime);
				   cv.put("insertTime", flash.insertTime);
				   cv.put("name", flash.name);
				   cv.put("pid", flash.pid);
				   cv.put("pic", flash.pic);
				   db.insert("flashscreen", null, cv);
			}catch(Exception e){e.printStackTrace();}
		}catch(Exception e){
	           e.printStackTrace();
	        }finally{
	          if(db!=null){
	        	  db.close();
	        	  db=null;
	          }
	        }
    }
    
    /**
     * 查询FlashScreenModel
     * @return
     */
    public synchronized FlashScreenModel queryFlashScreen(){
    	FlashScreenModel flashScreen = null;
    	Cursor c = null;
    	try{
    		db = helper.getReadableDatabase();
    		c = db.query("flashscreen", null, null, null, null, null, null);
    		// Builds a new model for every row, so with several rows the last one read wins;
    		// saveFlashScreen keeps the table to one row. Returns null for an empty table or on
    		// error.
    		if(c.moveToFirst()){
    			do{
    				flashScreen = new FlashScreenModel();
    				flashScreen.id = c.getInt(c.getColumnIndexOrThrow("id"));
    				flashScreen.appName = c.getString(c.getColumnIndex("appName"));
    				flashScreen.appDownload = c.getString(c.getColumnIndex("appDownload"));
    				flashScreen.platform = c.getInt(c.getColumnIndexOrThrow("platform"));
    				flashScreen.createTime = c.getString(c.getColumnIndex("createTime"));
    				flashScreen.insertTime = c.getString(c.getColumnIndex("insertTime"));
    				flashScreen.name = c.getString(c.getColumnIndex("name"));
    				flashScreen.showCount = c.getInt(c.getColumnIndexOrThrow("showCount"));
    				flashScreen.pid = c.getInt(c.getColumnIndexOrThrow("pid"));
    				flashScreen.pic = c.getString(c.getColumnIndex("pic"));
    			}while(c.moveToNext());
    		}
    	}catch(Exception e){
    		
    	}finally{
    		if(c!=null){
    			c.close();
    			c=null;
    		}
    		if(db!=null){
    			db.close();
    			db=null;
    		}
    	}
    	return flashScreen;
    }
    /**
     * 修改显示次数，显示次数减一
     * showCount
     */
    public synchronized void updateFlashScreen(){
    	// The where clause floors the count at zero: a count of 2 becomes 1, then 0, and further
    	// calls leave it at 0. The update applies to every row, which saveFlashScreen keeps to
    	// one.
    	String sql = "update flashscreen set showCount=showCount-1 where showCount>0";
    	db = helper.getWritableDatabase();
    	try{
    		db.execSQL(sql);
    	}catch (Exception e) {
    		System.out.println("flashscreen表修改错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    public synchronized void updateFlashScreenInsertTime(String insertTime){
    	// With no where clause, every row's insertTime is replaced. The value is bound as a
    	// parameter rather than joined into the SQL.
    	String sql = "update flashscreen set insertTime=?";
    	db = helper.getWritableDatabase();
    	try{
    		db.execSQL(sql, new Object[]{insertTime});
    	}catch (Exception e) {
    		System.out.println("flashscreen表insertTime修改错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    /**
     * 保存Update
     * @param update
     */
    public synchronized void saveVersionUpdate(Update update){
    	try{
    		db = helper.getWritableDatabase();
    		// Same pattern as saveFlashScreen: the table is emptied first so that only the new
    		// record remains. A failed insert leaves the table empty.
    		db.execSQL("delete from version_update");
    		try{
    			ContentValues cv = new ContentValues();
    			cv.put("id", update.id);
    			cv.put("version", update.version);
    			cv.put("downloadUrl", update.downloadUrl);
    			cv.put("note", update.note);
    			db.insert("version_update", null, cv);
    		}catch(Exception e){e.printStackTrace();}
    		}catch(Exception e){
    	           e.printStackTrace();
    	        }finally{
    	          if(db!=null){
    	        	  db.close();
    	        	  db=null;
    	          }
    	        }
    }
    /**
     * 查询Update
     * @return
     */
    public synchronized Update queryVersionUpdate(){
    	Update update = null;
    	Cursor c = null;
    	try{
    		db = helper.getReadableDatabase();
    		c = db.query("version_update", null, null, null, null, null, null);
    		// As in queryFlashScreen, the last row read wins. The result is null when the table is
    		// empty or the query fails.
    		if(c.moveToFirst()){
    			do{
    				update = new Update();
    				update.id = c.getInt(c.getColumnIndexOrThrow("id"));
    				update.version = c.getString(c.getColumnIndex("version"));
    				update.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
    				update.note = c.getString(c.getColumnIndex("note"));
    			}while(c.moveToNext());
    		}
    	}catch(Exception e){
    		
    	}finally{
    		if(c!=null){
    			c.close();
    			c=null;
    		}
    		if(db!=null){
    			db.close();
    			db=null;
    		}
    	}
    	return update;
    }
    /**
     * 清除Plug表数据
     */
    public synchronized void clearPlug(){
    	// insertPlug only adds rows, so emptying the table first is how the whole plugin list can
    	// be replaced.
    	String sql = "delete from plug";
    	db = helper.getWritableDatabase();
    	try{
    		db.execSQL(sql);
    	}catch (Exception e) {
    		System.out.println("Plug数据清空错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    /**
     * 插入Plug数据
     * @param model
     */
    public synchronized void insertPlug(PlugModel model){
    	// The sort value fixes the order in which queryPlug returns rows, and updatePlug shifts
    	// it. The id column is not written here and is left to the table.
    	db = helper.getWritableDatabase();
    	try{
		  ContentValues model_cv = new ContentValues();
		  model_cv.put("name", model.name);
		  model_cv.put("note", model.note);
		  model_cv.put("intent_url", model.intentUrl);
		  model_cv.put("icon_id", model.iconid);
		  model_cv.put("sort", model.sort);
		  db.insert("plug", null, model_cv);
    	}catch (Exception e) {
    		System.out.println("Plug数据插入错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    /**
     * 查询类别
     * return null:查询失败
     */
    public synchronized List<PlugModel> queryPlug(){
    	Cursor c_plug = null;
    	List<PlugModel> listPlug = null;
    	try{
			db = helper.getReadableDatabase();
			// Rows come back by sort ascending. The result is null when there are none or on
			// error.
			c_plug = db.query("plug", null, null,null,
					null,null, "sort asc");
			if(c_plug.moveToFirst()){
			    listPlug = new ArrayList<PlugModel>();
			    do {
			    	listPlug.add(GetPlugModelByCursor(c_plug));
			    } while (c_plug.moveToNext());
			}
    	}catch(Exception e){
    	}finally{
    		if(c_plug!=null)c_plug.close();
		    if(db!=null){
		    	db.close();
		    	db = null;
		    }
    	}
    	return listPlug;
    }
    /**
   	 * 修改排序
   	 * @param plug 用户选择的插件
   	 * @param total 所有插件数
   	 */
   	public synchronized void updatePlug(PlugModel plug,int total){
   		// Moves the chosen plug to the end. With sorts 0 to 4, total 5 and plug.sort 1, the first
   		// statement turns 2, 3 and 4 into 1, 2 and 3, and the second gives the plug 4. The order
   		// of the two statements matters: run the other way round, the plug's new 4 would also be
   		// lowered to 3. plug.sort must match the stored value for the gap to close in the right
   		// place.
   		String sql_1 = "update plug set sort=sort-1 where sort>"+String.valueOf(plug.sort);
   		// total-1 becomes the plug's sort, the highest value when sorts run from 0 to total-1. The
   		// row is found by name, so every row sharing that name moves.
   		String sql_2 = "update plug set sort="+(total-1)+" where name=?";
   		db = helper.getWritableDatabase();
		try{
			db.execSQL(sql_1);
			db.execSQL(sql_2, new Object[]{plug.name});
		}catch (Exception e) {
			System.out.println("plug表修改错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
   	}
   	/**
     * 插入左右快捷键
     * @param model
     */
    public synchronized void insertHomeShortCut(PlugModel model){
    	// Stores one shortcut for a side. Nothing here stops a second row for the same side, and
    	// queryHomeShortCut then returns the first.
    	db = helper.getWritableDatabase();
    	try{
		  ContentValues model_cv = new ContentValues();
		  model_cv.put("name", model.name);
		  model_cv.put("side", model.side);
		  model_cv.put("intent_url", model.intentUrl);
		  db.insert("homeshortcut", null, model_cv);
    	}catch (Exception e) {
    		System.out.println("首页左右快捷键数据插入错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    /**
     * 左右快捷键查询
     * return null:查询失败
     */
    public synchronized PlugModel queryHomeShortCut(String side){
    	Cursor c_plug = null;
    	List<PlugModel> listPlug = null;
    	PlugModel model=null;
    	try{
			db = helper.getReadableDatabase();
			c_plug = db.query("homeshortcut", null, "side=?",new String[]{side},
					null,null, null);
			// Collects every row for the side but returns only the first. The result is null when
			// there is none or the query fails.
			if(c_plug.moveToFirst()){
			    listPlug = new ArrayList<PlugModel>();
			    do {
			    	listPlug.add(GetHomeShortCutByCursor(c_plug));
			    } while (c_plug.moveToNext());
			}
			if(listPlug!=null&&!listPlug.isEmpty()){
				model = listPlug.get(0);
			}
    	}catch(Exception e){
    	}finally{
    		if(c_plug!=null)c_plug.close();
		    if(db!=null){
		    	db.close();
		    	db = null;
		    }
    	}
    	return model;
    }
    /**
   	 * 左右快捷键修改
   	 * @param plug 用户选择的插件
   	 * @param side 左右位置
   	 */
   	public synchronized void updateHomeShortCut(PlugModel plug,String side){
   		// Maps two plug names to other names before storing. The passed object is changed in
   		// place, so the caller sees the new name too. A null name throws here before any handle is
   		// opened.
   		if(plug.name.equals("护眼精灵"))plug.name="护眼灯";
   		if(plug.name.equals("应用锁"))plug.name="隐私锁";
   		// Updates every row for the side. If none exists yet, nothing is written, so
   		// insertHomeShortCut must create the row first.
   		String sql = "update homeshortcut set name=?, intent_url=? where side=?";
   		db = helper.getWritableDatabase();
		try{
			db.execSQL(sql, new Object[]{plug.name, plug.intentUrl, side});
		}catch (Exception e) {
			System.out.println("HomeShortCut表修改错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
   	}
   	/**
     * 清除homeshortcut表数据
     */
    public synchronized void deleteHomeShortCut(){
    	// Removes the shortcuts of both sides at once.
    	String sql = "delete from homeshortcut";
    	db = helper.getWritableDatabase();
    	try{
    		db.execSQL(sql);
    	}catch (Exception e) {
    		System.out.println("homeshortcut数据清空错误"+e.getMessage());
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		}
    }
    /**
     * 插入单个皮肤
     * @param skin
     */
    @SuppressLint("NewApi")
	public synchronized void insertSkin(Skin skin){
    	db = helper.getWritableDatabase();
    	try{
		  ContentValues skin_cv = new ContentValues();
		  skin_cv.put("id", skin.id);
		  skin_cv.put("name", skin.name);
		  skin_cv.put("note", skin.note);
		  skin_cv.put("size", skin.size);
		  skin_cv.put("pub_date", skin.pubDate);
		  skin_cv.put("icon", skin.icon);
		  skin_cv.put("url", skin.url);
		  skin_cv.put("recommend", skin.recommend);
		  skin_cv.put("rate", skin.rate);
		  // A stored row with the same id is replaced.
		  db.insertWithOnConflict("skin", null, skin_cv,SQLiteDatabase.CONFLICT_REPLACE);
    	}catch (Exception e) {
    		e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		} 
    }
    /**
     * 插入单个皮肤
     */
    @SuppressLint("NewApi")
	public synchronized void insertSingleSkin(int id,String name,String note,int size,int pubDate,String icon,String url,int recommend,int rate){
    	// Builds the same row as insertSkin from separate values, and also replaces any stored
    	// skin with this id.
    	db = helper.getWritableDatabase();
    	try{
		  ContentValues skin_cv = new ContentValues();
		  skin_cv.put("id", id);
		  skin_cv.put("name", name);
		  skin_cv.put("note", note);
		  skin_cv.put("size", size);
		  skin_cv.put("pub_date", pubDate);
		  skin_cv.put("icon", icon);
		  skin_cv.put("url", url);
		  skin_cv.put("recommend", recommend);
		  skin_cv.put("rate", rate);
		  db.insertWithOnConflict("skin", null, skin_cv,SQLiteDatabase.CONFLICT_REPLACE);
    	}catch (Exception e) {
    		e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
				db = null;
			}
		} 
    }
    
    public synchronized List<Skin> querySKin() {
    	Cursor cursor = null;
    	// 获得数据库读实例
    	List<Skin> SkinList = new ArrayList<Skin>();
    	// Unlike the other list queries, this one never returns null. An empty table gives an
    	// empty list, and a failed query returns the rows read before the failure.
    	db = helper.getReadableDatabase();
		try {
			// 将资源文件表中的数据查询出来
			cursor = db.query("skin", null, null, null,
					null, null, null);
			// 遍历Cursor对象
			if(cursor.moveToFirst()){
   			 SkinList = new ArrayList<Skin>();
   			 do {
   				SkinList.add(GetSkinByCursor(cursor));
   			 } while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("querySKin", "querySKin is error" + e.getMessage());
		} finally {
			if (cursor != null)  cursor.close();
			if (db != null){
				db.close();
				db = null;
			}
		}
		return SkinList;
	}
    public synchronized Skin querySKinFindById(int id){
    	Cursor cursor = null;
    	// 获得数据库读实例
    	Skin skin = null;
    	db = helper.getReadableDatabase();
		try {
			// 将资源文件表中的数据查询出来
			cursor = db.query("skin", null, "id=?", new String[]{String.valueOf(id)},
					null, null, null);
			// The id is matched as a bound string, and only the first matching row is read. The
			// result is null when none matches or on error.
			if(cursor.moveToFirst()){
   				skin = GetSkinByCursor(cursor);
			}
		} catch (Exception e) {
			skin = null;
		} finally {
			if (cursor != null)  cursor.close();
			if (db != null){
				db.close();
				db = null;
			}
		}
		return skin;
    }
    /**
     * 删除本地皮肤
     * @param id
     */
    public synchronized void  deleteSkinFindById(int id){
    	try{
    		db = helper.getReadableDatabase();
    		// Removes only the stored row. An id with no row is not an error.
    		db.delete("skin", "id=?", new String[]{""+String.valueOf(id)});
    	}catch(Exception e){
    		L.e("deleteSkinFindById", "deleteSkinFindById is error"+e.getMessage());
    	}finally{
    		if(db!=null){
    			db.close();
    			db = null;
    		}
    	}
    }
    /**
	 * 保存推荐应用信息
	 * 
	 * @param list
	 * 
	 */
    @SuppressLint("NewApi")
	public synchronized void saveRecommend(List<Recommend> list){
    	db = helper.getWritableDatabase();
    	try{
    		// Replaces the whole list: the table is emptied first and each entry is inserted,
    		// without a transaction. An error partway therefore leaves only the entries before it,
    		// and an empty list simply empties the table. recommend.id must parse as an int, or
    		// Integer.parseInt throws and ends the loop.
    		db.execSQL("delete from "+TABLE_NAME);
    		for(Recommend recommend:list){
     		  ContentValues cv = new ContentValues();
    		  cv.put(ID, Integer.parseInt(recommend.id));
    		  cv.put(APP_CLASS_UID, recommend.appclassuid);
    		  cv.put(APP_NAME, recommend.appname);
    		  cv.put(APP_CLASS_NAME, recommend.appclassname);
    		  cv.put(APP_LINK, recommend.applink);
    		  cv.put(APP_DOWN, recommend.appdown);
    		  // An empty or null sort is stored as 0, so "" gives 0 and "3" gives 3. Any other
    		  // non-numeric text throws and ends the loop.
    		  cv.put(SORT, TextUtils.isEmpty(recommend.sort)?0:Integer.parseInt(recommend.sort));
    		  cv.put(APP_COMPANY, recommend.appcompany);
    		  cv.put(APP_ICON, recommend.appicon);
    		  cv.put(UID, recommend.uid);
    		  cv.put(CID, recommend.cid);
    		  cv.put(BT, recommend.bt);
    		  cv.put(BICON, recommend.icon);
    		  db.insertWithOnConflict(TABLE_NAME, null, cv,SQLiteDatabase.CONFLICT_REPLACE);
    		}
    	}catch(Exception e){
    	   e.printStackTrace();
        }finally{
          if(db!=null){
        	  db.close();
        	  db=null;
          }
        }
    }
    /**
     * Projection with only the download column, so checkUpdate can read it as column 0.
     */
    private static String[] RECOMMEND_COLUMN_APP_DOWN = { APP_DOWN };

	/**
	 * Answers true when the stored list differs from listNew: a different row count, an empty
	 * table, or an entry of listNew whose appdown is not among the stored values. Equal counts
	 * with every appdown found give false, so order and other fields are not compared. For
	 * example, stored a, b, c against new c, a, b gives false, while new a, b, d gives true. An
	 * error such as a null listNew is logged and gives false.
	 */
	public synchronized boolean checkUpdate(List<Recommend> listNew) {
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = null;
			HashSet<String> container = new HashSet<String>();
			try {
				cursor = db.query(TABLE_NAME, RECOMMEND_COLUMN_APP_DOWN, null,
						null, null, null, null);
				if (cursor == null) {
					return true;
				} else {
					if (cursor.getCount() != listNew.size()) {
						return true;
					} else {
						if (cursor.moveToFirst()) {
							container = new HashSet<String>();
							do {
								container.add(cursor.getString(0));
							} while (cursor.moveToNext());

							for (Recommend model : listNew) {
								if( !  container.contains(model.appdown)){//如果一旦有一个不匹配的，即进行更新
									return true;
								}
							}
							
							return false;
						}
						// Reached when both the table and listNew are empty, which still counts as
						// needing an update.
						return true;
					}
				}
			} catch (Exception e) {
				L.e("TuiJiaoAppDao", "checkUpdate is error " + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (container != null) {
					container.clear();
				}
			}
		} catch (Exception e) {
			L.e("TuiJiaoAppDao", "checkUpdate is error  out" + e.getMessage());
			// A failure to open the database also gives false.
			return false;
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return false;
	}

	/**
	 * 根据类别ID查询出所有符合有基类名的应用
	 * @param appClassId
	 * @return
	 */
	public synchronized List<Recommend> findAppsByClassId(String appClassId) {
		Cursor cursor = null;
		List<Recommend> recommends = null;
		db = helper.getReadableDatabase();
		try {
			// Returns the matching apps by sort ascending, or null when none match or the query
			// fails. The return inside try still runs the finally block, so the cursor and handle
			// close first.
			cursor = db.query(TABLE_NAME, null, APP_CLASS_UID + " = ?",
					new String[]{appClassId}, null, null, SORT+" asc");
			if (cursor.moveToFirst()) {
				recommends = new ArrayList<Recommend>();
				do {
					recommends.add(GetEntityByCursor(cursor));
				} while (cursor.moveToNext());
				return recommends;
			}
		} catch (Exception e) {
			L.e("TuiJiaoAppDao", "findAppByClassId is error"
					+ e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return null;
	}
	/**
	 * Columns are read by name, so their order in the table does not matter. The numeric fields
	 * use getColumnIndexOrThrow, which throws when a column is missing. size is read back as text.
	 */
	private Skin GetSkinByCursor(Cursor cursor) {
		Skin skin = new Skin();
		skin.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
		skin.name = cursor
 				.getString(cursor.getColumnIndex("name"));
		skin.note = cursor
 				.getString(cursor.getColumnIndex("note"));
		skin.url = cursor
 				.getString(cursor.getColumnIndex("url"));
		skin.icon = cursor
 				.getString(cursor.getColumnIndex("icon"));
		skin.pubDate = cursor
				.getInt(cursor.getColumnIndexOrThrow("pub_date"));
		skin.size = cursor
				.getString(cursor.getColumnIndexOrThrow("size"));
		skin.recommend = cursor
				.getInt(cursor.getColumnIndexOrThrow("recommend"));
		skin.rate = cursor
				.getInt(cursor.getColumnIndexOrThrow("rate"));
		return skin;
	}
	/**
	 * Maps the columns that insertPush writes, including the isshow flag.
	 */
	private PushSModel GetPushByCursor(Cursor cursor){
		PushSModel pushmodel = new  PushSModel();
		pushmodel.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
		pushmodel.title = cursor
				.getString(cursor.getColumnIndex("title"));
		pushmodel.firstTime = cursor
				.getString(cursor.getColumnIndex("firstTime"));
		pushmodel.lastTime = cursor
				.getString(cursor.getColumnIndex("lastTime"));
		pushmodel.showModel_t = cursor
				.getString(cursor.getColumnIndex("showModel_t"));
		pushmodel.content = cursor
				.getString(cursor.getColumnIndex("content"));
		pushmodel.jump = cursor
				.getString(cursor.getColumnIndex("jump"));
		pushmodel.isshow = cursor.getInt(cursor.getColumnIndex("isshow"));
		return pushmodel;
	}
	/**
	 * getewm
	 * @param cursor
	 * @return
	 */
	private ErWeiMaModel GetEWMByCursor(Cursor cursor){
		// Maps the columns that inserterweima writes, including the iscollect flag.
		ErWeiMaModel ewmmodel = new ErWeiMaModel();
		ewmmodel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		ewmmodel.setType(cursor
				.getString(cursor.getColumnIndex("etype")));
		ewmmodel.setContent(cursor
				.getString(cursor.getColumnIndex("econtent")));
		ewmmodel.setCret(cursor
				.getString(cursor.getColumnIndex("ecre_t")));
		ewmmodel.setGroupt(cursor
				.getString(cursor.getColumnIndex("egroup_t")));
		ewmmodel.setIscollect(cursor.getInt(cursor.getColumnIndex("iscollect")));
		return ewmmodel;
		
	}
    /**
     * id comes from the table itself, because insertPlug does not write it, and it is read as
     * text.
     */
    private PlugModel GetPlugModelByCursor(Cursor cursor){
    	PlugModel plug = new PlugModel();
    	plug.id = cursor.getString(cursor.getColumnIndex("id"));
    	plug.name = cursor.getString(cursor.getColumnIndex("name"));
    	plug.note = cursor.getString(cursor.getColumnIndex("note"));
    	plug.intentUrl = cursor.getString(cursor.getColumnIndex("intent_url"));
    	plug.iconid = cursor.getInt(cursor.getColumnIndexOrThrow("icon_id"));
    	plug.sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
    	return plug;
    }
    /**
     * Shortcuts carry only name, side and intent url; the other plug fields keep their defaults.
     */
    private PlugModel GetHomeShortCutByCursor(Cursor cursor){
    	PlugModel plug = new PlugModel();
    	plug.name = cursor.getString(cursor.getColumnIndex("name"));
    	plug.side = cursor.getString(cursor.getColumnIndex("side"));
    	plug.intentUrl = cursor.getString(cursor.getColumnIndex("intent_url"));
    	return plug;
    }
	/**
	 * id and sort are stored as integers and turned back into strings. A sort saved from an empty
	 * string therefore reads back as "0".
	 */
	private Recommend GetEntityByCursor(Cursor cursor){
		Recommend part = new Recommend();
		part.id = String.valueOf( cursor.getInt(cursor.getColumnIndex(ID)) );
		part.appclassuid = cursor.getString(cursor.getColumnIndex(APP_CLASS_UID));
		part.appname = cursor.getString(cursor
				.getColumnIndex(APP_NAME));
		part.appclassname = cursor.getString(cursor
				.getColumnIndex(APP_CLASS_NAME));
		part.applink = cursor.getString(cursor
				.getColumnIndex(APP_LINK));
		part.appdown = cursor.getString(cursor
				.getColumnIndex(APP_DOWN));
		part.sort = String.valueOf(cursor.getInt(cursor.getColumnIndex(SORT)));
		part.appcompany = cursor.getString(cursor
				.getColumnIndex(APP_COMPANY));
		part.appicon = cursor.getString(cursor
				.getColumnIndex(APP_ICON));
		part.uid = cursor.getString(cursor
 				.getColumnIndex(UID));
		part.cid = cursor.getString(cursor
 				.getColumnIndex(CID));
		part.bt = cursor.getString(cursor
 				.getColumnIndex(BT));
		part.icon = cursor.getString(cursor
 				.getColumnIndex(BICON));
		return part;
	}
/**
 * Maps a file name to a downloaded file name in cuimian. It has no try or finally, so an exception
 * from the insert reaches the caller.
 */
public synchronized void insertCuimian(String filename,String downname){
	db = helper.getReadableDatabase();
	ContentValues cv = new ContentValues();
	cv.put("filename", filename);
	cv.put("downfilename", downname);
	db.insert("cuimian",null,cv);
	db.close();
}
public synchronized String queryCMname(String name){
	String filepath = "";
	db = helper.getReadableDatabase();
	// Returns the downloaded name from the first row with this file name, or the initial empty
	// path when none matches. Query errors reach the caller.
	Cursor cursor = db.query("cuimian", null,"filename=?",new String[]{name},null, null, null);
	if(cursor.moveToFirst()){
		filepath = cursor.getString(cursor.getColumnIndex("downfilename"));
	}
	cursor.close();
	db.close();
	return filepath;
	
}
public synchronized void deletefile(String name){
	db = helper.getReadableDatabase();
	// Removes every mapping row with that file name.
	db.delete("cuimian", "filename=?", new String[]{name});
	db.close();
}

	/**
	 * 根据类别名称查询出所有符合的应用
	 * @param appClassname
	 * @return
	 */
	public synchronized List<Recommend> queryAllRecomend(String appClassname) {
		Cursor cursor = null;
		List<Recommend> recommends = null;
		db = helper.getReadableDatabase();
		try {
			// Filters by class name with no order clause, so rows come back in table order. The
			// result is null when none match or the query fails.
			cursor = db.query(TABLE_NAME, null, APP_CLASS_NAME + "=?",
					new String[]{appClassname}, null, null, null);
			if (cursor.moveToFirst()) {
				recommends = new ArrayList<Recommend>();
				do {
					recommends.add(GetEntityByCursor(cursor));
				} while (cursor.moveToNext());
				return recommends;
			}
		} catch (Exception e) {
			L.e("TuiJiaoAppDao", "findAppByClassId is error"
					+ e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return null;
	}
}
/* vim: set ts=4 sw=4: */

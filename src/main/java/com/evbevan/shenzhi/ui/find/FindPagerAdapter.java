/*
 * Splits the tool list into pages of 12 for a ViewPager, with one ViewPagerItemView per page. The
 * constructor reads plugs from TorchDAO. If the "plug_resave_v25" flag in the "kuaijie"
 * preferences is true, or the table is empty, it clears the table, inserts the 19 built-in entries
 * from the parallel arrays and stores the flag as false. The list is then chunked into pagerData;
 * instantiateItem caches each item view in mHashMap and reuses it, and setTop re-queries the table
 * and pushes the new page lists into the cached views.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindPagerAdapter extends PagerAdapter {

	private static final int PAGER_CONTENT_SIZE = 12;
	/**
	 * Static, and set to mData's length by every constructor call, so it holds 19 once any adapter
	 * has been built.
	 */
	public static int PLUG_SIZE = 0;
	private boolean isResave = false;
	private SharedPreferences mSharedPreferences;
	private TorchDAO torchDAO;
	/**
	 * Page count, increased while chunking; getCount returns it and FindActivity uses it to size
	 * the dots.
	 */
	public int page = 0;
	/** 保存Item */
	private HashMap<Integer, ViewPagerItemView> mHashMap;
	private HashMap<Integer, List<PlugModel>> pagerData;
	private List<PlugModel> showmodes;
	private Context mContext;
	private Handler handler;
	

	/**
	 * 加载的封面图
	 */
	Integer[] imgs = { R.drawable.ic_jingping, R.drawable.ic_shezhi, R.drawable.ic_pifu, R.drawable.ic_keyguard,
			R.drawable.ic_locker, R.drawable.ic_eye, R.drawable.ic_candle, R.drawable.ic_lighter, R.drawable.ic_mirror, R.drawable.ic_biaoci,R.drawable.ic_dizhen,
			R.drawable.ic_cuimian,R.drawable.ic_shenqu,R.drawable.ic_report,R.drawable.ic_erweima,R.drawable.ic_lightsticks,R.drawable.ic_warninglamp,
			R.drawable.ic_troublelight,R.drawable.lookforward};
	/**
	 * imgs, mData, intentUrl and sort are parallel: index i of each describes one default plug, so
	 * all four must keep the same length and order.
	 */
	String[] mData = { "精品", "设置", "皮肤", "锁屏电筒", "应用锁", "护眼精灵", "蜡烛", "打火机", "镜子", "标尺","地震仪","催眠","神曲","报方位","二维码","荧光棒","警用灯","故障灯","敬请期待" };

	 String[] intentUrl ={"com.evbevan.shenzhi.ui.find.TuiJianActivity","com.evbevan.shenzhi.ui.find.SettingActivity",
    		 "com.evbevan.shenzhi.ui.theme.ThemeActivity","com.evbevan.lockscreen.ui.activities.SettingActivity",
			 "http://openbox.mobilem.360.cn/index/d/sid/2300778","com.evbevan.shenzhi.ui.find.ScreenFilterActivity",
			 "com.evbevan.shenzhi.ui.find.CandleActivity","com.evbevan.shenzhi.ui.find.LighterActivity",
			 "com.evbevan.shenzhi.ui.find.MirrorActivity","com.evbevan.shenzhi.ui.find.TaffActivity",
    		 "com.evbevan.shenzhi.ui.find.EarthQuakeActivity","com.evbevan.shenzhi.ui.find.HypbosisActivty",
    		 "com.evbevan.shenzhi.ui.find.ShenquActivity","com.evbevan.shenzhi.ui.find.ReportPostionActivity",
    		 "com.evbevan.shenzhi.erweima.CaptureActivity","com.evbevan.shenzhi.ui.find.LightSticksActivity",
    		 "com.evbevan.shenzhi.ui.find.WarninglampActivity","com.evbevan.shenzhi.ui.find.TroublelightActivity","com.evbevan.shenzhi.ui.find.LookForwardActivity"};
	
	 /**
	  * Each sort value equals its index, so the defaults are stored in array order.
	  */
	 Integer[] sort = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18};
	public FindPagerAdapter(Context mContext, List<PlugModel> recommendmodes, Handler handler) {
		
		PLUG_SIZE = mData.length;
		this.mContext = mContext;
		
		mSharedPreferences = mContext.getSharedPreferences("kuaijie", Context.MODE_PRIVATE);
		this.handler = handler;
		torchDAO = ObjectFactory.getInstance().getTorchDAO(mContext);
		mSharedPreferences.edit().remove("plug_resave_v22").commit();
		// The flag defaults to true, so the first construction reseeds the table; after reseeding
		// it is stored as false.
		isResave = mSharedPreferences.getBoolean("plug_resave_v25", true);
		mHashMap = new HashMap<Integer, ViewPagerItemView>();
		pagerData = new HashMap<Integer, List<PlugModel>>();
		List<PlugModel> srecommends = new ArrayList<PlugModel>();

		List<PlugModel> models = torchDAO.queryPlug();
		 // Reseeding also happens whenever the DAO returns null or an empty list.
		 if (isResave || models==null||models.isEmpty()) 
		 {
			torchDAO.clearPlug();
			
			models = new ArrayList<PlugModel>();
			for (int i = 0; i < imgs.length; i++) 
			{
				PlugModel model = new PlugModel();
				model.name = mData[i];
				model.iconid = imgs[i];
				model.intentUrl = intentUrl[i];
				model.sort = sort[i];
				models.add(model);
				torchDAO.insertPlug(model);
			}
			
			mSharedPreferences.edit().putBoolean("plug_resave_v25", false).commit();

		}
		

		if (models != null && !models.isEmpty()) {
			int srecommendSize = models.size();
			for (int i = 0; i < srecommendSize; i++) {
				// A new page list starts at each multiple of 12: 19 plugs give page 0 with indices
				// 0 to 11, page 1 with 12 to 18, and leave page at 2.
				if (i % PAGER_CONTENT_SIZE == 0) {
					showmodes = new ArrayList<PlugModel>();
					pagerData.put(page++, showmodes);
				}
				showmodes.add(models.get(i));
			}
		}
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public int getCount() {
		return page;
	}

	public void setTop(){
		// Page data is rebuilt from scratch from the current table, using the same chunking as the
		// constructor.
		pagerData.clear();
		page = 0;
		List<PlugModel>models  = torchDAO.queryPlug();
		if (models != null && !models.isEmpty()) {
			int srecommendSize = models.size();
			for (int i = 0; i < srecommendSize; i++) {
				if (i % PAGER_CONTENT_SIZE == 0) {
					showmodes = new ArrayList<PlugModel>();
					pagerData.put(page++, showmodes);
				}
				showmodes.add(models.get(i));
			}
		}
		// Only views already cached get the new data; a page created later reads pagerData when it
		// is first instantiated.
		for(int i =0;i<page;i++){
			if(mHashMap.get(i)!=null){
				mHashMap.get(i).setData(pagerData.get(i));
			}
		}
	}
	@Override
	public Object instantiateItem(View container, int position) {
		
		ViewPagerItemView itemView;
		// A cached view is returned without being added to the container again; destroyItem does
		// nothing, so created views stay attached.
		if (mHashMap.containsKey(position)) {
			itemView = mHashMap.get(position);
		} else {
			// Only the first page is built with the true flag.
			if (position == 0) {
				itemView = new ViewPagerItemView(mContext, true, handler);
			} else {
				itemView = new ViewPagerItemView(mContext, false, handler);
			}
			itemView.setData(pagerData.get(position));
			mHashMap.put(position, itemView);
			((ViewPager) container).addView(itemView);
		}
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as its key object, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	
}

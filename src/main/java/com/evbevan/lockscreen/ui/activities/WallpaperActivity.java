/*
 * Shows a four-page wallpaper picker in which a row of tab labels, a sliding indicator and a
 * ViewPager of WallpaperFragment pages stay in step. initData builds one shared ImageLoader and
 * one resolution key, and gives both to every fragment. A tab click or a swipe moves the indicator
 * from the tab stored in mIndex and then updates mIndex. Once the pager comes to rest on a new
 * page, onPageScrolled asks that page's fragment to start loading. The title button only switches
 * the local page's grid between normal and delete modes, and onDestroy cancels Volley requests
 * tagged with this activity.
 */
package com.evbevan.lockscreen.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.cache.BitmapCache;
import com.evbevan.lockscreen.ui.adapters.WallpaperGridAdapter;
import com.evbevan.lockscreen.ui.adapters.WallpaperPagerAdapter;
import com.evbevan.lockscreen.ui.fragments.WallpaperFragment;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShenZhiApplication;

import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends BaseWallpaperActivity implements
		View.OnClickListener,ViewPager.OnPageChangeListener {
	// UI references.
	private TextView mTitle;
	private TextView mBtnTitle;
	
	private TextView mTabLocal;
	private TextView mTabNew;
	private TextView mTabHot;
	private TextView mTabRecommend;
	private List<TextView> mTabs;
	/**
	 * Position of the tab the indicator currently sits under; moveIndicator animates from this
	 * value, so it must be set to the new position after each move.
	 */
	private int mIndex;
	private View mIndicator;
	
	//fragments
	private WallpaperFragment mFragmentLocal;
	private WallpaperFragment mFragmentNew;
	private WallpaperFragment mFragmentHot;
	private WallpaperFragment mFragmentRecommend;
	private List<Fragment> mFragments;
	
	private ViewPager mWallpaperPager;
	private WallpaperPagerAdapter mWallpaperPagerAdapter;
	
	/**
	 * Page that last triggered startLoad in onPageScrolled; it starts at 0, so coming to rest on
	 * page 0 before any other page triggers no load there.
	 */
	private int mLastPositon;
	
	/**
	 * Resolution key from getWallpaperResolution, passed to every fragment.
	 */
	private String mResolution;
	//取数据及缩略图缓存
	private ImageLoader mImageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);
	}

	// ------------------------------------------------------------------------
	// 1.Init methods.
	// ------------------------------------------------------------------------
	
	@Override
	protected void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mBtnTitle = (TextView) findViewById(R.id.btn_title);
		mTabLocal = (TextView) findViewById(R.id.tab_local);
		mTabNew=(TextView) findViewById(R.id.tab_new);
		mTabHot=(TextView) findViewById(R.id.tab_hot);
		mTabRecommend=(TextView) findViewById(R.id.tab_recommend);
		
		mIndicator = findViewById(R.id.indicator);
		
		mWallpaperPager = (ViewPager) findViewById(R.id.wallpaper_pager);
	}

	@Override
	protected void initData() {
		//创建图片加载器及缓存
		mImageLoader = new ImageLoader(ShenZhiApplication.getInstance()
				.getRequestQueue(), new BitmapCache());
		
		// Computed before the fragments are built, because each one receives it in its
		// constructor.
		mResolution=getWallpaperResolution();
		mTitle.setText("壁纸选择");
		mBtnTitle.setBackgroundResource(R.drawable.btn_wallpaper_delete);
		
		//4个标签
		mTabs=new ArrayList<TextView>();
		mTabs.add(mTabLocal);
		mTabs.add(mTabNew);
		mTabs.add(mTabHot);
		mTabs.add(mTabRecommend);
		
		// The first argument follows the pager order 0 to 3; the second argument is not in page
		// order for the hot and recommend pages (3 and 2).
		mFragmentLocal=new WallpaperFragment(0, 0, mImageLoader, mResolution);
		mFragmentNew=new WallpaperFragment(1, 1, mImageLoader, mResolution);
		mFragmentHot=new WallpaperFragment(2, 3, mImageLoader, mResolution);
		mFragmentRecommend=new WallpaperFragment(3, 2, mImageLoader, mResolution);
		
		// This order must match mTabs and the positions used in onClick and onPageScrolled,
		// because those map a position straight to a tab or fragment.
		mFragments=new ArrayList<Fragment>();
		mFragments.add(mFragmentLocal);
		mFragments.add(mFragmentNew);
		mFragments.add(mFragmentHot);
		mFragments.add(mFragmentRecommend);
		
		mWallpaperPagerAdapter=new WallpaperPagerAdapter(getSupportFragmentManager(),
				mFragments);
		mWallpaperPager.setAdapter(mWallpaperPagerAdapter);
		mWallpaperPager.setCurrentItem(0);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		
		mBtnTitle.setOnClickListener(this);
		
		mTabLocal.setOnClickListener(this);
		mTabNew.setOnClickListener(this);
		mTabHot.setOnClickListener(this);
		mTabRecommend.setOnClickListener(this);
		// Swipes reach onPageSelected and onPageScrolled through this listener, which keeps tab
		// colours, indicator and loading in step with the pager.
		mWallpaperPager.setOnPageChangeListener(this);
	}

	
	/**
	 * 游标移动
	 * @param index
	 */
	private void moveIndicator(int index) {
		// Offsets are multiples of the indicator's own width; with a width of 180 px, moving from
		// tab 1 to tab 3 animates x from 180 to 540.
		Animation animation = new TranslateAnimation(mIndicator.getWidth()
				* mIndex, mIndicator.getWidth() * index, 0, 0);
		// The view's layout position never changes, so fill-after keeps it drawn at the end
		// offset, and the next animation starts from mIndex times the width.
		animation.setFillAfter(true);
		animation.setDuration(300);
		mIndicator.startAnimation(animation);
	}
	/**
	 * 
	 * 获取动态加载壁纸的适合分辨率
	 * 
	 * @return
	 */
	private String getWallpaperResolution(){
		// Width picks the key first; height only decides between the three keys for widths 241 to
		// 539. A 480x854 screen has width under 540 and height over 800, so it gets "urlFwvga",
		// and any width of 1080 or more gets "url1080p".
		int width=DeviceUtils.getScreenWidth(getResources());
		int height=DeviceUtils.getScreenHeight(getResources());
		if (width<=240) {
			return "urlQvga";
		}else if(width<540){
			if (height<=640) {
				return "urlVga";
			}else if (height<=800) {
				return "urlWvga";
			}else {
				return "urlFwvga";
			}
		}else if (width<600) {
			return "urlQhd";
		}else if (width<720) {
			return "urlSvga";
		}else if (width<1080) {
			return "url720p";
		}else {
			return "url1080p";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests whose tag is this activity, so none finish after it is gone.
		ShenZhiApplication.getInstance().getRequestQueue().cancelAll(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.tab_local:
			// Each tab case moves the indicator, then the pager; if the page actually changes,
			// onPageSelected also runs and sets the tab text colours.
			moveIndicator(0);
			mWallpaperPager.setCurrentItem(0,true);
			mIndex=0;
			break;
			
		case R.id.tab_new:
			moveIndicator(1);
			mWallpaperPager.setCurrentItem(1,true);
			mIndex=1;
			break;
		
		case R.id.tab_hot:
			moveIndicator(2);
			mWallpaperPager.setCurrentItem(2,true);
			mIndex=2;
			break;
			
		case R.id.tab_recommend:
			moveIndicator(3);
			mWallpaperPager.setCurrentItem(3,true);
			mIndex=3;
			break;
		case R.id.btn_title:
			//本地壁纸页切换显示模式
			if (mWallpaperPager.getCurrentItem()==0) {
				switch (mFragmentLocal.getDisplayMode()) {
				case WallpaperGridAdapter.DISPLAY_MODE_NORMAL:
					mFragmentLocal.setDisplayMode(WallpaperGridAdapter.DISPLAY_MODE_DELETE);
					break;
				case WallpaperGridAdapter.DISPLAY_MODE_DELETE:
					mFragmentLocal.setDisplayMode(WallpaperGridAdapter.DISPLAY_MODE_NORMAL);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// An offset of 0 means the pager is resting exactly on a page. When a swipe from 0 to 1
		// comes to rest, position is 1 and differs from mLastPositon 0, so mFragmentNew.startLoad
		// runs once; later calls at position 1 do nothing.
		if(positionOffset==0&&(mLastPositon!=position)){
			switch (position) {
			case 0:
				mFragmentLocal.startLoad();
				break;
			case 1:
				mFragmentNew.startLoad();
				break;
			case 2:
				mFragmentHot.startLoad();
				break;
			case 3:
				mFragmentRecommend.startLoad();
				break;
			}
			// Recorded only after a load is triggered, so a page loads again only after another
			// page has been reached.
			mLastPositon=position;
		}
	}

	@Override
	public void onPageSelected(int position) {
		moveIndicator(position);
		mIndex=position;
		// The title button is shown only on the local page, matching the onClick branch that acts
		// only there.
		if (position==0) {
			mBtnTitle.setVisibility(View.VISIBLE);
		}else {
			mBtnTitle.setVisibility(View.GONE);
		}
		// Recolours every tab, so the one that was selected before goes back to normal.
		for(int i=0;i<mTabs.size();++i){
			if(i==position){
				mTabs.get(i).setTextColor(getResources().getColor(
						R.color.wallpaper_tab_selected));
			}else{
				mTabs.get(i).setTextColor(getResources().getColor(
						R.color.wallpaper_tab_normal));
			}
		}
	}
}

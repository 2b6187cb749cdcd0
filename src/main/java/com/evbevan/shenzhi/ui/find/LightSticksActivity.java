/*
 * Shows three glow-stick images in a swipeable ViewPager and blinks a star image on the current
 * page by swapping two drawables every 500 ms. All page views are inflated once in initData and
 * kept in pageViews, and the adapter only attaches and detaches those stored views. One Runnable
 * drives the blinking. onResume and page changes point it at the new page's star and restart it,
 * and onPause stops it. Vertical drags on a stick change its background alpha. Back goes to
 * FindActivity unless the launching intent set fromHome.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

import java.util.ArrayList;

/*
 * 荧光棒界面
 */
public class LightSticksActivity extends ShareTitleActivity implements View.OnTouchListener,View.OnClickListener {

	private ViewPager mviewpager;
	private View mview;
	private boolean isFromHome=false;
	private ImageView mimageview;
	/**
	 * Each entry becomes one page, in this order, so the array length is the page count.
	 */
	private static final int ligthsticks[] =new int[]{
    	R.drawable.lightsticksgreen,
    	R.drawable.lightsticksbule,R.drawable.lightstickspink};

	private ArrayList<View> pageViews;
	private Handler handler = new Handler();
	private ImageView imageviewstar;
	private boolean isstar=false;
	/**
	 * Index of the page on screen; onResume uses it to pick which page's star to blink again.
	 */
	private int selecenumview = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ligthsticks);
	
		// Without a "fromHome" extra the flag stays false, so back also opens FindActivity.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("fromHome"))
			isFromHome=getIntent().getExtras().getBoolean("fromHome");
		
	}

	@Override
	protected void initView() {
		
		pageViews= new ArrayList<View>();
		mviewpager=(ViewPager) findViewById(R.id.liviewpager);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		// pageViews is null until initView runs; removing the callback before posting keeps only
		// one blink loop queued, so resuming twice cannot double the blink rate.
		if(pageViews!=null){
			View selectview=pageViews.get(selecenumview);
			handler.removeCallbacks(runnable);
			imageviewstar=(ImageView) selectview.findViewById(R.id.imageViewlightsticksstar);
			handler.postDelayed(runnable, 500);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}
	   @Override
	   protected void initListener() {
		   
		   mviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Same restart as onResume: cancel the pending blink, retarget imageviewstar to
				// the new page's star, then restart after 500 ms.
				selecenumview=position;
				View selectview=pageViews.get(selecenumview);
				handler.removeCallbacks(runnable);
				imageviewstar=(ImageView) selectview.findViewById(R.id.imageViewlightsticksstar);
				handler.postDelayed(runnable, 500);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override	
			public void onPageScrollStateChanged(int state) {}
		});

		  	                       
	    }
	@Override
	protected void initData() {
		LayoutInflater inflater = getLayoutInflater();
		// Every page is built up front with the same touch and click listeners, so instantiateItem
		// never inflates.
		for(int i = 0; i < ligthsticks.length; i++){
			mview=inflater.inflate(R.layout.viewpagerlayout, null);
			mimageview=(ImageView) mview.findViewById(R.id.imageViewlightsticks);
			mimageview.setOnTouchListener(this);
			mimageview.setOnClickListener(this);
			mimageview.setBackgroundResource(ligthsticks[i]);
			pageViews.add(mview);
		}
		
		// Keeps one page on each side of the current one attached to the ViewPager.
		mviewpager.setOffscreenPageLimit(1);
		mviewpager.setAdapter(new MViewPagerAdapter());
	}
	
	/**
	 * Hands out the views prebuilt in initData; the view itself is the page key, so
	 * isViewFromObject is an identity check.
	 */
	class MViewPagerAdapter extends PagerAdapter {

		/*
		 * 返回要显示的页面的数目
		 */
		@Override
		public int getCount() {

			return pageViews.size();
		}

		/*
		 * 检查视图是否为instantiateItem(ViewGroup, int)返回的对象
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		/*
		 * 返回当前对象在数据集中的位置
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/*
		 * 销毁position位置的页面，从容器中移除该视图
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The view is only detached; it stays in pageViews and is added again when the page
			// comes back.
			container.removeView(pageViews.get(position));

		}

		/*
		 * 创建position位置的页面，将视图加入容器并返回该视图
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			container.addView(pageViews.get(position));

			return pageViews.get(position);
		}
	

	}

	@Override
	protected void clearMemory() {
		
	}
	
	/**
	 * Alternates the star between two images and reposts itself every 500 ms until onPause or a
	 * page change removes it; imageviewstar must be set before the first post.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {	
			if(isstar){
				imageviewstar.setImageResource(R.drawable.lightsticksstarone);
			}else{
				imageviewstar.setImageResource(R.drawable.lightsticksstartwo);
			}
			isstar=!isstar;
			handler.postDelayed(this, 500);
		}
	};
	private int mAple=255;    //透明度
	/**
	 * Current alpha, shared by all pages, so a page keeps the level left by the previous drag on
	 * any stick.
	 */
	int numa=255;
	int downy=0;      //上一次的y值;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mAple = numa;
			mStartY = (int) event.getY();
			downy =(int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Alpha moves one step per 30 px of travel since the last step: with downy 100 and a
			// move to 135, y is 35, numa drops 255 to 245 and downy becomes 135; dragging down
			// dims and dragging up brightens, clamped to 60..255.
			y = (int) (event.getY() - downy); 
			int detaY=(int) (event.getY()-mStartY);
			if (y >30) {
				downy=(int) event.getY();
				numa -= 10;
				if(numa<=60)
				 numa=60;
			}else if(y < -30){
				downy=(int) event.getY();
				numa += 10;
				if(numa>=255)
				 numa=255;
			}
			System.out.println(numa);
			v.findViewById(R.id.imageViewlightsticks).getBackground().setAlpha(numa);
			break;
		case MotionEvent.ACTION_UP:
			mAple = numa;
			 downy =0;
			 break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still receives it.
		return false;
	}
	private int mStartY;



	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		}
	}
	public void onBackPressed() {
			super.onBackPressed();
			
			// Launched from elsewhere, back first reopens FindActivity before this screen
			// finishes.
			if(!isFromHome)
				startActivity(new Intent(this,FindActivity.class));
			
			this.finish();
		
	}
	
}

/*
 * Custom view for a flashlight screen: an on/off switch drawn over a round background, a left arc
 * of nine dots that sets a blink level from 0 to 10 (10 is SOS), and a right arc of nine dots that
 * sets an auto-off timer level from 0 to 9. onTouchEvent picks the control on ACTION_DOWN by
 * region, turns vertical drags into one-level steps on ACTION_MOVE, and applies the result on
 * ACTION_UP by toggling isupbtn and calling LigthUtil.notificationligth. The timer is a chain of
 * delayed handler messages that lowers rigthnum one level at a time and switches the light off at
 * zero. onDraw reads the same shared fields (istouchbtn, isupbtn, leftnum, rigthnum) and caches
 * label anchor points on its first pass. Bitmaps are loaded in onFinishInflate, reloaded by
 * showThemeImage and freed by clearMemory.
 */
package com.evbevan.shenzhi.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.BitmapUtil;
import com.evbevan.shenzhi.util.LigthUtil;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.Utils;

import java.util.ArrayList;

public class FlashLightControlView extends View {

	private Matrix matrix;
	private Bitmap bitmapnormalswitch;
	private Bitmap bitmappressswitch;
	private Bitmap bitmapselectorwitch;
	private Bitmap bitmapzhinanzhenbg;
	private Bitmap bitmapdiannormal;
	private Bitmap bitmapdianpress;
	private int textnormal ;
	private int textselector ;
	
	/**
	 * Message code of the countdown; removing messages with this code cancels it, which
	 * setIsupbtn, a touch on the right arc and switching off all do.
	 */
	private final int WHAT_SHINE_TIMER_UNSHINE = 110;
	/**
	 * True between posting the arming message and handling it, so that message schedules the first
	 * delay without lowering the level or redrawing.
	 */
	private boolean isFirstTimer = false;

	private Paint mPaint = null;

	public FlashLightControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	private float downx = 0;
	private float downy = 0;

	private int ZEOR = 0;
	/**
	 * Set on ACTION_DOWN when the touch starts on the switch; ACTION_UP toggles the switch only
	 * when it is set.
	 */
	private boolean isdownbtn = false;
	/**
	 * While true the pressed switch image is drawn, ahead of the on and off images.
	 */
	private boolean istouchbtn = false;
	/**
	 * Switch state, starting from the configured auto-open setting, read once when the view is
	 * created.
	 */
	private boolean isupbtn = ObjectFactory.getInstance().getConstantUtil().autoopen;

	public boolean isIsupbtn() {
		return isupbtn;
	}

	/**
	 * Switching off zeroes both levels and their touch-down snapshots and cancels the countdown;
	 * postInvalidate lets the handler or another thread call this.
	 */
	public void setIsupbtn(boolean isupbtn) {
		this.isupbtn = isupbtn;
		if(!isupbtn){
			rigthnum = ZEOR;
			leftnum = ZEOR;
			downrigthnum = ZEOR;
			downleftnum = ZEOR;
			handler.removeMessages(WHAT_SHINE_TIMER_UNSHINE);
		}
		postInvalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onDraw and the hit tests dereference these bitmaps, so they need inflation to have
		// finished first.
		bitmapnormalswitch = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.sd_kaiguan);//背景
		bitmappressswitch = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.sd_kaiguan_press);//点过背景
		bitmapselectorwitch = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.sd_kaiguan_down);//开关背景
		bitmapzhinanzhenbg = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.sd_zhinanzhen_bg);//指南针背景
		bitmapdiannormal = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.led_dark);
		bitmapdianpress = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.led_light);
		textnormal = ObjectFactory.getInstance().getConstantUtil().textNormal;
		textselector = ObjectFactory.getInstance().getConstantUtil().textLight;
	}
	
	public void loadThmemImage(){
		BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_kaiguan);//背景
		BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_kaiguan_press);//点过背景
		BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_kaiguan_down);//开关背景
		BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_zhinanzhen_bg);//指南针背景
	}
	
	/**
	 * Clearing the cached anchors makes the next onDraw recompute label positions against the
	 * reloaded images.
	 */
	public void showThemeImage() {
		LeftX.clear();
		LeftY.clear();
		RigthX.clear();
		RigthY.clear();
		bitmapnormalswitch = BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_kaiguan);//背景
		bitmappressswitch = BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_kaiguan_press);//点过背景
		bitmapselectorwitch = BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_kaiguan_down);//开关背景
		bitmapzhinanzhenbg = BitmapUtil.getThemeBitmap(getContext(),
				R.drawable.sd_zhinanzhen_bg);//指南针背景
		bitmapdiannormal = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.led_dark);
		bitmapdianpress = BitmapUtil.parsingThemeBitmap(getContext(),
				R.drawable.led_light);
		textnormal = ObjectFactory.getInstance().getConstantUtil().textNormal;
		textselector = ObjectFactory.getInstance().getConstantUtil().textLight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is built on each draw and is used only for the labels.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// The switch images are all placed using the normal switch's size, so the pressed and on
		// images are expected to match it.
		canvas.drawBitmap(bitmapzhinanzhenbg, getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2, getHeight() / 2 - bitmapzhinanzhenbg.getHeight() / 2, null);
		if (istouchbtn) {
			canvas.drawBitmap(bitmappressswitch, getWidth() / 2 - bitmapnormalswitch.getWidth() / 2, getHeight() / 2 - bitmapnormalswitch.getHeight() / 2, null);
		} else if (isupbtn) {
			canvas.drawBitmap(bitmapselectorwitch, getWidth() / 2 - bitmapnormalswitch.getWidth() / 2, getHeight() / 2 - bitmapnormalswitch.getHeight() / 2, null);
		} else {
			canvas.drawBitmap(bitmapnormalswitch, getWidth() / 2 - bitmapnormalswitch.getWidth() / 2, getHeight() / 2 - bitmapnormalswitch.getHeight() / 2, null);
		}
		 /* 添加往左往右的点 */
		for (int i = 0; i < 9; i++) {
			// Each left dot starts left of the background at a third of the height, turns i*6
			// degrees about that point and -i*6 about the center; the two turns cancel in
			// orientation, so the dot stays upright while stepping 6 degrees down the left side.
			matrix = new Matrix();
			matrix.postTranslate(getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2 - (getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2) / 3 - bitmapdianpress.getWidth() / 2,
					getHeight() / 3 - bitmapdianpress.getHeight() / 2);
			matrix.postRotate(i * 6, getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2 - (getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2) / 3 - bitmapdianpress.getWidth() / 2, getHeight()
					/ 3 - bitmapdianpress.getHeight() / 2);
			matrix.postRotate(-i * 6, getWidth() / 2 - bitmapdianpress.getWidth() / 2, getHeight() / 2 - bitmapdianpress.getHeight() / 2);
			// Only dots 0, 4 and 8 anchor the three speed labels. MTRANS_X and MTRANS_Y are the dot's
			// translated x and y. The lists fill only on the first draw and stay cached until
			// showThemeImage clears them, so the label positions do not follow later size changes.
			if(i == 0 || i == 4 || i == 8){
				float[] mat = new float[9];
				matrix.getValues(mat);
				if(LeftX.size() < 3) {
					LeftX.add(mat[Matrix.MTRANS_X]);
					LeftY.add(mat[Matrix.MTRANS_Y]);
				}
			}
			// The bottom leftnum dots are lit: leftnum 3 lights dots 6, 7 and 8, and leftnum 10
			// gives 9-10 = -1, so all nine are lit.
			if(i < 9-leftnum){
				canvas.drawBitmap(bitmapdiannormal, matrix, null);	
			}else{
				canvas.drawBitmap(bitmapdianpress, matrix, null);	
			}
		}
		for (int i = 0; i < 9; i++) {
			matrix = new Matrix();
			// Mirror of the left arc: the start point is right of the background and the turn
			// about the center is +i*6, so dots step down the right side.
			matrix.postTranslate(getWidth() / 2 + bitmapzhinanzhenbg.getWidth() / 2 + (getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2) / 3 - bitmapdiannormal.getWidth() / 2, getHeight() / 3 - bitmapdiannormal.getHeight() / 2);
			matrix.postRotate(-i * 6, getWidth() / 2 + bitmapzhinanzhenbg.getWidth() / 2 + (getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2) / 3 - bitmapdiannormal.getWidth() / 2, getHeight() / 3
					- bitmapdiannormal.getHeight() / 2);
			matrix.postRotate(i * 6, getWidth() / 2 - bitmapdiannormal.getWidth() / 2, getHeight() / 2 - bitmapdiannormal.getHeight() / 2);
			// Dots 0, 2, 4, 6 and 8 anchor the five timer labels, cached once like the left
			// anchors.
			if(i == 0 || i == 2 || i == 4 || i == 6 || i == 8){
				float[] mat = new float[9];
				matrix.getValues(mat);
				if(RigthX.size() < 5) {
					RigthX.add(mat[Matrix.MTRANS_X]);
					RigthY.add(mat[Matrix.MTRANS_Y]);
				}
			}
			// The first rigthnum dots from the top are lit; rigthnum 4 lights dots 0 to 3.
			if( i >= rigthnum){
				canvas.drawBitmap(bitmapdiannormal, matrix, null);	
			}else{
				canvas.drawBitmap(bitmapdianpress, matrix, null);
			}
		}
	
		// Label size in pixels picked from the Utils.DensityUtil value by the thresholds 1, 1.5
		// and 2.
		if(Utils.DensityUtil(getContext()) <= 1){
			mPaint.setTextSize(12);
		}else if(Utils.DensityUtil(getContext()) <= 1.5){
			mPaint.setTextSize(15);
		}else if(Utils.DensityUtil(getContext()) > 1.5 && Utils.DensityUtil(getContext()) <= 2){
			mPaint.setTextSize(25);
		}else{
			mPaint.setTextSize(35);
		}
		for(int i = 0; i < sudu.length; i++) {
			// Label i sits on dot i*4, lit when i*4 >= 9-leftnum; so the bottom label lights from
			// leftnum 1, the middle from 5 and the top from 9.
			if(i*4+1 <= 9 - leftnum){
				mPaint.setColor(textnormal);
			}else{
				mPaint.setColor(textselector);
			}
			// The anchor lists were filled earlier in this same draw, so each index read here
			// exists.
			canvas.drawText(sudu[i], LeftX.get(i)-Utils.Dp2Px(getContext(), 12), LeftY.get(i)+Utils.Dp2Px(getContext(), 10), mPaint);
		}
		
		for(int i = 0; i < shijian.length; i++) {
			// Label i sits on dot i*2, lit when rigthnum > i*2; the countdown totals for rigthnum
			// 1, 3, 5, 7 and 9 are 30 s, 60 s, 120 s, 300 s and 600 s, matching the label texts.
			if(i*2 + 1 <= rigthnum) {
				mPaint.setColor(textselector);
			} else {
				mPaint.setColor(textnormal);
			}
			canvas.drawText(shijian[i], RigthX.get(i)+Utils.Dp2Px(getContext(), 15), RigthY.get(i)+Utils.Dp2Px(getContext(), 10), mPaint);
		}

		if(Utils.DensityUtil(getContext()) <= 1.5){
			mPaint.setTextSize(16);
		}else if(Utils.DensityUtil(getContext()) > 1.5 && Utils.DensityUtil(getContext()) <= 2){
			mPaint.setTextSize(30);
		}else{
			mPaint.setTextSize(40);
		}
		
		// The SOS title above the top left dot lights only at level 10; the timer title above the
		// top right dot lights whenever a timer level is set.
		if(leftnum == 10) {
			mPaint.setColor(textselector); 
		} else {
			mPaint.setColor(textnormal);
		}
		canvas.drawText("SOS", LeftX.get(0)-Utils.Dp2Px(getContext(), 5), LeftY.get(0)-Utils.Dp2Px(getContext(), 5), mPaint);
		
		if(rigthnum <= 0) {
			mPaint.setColor(textnormal);
		} else {
			mPaint.setColor(textselector);
		}
		canvas.drawText("定时", RigthX.get(0)-Utils.Dp2Px(getContext(), 10), RigthY.get(0)-Utils.Dp2Px(getContext(), 5), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the MOVE and UP events of each gesture coming to
		// this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts with no active control; the down point then selects the switch,
			// the left arc or the right arc by region.
			isleftnow = false;
			isrigthnow = false;
			isdownbtn = false;
			downx = event.getX();
			downy = event.getY();
			
			if (isInCircle(downx, downy)) {
				// isdownbtn was just reset, so this always sets it to true.
				isdownbtn = isdownbtn ? false : true;
				istouchbtn = true;
			}
			
			if(isRectangularLeft(downx, downy)){
				// The left arc works only in the flashlight mode and not on one device model;
				// otherwise a toast explains why and no drag starts.
				if(ObjectFactory.getInstance().getConstantUtil().flashlightType == FlashLightTypeView.FLASHLIGHT) {
					if("GT-S5830".equalsIgnoreCase(Build.MODEL)) {
						tomaskMakeShow("暂不支持此手机闪光灯闪烁");
					} else {
						// The start y and level let moves step from here and let release tell
						// whether the level changed.
						leftmovey = downy;
						isleftnow = true;
						downleftnum = leftnum;
					}
				} else {
					tomaskMakeShow("请调整至闪光灯模式下使用");
				}
			}
			
			if (isRectangularRigth(downx, downy)) {
				 // Touching the right arc cancels a running countdown; release posts it again only
				 // if the level changed to a nonzero value while the light is on.
				 handler.removeMessages(WHAT_SHINE_TIMER_UNSHINE);
				 rightmovey = downy;
				 isrigthnow = true;
				 downrigthnum = rigthnum;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isdownbtn) {
				istouchbtn = false;
				// downx and downy hold the last MOVE position, so the switch toggles only if the
				// finger is still over it on release.
				if (isInCircle(downx, downy)) {
					
					if(isupbtn) { //如果开关是打开的，先清空定时器
						rigthnum = ZEOR;
						leftnum = ZEOR;
						downrigthnum = ZEOR;
						handler.removeMessages(WHAT_SHINE_TIMER_UNSHINE);
					}
					isupbtn = isupbtn ? false : true;
					
					// rigthnum can be nonzero here only when turning on, since turning off zeroed
					// it above.
					if (rigthnum > 0) {
						tomaskMakeShow(Utils.numToTime(rigthnum));
						isFirstTimer = true;
						handler.sendEmptyMessage(WHAT_SHINE_TIMER_UNSHINE);
					}
					LigthUtil.getInstance().notificationligth(isupbtn, leftnum, true);
				}
			}
			
			if(isleftnow ){
				// A drag that ends on the level it started from changes nothing.
				if(downleftnum != leftnum) {
					// Dragging the blink level back to 0 flips the switch, clears the timer level
					// and cancels the countdown.
					if(leftnum == ZEOR) {
						isupbtn = isupbtn ? false : true;
						rigthnum = ZEOR;
						downrigthnum = ZEOR;
						LigthUtil.getInstance().notificationligth(isupbtn, leftnum, true);
						
						handler.removeMessages(WHAT_SHINE_TIMER_UNSHINE);
					}
					else if(!isupbtn) { //开关未打开时，调节闪烁后自动打开
						isupbtn = isupbtn ? false : true;
						if (rigthnum > 0) {
							tomaskMakeShow(Utils.numToTime(rigthnum));
							isFirstTimer = true;
							handler.sendEmptyMessage(WHAT_SHINE_TIMER_UNSHINE);
						}
						LigthUtil.getInstance().notificationligth(isupbtn, leftnum, true);
					} else {
						// Blink level changed while the light stays on: the only call that passes
						// false as the third argument.
						LigthUtil.getInstance().notificationligth(isupbtn, leftnum, false);
					}
				}
			}
			if(isrigthnow){
				if(downrigthnum != rigthnum) {
					// A timer level dragged to 0 leaves the countdown cancelled; break skips the
					// flag resets below, which the next ACTION_DOWN does instead.
					if(rigthnum <= 0){
						break;
					}
					if(isupbtn) { //打开时，刷新时间
						// Restarts the countdown from the new level; the arming message schedules
						// that level's delay.
						handler.removeMessages(WHAT_SHINE_TIMER_UNSHINE);
						isFirstTimer = true;
						handler.sendEmptyMessage(WHAT_SHINE_TIMER_UNSHINE);
						tomaskMakeShow(Utils.numToTime(rigthnum));
					} else {
						tomaskMakeShow("开启手电筒后定时生效！");
					}
				}
			}
			isleftnow = false;
			isrigthnow = false;
			isdownbtn = false;
			break;
		case MotionEvent.ACTION_MOVE:
			downx = event.getX();
			downy = event.getY();
			if (isleftnow) {// 往下滑动time-- 往上滑动time++ 快慢
				// Each 10 dp of vertical travel from the last step changes the level by one; the
				// anchor moves to the current y, so one MOVE event gives at most one step. Upward
				// raises the blink level, up to 10.
				if (downy - leftmovey <= -Utils.Dp2Px(getContext(), 10)) {
					leftmovey = downy;
					if (leftnum < 10) {//SOS为10
						leftnum++;
					}

				}
				if (downy - leftmovey >= Utils.Dp2Px(getContext(), 10)) {
					leftmovey = downy;
					if (leftnum > ZEOR) {
						leftnum--;
					}
				}
			}
			if (isrigthnow) {// 往上滑动时间减少，往下滑动时间增加
				// On the right arc the direction is reversed: upward lowers the timer level and
				// downward raises it, up to 9.
				if (downy - rightmovey <= -Utils.Dp2Px(getContext(), 10)) {
					rightmovey = downy;
					if (rigthnum > ZEOR) {
						rigthnum--;
					}
				}
				if (downy - rightmovey >= Utils.Dp2Px(getContext(), 10)) {
					rightmovey = downy;
					if (rigthnum < 9) {
						rigthnum++;
					}
				}
			}
			break;
		default:
			break;
		}
		// Redraws after every event, including ones that changed nothing.
		postInvalidate();
		return true;
	}

	/**
	 * Recycles each bitmap that is set and not yet recycled on a new thread and clears its field;
	 * onDraw and the hit tests dereference these fields, so the view must not draw or take touches
	 * afterwards.
	 */
	public void clearMemory() {
		new Thread () {
			
			@Override
			public void run() {
				if (bitmapnormalswitch != null && !bitmapnormalswitch.isRecycled()) {
					bitmapnormalswitch.recycle();
					bitmapnormalswitch = null;
				}
				if(bitmappressswitch != null && !bitmappressswitch.isRecycled()) {
					bitmappressswitch.recycle();
					bitmappressswitch = null;
				}
				if(bitmapselectorwitch != null && !bitmapselectorwitch.isRecycled()) {
					bitmapselectorwitch.recycle();
					bitmapselectorwitch = null;
				}
				if(bitmapdiannormal != null && !bitmapdiannormal.isRecycled()) {
					bitmapdiannormal.recycle();
					bitmapdiannormal = null;
				}
				if(bitmapdianpress != null && !bitmapdianpress.isRecycled()) {
					bitmapdianpress.recycle();
					bitmapdianpress = null;
				}
				if(bitmapzhinanzhenbg != null && !bitmapzhinanzhenbg.isRecycled()) {
					bitmapzhinanzhenbg.recycle();
					bitmapzhinanzhenbg = null;
				}
			}
		}.start();
	}

	/*** SOS或定时**/
	private String[] sudu = { "快", "中", "慢"};
	/**
	 * Timer label texts, one per even right dot, in the order the dots run from the top.
	 */
	private String[] shijian = { "30s", "1m", "2m", "5m", "10m" };
	/**
	 * Translation x and y of the anchor dots, filled by the first onDraw and cleared by
	 * showThemeImage; the left lists hold three entries and the right lists five.
	 */
	private ArrayList<Float> LeftX = new ArrayList<Float>();
	private ArrayList<Float> LeftY = new ArrayList<Float>();
	private ArrayList<Float> RigthX = new ArrayList<Float>();
	private ArrayList<Float> RigthY = new ArrayList<Float>();
	/*** 往左往右的判断 **/
	 private float leftmovey = 0;
	 /**
	  * Like leftmovey for the blink arc, the y where the last timer step was taken.
	  */
	 private float rightmovey = 0;
	/**
	 * 手指控制灯的移动
	 */
	 private int leftnum = 0;
	 /**
	  * rigthnum runs from 0 to 9 and leftnum, declared above, from 0 to 10.
	  */
	 private int rigthnum = 0;
	 /**
	  * Levels at touch down, compared on release to see whether a drag changed anything; the
	  * countdown keeps downrigthnum equal to rigthnum.
	  */
	 private int downleftnum = 0;
	 private int downrigthnum = 0;

	 /**
	  * Set on ACTION_DOWN when the gesture owns an arc, so MOVE events step only that arc.
	  */
	 private boolean isleftnow = false;
	 private boolean isrigthnow = false;
	
	 /**
	  * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	  * that creates the view and the countdown runs there.
	  */
	 private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 // 定时时间来了
			 case WHAT_SHINE_TIMER_UNSHINE:
				 System.out.println(" <> 时间来了" + rigthnum);
				 // The delay is how long the current level lasts before dropping one step. On the
				 // arming message (isFirstTimer) no step is taken; every later message first drops
				 // one level, so the total is the sum of the delays of levels N..1 (Utils.numToTime).
				 // Reaching 0 switches the light off.
				 if (!isFirstTimer) {
					 rigthnum--;
					 downrigthnum = rigthnum;
				 }
				 // With rigthnum 3 the chain waits 15 s, 15 s, then 30 s, 60 s in all; the arming
				 // message takes no step, so its delay is that of the starting level.
				 switch (rigthnum) {
				 case 1:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 30000);
					 break;
				 case 2:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 15000);
					 break;
				 case 3:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 15 * 1000);
					 break;
				 case 4:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 30 * 1000);
					 break;
				 case 5:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 30 * 1000);
					 break;
				 case 6:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 90 * 1000);
					 break;
				 case 7:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 90 * 1000);
					 break;
				 case 8:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 150 * 1000);
					 break;
				 case 9:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 150 * 1000);
					 break;
				 case 10:
					 handler.sendEmptyMessageDelayed(WHAT_SHINE_TIMER_UNSHINE, 150 * 1000);
					 break;
				 default:
					 break;
				 }
				 
				 // Later messages redraw so the lit timer dots follow the countdown.
				 if(isFirstTimer) {
					 isFirstTimer = false;
				 } else {
					 try {
						 postInvalidate();
					 } catch(Exception e) {
					 }
					 // At 0 the light is switched off and pending messages are removed. The
					 // default case schedules nothing, so the chain stops.
					 if (rigthnum <= 0) {
						 rigthnum = ZEOR;
						 leftnum = ZEOR;
						 // setIsupbtn(false) removes the pending messages; notificationligth then
						 // gets the off state with blink level 0.
						 setIsupbtn(false);
						 LigthUtil.getInstance().notificationligth(isupbtn, ZEOR, true);
						 postInvalidate();
					 }
				 }
				 
				 break;
			 }
		 };
	 };
	
	 /**
	  * Shows a short toast; the touch handling and the countdown call it on the view's thread.
	  */
	 public void tomaskMakeShow(String content) {
		 Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
	 }

	 /**
	  * 判断是不是在左边区域里面
	  * 
	  * @param xInView
	  * @param yInView
	  * @return
	  */
	
	private boolean isRectangularLeft(float xInView, float yInView) {
		float topx = 0;
		float topy = 0;

		// Left arc region: strictly between the view's left edge and the background's left edge,
		// over the full height.
		float buttomx = getWidth() / 2 - bitmapzhinanzhenbg.getWidth() / 2;
		float buttomy = getHeight();

		if (xInView < buttomx && xInView > topx) {
			if (yInView < buttomy && yInView > topy) {
				return true;
			}
		}
		return false;
	}

	private boolean isRectangularRigth(float xInView, float yInView) {
		float topx = getWidth();
		float topy = 0;

		// Mirror region between the background's right edge and the view's right edge.
		float buttomx = getWidth() / 2 + bitmapzhinanzhenbg.getWidth() / 2;
		float buttomy = getHeight();

		if (xInView > buttomx && xInView < topx) {
			
			if (yInView < buttomy && yInView > topy) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A rectangle test despite the name: inclusive bounds of the pressed switch image centered in
	 * the view.
	 */
	private boolean isInCircle(float xInView, float yInView) {
		int center = getWidth() / 2;
		int centervertical = getHeight() / 2;

		int difhorizontal = bitmappressswitch.getWidth() / 2;
		int difvertical = bitmappressswitch.getHeight() / 2;


		if (xInView <= center + difhorizontal && xInView >= center - difhorizontal) {
			if (yInView >= centervertical - difvertical && yInView <=  centervertical + difvertical) {
				return true;
			}
		}
		return false;
	}
}

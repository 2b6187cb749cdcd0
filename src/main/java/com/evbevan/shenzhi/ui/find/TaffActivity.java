/*
 * Shows two bitmaps that share one Matrix and stretch or shrink them vertically as the user drags
 * up or down, while the lock flag allows it. Each touch event clamps the matrix in checkView,
 * aligns the bottom in setCenter, and saves the vertical scale under "aa" in the "beishu"
 * preferences. setMinZoom restores that scale on each resume. The lock button toggles suoflage and
 * saves it as "SUO". On first entry, recorded in the "traffbili" preferences, a full-screen guide
 * overlay is added through WindowManager and removed by its close button or in onStop.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

public class TaffActivity extends ShareTitleActivity implements
		View.OnTouchListener {
	private boolean isFromHome = false;
	private ImageView mImageView_left, mImageView_rigth;
	private Bitmap mBitmap_left, mBitmap_rigth;
	private WindowManager wm;
	private final static float MAX_SCALE = 4.0f;
	// 不同状态的表示：
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private ImageButton imgbtnsuo;
	private float minScaleR;// 最小缩放比例
	private DisplayMetrics mDisplyMetrcs;
	/**
	 * Shared by both image views; every change is pushed to both so they scale and move together.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Snapshot taken on ACTION_DOWN; checkView restores it when the x scale exceeds MAX_SCALE.
	 */
	private final Matrix savedMatrix = new Matrix();
	private final PointF prev = new PointF();
	private final PointF mid = new PointF();
	private SharedPreferences mysharepreferences = null;
	private RelativeLayout relativetaff;
	private int dmx;
	private int dmy;
	/** 锁定  */
	private boolean suoflage = true;
	private float bilia;
	/** 比例 */
	private String bilibaocun = "-1";;
	/** 是否第一次进入  */
	private boolean isFirst = false;
	/** 引導頁view */
	private View view_guide;
	DisplayMetrics dm;

	private static final String KEY_GUIDE_ACTIVITY = "taff";// 引导页键值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taff);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome")) {
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		}
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dmx = dm.widthPixels;
		dmy = dm.heightPixels;
		System.out.println(dmx + "  " + dmy);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If the guide is still showing when the screen stops, it is removed and marked seen. The
		// close button clears isFirst through setGuided, so this branch skips a second removeView.
		if (wm != null && view_guide != null && isFirst) {
			wm.removeView(view_guide);
			setGuided();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		setupViews();
	}

	/**
	 * Runs on every resume and decodes both bitmaps again. Sizing and bottom alignment run in a
	 * posted task 100 ms later, and setCenter in that task reads the image view's height.
	 */
	private void setupViews() {
		mBitmap_left = BitmapFactory.decodeResource(getResources(),
				R.drawable.traff_left);
		mBitmap_rigth = BitmapFactory.decodeResource(getResources(),
				R.drawable.traff_rigth);
		mImageView_left.setImageBitmap(mBitmap_left);
		mImageView_rigth.setImageBitmap(mBitmap_rigth);
		mDisplyMetrcs = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplyMetrcs);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImageView_left.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView_rigth.setScaleType(ImageView.ScaleType.MATRIX);
				setMinZoom();
				setCenter();
				mImageView_left.setImageMatrix(matrix);
				mImageView_rigth.setImageMatrix(matrix);
			}
		}, 100);
		mImageView_left.setImageMatrix(matrix);
		mImageView_rigth.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN snapshots the matrix and the touch point. Every later MOVE is measured
		// against that point, not the previous move.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			if (suoflage == true) {
				// A drag more than 10 px below the down point multiplies the y scale by 0.995 on
				// each move event. A drag more than 10 px above multiplies it by 1.0079, anchored
				// at (0,0). Example: three move events 20 px below the down point give 0.995^3 ≈
				// 0.985.
				if (event.getY() - prev.y > 10) {
					matrix.postScale(1.0f, 0.995f, 0f, 0f);
				} else if (event.getY() - prev.y < -10) {
					matrix.postScale(1.0f, 1.0079f, 0f, 0f);
				}
			}
			break;
		default:
			break;
		}

		// Applied, then clamped and bottom-aligned by checkView, then applied again.
		mImageView_left.setImageMatrix(matrix);
		mImageView_rigth.setImageMatrix(matrix);
		checkView();
		mImageView_left.setImageMatrix(matrix);
		mImageView_rigth.setImageMatrix(matrix);

		// Consuming every event keeps the MOVE events coming to this listener.
		return true;
	}

	/**
	 * 用于限制问题，显示的比例
	 */
	private void checkView() {
		// Index 0 is the x scale and 4 the y scale in Matrix values. The y scale is saved with a
		// synchronous commit on every touch event, before any clamping below.
		float[] p = new float[9];
		matrix.getValues(p);
		bilibaocun = p[4] + "";
		mysharepreferences.edit().putFloat("aa", p[4]).commit();

		// setScale resets both axes to minScaleR and drops the y stretch and translation. A
		// too-large x scale restores the ACTION_DOWN snapshot instead.
		if (p[0] < minScaleR) {
			matrix.setScale(minScaleR, minScaleR);
		}
		if (p[0] > MAX_SCALE) {
			matrix.set(savedMatrix);
		}
		setCenter();
	}

	/**
	 * 限制最小缩放比例
	 */
	private void setMinZoom() {
		// Uses the smaller of the screen-to-bitmap ratios. Example: a 1080x1920 screen and a
		// 540x1280 bitmap give min(2.0, 1.5) = 1.5.
		minScaleR = Math.min(
				(float) mDisplyMetrcs.widthPixels
						/ (float) mBitmap_left.getWidth(),
				(float) mDisplyMetrcs.heightPixels
						/ (float) mBitmap_left.getHeight());
		// Runs on every resume: the y scale is set to the last saved one, not multiplied by it
		// again, and x is kept at least minScaleR so the first touch does not reset the stretch.
		bilia = mysharepreferences.getFloat("aa", -1f);
		float[] p = new float[9];
		matrix.getValues(p);
		// -1 means no scale has been saved; postScale(1, 1) leaves the matrix unchanged.
		if (bilia == -1) {
			matrix.postScale(1.0f, 1.0f);
		} else {
			matrix.setScale(Math.max(p[0], minScaleR), bilia); // 这里的比例是纵向上的比例
		}
	}

	/***
	 * 设置缩放后图像在控件中的位置，使其底部与控件底部对齐
	 * 
	 */
	private void setCenter() {
		setCenter(true, true);
	}

	/**
	 * Maps the left bitmap's bounds through a copy of the matrix, then translates the real matrix
	 * so the mapped bottom meets the view's bottom. Example: view height 1000 and mapped bottom
	 * 1200 give deltaY -200. Only the vertical flag affects the result.
	 */
	private void setCenter(boolean horizontal, boolean vertical) {
		Matrix mMatrix = new Matrix();
		mMatrix.set(matrix);
		RectF mRectF_left = new RectF(0, 0, mBitmap_left.getWidth(),
				mBitmap_left.getHeight());
		mMatrix.mapRect(mRectF_left);

		float deltaY = 0;
		if (vertical) {
			deltaY = mImageView_left.getHeight() - mRectF_left.bottom;
		}
		matrix.postTranslate(0, deltaY);
	}

	/** 触碰两点间距离 */
	private float spacing(MotionEvent event) {
		// Needs at least two pointers in the event; getX(1) throws otherwise.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** 取手势中心点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * @Description:判断是否是第一次进入
	 * @param context
	 * @return
	 */
	private boolean isFirstEnter(Context context) {
		// True unless the stored string equals "false" ignoring case. A missing key reads as ""
		// and counts as first entry.
		if (context == null)
			return false;
		return context.getSharedPreferences("traffbili",
				Context.MODE_PRIVATE).getString(
				KEY_GUIDE_ACTIVITY,"").equalsIgnoreCase("false") ? false : true;
	}

	/**
	 * @Description引导页是否出现
	 */
	private void setGuided() {
		// Commits synchronously and clears isFirst, so onStop does not remove the overlay again.
		SharedPreferences settings = getSharedPreferences(
				"traffbili", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_GUIDE_ACTIVITY,"false");
		editor.commit();// 提交
		isFirst = false;
	}

	@Override
	protected void initView() {
		imgbtnsuo = (ImageButton) findViewById(R.id.biaochisuo);
		mImageView_left = (ImageView) findViewById(R.id.taff_image_left);
		mImageView_rigth = (ImageView) findViewById(R.id.taff_image_rigth);
		relativetaff = (RelativeLayout) findViewById(R.id.relativetaff);

	}

	@Override
	protected void initListener() {
		relativetaff.setOnTouchListener(this);
		imgbtnsuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// suoflage true lets vertical drags change the scale; the new state is saved so it
				// survives restarts.
				if (suoflage == true) {
					suoflage = false;
					imgbtnsuo.setBackgroundResource(R.drawable.biaochi_suoding);
					mysharepreferences.edit().putBoolean("SUO", false).commit();
				} else {
					suoflage = true;
					imgbtnsuo.setBackgroundResource(R.drawable.biaochi_jiesuo);
					mysharepreferences.edit().putBoolean("SUO", true).commit();
				}
			}
		});

	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.traff);
		isFirst = isFirstEnter(TaffActivity.this);
		mysharepreferences = getSharedPreferences(
				"beishu", MODE_PRIVATE);
		suoflage = mysharepreferences.getBoolean("SUO", true);
		mysharepreferences = getSharedPreferences(
				"beishu", MODE_PRIVATE);
		bilia = mysharepreferences.getFloat("aa", -1f);

		if (suoflage == true) {
			imgbtnsuo.setBackgroundResource(R.drawable.biaochi_jiesuo);
		} else {
			imgbtnsuo.setBackgroundResource(R.drawable.biaochi_suoding);
		}
		// 因第一次时有引导页时使用
		if (isFirst == true) {
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			wm = (WindowManager) getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888;
			view_guide = LayoutInflater.from(TaffActivity.this).inflate(
					R.layout.guiditem_orther, null);
			wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
			wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
			view_guide.findViewById(R.id.guid_image)
					.setBackgroundResource(R.drawable.guidtaff);
			view_guide.findViewById(R.id.guid_close).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setGuided();
							wm.removeView(view_guide);
						}
					});
			wm.addView(view_guide, wmParams);
		}
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; FindActivity is started only when this screen
		// was not opened from home.
		super.onBackPressed();
		if (!isFromHome) {
			startActivity(new Intent(TaffActivity.this, FindActivity.class));
		}
		finish();
	}

	@Override
	public void onBack(View view) {
		super.onBack(view);
		if (!isFromHome) {
			startActivity(new Intent(TaffActivity.this, FindActivity.class));
		}
		finish();
	}
}

/*
 * Draws a battery gauge as a background bitmap with a filled bar, and puts a status icon on top
 * that depends on charge and charging state. While the view is attached to a window, a receiver
 * listens for ACTION_BATTERY_CHANGED, turns level and scale into a percent and passes it to
 * setBatteryState. Every constructor runs init, which reads the colors and pixel sizes from
 * resources once. Each state update reuses one lazily created bitmap: it clears the bitmap, draws
 * the bar and sets the bitmap again as the background.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evbevan.shenzhi.R;

public class BatteryView extends ImageView {

	/**
	 * Size of the whole gauge bitmap in pixels; it is truncated to int when the bitmap is created.
	 */
	private float mBatteryWidth;

	private float mBatteryHeight;

	/**
	 * Origin and full size of the bar inside the bitmap; the bar's drawn width is mCellWidth
	 * scaled by the percent.
	 */
	private float mCellStartX;

	private float mCellStartY;

	private float mCellWidth;

	private float mCellHeight;

	private int mColorCharging;

	private int mColorNormal;

	private int mColorLow;

	private int mColorTransparent;

	private Bitmap mBatteryCell;

	/** Feeds setBatteryState from the (sticky) battery broadcast while the view is shown. */
	private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// If the scale extra is missing, the default of 100 makes the level a plain percent.
			// With level 45 and scale 50 the percent is 90. A FULL status counts as charging.
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			setBatteryState(status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL,
					intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / scale);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on every attach and removed on every detach, so the receiver is registered
		// only while the view is on screen.
		getContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(mBatteryReceiver);
	}

	public BatteryView(Context context) {
		super(context);
		init(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		Resources res = context.getResources();
		mColorCharging = res.getColor(R.color.battery_cell_color_charging);
		mColorNormal = res.getColor(R.color.battery_cell_color_normal);
		mColorLow = res.getColor(R.color.battery_cell_color_low);
		mColorTransparent = res
				.getColor(R.color.battery_cell_color_transparent);
		mBatteryWidth = res.getDimensionPixelSize(R.dimen.battery_total_width);
		mBatteryHeight = res
				.getDimensionPixelSize(R.dimen.battery_total_height);
		mCellWidth = res.getDimensionPixelSize(R.dimen.cell_full_width);
		mCellHeight = res.getDimensionPixelSize(R.dimen.cell_full_height);
		mCellStartX = res.getDimensionPixelSize(R.dimen.cell_start_x);
		mCellStartY = res.getDimensionPixelSize(R.dimen.cell_start_y);
	}

	@SuppressWarnings("deprecation")
	public void setBatteryState(boolean charged, float batteryPct) {
		Context context = getContext();
		Paint paint = new Paint();
		// The bitmap is created once and kept. eraseColor then wipes the previous bar, so a drop
		// in level does not leave the old, wider fill behind.
		if (mBatteryCell == null) {
			mBatteryCell = Bitmap.createBitmap((int) mBatteryWidth,
					(int) mBatteryHeight, Bitmap.Config.ARGB_8888);
		}
		mBatteryCell.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(mBatteryCell);
		// With a 40 px bar and 55%, the bar is 22 px wide and starts at mCellStartX.
		float cell_percent_width = mCellWidth * (batteryPct / 100f);
		RectF cell = new RectF(mCellStartX, mCellStartY, mCellStartX
				+ cell_percent_width, mCellStartY + mCellHeight);

		if (charged) {
			canvas.drawBitmap(mBatteryCell, 0, 0, paint);
			paint.setColor(mColorCharging);
		} else if (batteryPct <= 10) {
			canvas.drawBitmap(mBatteryCell, 0, 0, paint);
			paint.setColor(mColorTransparent);
			setBackgroundDrawable(new BitmapDrawable(context.getResources(),
					mBatteryCell));
			setImageResource(R.drawable.ic_lockscreen_status_power_low);
			return;
		} else if (batteryPct > 10 && batteryPct <= 20) {
			canvas.drawBitmap(mBatteryCell, 0, 0, paint);
			paint.setColor(mColorLow);
		} else {
			canvas.drawBitmap(mBatteryCell, 0, 0, paint);
			paint.setColor(mColorNormal);
		}

		canvas.drawRect(cell, paint);
		// Wraps the freshly drawn bitmap in a new drawable so the background shows the updated
		// pixels.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				mBatteryCell));
		if (charged) {
			setImageResource(R.drawable.ic_lockscreen_status_power_charging);
		} else {
			setImageResource(R.drawable.ic_lockscreen_status_power);
		}
	}
}

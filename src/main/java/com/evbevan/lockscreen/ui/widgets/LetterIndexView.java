/*
 * Vertical strip whose height is split into equal cells, one per INDEXS entry. onDraw centers each
 * entry in its cell, in white if it occurs in the string passed to setCurrentIndex and
 * half-transparent otherwise. Touches map the finger's y back to an entry for the listener.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of the app list: "荐", A-Z and "#" top to bottom. Touching or sliding over it reports
 * the letter under the finger; the letters of the sections on screen are drawn highlighted.
 */
public class LetterIndexView extends View {

	public static String[] INDEXS = { "荐", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnSlideIndexListener {
		void onSlide(String index);
	}

	private OnSlideIndexListener mListener;
	private String mCurrentIndex = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterIndexView(Context context) {
		super(context);
	}

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSlideIndexListener(OnSlideIndexListener listener) {
		mListener = listener;
	}

	/**
	 * @param index the keys now on screen, joined, e.g. "荐AB"
	 */
	public void setCurrentIndex(String index) {
		mCurrentIndex = index == null ? "" : index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// E.g. a height of 560 gives 28 cells of 20 px, a text size of 14 and the baseline of
		// entry i at 20 × (i + 0.8).
		float cell = getHeight() / (float) INDEXS.length;
		mPaint.setTextSize(cell * 0.7f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < INDEXS.length; i++) {
			// Matching uses contains on the joined string, so an entry is lit wherever it appears
			// in it.
			mPaint.setColor(mCurrentIndex.contains(INDEXS[i]) ? Color.WHITE : Color.parseColor("#80FFFFFF"));
			canvas.drawText(INDEXS[i], getWidth() / 2f, cell * (i + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Uses the same cells as onDraw: y = 100 on a 560 px view gives 100 / 560 × 28 = 5,
			// the entry "E". The int cast truncates toward zero, so a y just above the top still
			// gives 0, while a y at or past the height fails the range check.
			int i = (int) (event.getY() / getHeight() * INDEXS.length);
			if (i >= 0 && i < INDEXS.length && mListener != null) {
				mListener.onSlide(INDEXS[i]);
			}
			// Consuming DOWN makes the following MOVE events arrive here. The listener hears every
			// move, even when the entry has not changed.
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}

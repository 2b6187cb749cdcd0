/*
 * Interactive 3×3 pattern grid. DOWN clears the old pattern, and every touch point, including the
 * historical points of a MOVE, is tested against the cells. A newly hit cell is appended, together
 * with any cell it jumped over in a straight line, and UP hands the finished pattern to the
 * listener. mPattern keeps the drawing order and mDrawn marks the same cells for lookup;
 * clearPattern resets both together.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern grid. The user draws through cells; the listener hears the start, each cell, the
 * finished pattern and the clear. Touches are ignored while disabled (setEnabled(false), used for
 * lockouts) or while input is off (disableInput()).
 */
public class LockPatternView extends View {

	/** One grid cell; equal when row and column are. */
	public static class Cell {
		private final int row;
		private final int column;

		public Cell(int row, int column) {
			// Rejecting values outside 0..2 guarantees that every Cell is a valid index into
			// mDrawn.
			if (row < 0 || row > 2 || column < 0 || column > 2)
				throw new IllegalArgumentException("row and column must be in 0..2");
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// Gives each of the nine cells a distinct value 0..8; e.g. (1,2) gives 5.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	/** Steps of drawing a new pattern twice. */
	public enum Stage {
		Introduction("请绘制手势密码", true),
		ChoiceTooShort("至少连接4个点，请重新绘制", true),
		NeedToConfirm("请再次绘制手势密码", true),
		ConfirmWrong("与上次绘制不一致，请重新绘制", true);

		public final String headerMessage;
		public final boolean patternEnabled;

		Stage(String headerMessage, boolean patternEnabled) {
			this.headerMessage = headerMessage;
			this.patternEnabled = patternEnabled;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * mDrawn[row][column] is true exactly while that cell is in mPattern.
	 */
	private boolean[][] mDrawn = new boolean[3][3];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener mListener;
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mTactileFeedback;
	/**
	 * True between a DOWN and the matching UP or CANCEL; MOVE events outside that span are
	 * ignored.
	 */
	private boolean mInProgress;
	/**
	 * Latest touch point, where onDraw ends the line from the last cell while a drawing is in
	 * progress.
	 */
	private float mX, mY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		mTactileFeedback = enabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mDrawn = new boolean[3][3];
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	private float cellSize() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		// The grid is centered in the padded area. E.g. 600×900 with no padding: the size is 200
		// and centerX(1) = 0 + 200 + 100 = 300; vertically there is (900 − 600) / 2 = 150 spare,
		// so centerY(1) = 150 + 200 + 100 = 450.
		float size = cellSize();
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * size) / 2
				+ size * column + size / 2;
	}

	private float centerY(int row) {
		float size = cellSize();
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * size) / 2
				+ size * row + size / 2;
	}

	/** The cell whose inner circle holds (x, y), or null. */
	private Cell hitCell(float x, float y) {
		// A hit radius of 0.35 of a cell is a little larger than the drawn circle (0.3) yet leaves
		// gaps between neighbours, so a point between cells hits none.
		float radius = cellSize() * 0.35f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius)
					return new Cell(row, column);
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!mPattern.isEmpty()) {
			// A cell skipped over on a straight line (e.g. the middle of a row) is taken too.
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row, dColumn = cell.column - last.column;
			// Only a jump of 0 or 2 on both axes has a cell midway; a neighbour or knight move has
			// none. E.g. (0,0) to (2,2): halving the step (2,2) gives the center (1,1), which is
			// added first unless it is already drawn.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int row = last.row + dRow / 2, column = last.column + dColumn / 2;
				// The middle cell is one step from last, so this recursion goes only one level,
				// and the middle cell gets its own haptic tick and listener call.
				if (!mDrawn[row][column])
					addCell(new Cell(row, column));
			}
		}
		mDrawn[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mTactileFeedback)
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// The listener gets a copy, so it cannot change mPattern and may keep the list.
		if (mListener != null)
			mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
	}

	private void detect(float x, float y) {
		Cell cell = hitCell(x, y);
		// Drawn cells are ignored, so sliding back over one adds nothing.
		if (cell != null && !mDrawn[cell.row][cell.column])
			addCell(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the rest of that gesture does not come
		// here.
		if (!isEnabled() || !mInputEnabled)
			return false;
		mX = event.getX();
		mY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (mListener != null)
				mListener.onPatternCleared();
			mInProgress = true;
			if (mListener != null)
				mListener.onPatternStart();
			detect(mX, mY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mInProgress) {
				// Points batched into one MOVE are checked in order, so cells crossed between two
				// delivered events still count.
				for (int i = 0; i < event.getHistorySize(); i++)
					detect(event.getHistoricalX(i), event.getHistoricalY(i));
				detect(mX, mY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mInProgress) {
				mInProgress = false;
				// A gesture that hit no cell reports nothing.
				if (!mPattern.isEmpty() && mListener != null)
					mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is thrown away, while UP leaves the pattern on screen.
			mInProgress = false;
			clearPattern();
			if (mListener != null)
				mListener.onPatternCleared();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
		mPaint.setColor(color);
		mPaint.setStrokeWidth(size / 12);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1), b = mPattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPaint);
		}
		if (mInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), mX, mY, mPaint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Drawn cells are filled in the current mode's color; the others are white
				// outlines.
				mPaint.setStyle(mDrawn[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
				mPaint.setColor(mDrawn[row][column] ? color : Color.WHITE);
				mPaint.setStrokeWidth(size / 30);
				canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
	}
}

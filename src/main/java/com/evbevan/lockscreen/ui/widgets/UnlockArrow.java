/*
 * Draws a white, round-capped, right-pointing chevron with sizes taken from dimension resources.
 * All drawing state is set up once in init and reused on each draw.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evbevan.shenzhi.R;

public class UnlockArrow extends View {
	private int mArrowWidth;
	private int mArrowHeight;
	private int mArrowStrokeWidth;

	private Path path;
	private Paint paint;

	public UnlockArrow(Context context) {
		super(context);
		init(context);
	}

	public UnlockArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UnlockArrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化，获取所需尺寸
	 *
	 * @param context
	 */
	private void init(Context context) {
		path = new Path();
		paint = new Paint();
		// Sizes are read as whole pixels from dimension resources, so they follow screen density.
		mArrowWidth = context.getResources().getDimensionPixelSize(R.dimen.unlock_arrow_width);
		mArrowHeight = context.getResources().getDimensionPixelSize(R.dimen.unlock_arrow_height);
		mArrowStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.unlock_arrow_stroke_width);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(mArrowStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// mArrowStrokeWidth is the stroke width and also serves as padding
		path.reset();
		// Each point is shifted by the stroke width so the round caps are not clipped at the
		// view's edges. For example, width 20, height 40 and stroke 4 give points (4,4), (24,24)
		// and (4,44); the integer division by 2 drops half a pixel for an odd height.
		path.moveTo(mArrowStrokeWidth, mArrowStrokeWidth);
		path.lineTo(mArrowWidth + mArrowStrokeWidth, mArrowHeight / 2 + mArrowStrokeWidth);
		path.lineTo(mArrowStrokeWidth, mArrowHeight + mArrowStrokeWidth);
		canvas.drawPath(path, paint);
	}
}

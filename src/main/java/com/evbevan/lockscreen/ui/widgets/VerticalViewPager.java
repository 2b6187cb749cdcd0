/*
 * ViewPager turned on its side. The page transformer cancels each page's horizontal offset and
 * shifts the page vertically instead, and touch coordinates are swapped and rescaled so that the
 * horizontal paging logic reads vertical drags.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages are stacked top to bottom: each page is moved back under the pager and
 * shifted vertically, and touches have x and y swapped, so a swipe up goes to the next page.
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Position 1 (the next page) gets translationX of −width, cancelling its layout
				// offset, and translationY of +height, which places it below.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		});
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			// E.g. on 1080×1920, (540, 480) becomes (270, 960); applying the swap again restores
			// (540, 480).
			ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapped back because the same event object then goes on to the children, which expect
		// real coordinates.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}

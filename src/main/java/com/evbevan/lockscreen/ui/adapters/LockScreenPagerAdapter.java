/*
 * PagerAdapter over a fixed list of prebuilt views. instantiateItem attaches the view for a
 * position and returns it as the page key, destroyItem detaches it, and the same View objects are
 * reused each time.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The lock screen's pages (sub, main, keyguard), each a ready-made view.
 */
public class LockScreenPagerAdapter extends PagerAdapter {

	private final List<View> mViews;

	public LockScreenPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// addView throws if the view still has a parent, so the pager must have destroyed the page
		// first.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

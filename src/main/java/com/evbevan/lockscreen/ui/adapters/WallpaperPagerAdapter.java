/*
 * FragmentPagerAdapter over a caller-supplied list; page i is fragment i.
 */
package com.evbevan.lockscreen.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the wallpaper tab fragments, in list order.
 */
public class WallpaperPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public WallpaperPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the FragmentManager holds no fragment for this page; after that the
		// kept fragment is reattached.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}

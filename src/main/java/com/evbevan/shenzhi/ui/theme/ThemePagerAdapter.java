/*
 * A two-page pager fixed to the local skin fragment at position 0 and the online one at position
 * 1. refreshData lets both pages bring themselves up to date after a change.
 */
package com.evbevan.shenzhi.ui.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ThemePagerAdapter extends FragmentPagerAdapter {
	private ThemeLocalFragment localFragment;
	private ThemeOnlineFragment onlineFragment;

	/**
	 * The list must hold a ThemeLocalFragment at index 0 and a ThemeOnlineFragment at index 1, or
	 * the casts throw; any further entries are ignored.
	 */
	public ThemePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		localFragment = (ThemeLocalFragment) fragments.get(0);
		onlineFragment = (ThemeOnlineFragment) fragments.get(1);
	};
	
	public void refreshData() {
		localFragment.refresh();
		onlineFragment.update();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = localFragment;
			break;
		case 1:
			fragment = onlineFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged treat every page as changed.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only page 0 goes to the superclass, so the online fragment stays attached when paged
		// away and keeps its loaded grid.
		if (position == 0) {
			super.destroyItem(container, position, object);
		}
	}
}

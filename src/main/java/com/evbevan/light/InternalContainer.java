/*
 * Root layout that calls the static LightActivity.onSurfaceReady after every layout pass of its
 * children.
 */
package com.evbevan.light;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LightActivity's root: reports the surface as ready once it has been laid out.
 */
public class InternalContainer extends LinearLayout {

	public InternalContainer(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LightActivity.onSurfaceReady();
	}
}

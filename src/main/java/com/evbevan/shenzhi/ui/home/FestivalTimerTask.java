/*
 * A one-shot TimerTask that replaces the given activity with MainActivity: it starts MainActivity
 * first and then finishes the activity it was given.
 */
package com.evbevan.shenzhi.ui.home;

import android.app.Activity;
import android.content.Intent;

import java.util.TimerTask;

/**
 * SpringFestivalActivity's timer: when it fires, the festival screen gives way to MainActivity.
 */
public class FestivalTimerTask extends TimerTask {

	private final Activity activity;

	public FestivalTimerTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}

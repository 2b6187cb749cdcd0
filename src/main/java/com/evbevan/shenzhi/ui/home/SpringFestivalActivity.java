/*
 * An Activity that holds a FestivalTimerTask built with itself. Its onCreate only calls the
 * superclass and sets no layout.
 */
package com.evbevan.shenzhi.ui.home;

import android.app.Activity;
import android.os.Bundle;

import java.util.TimerTask;

public class SpringFestivalActivity extends Activity {
	TimerTask festivalTask = new FestivalTimerTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

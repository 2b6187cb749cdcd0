/*
 * On each broadcast it reads two private preference files and may start two services. The
 * flashlight service starts when a positive sensitivity is stored. The layer service starts with
 * mode 102 when FilterSwitch is on.
 */
package com.evbevan.shenzhi.receviers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evbevan.shenzhi.service.LayerService;
import com.evbevan.shenzhi.service.SFlashLightService;

public class BootCompletedReceiver extends BroadcastReceiver {
	public static final String SP_KEY_ADJUST_SENSITIVITY = "adjust_sensitivity";
	private SharedPreferences share_pre_fer_set;
	private SharedPreferences mSharedPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both preference fields are assigned afresh on every call and are read nowhere else.
		share_pre_fer_set = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		mSharedPreferences = context.getSharedPreferences("ScreenFilter",
				Context.MODE_PRIVATE);
		
		// A missing key reads as 0, which fails the check below, so the flashlight service stays
		// off until a positive value is saved.
		int sensitivity = share_pre_fer_set.getInt(SP_KEY_ADJUST_SENSITIVITY,
				0);
		if (sensitivity > 0) {
			Intent shakeIntent = new Intent(context, SFlashLightService.class);
			context.startService(shakeIntent);
		}
		
		boolean isOpen = mSharedPreferences 
				.getBoolean("FilterSwitch", false); // 开关状态

		if (isOpen) {
			Intent layerIntent = new Intent(context, LayerService.class);
			layerIntent.putExtra("mode", 102);
			context.startService(layerIntent);
		}
	}

}

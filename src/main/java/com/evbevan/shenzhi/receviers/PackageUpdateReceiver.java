/*
 * Acts only on a package-replaced broadcast for its own package name, then starts services from
 * saved settings. It applies the same sensitivity and FilterSwitch checks as BootCompletedReceiver
 * and adds two more LayerService starts keyed on further flags, so one broadcast can call
 * startService for LayerService twice.
 */
package com.evbevan.shenzhi.receviers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.evbevan.shenzhi.service.LayerService;
import com.evbevan.shenzhi.service.SFlashLightService;

public class PackageUpdateReceiver extends BroadcastReceiver {
	/**
	 * Compared against the package name cut from the broadcast's data string.
	 */
	public static final String PACKAGE_NAME = "com.evbevan.shenzhi";
	public static final String SP_KEY_ADJUST_SENSITIVITY = "adjust_sensitivity";
	// 跳过 "package:" 前缀
	private static final int PACKAGE_NAME_START_INDEX = 8;
	private SharedPreferences share_pre_fer_set;
	private SharedPreferences mSharedPreferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, or the replacement of another package, passes through with no effect.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			Log.i("lishm", "ACTION_PACKAGE_REPLACED");
			// The data string looks like "package:com.evbevan.shenzhi"; dropping the first 8
			// characters leaves "com.evbevan.shenzhi".
			String packageName = intent.getDataString().substring(
					PACKAGE_NAME_START_INDEX);
			Log.i("lishm", packageName);
			if (packageName.equals(PACKAGE_NAME)) {
				share_pre_fer_set = context.getSharedPreferences("setting",
						Context.MODE_PRIVATE);
				mSharedPreferences = context.getSharedPreferences("ScreenFilter",
						Context.MODE_PRIVATE);
				
				int sensitivity = share_pre_fer_set.getInt(SP_KEY_ADJUST_SENSITIVITY,
						0);
				if (sensitivity > 0) {
					Intent shakeIntent = new Intent(context, SFlashLightService.class);
					context.startService(shakeIntent);
				}
				
				// The mode 106 start is reached only when FilterSwitch is false, while the mode
				// 104 start below is checked on its own. Example: FilterSwitch false, FilterEnable
				// true and FilterNotify true give two starts, mode 106 then mode 104.
				if (mSharedPreferences.getBoolean("FilterSwitch", false)) {// 开关状态
					Intent layerIntent = new Intent(context, LayerService.class);
					layerIntent.putExtra("mode", 102);
					context
							.startService(layerIntent);
				} else if (mSharedPreferences.getBoolean("FilterEnable", false)) {
					Intent layerIntent = new Intent(context, LayerService.class);
					layerIntent.putExtra("mode", 106);
					context
							.startService(layerIntent);
				}
				
				if (mSharedPreferences.getBoolean("FilterNotify", false)) {
					Intent layerIntent = new Intent(context, LayerService.class);
					layerIntent.putExtra("mode", 104);
					context
							.startService(layerIntent);
				}
							
			}
		}
	}    
    
}

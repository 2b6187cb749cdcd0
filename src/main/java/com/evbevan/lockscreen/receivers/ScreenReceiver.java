/*
 * Handles screen on and off broadcasts; MonitorService registers it. On screen off it relocks
 * through CommonUtils and broadcasts a pager switch to the main item, or stops the lock screen
 * when the keyguard is disabled. On screen on it starts WeatherService when weather is enabled.
 */
package com.evbevan.lockscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbevan.lockscreen.Constants;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.WeatherService;
import com.evbevan.lockscreen.ui.overlay.LockScreenOverlay;
import com.evbevan.lockscreen.utils.CommonUtils;

public class ScreenReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_SCREEN_OFF)){
            
            // screen off during a call or a ringing alarm is ignored
            if(IncomingPhoneStateListener.isIgnoreScreenOff || AlarmReceiver.isIgnoreScreenOff){
                return;
            }
            
            if(KeyguardPreference.getInstance(context).isKeyguardEnable()){
                CommonUtils.lockScreen(context);
                
                // Asks the overlay to move its pager back to the main item whenever the screen is
                // locked again.
                Intent sIntent = new Intent(Constants.BROADCAST_ACTION_LOCKSCREEN_PAGER_SWITCH);
                sIntent.putExtra(LockScreenOverlay.EXTRA_SWITCH_PAGER_ITEM, LockScreenOverlay.MAIN_PAGER_ITEM);
                context.sendBroadcast(sIntent);
            }else{
                // With the keyguard disabled, every screen off stops the lock screen instead.
                CommonUtils.stopLockScreen(context);
            }
            
        }else if(action.equals(Intent.ACTION_SCREEN_ON)){
            if(KeyguardPreference.getInstance(context).isWeatherEnable()){
                Intent wIntent = new Intent(context, WeatherService.class);
                context.startService(wIntent);
            }
        }
    }

}

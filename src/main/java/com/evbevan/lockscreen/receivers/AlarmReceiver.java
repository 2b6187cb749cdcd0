/*
 * Hides the lock screen overlay while a clock alarm rings and asks for it again when the alarm is
 * snoozed, dismissed or done, but only if the overlay was showing when the alarm started. It does
 * this by sending MonitorService a start or dismiss intent. State is kept in static flags so it
 * lasts from one broadcast to the next. ScreenReceiver reads isIgnoreScreenOff so that turning the
 * screen off during an alarm does not relock. isLockScreenWhenRinging holds the
 * MonitorService.isLockScreen() value taken at the first alert. Nothing is sent while the keyguard
 * preference is off.
 */
package com.evbevan.lockscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.MonitorService;

public class AlarmReceiver extends BroadcastReceiver {
    
    /**
     * Set by an alert broadcast and cleared by any of the end broadcasts.
     */
    public static boolean isIgnoreScreenOff = false;
    
    /**
     * Key read back by MonitorService.onStartCommand; IncomingPhoneStateListener uses the same
     * string, so either constant reads the extra.
     */
    public static final String EXTRA_IS_IN_CALL = "com.evbevan.shenzhi.is_in_call";
    
    public static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
    public static final String ALARM_DISMISS_ACTION = "com.android.deskclock.ALARM_DISMISS";
    public static final String ALARM_SNOOZE_ACTION = "com.android.deskclock.ALARM_SNOOZE";
    public static final String ALARM_DONE_ACTION = "com.android.deskclock.ALARM_DONE";
    
    /*samsung alarm*/
    public static final String SAMSUNG_ALARM_ALERT_ACTION = "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT";
    public static final String SAMSUNG_ALARM_DISMISS_ACTION = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
    
    private Intent mIntent;
    
    /**
     * Static so the flags outlive a single receiver object between the alert broadcast and the end
     * broadcast.
     */
    private static boolean isAlarmRinging = false;
    private static boolean isLockScreenWhenRinging = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        System.out.println(action);
        
        if(action.equals(ALARM_ALERT_ACTION) || action.equals(SAMSUNG_ALARM_ALERT_ACTION)){
            isAlarmRinging = true;
            isIgnoreScreenOff = true;
            
            // Only the first alert records the lock state. A repeated alert keeps the earlier
            // value, because this receiver may already have removed the overlay, so reading it now
            // would give false.
            if(!isLockScreenWhenRinging){
                isLockScreenWhenRinging = MonitorService.isLockScreen();
            }
            
        }else if(action.equals(ALARM_SNOOZE_ACTION) || 
                action.equals(ALARM_DISMISS_ACTION) || 
                action.equals(ALARM_DONE_ACTION) || 
                action.equals(SAMSUNG_ALARM_DISMISS_ACTION)){
            isAlarmRinging = false;
            isIgnoreScreenOff = false;
            
            // If the overlay was not up when the alarm began, ending the alarm changes nothing.
            // Otherwise the flag is cleared so the next alarm records afresh, and control falls
            // through to restart the lock screen.
            if(!isLockScreenWhenRinging){
                return;
            }
            isLockScreenWhenRinging = false;
        }else if(action.equals(Intent.ACTION_BOOT_COMPLETED)){// ignore
            return;
        }
        
        // Actions not matched above also reach this point with the current isAlarmRinging.
        // Example: an alert arrives while the overlay shows, giving isAlarmRinging true, so a
        // dismiss intent with in-call true is sent. A later snooze then sends a start intent with
        // in-call false.
        if(KeyguardPreference.getInstance(context).isKeyguardEnable()){
            mIntent = new Intent(context, MonitorService.class);
            if(isAlarmRinging){
                mIntent.setAction(MonitorService.ACTION_DISMISS_LOCKSCREEN);
                mIntent.putExtra(EXTRA_IS_IN_CALL, true);
            }else{
                mIntent.setAction(MonitorService.ACTION_START_LOCKSCREEN);
                mIntent.putExtra(EXTRA_IS_IN_CALL, false);
            }
            context.startService(mIntent);
        }
    }
}

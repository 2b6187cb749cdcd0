/*
 * Follows telephony call state to hide the lock screen overlay while a call rings and to bring it
 * back when the line goes idle, if it was showing when the call began. It sends MonitorService
 * start or dismiss actions through one Intent built in the constructor and reused.
 * isIgnoreScreenOff tells ScreenReceiver to skip relocking on screen off during a call. All flags
 * are static, so every instance shares them.
 */
package com.evbevan.lockscreen.receivers;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.MonitorService;

public class IncomingPhoneStateListener extends PhoneStateListener{

    private static boolean isInCalling = false;
    private static boolean isLockScreenWhenCalling = false;
    
    public static boolean isIgnoreScreenOff = false;
    
    public static final String EXTRA_IS_IN_CALL = "com.evbevan.shenzhi.is_in_call";
    
    private Intent mIntent;
    
    private Context mContext;
    
    private static boolean isStart = false;
    
    public IncomingPhoneStateListener(Context context){
        mContext = context;
        mIntent = new Intent(mContext, MonitorService.class);
        // The flag set here makes the first onCallStateChanged after construction return at once,
        // so that callback neither starts nor dismisses anything.
        isStart = true;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        
        if(isStart){
            isStart = false;
            return;
        }
        
        switch(state){
        // Off-hook covers outgoing calls and answered incoming calls. For an outgoing call there
        // was no ringing, so the lock state is recorded here. Returning leaves the overlay as it
        // is.
        case TelephonyManager.CALL_STATE_OFFHOOK:
            isIgnoreScreenOff = true;
            
            if(!isInCalling){
                isLockScreenWhenCalling = MonitorService.isLockScreen();
            }
            
            return;
            
        // Ringing records the lock state and falls through with isInCalling true, which sends the
        // dismiss action below.
        case TelephonyManager.CALL_STATE_RINGING:
            isInCalling = true;
            isIgnoreScreenOff = true;
            
            isLockScreenWhenCalling = MonitorService.isLockScreen();
            break;
        case TelephonyManager.CALL_STATE_IDLE:
            // Idle clears both flags, then restarts the overlay only if it was showing when the
            // call began.
            isIgnoreScreenOff = false;
            
            isInCalling = false;
            
            if(!isLockScreenWhenCalling){
                return;
            }
            
            break;
        }
        
        // Example: the overlay shows, then RINGING sends a dismiss intent, then IDLE finds
        // isLockScreenWhenCalling true and sends a start intent with in-call false.
        if(KeyguardPreference.getInstance(mContext).isKeyguardEnable()){
            if(isInCalling){
                mIntent.setAction(MonitorService.ACTION_DISMISS_LOCKSCREEN);
                mIntent.putExtra(EXTRA_IS_IN_CALL, true);
            }else{
                mIntent.setAction(MonitorService.ACTION_START_LOCKSCREEN);
                mIntent.putExtra(EXTRA_IS_IN_CALL, false);
            }
            mContext.startService(mIntent);
        }
        
    }

}

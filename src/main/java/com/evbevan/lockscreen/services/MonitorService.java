/*
 * Runs as a started service that owns the lock screen overlay and the listeners that decide when
 * it shows. onCreate registers ScreenReceiver for screen on and off and an
 * IncomingPhoneStateListener for call state. onStartCommand handles the start, dismiss and
 * security-dialog actions that those listeners, AlarmReceiver and others send. The static
 * mIsLockScreen flag, read through isLockScreen(), tells the receivers whether the overlay was up
 * before a call or alarm. onDestroy undoes the registrations and removes the overlay.
 */
package com.evbevan.lockscreen.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evbevan.lockscreen.receivers.AlarmReceiver;
import com.evbevan.lockscreen.receivers.IncomingPhoneStateListener;
import com.evbevan.lockscreen.receivers.ScreenReceiver;
import com.evbevan.lockscreen.ui.activities.DismissKeyguardActivity;
import com.evbevan.lockscreen.ui.activities.SettingInitialActivity;
import com.evbevan.lockscreen.ui.dialogs.SecurityAppDialog;
import com.evbevan.lockscreen.ui.overlay.LockScreenOverlay;

import java.util.ArrayList;
import java.util.List;

public class MonitorService extends Service{
    
    public static final String ACTION_START_LOCKSCREEN = "com.evbevan.shenzhi.start.lockscreen";
    public static final String ACTION_DISMISS_LOCKSCREEN = "com.evbevan.shenzhi.dismiss.lockscreen";
    public static final String ACTION_SECURITY_DIALOG = "com.evbevan.shenzhi.security.dialog";
    
    /**
     * Set true only after the overlay is executed and false after it is removed. It is static so
     * the receivers can read it without a reference to the service.
     */
    public static boolean mIsLockScreen = false;
    
    private WindowManager mWindowManager;
    
    private ScreenReceiver mReceiver;
    
    private Intent mIntent;
    
    private boolean mIsInCall;
    
    private TelephonyManager mTelephonyManager;
    private IncomingPhoneStateListener mPhoneStateListener;
    
    private LockScreenOverlay mOverlay;
    
    private SecurityAppDialog mDialog;
    
    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay is obtained here with this service as its Context.
        mOverlay = LockScreenOverlay.getInstance(this, mWindowManager);
        mReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // receiver works only while the service exists.
        registerReceiver(mReceiver, filter);
        
        mIntent = new Intent(this, DismissKeyguardActivity.class);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK makes each
        // launch start a fresh task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Created before listen is called, so its skip-first flag is already set when the first
        // callback arrives.
        mPhoneStateListener = new IncomingPhoneStateListener(this);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // The system passes a null intent when it restarts a sticky service after killing it. In
        // that case the service just keeps its registrations.
        if(intent != null){
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)){
                // An empty action, as sent by PackageReceiver, needs no work beyond keeping the
                // service alive.
                return super.onStartCommand(intent, Service.START_STICKY, startId);
            }
            
            if(action.equals(ACTION_START_LOCKSCREEN)){
                mIsInCall = intent.getBooleanExtra(AlarmReceiver.EXTRA_IS_IN_CALL, false);
                // When in-call is true the overlay is not executed, but DismissKeyguardActivity is
                // still launched below.
                if(!mIsInCall){
                    mOverlay.execute();
                    
                    mIsLockScreen = true;
                }
                
                startActivity(mIntent);
                
            }else if(action.equals(ACTION_DISMISS_LOCKSCREEN)){
                mIsInCall = intent.getBooleanExtra(AlarmReceiver.EXTRA_IS_IN_CALL, false);
                
                mOverlay.remove();
                // Cleared so that the next call or alarm records that the overlay was down.
                mIsLockScreen = false;
            }else if(action.equals(ACTION_SECURITY_DIALOG)){
                List<String> securityApps = getSecurityApps();
                
                // The dialog is shown only when at least one launcher activity matched below.
                if(!securityApps.isEmpty()){
                    mDialog = new SecurityAppDialog(this, securityApps);
                    mDialog.show();
                }
            }
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
    
    public static boolean isServiceEnabled(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager != null){
            // Integer.MAX_VALUE asks for every running service. The service is only ever
            // started (onBind returns null), so a started one counts as running.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(Integer.MAX_VALUE);
            for(ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos){
                if(MonitorService.class.getName().equals(serviceInfo.service.getClassName())){
                    if(serviceInfo.started){
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    public static boolean isLockScreen(){
        return mIsLockScreen;
    }
    
    /**
     * Queries all launcher activities. For each package, the first SECURITY_APP_* pair whose entry
     * 1 contains the package name adds its entry 0. An app with several launcher activities is
     * added once per activity, so the list can hold repeats.
     */
    private List<String> getSecurityApps(){
        List<String> apps = new ArrayList<String>();

        Intent it = new Intent(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(it, 0);
        String packName = null;
        
        for(ResolveInfo r : infos){
            packName = r.activityInfo.packageName;
            if(SettingInitialActivity.SECURITY_APP_360[1].contains(packName)){
                apps.add(SettingInitialActivity.SECURITY_APP_360[0]);
            }else if(SettingInitialActivity.SECURITY_APP_360LITE[1].contains(packName)){
                apps.add(SettingInitialActivity.SECURITY_APP_360LITE[0]);
            }else if(SettingInitialActivity.SECURITY_APP_BAIDU[1].contains(packName)){
                apps.add(SettingInitialActivity.SECURITY_APP_BAIDU[0]);
            }else if(SettingInitialActivity.SECURITY_APP_TENCENT[1].contains(packName)){
                apps.add(SettingInitialActivity.SECURITY_APP_TENCENT[0]);
            }
        }
        
        return apps;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // LISTEN_NONE stops call-state callbacks, so the listener no longer sends intents to this
        // service.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        
        unregisterReceiver(mReceiver);
        // The overlay singleton holds this service as its Context, so it goes with the service.
        mOverlay.remove();
        LockScreenOverlay.mInstance = null;
    }

}

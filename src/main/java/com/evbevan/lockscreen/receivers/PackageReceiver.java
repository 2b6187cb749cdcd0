/*
 * Handles package install and replace broadcasts. When a package in the list below is installed,
 * its white-list entry in KeyguardPreference is set to not shown. When this app itself is replaced
 * and the keyguard is enabled, MonitorService is started.
 */
package com.evbevan.lockscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.MonitorService;

public class PackageReceiver extends BroadcastReceiver {

    private static final String TAG = PackageReceiver.class.getSimpleName();
    
    /**
     * Compared for exact equality with the package name from the broadcast.
     */
    public static final String[] SECURITY_APPS = {
        "com.tencent.qqpimsecure",// tencent
        "cn.opda.a.phonoalbumshoushou",
        "com.qihoo360.mobilesafe",// 360
        "com.qihoo.antivirus",// 360
            };
    
    private static final int PACKAGE_NAME_START_INDEX = 8;// remove "package:"
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();

        // A missing data string is skipped. So is one of 8 characters or fewer, because nothing is
        // left after the prefix.
        if (TextUtils.isEmpty(data) || data.length() <= PACKAGE_NAME_START_INDEX) {
            return;
        }
        
        // Example: "package:com.example.app" gives "com.example.app".
        String receivePackageName = data.substring(PACKAGE_NAME_START_INDEX);
        
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
            for(String securityApp : SECURITY_APPS){
                if(receivePackageName.equals(securityApp)){
                    KeyguardPreference.getInstance(context).setWhiteListShow(securityApp, false);
                    // Names in the list are distinct, so the loop stops at the first match.
                    break;
                }
            }
        }else if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
            if(receivePackageName.equals(context.getPackageName())){
                if(KeyguardPreference.getInstance(context).isKeyguardEnable()){
                    // This intent has no action, so onStartCommand only returns sticky. The effect
                    // is to create the service, which registers its receivers and listener in
                    // onCreate.
                    context.startService(new Intent(context, MonitorService.class));
                }
            }
        }

    }

}

/*
 * Keeps the notification's shared RemoteViews in step with WiFi, mobile data and Bluetooth state,
 * and handles taps on its buttons. Nothing happens unless Utils.bRemoteViews is set. For each of
 * the three state broadcasts it swaps the matching slot's icon and text color, then starts
 * LayerService with mode 108. The TorchConstant actions turn WiFi or mobile data on, open location
 * settings, or call Utils' Bluetooth and brightness helpers.
 */
package com.evbevan.shenzhi.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.LayerService;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    
        if (Utils.bRemoteViews != null) {
            String action = intent.getAction();            
            // Only the enabled and disabled states change the views; enabling, disabling or
            // unknown leave them as they are, but the service is still started.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {                
                int extra = intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE);                
                switch(extra) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Utils.bRemoteViews.setImageViewResource(R.id.notification_image1, R.drawable.ic_noti_wifi_y);
                    Utils.bRemoteViews.setTextColor(R.id.notification_image1_text, context.getResources().getColor(R.color.notifi_text_y));
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Utils.bRemoteViews.setImageViewResource(R.id.notification_image1, R.drawable.ic_noti_wifi_n);
                    Utils.bRemoteViews.setTextColor(R.id.notification_image1_text, context.getResources().getColor(R.color.notifi_text_n));
                    break;
                }                
                Intent layerIntent = new Intent(context, LayerService.class);
                layerIntent.putExtra("mode", 108);
                context.startService(layerIntent);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The state is queried from Utils rather than read from the broadcast.
                boolean mobileDataEnabled = Utils.getMobileDataState(context, null);
                if(mobileDataEnabled){                    
                    Utils.bRemoteViews.setImageViewResource(R.id.notification_image2, R.drawable.ic_noti_shuju_y);
                    Utils.bRemoteViews.setTextColor(R.id.notification_image2_text, context.getResources().getColor(R.color.notifi_text_y));
                }else{
                    Utils.bRemoteViews.setImageViewResource(R.id.notification_image2, R.drawable.ic_noti_shuju_n);
                    Utils.bRemoteViews.setTextColor(R.id.notification_image2_text, context.getResources().getColor(R.color.notifi_text_n));
                }
                Intent layerIntent = new Intent(context, LayerService.class);
                layerIntent.putExtra("mode", 108);
                context.startService(layerIntent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                // Reads the adapter's current state, not the intent extra; turning-on and
                // turning-off states leave the icon unchanged.
                switch (mAdapter.getState()) {
                case BluetoothAdapter.STATE_ON:
                    Utils.bRemoteViews.setImageViewResource(R.id.notification_image3, R.drawable.ic_noti_bl_y);
                    Utils.bRemoteViews.setTextColor(R.id.notification_image3_text, context.getResources().getColor(R.color.notifi_text_y));
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Utils.bRemoteViews.setImageViewResource(R.id.notification_image3, R.drawable.ic_noti_bl_n);
                    Utils.bRemoteViews.setTextColor(R.id.notification_image3_text, context.getResources().getColor(R.color.notifi_text_n));
                    break;
                }
                Intent layerIntent = new Intent(context, LayerService.class);
                layerIntent.putExtra("mode", 108);
                context.startService(layerIntent);
            } else if (TorchConstant.ACTION_NOTIFICATION_WIFI.equals(action)) {
                // Always passes true, so this tap only turns WiFi on.
                Utils.setWiFi(context, true); 
            } else if (TorchConstant.ACTION_NOTIFICATION_SHUJU.equals(action)) {                
                // Always passes true, so this tap only turns mobile data on.
                Utils.setMobileData(context, true);
            } else if (TorchConstant.ACTION_NOTIFICATION_GPS.equals(action)) {
                try {
                    Intent gpsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // NEW_TASK is required to start an activity from a receiver's context.
                    gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(gpsIntent);
                    // The status bar collapses so the settings screen is visible; any failure here
                    // is ignored.
                    Utils.collapseStatusBar(context);
                } catch (Exception e) {
                }
            } else if (TorchConstant.ACTION_NOTIFICATION_BLUETETOOTH.equals(action)) {
                Utils.setBlueTooth(context);
            } else if (TorchConstant.ACTION_NOTIFICATION_LIGHT.equals(action)) {
                Utils.setBrightness(context);
            }            
        }        
    }
}

/*
 * Receives accessibility events for notification state changes, keeps only those that
 * ApplicationUtils.isMessage accepts, and rebroadcasts each one inside the app as
 * BROADCAST_ACTION_NOTIFICATION_RECEIVED. The broadcast carries the source package and the
 * Notification. onServiceConnected configures which events arrive only on devices below Ice Cream
 * Sandwich and sets nothing on newer ones. The static isServiceEnabled lets other code check in
 * secure settings whether the user has switched this service on.
 */
package com.evbevan.lockscreen.notifications;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.evbevan.lockscreen.Constants;
import com.evbevan.lockscreen.utils.ApplicationUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;

public class SystemAccessibilityService extends AccessibilityService {

    private static final String TAG = SystemAccessibilityService.class.getSimpleName();
    /**
     * Compared case-insensitively with each colon-separated entry of the enabled-services setting,
     * so it must match the package/class form the system writes there, or isServiceEnabled stays
     * false.
     */
    private static final String ACCESSIBILITY_SERVICE_NAME = "com.evbevan.shenzhi/com.evbevan.lockscreen.notifications.SystemAccessibilityService";
    public static final String EXTRA_PACKAGE = "pkg";
    public static final String EXTRA_NOTIFICATION = "notification";


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onServiceConnected() {
        // Below API 14 the service info has to be configured in code
        if (!DeviceUtils.hasTargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            // Subscribes only to notification state changes with generic feedback. A
            // notificationTimeout of 100 ms is the minimum gap the system keeps between two events
            // of the same type delivered to this service.
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            info.notificationTimeout = 100L;
            setServiceInfo(info);
        }

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            String packageName = event.getPackageName().toString();
            Parcelable data = event.getParcelableData();
            // Parcelable data may be absent or of another type, since toasts also raise this event
            // type, so the instanceof test lets only real Notification objects through.
            if (data instanceof Notification) {
                Notification notification = (Notification) data;

                if(ApplicationUtils.isMessage(notification, packageName)) {
                    Intent intent = new Intent(Constants.BROADCAST_ACTION_NOTIFICATION_RECEIVED);
                    // setPackage limits delivery to this app's own receivers.
                    intent.setPackage(getPackageName());
                    intent.putExtra(EXTRA_PACKAGE, packageName);
                    // A plain Notification goes under EXTRA_NOTIFICATION, while
                    // SystemNotificationService puts a StatusBarNotification under the same key,
                    // so receivers must check the type they get.
                    intent.putExtra(EXTRA_NOTIFICATION, notification);
                    sendBroadcast(intent);
                }

            }
        }
    }
    
    public static boolean isServiceEnabled(Context context){
        try{
            // getInt without a default throws SettingNotFoundException when ACCESSIBILITY_ENABLED
            // is absent, and the empty catch turns that into a false result.
            int enable = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            if (enable == 1) {
                // Example: for the value "x/y:pkg/cls" the splitter yields "x/y" and then
                // "pkg/cls", and the loop returns true at the first entry equal to
                // ACCESSIBILITY_SERVICE_NAME.
                String service = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (service != null) {
                    splitter.setString(service);
                    while (splitter.hasNext()) {
                        if (splitter.next().equalsIgnoreCase(ACCESSIBILITY_SERVICE_NAME))
                            return true;
                    }
                }
            }
        }catch (Settings.SettingNotFoundException e) {
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

/*
 * Listens to the system's notification stream and keeps two static snapshots that other code
 * reads. One holds every active notification, the other only those ApplicationUtils.isMessage
 * accepts, sorted by notification time. Each post or removal refreshes both through
 * updateNotifications, and a posted message is also rebroadcast inside the app. A
 * permission-guarded receiver registered in onCreate lets the app ask for a refresh followed by a
 * BROADCAST_ACTION_NOTIFICATION_SEND_ALL broadcast, or cancel one notification or a list of them.
 * onDestroy unregisters that receiver, so the two calls must stay paired.
 */
package com.evbevan.lockscreen.notifications;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.evbevan.lockscreen.Constants;
import com.evbevan.lockscreen.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@TargetApi(18)
public class SystemNotificationService extends NotificationListenerService {

    private static final String TAG = SystemNotificationService.class.getSimpleName();
    public static final String ACTION_NOTIFICATION_GET_ALL = "com.evbevan.shenzhi.NOTIFICATION_GET_ALL";
    public static final String ACTION_NOTIFICATION_CANCEL_ONE = "com.evbevan.shenzhi.NOTIFICATION_CANCEL_ONE";
    public static final String ACTION_NOTIFICATION_CANCEL_LIST = "com.evbevan.shenzhi.NOTIFICATION_CANCEL_LIST";
    public static final String EXTRA_NOTIFICATION_LIST = "notification_list";
    // Signature permission of the app: only its own senders reach the receiver below
    public static final String PERMISSION_NOTIFICATION = "com.evbevan.shenzhi.permission.NOTIFICATION";

    /**
     * updateNotifications replaces this array as a whole and never changes it in place. It starts
     * empty so hasNotification works before the first refresh.
     */
    public static StatusBarNotification[] mStatusBarNotifications = new StatusBarNotification[0];
    /**
     * The same list object lives for the whole process, because updateNotifications clears and
     * refills it in place. A reference handed out by getMessageNotifications therefore sees later
     * refreshes.
     */
    public static List<StatusBarNotification> mMessageNotifications = new ArrayList<>();
    

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFICATION_GET_ALL);
        filter.addAction(ACTION_NOTIFICATION_CANCEL_ONE);
        filter.addAction(ACTION_NOTIFICATION_CANCEL_LIST);
        // With the permission argument, the system delivers only broadcasts whose sender holds
        // that permission.
        registerReceiver(mReceiver, filter, PERMISSION_NOTIFICATION, null);

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // The refresh runs before the message check, so the static snapshots already include sbn
        // when the broadcast arrives; false means no SEND_ALL broadcast is sent.
        updateNotifications(false);

        Notification notification = sbn.getNotification();
        String packageName = sbn.getPackageName();

        if (ApplicationUtils.isMessage(notification, packageName)) {
            Intent intent = new Intent(Constants.BROADCAST_ACTION_NOTIFICATION_RECEIVED);
            intent.setPackage(getPackageName());
            // The whole StatusBarNotification goes under this key, unlike the accessibility path,
            // and no EXTRA_PACKAGE is set, since the package can be read from sbn.
            intent.putExtra(SystemAccessibilityService.EXTRA_NOTIFICATION, sbn);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        updateNotifications(false);

    }


    // The listener counts as enabled when the system is bound to it
    public static boolean isServiceEnabled(Context context){
        // getRunningServices(Integer.MAX_VALUE) asks for all running services. A match needs both
        // this class name and at least one bound client.
        ActivityManager manager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);

        if (manager != null) {
            List<ActivityManager.RunningServiceInfo> serviceInfoList = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : serviceInfoList) {
                if (SystemNotificationService.class.getName().equals(info.service.getClassName()) && info.clientCount > 0) return true;
            }
        }
        return false;
    }

    /**
     * Reads only the last snapshot, so the answer reflects the latest post, removal or GET_ALL
     * refresh; an empty or null name returns false.
     */
    public static boolean hasNotification(String pkgName) {
        if (!TextUtils.isEmpty(pkgName) && mStatusBarNotifications.length > 0) {
            for (StatusBarNotification sbn : mStatusBarNotifications) {
                if (pkgName.equals(sbn.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void cancelNotification(StatusBarNotification sbn) {
        if (null != sbn) {
            // Cancels by package, tag and id, where the tag may be null for untagged
            // notifications.
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }

    /**
     * synchronized serialises refreshes that come from listener callbacks and from the receiver on
     * this instance.
     */
    private synchronized void updateNotifications(boolean notify) {
        StatusBarNotification[] statusBarNotifications = getActiveNotifications();
        // A null result is mapped to an empty array so readers of mStatusBarNotifications never
        // see null.
        if (statusBarNotifications != null) {
            mStatusBarNotifications = statusBarNotifications;
        } else {
            mStatusBarNotifications = new StatusBarNotification[0];
        }

        // Filters a copy, so mStatusBarNotifications keeps every notification and not just
        // messages.
        List<StatusBarNotification> notifications = new ArrayList<>(Arrays.asList(mStatusBarNotifications));
        Iterator<StatusBarNotification> iterator = notifications.iterator();
        while (iterator.hasNext()) {
            StatusBarNotification sbn = iterator.next();
            if (!ApplicationUtils.isMessage(sbn.getNotification(), sbn.getPackageName())) {
                iterator.remove();
            }
        }
        // The list is cleared and refilled rather than reassigned, which keeps the shared list
        // identity.
        mMessageNotifications.clear();
        mMessageNotifications.addAll(notifications);
        Collections.sort(mMessageNotifications, new SBNComparator());

        if (notify) {
            getApplicationContext().sendBroadcast(new Intent(Constants.BROADCAST_ACTION_NOTIFICATION_SEND_ALL));
        }
    }

    public static List<StatusBarNotification> getMessageNotifications() {
        return mMessageNotifications;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mReceiver);
    }

    // Sorts newest notifications first
    public class SBNComparator implements Comparator<StatusBarNotification>  {

        @Override
        public int compare(StatusBarNotification sbn1, StatusBarNotification sbn2) {
            long time1 = sbn1.getNotification().when;
            long time2 = sbn2.getNotification().when;
            // The arguments are reversed: for when values 1000 and 2000, Long.compare(2000, 1000)
            // returns 1, so the 1000 notification sorts after the 2000 one.
            return Long.compare(time2, time1);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_NOTIFICATION_GET_ALL.equals(intent.getAction())) {
                // true adds the SEND_ALL broadcast after the refresh, so listeners know the
                // snapshots are current.
                updateNotifications(true);
            } else if (ACTION_NOTIFICATION_CANCEL_ONE.equals(intent.getAction())) {
                // Expects a StatusBarNotification under EXTRA_NOTIFICATION; cancelNotification
                // ignores null.
                StatusBarNotification sbn = intent.getParcelableExtra(SystemAccessibilityService.EXTRA_NOTIFICATION);
                cancelNotification(sbn);
            } else if (ACTION_NOTIFICATION_CANCEL_LIST.equals(intent.getAction())) {
                ArrayList<StatusBarNotification> notifications = intent.getParcelableArrayListExtra(EXTRA_NOTIFICATION_LIST);
                for (StatusBarNotification sbn : notifications) {
                    // No refresh happens here, because each cancelled notification leads to
                    // onNotificationRemoved, which refreshes the snapshots.
                    cancelNotification(sbn);
                }
                notifications.clear();
            }

        }
    };
}

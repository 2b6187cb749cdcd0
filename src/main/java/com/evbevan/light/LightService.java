/*
 * Turns the device flashlight on or off from the extras of each start intent. In shake mode it
 * forces the light on, posts a notification and stops the service itself after two minutes.
 * onStartCommand switches the Light singleton directly when an instance already exists or the
 * manufacturer string matches a fixed name. Otherwise it registers a callback that switches the
 * light once Light reports it is ready, or shows a toast if no flashlight is available. The timer
 * posts to the handler, which calls stopSelf, and onDestroy cancels the timer, clears the
 * notification and releases Light's memory.
 */
package com.evbevan.light;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.home.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LightService extends Service {

    /**
     * The same id is used by notify and cancel, so a new post replaces the earlier notification
     * and removal finds it.
     */
    private int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    private Timer timer;
    /**
     * The deferred callback reads isOpen only when Light calls it, so it switches to whatever
     * value the latest start command set.
     */
    private boolean isOpen = false, isShake = false;

    public static final String LIGHR_STATE = "light_state";
    public static final String LIGHR_SHAKE = "light_shake";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra counts as false, so an intent without extras turns the light off.
            isOpen = intent.getBooleanExtra(LIGHR_STATE, false);
            isShake = intent.getBooleanExtra(LIGHR_SHAKE, false);
            // Shake mode overrides the requested state: the light goes on, the two-minute
            // countdown restarts and the notification is posted.
            if (isShake) {
                isOpen = true;
                openShakeTimerFlashLight();
                notifitionchoose();
            }
            if (Light.isExistInstance() || "HTC".equalsIgnoreCase(Light.getManufacturer())) {
                // Any exception thrown while switching is caught and discarded, so the service
                // keeps running.
                try {
                    Light.getIstance(getApplicationContext()).switchFlashlight(isOpen);
                } catch (Exception e) {
                }
            } else {
                // This path defers the switch until Light signals completion through the callback.
                IFlashLight flashlight = new IFlashLight() {

                    @Override
                    public void flashlightComplete() {
                        Light.getIstance(getApplicationContext()).switchFlashlight(isOpen);
                    }

                    @Override
                    public void flashlightNotAvailable() {
                        Toast.makeText(getApplicationContext(), R.string.flashlight_no_avaliable, Toast.LENGTH_LONG).show();

                    }

                };
                Light.getIstance(getApplicationContext()).setOnFlashLight(flashlight);
            }
        }
        // A sticky service can be recreated with a null intent, which is why the whole body is
        // guarded by the null check.
        return Service.START_STICKY;
    }

    private void notifitionchoose() {
        // notificationManager is only assigned here, so it is set only after a shake start.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        CharSequence tickerText = getResources().getText(R.string.notification_ticker_text);
        CharSequence contentTitle = getResources().getText(R.string.notification_ticker_text);
        CharSequence contentText = getResources().getText(R.string.notification_content_text);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent contentItent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = new Notification();
        // Auto-cancel removes the notification when it is tapped, and the tap opens MainActivity
        // through contentIntent.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.ic_notifity;
        notification.tickerText = tickerText;
        notification.setLatestEventInfo(this, contentTitle, contentText, contentItent);
        notification.contentIntent = contentItent;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void removeNotificationIcon() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void openShakeTimerFlashLight() {
        // Cancelling the previous timer makes repeated shake starts restart the countdown (2 * 60
        // * 1000 = 120000 ms) instead of stacking timers.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timer = timeTask(handler, 2 * 60 * 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopSelf();
        };
    };

    public Timer timeTask(final Handler handler, int timeout) {
        // The timer fires once after timeout milliseconds and sends an empty message to the given
        // handler.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, timeout);
        return timer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        timer = null;
        // The notification is only posted in shake mode, so it is only cancelled in that case.
        if (isShake) {
            isShake = false;
            removeNotificationIcon();
        }
        if (Light.isExistInstance()) {
            Light.getIstance(getApplicationContext()).clearMemory();
        }
    }

}

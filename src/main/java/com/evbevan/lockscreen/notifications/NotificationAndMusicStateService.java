/*
 * Notification listener that adds remote music control. onCreate makes a RemoteController that
 * reports player changes to this service, and each OnClientUpdateListener callback is passed on to
 * the one listener set through setClientUpdateListener, or dropped when none is set. A client
 * binds with ACTION_BIND_REMOTE_CONTROL to get an RCBinder. It then calls
 * setRemoteControllerEnabled to register the controller and the send...Key methods to drive
 * playback. Any other bind is handled by the parent.
 */
package com.evbevan.lockscreen.notifications;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

/**
 * The notification listener on API 19+. It does SystemNotificationService's job (same static
 * lists and broadcasts) and, bound with BIND_REMOTE_CONTROL_SERVICE, gives the lock screen's player
 * a RemoteController over the active music player.
 */
@TargetApi(19)
public class NotificationAndMusicStateService extends SystemNotificationService implements RemoteController.OnClientUpdateListener {

    public static final String ACTION_BIND_REMOTE_CONTROL = "com.evbevan.lockscreen.service.BIND_REMOTE_CONTROL_SERVICE";

    /**
     * Returned only to binds that carry ACTION_BIND_REMOTE_CONTROL; as a plain Binder it serves
     * clients in the same process.
     */
    private final IBinder mRCBinder = new RCBinder();
    private RemoteController mRemoteController;
    private RemoteController.OnClientUpdateListener mClientUpdateListener;
    private AudioManager mAudioManager;

    public class RCBinder extends Binder {
        public NotificationAndMusicStateService getService() {
            return NotificationAndMusicStateService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This service serves as both the context and the update listener, so every player change
        // comes back through the on... methods below.
        mRemoteController = new RemoteController(this, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent or any other action falls through to the parent's onBind.
        if (intent != null && ACTION_BIND_REMOTE_CONTROL.equals(intent.getAction())) {
            return mRCBinder;
        }
        return super.onBind(intent);
    }

    /**
     * Enabled means the user has granted this listener notification access.
     */
    public static boolean isServiceEnabled(Context context) {
        // The setting is a colon-separated list of flattened component names such as
        // "pkg/.A:pkg/.B". Each entry is unflattened and compared with this class's component.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            ComponentName self = new ComponentName(context, NotificationAndMusicStateService.class);
            for (String name : flat.split(":")) {
                // unflattenFromString gives null for a malformed entry, and equals(null) is false,
                // so bad entries are skipped.
                if (self.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        // Also reached when the setting is null or empty.
        return false;
    }

    public void setRemoteControllerEnabled() {
        try {
            // A SecurityException is printed and swallowed; the controller then stays
            // unregistered.
            mAudioManager.registerRemoteController(mRemoteController);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void setRemoteControllerDisabled() {
        mAudioManager.unregisterRemoteController(mRemoteController);
    }

    public void setClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        mClientUpdateListener = listener;
    }

    public void sendPreviousKey() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void sendPlayKey() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void sendPauseKey() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void sendNextKey() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    /**
     * Sends a key press to the player the RemoteController follows; without one the system routes
     * it to the current media session.
     */
    private void sendMediaKey(int keyCode) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        // The up event goes through the controller only when the down event did. Any false result
        // sends the whole down/up pair through AudioManager.
        if (!mRemoteController.sendMediaKeyEvent(down) || !mRemoteController.sendMediaKeyEvent(up)) {
            mAudioManager.dispatchMediaKeyEvent(down);
            mAudioManager.dispatchMediaKeyEvent(up);
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
        // Each callback below is forwarded unchanged, and is dropped while no listener is set.
        if (mClientUpdateListener != null) mClientUpdateListener.onClientChange(clearing);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        if (mClientUpdateListener != null) mClientUpdateListener.onClientPlaybackStateUpdate(state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        if (mClientUpdateListener != null)
            mClientUpdateListener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        if (mClientUpdateListener != null) mClientUpdateListener.onClientTransportControlUpdate(transportControlFlags);
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        if (mClientUpdateListener != null) mClientUpdateListener.onClientMetadataUpdate(metadataEditor);
    }
}

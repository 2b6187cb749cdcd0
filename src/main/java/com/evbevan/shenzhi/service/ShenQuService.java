/*
 * A bound Android service plays looping MP3 assets through one MediaPlayer and pauses that
 * playback around phone calls. onCreate creates the player and registers the phone-state receiver.
 * onBind loads the assets, prepares a default track in a paused state and returns a binder whose
 * methods delegate to the private play, pause, stop and resume helpers. The receiver pauses
 * playing music when a call rings or connects, and restarts it when the line goes idle. onDestroy
 * unregisters the receiver and releases the player.
 */
package com.evbevan.shenzhi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class ShenQuService extends Service {

    /**
     * Action string of the phone-state broadcast, and the only action that registerIt adds to the
     * receiver's filter.
     */
    public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
    private AssetManager assetManager;
    private MediaPlayer mmediaplay;
    /**
     * Set only when a call interrupts active playback, so a return to idle resumes music that was
     * playing, but not music the user had already paused.
     */
    private boolean incomingFlag = false;
    private BroadcastReceiver PhoneStatReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // 如果是去电
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                String phoneNumber = intent
                        .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                System.out.println("phoneNumber" + phoneNumber);
            } else { // 非去电即来电
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Service.TELEPHONY_SERVICE);
                // The call state is read from TelephonyManager rather than from the intent; for
                // example, ringing while music plays pauses it and sets the flag, and the later
                // idle state restarts playback and clears the flag.
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING: {
                        intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        if (mmediaplay.isPlaying()) {
                            mmediaplay.pause();
                            incomingFlag = true;
                        }
                        break;
                    }
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (mmediaplay.isPlaying()) {
                            incomingFlag = true;
                            mmediaplay.pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (incomingFlag) {
                            mmediaplay.start();
                            incomingFlag = false;
                        }
                        break;
                }
            }
        }
    };

    @Override public IBinder onBind(Intent intent) {
        // Assets and the first track are loaded on binding rather than in onCreate, so a client
        // receives a player that is already prepared but paused.
        initDatas();
        return new MyBinder();
    }

    @Override public void onCreate() {
        super.onCreate();
        mmediaplay = new MediaPlayer();
        registerIt();
    }

    public class MyBinder extends Binder {

        public void startPlay(String mname) {
            playMusic(mname);
        }

        public void stoppaly() {
            stop();
        }

        public void puasepaly() {
            pause();
        }

        public void resume() {
            mresume();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void initDatas() {
        assetManager = getAssets();
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        // Starts the default asset and pauses it at once, which leaves a prepared track that a
        // later resume can play without naming a file.
        playMusic("qingzhu1.mp3");
        pause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on this service's context in onCreate, so it is unregistered
        // here before the player is released.
        unregisterReceiver(PhoneStatReceiver);
        mmediaplay.release();
    }

    private void playMusic(String fileName) {
        // Stop and reset return the player to its idle state, which setDataSource requires before
        // it can accept a new file.
        mmediaplay.stop();
        mmediaplay.reset();
        try {
            // The offset and length locate the asset inside the package file, so the player reads
            // only that slice of the descriptor.
            AssetFileDescriptor fileDescriptor = assetManager.openFd(fileName);
            mmediaplay.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mmediaplay.prepare();

            // Looping makes the track repeat until it is paused or stopped.
            mmediaplay.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmediaplay.start();
    }

    private void pause() {
        // The null and isPlaying checks make pause a no-op when nothing is playing.
        if (mmediaplay != null && mmediaplay.isPlaying()) {
            mmediaplay.pause();
        }
    }

    private void mresume() {
        mmediaplay.start();
    }

    private void stop() {
        if (mmediaplay != null && mmediaplay.isPlaying()) {
            mmediaplay.stop();
            mmediaplay.release();
            // A released player cannot be reused, so a fresh instance replaces it for the next
            // playMusic call.
            mmediaplay = new MediaPlayer();
        }
    }

    public void registerIt() {
        // 动态注册广播接收器
        IntentFilter PhoneIntentFilter = new IntentFilter();
        PhoneIntentFilter.addAction(B_PHONE_STATE);
        PhoneIntentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(PhoneStatReceiver, PhoneIntentFilter);
    }
}

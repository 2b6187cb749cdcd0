/*
 * Runs the earthquake alarm screen. initData sets the shared earthquake flag, saves and clears the
 * shake flag, and makes this activity the listener of the shared ShakeDetector. It then starts the
 * detector and holds a bright-screen wake lock. When the detector calls onearthquake, the
 * brightness container is replaced once with ScreenAlarmBrightnessFragment. When that fragment's
 * view is destroyed, fragmentDestoryView re-arms the detector. Both back paths return to
 * FindActivity unless the screen was opened from home.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.evbevan.light.Light;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.hardware.ShakeDetector;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.ui.home.BaseBrightnessFragment;
import com.evbevan.shenzhi.ui.home.ScreenAlarmBrightnessFragment;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.Utils;

public class EarthQuakeActivity extends ShareTitleActivity implements
        ShakeDetector.OnearthquakeLister, BaseBrightnessFragment.OnFragmentDestoryView {
    private PowerManager.WakeLock wakeLock;
    private boolean isFromHome = false;
    /**
     * Guards onearthquake so repeated detections while the alarm is up do not stack fragments;
     * fragmentDestoryView clears it.
     */
    private boolean isfragment = false;
    /**
     * Shake flag as it was before initData cleared it; clearMemory restores it.
     */
    private boolean wasShake;
    private ImageView earthsignal;
    /**
     * Used only for the delayed brightness change; onPause removes all of its callbacks.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earthquake);
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromHome")){
            isFromHome = getIntent().getExtras().getBoolean("fromHome");
        }
    }

    @Override
    protected void initView() {
        earthsignal = (ImageView) findViewById(R.id.earthsignal);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        setTitleBackground(R.color.setbg);
        this.setTitleBackground(R.drawable.ic_find_title_bg);
        setTitleBackBtn(R.drawable.button_back_bg);
        setTitleName(R.string.earth);
        ObjectFactory.getInstance().getConstantUtil().earthquake = true;
        // Read before clearing, so the original setting survives for clearMemory.
        wasShake = ObjectFactory.getInstance().getConstantUtil().shake;
        ObjectFactory.getInstance().getConstantUtil().shake = false;

        // The detector comes from ObjectFactory; this activity stays its earthquake listener until
        // clearMemory passes null.
        ObjectFactory.getInstance().getShakeDetector(getApplicationContext())
                .setEarthquakeLister(this);

        ObjectFactory.getInstance().getShakeDetector(getApplicationContext())
                .start();

        acquireWakeLock();

        earthsignal.setImageResource(R.drawable.earthsignal);
    }

    @Override
    protected void clearMemory() {

        // This undoes initData: resets brightness, detaches the listener, clears the flag, gives
        // the shared detector back to shake-to-light if that is on (else stops it), releases the
        // lock and stops the light.
        Utils.switchScreenBrightness(this, 0, true);
        ObjectFactory.getInstance().getShakeDetector(getApplicationContext())
                .setEarthquakeLister(null);
        ObjectFactory.getInstance().getConstantUtil().earthquake = false;
        ObjectFactory.getInstance().getConstantUtil().shake = wasShake;
        // A sensitivity of 0 counts as off, so the detector is stopped even when the shake flag
        // was set.
        if (wasShake && ObjectFactory.getInstance().getConstantUtil().shakesensitivity > 0) {
            ObjectFactory.getInstance().getShakeDetector(getApplicationContext()).start();
        } else {
            ObjectFactory.getInstance().getShakeDetector(getApplicationContext())
                    .stop();
        }
        releaseWakeLock();
        Light.stopForServiceLight(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brightness level 20 is applied 3 s after resuming. onPause drops it if still pending and
        // switches back with (0, true).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.switchScreenBrightness(EarthQuakeActivity.this, 20, false);
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        Utils.switchScreenBrightness(this, 0, true);
    }

    @Override
    public void onearthquake() {

        if (!isfragment) {
            BaseBrightnessFragment fragmentE = new ScreenAlarmBrightnessFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.brightness, fragmentE);
            // The back stack entry lets back pop the alarm first. commitAllowingStateLoss keeps
            // the commit from throwing if detection arrives after the state was saved.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
            isfragment = true;
        }

    }

    // 获取锁
    private void acquireWakeLock() {
        // The null check keeps repeated calls from acquiring a second lock.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    // 释放锁
    private void releaseWakeLock() {
        // When a held lock is released the field is cleared, so a later acquire creates a new
        // lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void fragmentDestoryView() {
        // Runs when the alarm fragment's view is destroyed. It re-arms the detector through
        // setStartEarthquake and clears the guard, so the next detection can show the alarm again.
        ObjectFactory.getInstance().getShakeDetector(getApplicationContext())
                .setStartEarthquake();
        isfragment = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isFromHome) {
            startActivity(new Intent(this, FindActivity.class));
        }
        finish();
    }

    /**
     * Same exit as onBackPressed, for the title bar's back button: finish, returning to
     * FindActivity unless fromHome was true.
     */
    @Override
    public void onBack(View view) {
        super.onBack(view);
        if (!isFromHome) {
            startActivity(new Intent(this, FindActivity.class));
        }
        finish();
    }

}

/*
 * Shows the lock-screen settings page and keeps its toggles and preferences in step with the lock
 * screen and MonitorService. Taps on the toggles update KeyguardPreference and call
 * CommonUtils.lockScreen or stopLockScreen. Other taps open the password, wallpaper, notification,
 * weather and initial-setup screens. A broadcast receiver registered in onCreate and unregistered
 * in onDestroy lets outside code re-enable the toggles or force the lock screen off. onResume
 * re-reads the preferences every time, so changes made on other screens show up on return. On
 * first use, LocationUtils looks up the city once and stores it in WeatherPreference.
 */
package com.evbevan.lockscreen.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.core.AMapLocException;
import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.lockscreen.services.MonitorService;
import com.evbevan.lockscreen.ui.dialogs.KeyguardModeDialog;
import com.evbevan.lockscreen.ui.dialogs.LockScreenDescriptionDialog;
import com.evbevan.lockscreen.ui.widgets.KeyguardView;
import com.evbevan.lockscreen.utils.ApplicationUtils;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.LocationUtils;
import com.evbevan.lockscreen.utils.ToastUtils;
import com.evbevan.shenzhi.R;

public class SettingActivity extends BaseWallpaperActivity implements View.OnClickListener,
        LocationUtils.onLocationCompleteListener {

    /**
     * Actions the receiver listens for: ENABLE re-enables the toggles that onClick disables while
     * the lock screen starts, and DISABLE turns the keyguard off.
     */
    public static final String ACTION_KEYGUARD_ENABLE = "com.evbevan.shenzhi.keyguard.enable";
    public static final String ACTION_KEYGUARD_DISABLE = "com.evbevan.shenzhi.keyguard.disable";

    private ImageView mToggleKeyguard;
    private ImageView mToggleFastTorch;
    private RelativeLayout mLayoutInitial;
    private ImageView mIvNewInitial;
    private TextView mTitle;

    private TextView mTvNotification, mTvWallpaper, mTvPassword;
    private TextView mTvWeather;
    private TextView mTvFullVersion;

    private KeyguardModeDialog mKeyguardModeDialog;
    private LockScreenDescriptionDialog mLockScreenDescriptionDialog;

    /**
     * Created with the activity but only receives between registerReceiver in onCreate and
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(ACTION_KEYGUARD_ENABLE)) {
                // Undoes the setEnabled(false) calls made when either toggle turns the lock screen
                // on, so the toggles stay unusable until this broadcast arrives.
                mToggleKeyguard.setEnabled(true);
                mToggleFastTorch.setEnabled(true);
            } else if (action.equals(ACTION_KEYGUARD_DISABLE)) {
                // Runs the same three steps as the no-password "off" branch of the keyguard
                // toggle: image, preference, then stopping the lock screen.
                mToggleKeyguard.setImageResource(R.drawable.toggle_keyguard_off);
                KeyguardPreference.getInstance(SettingActivity.this).setKeyguardEnable(false);
                CommonUtils.stopLockScreen(SettingActivity.this);
            }
        }
    };

    /**
     * Built in initData; onDestroy calls stopLocation on it, so initData must have run before the
     * activity is destroyed.
     */
    private LocationUtils mLocationUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_keyguard);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_KEYGUARD_ENABLE);
        filter.addAction(ACTION_KEYGUARD_DISABLE);

        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume rather than once, because KeyguardActivity and the other
        // screens opened from here can change the preferences.
        setStates();
    }

    @Override
    protected void initViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mToggleKeyguard = (ImageView) findViewById(R.id.toggle_keyguard);
        mToggleFastTorch = (ImageView) findViewById(R.id.toggle_fast_torch);
        mLayoutInitial = (RelativeLayout) findViewById(R.id.layout_setting_initial);
        mIvNewInitial = (ImageView) findViewById(R.id.iv_new_initial);
        mTvNotification = (TextView) findViewById(R.id.tv_setting_notification);
        mTvWallpaper = (TextView) findViewById(R.id.tv_setting_wallpaper);
        mTvPassword = (TextView) findViewById(R.id.tv_setting_password);
        mTvWeather = (TextView) findViewById(R.id.tv_setting_weather);
        mTvFullVersion = (TextView) findViewById(R.id.tv_setting_full_version);
    }

    @Override
    protected void initData() {
        // Relies on initViews having already set mTitle.
        mTitle.setText("锁屏电筒");

        mLocationUtils = new LocationUtils(this, "lbs", -1L, 15.0F);
        mLocationUtils.setOnLocationCompleteListener(this);

        // Location is requested only while no located city is stored; onSuccess stores one, so
        // later visits skip the lookup.
        if (TextUtils.isEmpty(WeatherPreference.getInstance(this).getLocationCity())) {
            mLocationUtils.startLocation();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        mToggleKeyguard.setOnClickListener(this);
        mToggleFastTorch.setOnClickListener(this);
        mLayoutInitial.setOnClickListener(this);
        mTvNotification.setOnClickListener(this);
        mTvWallpaper.setOnClickListener(this);
        mTvPassword.setOnClickListener(this);
        mTvWeather.setOnClickListener(this);
        mTvFullVersion.setOnClickListener(this);
    }

    /**
     * Mirrors the preferences onto the toggle images. It also starts or stops MonitorService, so
     * the service runs exactly when the keyguard preference is on; a repeat startService on a
     * running service does not create a second one.
     */
    private void setStates() {
        if (KeyguardPreference.getInstance(this).isKeyguardEnable()) {
            mToggleKeyguard.setImageResource(R.drawable.toggle_keyguard_on);

            startService(new Intent(SettingActivity.this, MonitorService.class));
        } else {
            mToggleKeyguard.setImageResource(R.drawable.toggle_keyguard_off);

            stopService(new Intent(SettingActivity.this, MonitorService.class));
        }

        if (KeyguardPreference.getInstance(this).isFastTorchEnable()) {
            mToggleFastTorch.setImageResource(R.drawable.toggle_keyguard_on);
        } else {
            mToggleFastTorch.setImageResource(R.drawable.toggle_keyguard_off);
        }

        // The "new" badge stays visible until the initial-setting row has been opened once;
        // onClick sets the flag.
        if (KeyguardPreference.getInstance(this).isInitialSetting()) {
            mIvNewInitial.setVisibility(View.GONE);
        } else {
            mIvNewInitial.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes mLocationUtils exists, that is, that initData ran.
        mLocationUtils.stopLocation();

        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.toggle_keyguard:
                if (KeyguardPreference.getInstance(this).isKeyguardEnable()) {
                    // With a password set, turning off is handed to KeyguardActivity in unlock
                    // mode with keyguard_change set; the preference is not changed here.
                    if (KeyguardPreference.getInstance(this).isPasswordEnable()) {
                        Intent intent = new Intent(this, KeyguardActivity.class);
                        intent.putExtra("display_mode", KeyguardView.DISPLAY_MODE_UNLOCK);
                        intent.putExtra("keyguard_mode", KeyguardPreference.getInstance(this).getKeyguardMode());
                        intent.putExtra("keyguard_change", true);
                        startActivity(intent);
                    } else {
                        mToggleKeyguard.setImageResource(R.drawable.toggle_keyguard_off);
                        KeyguardPreference.getInstance(this).setKeyguardEnable(false);
                        CommonUtils.stopLockScreen(this);
                    }
                } else {
                    // Both toggles are disabled until the ACTION_KEYGUARD_ENABLE broadcast
                    // re-enables them, which blocks repeated taps while the lock screen starts.
                    mToggleKeyguard.setEnabled(false);
                    mToggleKeyguard.setImageResource(R.drawable.toggle_keyguard_on);
                    mToggleFastTorch.setEnabled(false);

                    KeyguardPreference.getInstance(this).setKeyguardEnable(true);
                    CommonUtils.lockScreen(this);
                }
                break;
            case R.id.layout_setting_initial:
                mIvNewInitial.setVisibility(View.GONE);
                // The flag is saved before the new screen starts, so the badge stays hidden when
                // setStates runs on return.
                KeyguardPreference.getInstance(this).setInitialSetting(true);
                startActivity(new Intent(this, SettingInitialActivity.class));
                break;
            case R.id.tv_setting_notification:
                startActivity(new Intent(this, NotificationAssistantActivity.class));
                break;
            case R.id.tv_setting_wallpaper:
                startActivity(new Intent(this, WallpaperActivity.class));
                break;
            case R.id.tv_setting_password:
                KeyguardPreference.KeyguardMode keyguardMode = KeyguardPreference.getInstance(this).getKeyguardMode();
                // With no mode chosen yet, the user picks one in the dialog, and KeyguardActivity
                // opens in init mode to set it up.
                if (keyguardMode == KeyguardPreference.KeyguardMode.NONE) {
                    mKeyguardModeDialog = new KeyguardModeDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mKeyguardModeDialog.dismiss();
                            Intent intent = new Intent(SettingActivity.this, KeyguardActivity.class);
                            // A click from any other view adds no keyguard_mode extra, yet
                            // KeyguardActivity still starts.
                            switch (v.getId()) {
                                case R.id.tv_pattern:
                                    intent.putExtra("keyguard_mode", KeyguardPreference.KeyguardMode.PATTERN);
                                    break;
                                case R.id.tv_number:
                                    intent.putExtra("keyguard_mode", KeyguardPreference.KeyguardMode.NUMBER);
                                    break;
                                case R.id.tv_time:
                                    intent.putExtra("keyguard_mode", KeyguardPreference.KeyguardMode.TIME);
                                    break;
                            }
                            intent.putExtra("display_mode", KeyguardView.DISPLAY_MODE_INIT);
                            startActivity(intent);
                        }
                    });
                    mKeyguardModeDialog.show();
                } else {
                    // With a mode already set, the current one must be passed in unlock mode
                    // before it can be changed.
                    Intent intent = new Intent(this, KeyguardActivity.class);
                    intent.putExtra("keyguard_mode", keyguardMode);
                    intent.putExtra("display_mode", KeyguardView.DISPLAY_MODE_UNLOCK);
                    startActivity(intent);
                }
                break;
            case R.id.tv_setting_weather:
                startActivity(new Intent(this, SettingWeatherActivity.class));
                break;
            case R.id.toggle_fast_torch:
                // Turning fast torch off leaves the keyguard as it is.
                if (KeyguardPreference.getInstance(this).isFastTorchEnable()) {
                    mToggleFastTorch.setImageResource(R.drawable.toggle_keyguard_off);
                    KeyguardPreference.getInstance(this).setFastTorchEnable(false);
                } else {
                    // Turning fast torch on also forces the keyguard on and disables both toggles,
                    // as the keyguard toggle does. It also clears the torch guide-dialog flag
                    // before starting the lock screen.
                    mToggleKeyguard.setEnabled(false);
                    mToggleKeyguard.setImageResource(R.drawable.toggle_keyguard_on);
                    mToggleFastTorch.setEnabled(false);
                    mToggleFastTorch.setImageResource(R.drawable.toggle_keyguard_on);

                    KeyguardPreference.getInstance(this).setKeyguardEnable(true);
                    KeyguardPreference.getInstance(this).setFastTorchEnable(true);
                    KeyguardPreference.getInstance(this).setDialogGuideTorch(false);
                    CommonUtils.lockScreen(this);
                }
                break;
            case R.id.tv_setting_full_version:
                // If the package cannot be launched, a description dialog offers to get it.
                if (!ApplicationUtils.launchApp(this, "com.szqd.screenlock")) {
                    mLockScreenDescriptionDialog = new LockScreenDescriptionDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLockScreenDescriptionDialog.dismiss();
                            // Tries the store URI first, then the web link, and shows the toast
                            // only when both launches fail.
                            if (!ApplicationUtils.launchUri(SettingActivity.this, "market://details?id=com.szqd.screenlock") && !ApplicationUtils.launchUri(SettingActivity.this, "http://openbox.mobilem.360.cn/index/d/sid/2952254")) {
                                ToastUtils.alertMessage(SettingActivity.this, "你的手机没有安装浏览器");
                            }
                        }
                    });
                    mLockScreenDescriptionDialog.show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(AMapLocation location) {
        // Drops the last character of the returned city name, so a name of four characters is
        // stored as its first three. It is saved both as the weather city and as the located city,
        // and the latter stops initData from locating again.
        String cityStr = location.getCity().substring(0, location.getCity().length() - 1);
        WeatherPreference.getInstance(this).setCity(cityStr);
        WeatherPreference.getInstance(this).setLocationCity(cityStr);
    }

    /**
     * Failure is ignored; the located city stays empty, so the next initData tries again.
     */
    @Override
    public void onFailure(AMapLocException exception) {
    }
}

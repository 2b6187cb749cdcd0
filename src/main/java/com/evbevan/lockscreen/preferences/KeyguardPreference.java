/*
 * Persists lock-screen settings in one private SharedPreferences file. Stored values cover feature
 * toggles, the lock mode, pattern and number secrets, a safety question and answer, failed-attempt
 * bookkeeping, one-time dialog and setup flags, and per-package white-list visibility. Callers
 * normally go through getInstance, which keeps one process-wide object. Every value is read with a
 * fallback, either a constant from Default or a literal, so nothing has to be written before the
 * first read. Most setters write synchronously with commit, while the white-list methods use
 * apply.
 */
package com.evbevan.lockscreen.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evbevan.lockscreen.Default;
import com.evbevan.lockscreen.receivers.PackageReceiver;

public class KeyguardPreference {

    /**
     * Every instance uses this file name, and changing it leaves all stored settings behind under
     * the old name.
     */
    private static final String SP_NAME_KEYGUARD = "KeyguardPreference";

    private static final String SP_KEY_FIRST_LAUNCH = "key_first_launch";
    private static final String SP_KEY_KEYGUARD_ENABLE = "key_keyguard_enable";
    private static final String SP_KEY_KEYGUARD_MODE = "key_keyguard_mode";
    private static final String SP_KEY_KEYGUARD_PATTERN_PASSWORD = "key_keyguard_pattern_password";
    private static final String SP_KEY_KEYGUARD_NUMBER_PASSWORD = "key_keyguard_number_password";
    private static final String SP_KEY_SAFE_QUESTION = "key_safe_question";
    private static final String SP_KEY_SAFE_ANSWER = "key_safe_answer";
    private static final String SP_KEY_PASSWORD_ENABLE = "key_password_enable";
    private static final String SP_KEY_LOCK_FAILED_ATTEMPTS_COUNT = "key_lock_failed_attempts_count";
    private static final String SP_KEY_LOCK_FAILED_COUNTDOWN_DEADLINE = "key_lock_failed_countdown_deadline";
    private static final String SP_KEY_INITIAL_SETTING = "key_initial_setting";
    private static final String SP_KEY_DIALOG_NOTIFICATION_ASSISTANT = "key_dialog_notification_assistant";
    private static final String SP_KEY_DIALOG_GUIDE_TORCH = "key_dialog_guide_torch";
    private static final String SP_KEY_DEVICE_AUTHORITY = "key_device_authority";
    private static final String SP_KEY_WEATHER_TYPE_ENABLE = "key_weather_type_enable";
    private static final String SP_KEY_FAST_TORCH_ENABLE = "key_fast_torch_enable";
    private static final String SP_KEY_WEATHER_ENABLE = "key_weather_enable";
    private static final String SP_KEY_SHORTCUT_CREATE = "key_shortcut_create";
    /**
     * This is a prefix, not a whole key: the package name is appended, so package p is stored
     * under key_white_list_p.
     */
    private static final String SP_KEY_WHITE_LIST = "key_white_list_";


    /**
     * getKeyguardMode and setKeyguardMode persist these as the ints 0 to 3, not by ordinal or
     * name. Renaming or reordering constants therefore changes nothing on disk, but the int
     * mapping must stay fixed.
     */
    public enum KeyguardMode {
        NONE,
        PATTERN,
        NUMBER,
        TIME,
    }

    private SharedPreferences mPref;
    /**
     * getInstance creates it lazily, and nothing clears it afterwards.
     */
    private static KeyguardPreference mInstance;

    /**
     * The constructor is public, so direct construction is possible, and such an object reads and
     * writes the same file as the singleton.
     */
    public KeyguardPreference(Context context) {
        mPref = context.getSharedPreferences(SP_NAME_KEYGUARD, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only to open the file on the first call, so later calls ignore their
     * argument.
     */
    public static KeyguardPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new KeyguardPreference(context);
        }

        return mInstance;
    }

    public boolean isFirstLaunch() {
        return mPref.getBoolean(SP_KEY_FIRST_LAUNCH, Default.FIRST_LAUNCH_KEYGUARD);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        // commit writes to disk before returning, unlike apply, so the value survives even if the
        // process is killed right afterwards; the other commit setters behave the same way.
        mPref.edit().putBoolean(SP_KEY_FIRST_LAUNCH, firstLaunch).commit();
    }

    public boolean isKeyguardEnable() {
        return mPref.getBoolean(SP_KEY_KEYGUARD_ENABLE, Default.TOGGLE_KEYGUARD);
    }

    public void setKeyguardEnable(boolean enable) {
        mPref.edit().putBoolean(SP_KEY_KEYGUARD_ENABLE, enable).commit();
    }

    public boolean isFastTorchEnable() {
        return mPref.getBoolean(SP_KEY_FAST_TORCH_ENABLE, Default.TOGGLE_FAST_TORCH);
    }

    public void setFastTorchEnable(boolean enable) {
        mPref.edit().putBoolean(SP_KEY_FAST_TORCH_ENABLE, enable).commit();
    }

    public boolean isWeatherEnable() {
        return mPref.getBoolean(SP_KEY_WEATHER_ENABLE, Default.TOGGLE_WEATHER);
    }

    public void setWeatherEnable(boolean enable) {
        mPref.edit().putBoolean(SP_KEY_WEATHER_ENABLE, enable).commit();
    }

    public boolean isWeatherTypeEnable() {
        return mPref.getBoolean(SP_KEY_WEATHER_TYPE_ENABLE, Default.TOGGLE_WEATHER_TYPE);
    }

    public void setWeatherTypeEnable(boolean enable) {
        mPref.edit().putBoolean(SP_KEY_WEATHER_TYPE_ENABLE, enable).commit();
    }

    public KeyguardMode getKeyguardMode() {
        KeyguardMode mode = KeyguardMode.NONE;
        // Stored values outside 0 to 3 match no case and keep the NONE set above. For example, 7
        // yields NONE, and so does a missing key through the default 0.
        switch (mPref.getInt(SP_KEY_KEYGUARD_MODE, 0)) {
            case 0:
                mode = KeyguardMode.NONE;
                break;
            case 1:
                mode = KeyguardMode.PATTERN;
                break;
            case 2:
                mode = KeyguardMode.NUMBER;
                break;
            case 3:
                mode = KeyguardMode.TIME;
                break;
        }

        return mode;
    }

    public void setKeyguardMode(KeyguardMode mode) {
        // Each branch writes the int that getKeyguardMode decodes back to the same constant. A new
        // enum constant needs a case in both methods, or it is not saved at all.
        switch (mode) {
            case NONE:
                mPref.edit().putInt(SP_KEY_KEYGUARD_MODE, 0).commit();
                break;
            case PATTERN:
                mPref.edit().putInt(SP_KEY_KEYGUARD_MODE, 1).commit();
                break;
            case NUMBER:
                mPref.edit().putInt(SP_KEY_KEYGUARD_MODE, 2).commit();
                break;
            case TIME:
                mPref.edit().putInt(SP_KEY_KEYGUARD_MODE, 3).commit();
                break;
        }
    }

    public String getPatternPassword() {
        // Returns the empty string when nothing is stored, and the number password, question,
        // answer and device authority use the same fallback.
        return mPref.getString(SP_KEY_KEYGUARD_PATTERN_PASSWORD, "");
    }

    public void setPatternPassword(String pwd) {
        mPref.edit().putString(SP_KEY_KEYGUARD_PATTERN_PASSWORD, pwd).commit();
    }

    public String getNumberPassword() {
        return mPref.getString(SP_KEY_KEYGUARD_NUMBER_PASSWORD, "");
    }

    public void setNumberPassword(String pwd) {
        mPref.edit().putString(SP_KEY_KEYGUARD_NUMBER_PASSWORD, pwd).commit();
    }

    public String getSafeQuestion() {
        return mPref.getString(SP_KEY_SAFE_QUESTION, "");
    }

    public void setSafeQuestion(String question) {
        mPref.edit().putString(SP_KEY_SAFE_QUESTION, question).commit();
    }

    public String getSafeAnswer() {
        return mPref.getString(SP_KEY_SAFE_ANSWER, "");
    }

    public void setSafeAnswer(String answer) {
        mPref.edit().putString(SP_KEY_SAFE_ANSWER, answer).commit();
    }

    public boolean isPasswordEnable() {
        // The default here is the literal false and not a value from Default.
        return mPref.getBoolean(SP_KEY_PASSWORD_ENABLE, false);
    }

    public void setPasswordEnable(boolean enable) {
        mPref.edit().putBoolean(SP_KEY_PASSWORD_ENABLE, enable).commit();
    }

    public void setFailedAttemptsCount(int count) {
        // Count and deadline are stored as given, with no range checks, and both read as 0 when
        // never set.
        mPref.edit().putInt(SP_KEY_LOCK_FAILED_ATTEMPTS_COUNT, count).commit();
    }

    public int getFailedAttemptsCount() {
        return mPref.getInt(SP_KEY_LOCK_FAILED_ATTEMPTS_COUNT, 0);
    }

    public void setFailedCountdownDeadline(long deadline) {
        mPref.edit().putLong(SP_KEY_LOCK_FAILED_COUNTDOWN_DEADLINE, deadline).commit();
    }

    public long getFailedCountdownDeadline() {
        return mPref.getLong(SP_KEY_LOCK_FAILED_COUNTDOWN_DEADLINE, 0L);
    }

    public void setInitialSetting(boolean initial) {
        mPref.edit().putBoolean(SP_KEY_INITIAL_SETTING, initial).commit();
    }

    public boolean isInitialSetting() {
        return mPref.getBoolean(SP_KEY_INITIAL_SETTING, false);
    }

    public void setDialogNotificationAssistant(boolean isShow) {
        mPref.edit().putBoolean(SP_KEY_DIALOG_NOTIFICATION_ASSISTANT, isShow).commit();
    }

    public boolean isDialogNotificationAssistant() {
        return mPref.getBoolean(SP_KEY_DIALOG_NOTIFICATION_ASSISTANT, false);
    }


    public void setDialogGuideTorch(boolean isShow) {
        mPref.edit().putBoolean(SP_KEY_DIALOG_GUIDE_TORCH, isShow).commit();
    }

    public boolean isDialogGuideTorch() {
        return mPref.getBoolean(SP_KEY_DIALOG_GUIDE_TORCH, false);
    }


    public void setDeviceAuthority(String authority) {
        mPref.edit().putString(SP_KEY_DEVICE_AUTHORITY, authority).commit();
    }

    public String getDeviceAuthority() {
        return mPref.getString(SP_KEY_DEVICE_AUTHORITY, "");
    }

    public void setShortcutCreate(boolean create) {
        mPref.edit().putBoolean(SP_KEY_SHORTCUT_CREATE, create).commit();
    }

    public boolean isShortcutCreate() {
        return mPref.getBoolean(SP_KEY_SHORTCUT_CREATE, false);
    }

    public void setWhiteListShowed() {
        // Marks every package in PackageReceiver.SECURITY_APPS as shown, with one edit and apply
        // per package. Reads through this object see the values at once, even while the disk
        // writes are still pending.
        for (String packageName : PackageReceiver.SECURITY_APPS) {
            mPref.edit().putBoolean(SP_KEY_WHITE_LIST + packageName, true).apply();
        }
    }

    public void setWhiteListShow(String packageName, boolean isShow) {
        mPref.edit().putBoolean(SP_KEY_WHITE_LIST + packageName, isShow).apply();
    }

    public boolean isWhiteListShow(String packageName) {
        // Defaults to true, so a package with no recorded value counts as shown.
        return mPref.getBoolean(SP_KEY_WHITE_LIST + packageName, true);
    }
}

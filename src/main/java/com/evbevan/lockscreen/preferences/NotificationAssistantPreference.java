/*
 * Stores, for each package, whether that app is selected, using the package name itself as the key
 * in a private preferences file. Unrecorded packages read as selected, and isSelectAll checks
 * whether every stored choice is true.
 */
package com.evbevan.lockscreen.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class NotificationAssistantPreference {

    private static final String SP_NAME_NA = "NotificationAssistantPreference";

    private SharedPreferences mPref;
    private static NotificationAssistantPreference mInstance;

    public NotificationAssistantPreference(Context context) {
        mPref = context.getSharedPreferences(SP_NAME_NA, Context.MODE_PRIVATE);
    }

    public static NotificationAssistantPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotificationAssistantPreference(context);
        }

        return mInstance;
    }

    public void setSelected(String packageName, boolean isSelect) {
        mPref.edit().putBoolean(packageName, isSelect).apply();
    }

    public boolean isSelected(String packageName) {
        return mPref.getBoolean(packageName, true);
    }

    /**
     * Only stored keys are checked: an empty file returns true, and a single package saved as
     * false returns false however many others are true.
     */
    public boolean isSelectAll() {
        Map<String ,?> map = mPref.getAll();
        for (Map.Entry<String ,?> entry : map.entrySet()) {
            if (!mPref.getBoolean(entry.getKey(), true)) return false;
        }

        return true;
    }
}

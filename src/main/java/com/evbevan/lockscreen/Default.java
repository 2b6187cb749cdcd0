/*
 * Default values for the lock-screen toggles, the weather settings and city, and the first-launch
 * flag.
 */
package com.evbevan.lockscreen;

public class Default {

    public static final boolean TOGGLE_KEYGUARD = false;
    public static final boolean TOGGLE_FAST_TORCH = true;
    public static final boolean TOGGLE_WEATHER = true;
    public static final boolean WEATHER_ENABLE = true;
    public static final boolean TOGGLE_WEATHER_TYPE = true;

    public static final String CITY = "北京";

    public static final boolean FIRST_LAUNCH_KEYGUARD = true;
}

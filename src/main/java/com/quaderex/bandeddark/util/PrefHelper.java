/*
 * Typed getters and setters over the "my_prefs" preferences, one key per setting, each getter
 * returning its class default until the matching setter has stored a value. The same file holds
 * ApplyTheme's "app_theme" key, so new keys must not reuse it. Setters use apply(), which updates
 * the in-memory values at once and writes to disk in the background, so a getter called right
 * after a setter already sees the new value.
 */
package com.quaderex.bandeddark.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

    /**
     * Read as unlicensed until setConfigLicense stores a value.
     */
    public static final boolean LICENSED_DEFAULT = false;
    private static String LICENSED = "license_check";
    public static final int DRAWER_DEFAULT = 1;
    private static String DRAWER = "drawer_overlay";
    public static final int REMOVE_DEFAULT = 1;
    private static String REMOVE = "remove_app";
    private static String NUM_COLUMNS = "number_columns";
    /**
     * Returned by getConfigColumns until setConfigColumns stores a value.
     */
    public static final int COLUMNS_DEFAULT = 1;
    private static String PREFERENCE_NAME = "my_prefs";
    /**
     * Position in R.array.muzei_intervals; reads as the last one, every day, until first saved.
     */
    public static final int MUZEI_INTERVAL_DEFAULT = 3;
    private static String MUZEI_INTERVAL = "muzei_interval";

    public static int getConfigColumns(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(NUM_COLUMNS, COLUMNS_DEFAULT);
    }

    public static void setConfigColumns(Context context, int position) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putInt(NUM_COLUMNS, position).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    // License
    public static Boolean getConfigLicense(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Boxed on return; getBoolean with a default never yields null here.
        return prefs.getBoolean(LICENSED, LICENSED_DEFAULT);
    }

    /**
     * A null licensed is unboxed for putBoolean and throws NullPointerException.
     */
    public static void setConfigLicense(Context context, Boolean licensed) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putBoolean(LICENSED, licensed).apply();
    }

    // Drawer Overlay
    public static int getDrawerOverlay(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(DRAWER, DRAWER_DEFAULT);
    }

    public static void setDrawerOverlay(Context context, int position) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putInt(DRAWER, position).apply();
    }

    // Remove App
    public static int getRemoveApp(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Reads REMOVE_DEFAULT, 1, until setRemoveApp stores a value; setters accept any int
        // without a range check.
        return prefs.getInt(REMOVE, REMOVE_DEFAULT);
    }

    public static void setRemoveApp(Context context, int position) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putInt(REMOVE, position).apply();
    }

    // Muzei Interval
    public static int getMuzeiInterval(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(MUZEI_INTERVAL, MUZEI_INTERVAL_DEFAULT);
    }

    public static void setMuzeiInterval(Context context, int position) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putInt(MUZEI_INTERVAL, position).apply();
    }
}

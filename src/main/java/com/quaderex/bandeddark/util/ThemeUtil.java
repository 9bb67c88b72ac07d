package com.quaderex.bandeddark.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Holds the current theme number (0 light, 1 dark) and restarts an activity so that the theme
 * stored by ApplyTheme is applied when it is created again.
 */
public class ThemeUtil {
    private static final String TAG = "ThemeUtil";
    public static int sTheme;

    public static void changeToTheme(Activity activity, int theme) {
        Log.i(TAG, "changeToTheme " + theme);
        // Static, so the value outlives the finishing activity and is there for the new one.
        sTheme = theme;
        activity.finish();
        // The new instance is the same class started by a fresh intent, so no extras from the old
        // intent carry over.
        activity.startActivity(new Intent(activity, activity.getClass()));
    }
}

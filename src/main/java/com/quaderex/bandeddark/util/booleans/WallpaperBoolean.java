package com.quaderex.bandeddark.util.booleans;

import android.util.Log;

/**
 * Shared static flags for the wallpaper screens: wallBackPressed is true while a full-size
 * wallpaper is showing, wallpaperAction while the list was opened by ACTION_SET_WALLPAPER.
 */
public class WallpaperBoolean {
    static final String TAG = "WallpaperBoolean";
    /**
     * Public and static: screens can read and write these fields directly, which skips the log
     * lines in the setters.
     */
    public static boolean wallBackPressed;
    public static boolean wallpaperAction;

    public static boolean getWallBackPressed() {
        return wallBackPressed;
    }

    public static void setWallBackPressed(boolean value) {
        Log.i(TAG, "setWallBackPressed");
        wallBackPressed = value;
    }

    public static void setWallpaperAction(boolean value) {
        Log.i(TAG, "setWallpaperAction");
        wallpaperAction = value;
    }
}

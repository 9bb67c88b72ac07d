/*
 * Looks up this app's own version code and version name through PackageManager, and compares the
 * code with a "Build Number" kept in caller-supplied preferences to tell whether a newer build is
 * running. Each method first replaces the shared mContext with the application context, and falls
 * back to 0 or null when the package lookup fails.
 */
package com.quaderex.bandeddark.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Used only through static methods; the stored application context is overwritten on every
 * call, so no activity is kept.
 */
public class ChangeLogUtil extends Activity {

    private static Context mContext;

    // Change Logs
    public static int checkBuild(Context context, SharedPreferences prefs) {

        int currentVersion = 0;
        mContext = context.getApplicationContext();
        // An unset key reads as 1, so on a first run versionCode 5 gives 5 > 1 and a result of 0,
        // while versionCode 1 gives a result of 1 and stores nothing.
        int storedVersion = prefs.getInt("Build Number", 1);

        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                currentVersion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The stored number only grows; a failed lookup leaves currentVersion at 0, which never
        // exceeds a stored value of 1 or more, so the result is then 1.
        if (currentVersion > storedVersion) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("Build Number", currentVersion);
            edit.apply();
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns versionCode, or 0 if the lookup fails.
     */
    public static int getVersion(Context context) {
        mContext = context.getApplicationContext();
        int version = 0;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                version = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Returns versionName, which stays null when the lookup fails.
     */
    public static String getBuild(Context context) {
        mContext = context.getApplicationContext();
        String version = null;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }
}

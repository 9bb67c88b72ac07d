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
        // Defaults to 1, so a first run with versionCode 1 returns 1, while versionCode 2 returns
        // 0.
        int Version_PREF = (prefs.getInt("Build Number", 1));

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

        // A failed lookup leaves currentVersion at 0, which never exceeds the stored value, so
        // nothing is written.
        if (currentVersion > Version_PREF) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("Build Number", currentVersion);
            edit.apply();
            return 0;
        } else {
            return 1;
        }
    }

    public static int getVersion(Context context) {
        mContext = context.getApplicationContext();
        int Version = 0;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                Version = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return Version;
    }

    public static String getBuild(Context context) {
        mContext = context.getApplicationContext();
        // Stays null if the package lookup fails or the package manager is missing.
        String Version = null;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        if (pm != null) {
            try {
                packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                Version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return Version;
    }
}

/*
 * Builds the list of launcher activities that have no appfilter entry, sorted by application
 * label, so they can be offered for icon requests. It compares against the list CurrentActivities
 * filled, so that must have run first; if that list is empty, every launcher activity except this
 * app's own is offered. Results go into the static appList, which is cleared at the start of each
 * call and returned as the same object by getIconRequestList.
 */
package com.quaderex.bandeddark.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IconRequestList {

    static final String TAG = "IconRequestList";
    /**
     * Shared static list; each call refills it.
     */
    static final ArrayList<IconRequestInfo> appList = new ArrayList<>();

    public static void setIconRequestList(Context context) {
        Log.i(TAG, "setCurrentActivities");
        appList.clear();

        ArrayList<String> current_activities;

        // ArrayList with current activities
        current_activities = CurrentActivities.getCurrentActivities();

        final PackageManager packageManager = context.getPackageManager();
        Intent filter = new Intent(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);

        // One entry per launcher activity, so an app with two launcher activities can yield two
        // request entries.
        List<ResolveInfo> packageList = packageManager.queryIntentActivities(filter, 0);

        // Sort apps by name
        Collections.sort(packageList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo one, ResolveInfo two) {
                String appOne = packageManager.getApplicationLabel(one.activityInfo.applicationInfo).toString();
                String appTwo = packageManager.getApplicationLabel(two.activityInfo.applicationInfo).toString();
                return appOne.compareToIgnoreCase(appTwo);
            }
        });
        final String packNameSelf = context.getPackageName();
        for (ResolveInfo appInfo : packageList) {
            final String pack = appInfo.activityInfo.packageName;
            if (pack.equals(packNameSelf)) {
                continue;
            }

        }
        // An empty result leaves appList empty.
        if (packageList == null || packageList.isEmpty()) {
        } else {

            // Any exception, such as getApplicationIcon throwing NameNotFoundException for a
            // package removed meanwhile, ends the loop silently and keeps the entries already
            // added.
            try {
                for (ResolveInfo app : packageList) {

                    // Only apps whose "package/activity" is missing from appfilter are offered for
                    // request, and never this app itself.
                    if (!current_activities.contains(app.activityInfo.packageName + "/" + app.activityInfo.name)
                            && !app.activityInfo.packageName.equals(packNameSelf)) {
                        String t_appName = app.loadLabel(packageManager).toString();
                        String t_appPackage = app.activityInfo.packageName;
                        String t_appActivity = app.activityInfo.name;
                        Drawable appIcon = packageManager.getApplicationIcon(t_appPackage);

                        IconRequestInfo requestInfo = new IconRequestInfo(t_appName,
                                t_appPackage,
                                t_appActivity,
                                appIcon,
                                false);
                        appList.add(requestInfo);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static ArrayList<IconRequestInfo> getIconRequestList() {
        return appList;
    }
}

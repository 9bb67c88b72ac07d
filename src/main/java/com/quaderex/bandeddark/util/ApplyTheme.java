/*
 * Stores a theme number under "app_theme" in the "my_prefs" preferences, applies AppTheme or
 * AppThemeDark to a context by that number, and fills public fields with light or dark drawer icon
 * names. setConfigTheme saves the number and, for 0 or 1, passes it to ThemeUtil.changeToTheme;
 * getTheme and applyThemeMain read it back on each call. Within this class only applyThemeMain
 * assigns the drawer fields and ThemeUtil.sTheme, so the getters return null until it has run.
 * Android styles only the views inflated after setTheme, so both appliers belong before an
 * activity sets its layout.
 */
package com.quaderex.bandeddark.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quaderex.bandeddark.R;

public class ApplyTheme {

    public static final String TAG = "ApplyTheme";
    private static String THEME = "app_theme";
    /**
     * Same file name as PrefHelper uses, so both classes share one store and their keys must stay
     * distinct.
     */
    private static String PREFERENCE_NAME = "my_prefs";
    /**
     * Cache of the last value read by getTheme or applyThemeMain; shared by all callers and
     * rewritten on each call.
     */
    private static int theme;
    public static final int THEME_DEFAULT = 0;

    /**
     * Drawable resource names, not ids; each ends in _light or _dark according to the branch
     * applyThemeMain took.
     */
    public static String drawer_home;
    public static String drawer_about;
    public static String drawer_apply;
    public static String drawer_comments;
    public static String drawer_contact;
    public static String drawer_help;
    public static String drawer_icons;
    public static String drawer_more;
    public static String drawer_rate;
    public static String drawer_request;
    public static String drawer_settings;
    public static String drawer_wallpaper;
    public static String drawer_donate;

    // Theme
    public static int getConfigTheme(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // A missing key yields THEME_DEFAULT, so a fresh install reads 0 and gets the light theme.
        return prefs.getInt(THEME, THEME_DEFAULT);
    }

    public static void setConfigTheme(Activity context, int position) {
        SharedPreferences prefs = getPreferences(context);
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // getConfigTheme right after sees the new number.
        prefs.edit().putInt(THEME, position).apply();
        // Numbers other than 0 and 1 are still stored but trigger no theme change here.
        if (position == 0)
            ThemeUtil.changeToTheme(context, 0);
        if (position == 1)
            ThemeUtil.changeToTheme(context, 1);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static int getTheme(Context context) {
        theme = getConfigTheme(context);

        // Only a stored 1 applies AppThemeDark and returns 1; 0 and every other value apply
        // AppTheme and return 0, so a stored 2 reads as light here.
        switch (theme) {
            case 0:
                context.setTheme(R.style.AppTheme);
                break;

            case 1:
                context.setTheme(R.style.AppThemeDark);
                return 1;

            default:
                context.setTheme(R.style.AppTheme);
                break;
        }
        return 0;
    }

    public static void applyThemeMain(Context context) {
        Log.i(TAG, "applyTheme");

        theme = getConfigTheme(context);

        // Here any value other than 0 takes the dark branch, so a stored 2 gives AppThemeDark and
        // names ending in _dark.
        if (theme == 0) {
            context.setTheme(R.style.AppTheme);
            // Keeps ThemeUtil.sTheme in step with the style just applied.
            ThemeUtil.sTheme = 0;

            // Drawer Images
            drawer_home = "app_ic_slide_home_light";
            drawer_about = "app_ic_slide_about_light";
            drawer_apply = "app_ic_slide_apply_light";
            drawer_comments = "app_ic_slide_comments_light";
            drawer_contact = "app_ic_slide_contact_light";
            drawer_help = "app_ic_slide_help_light";
            drawer_icons = "app_ic_slide_icons_light";
            drawer_more = "app_ic_slide_more_light";
            drawer_rate = "app_ic_slide_rate_light";
            drawer_request = "app_ic_slide_request_light";
            drawer_settings = "app_ic_slide_settings_light";
            drawer_wallpaper = "app_ic_slide_wallpaper_light";
            drawer_donate = "app_ic_slide_donate_light";

        } else {
            context.setTheme(R.style.AppThemeDark);
            ThemeUtil.sTheme = 1;

            // Drawer Images
            drawer_home = "app_ic_slide_home_dark";
            drawer_about = "app_ic_slide_about_dark";
            drawer_apply = "app_ic_slide_apply_dark";
            drawer_comments = "app_ic_slide_comments_dark";
            drawer_contact = "app_ic_slide_contact_dark";
            drawer_help = "app_ic_slide_help_dark";
            drawer_icons = "app_ic_slide_icons_dark";
            drawer_more = "app_ic_slide_more_dark";
            drawer_rate = "app_ic_slide_rate_dark";
            drawer_request = "app_ic_slide_request_dark";
            drawer_settings = "app_ic_slide_settings_dark";
            drawer_donate = "app_ic_slide_donate_dark";
            drawer_wallpaper = "app_ic_slide_wallpaper_dark";
        }

    }

    /**
     * Each getter returns the field's current value: null before applyThemeMain, and the names
     * from its latest run afterwards.
     */
    public static String getDrawer_apply() {
        return drawer_apply;
    }

    public static String getDrawer_wallpaper() {
        return drawer_wallpaper;
    }

    public static String getDrawer_icons() {
        return drawer_icons;
    }

    public static String getDrawer_request() {
        return drawer_request;
    }

    public static String getDrawer_help() {
        return drawer_help;
    }

    public static String getDrawer_donate() {
        return drawer_donate;
    }

    public static String getDrawer_home() {
        return drawer_home;
    }
}

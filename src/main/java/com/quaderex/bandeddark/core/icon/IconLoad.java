/*
 * Turns six string arrays of drawable names into lists of drawable ids, one list per icon tab,
 * held in static fields. Each call to loadIcons replaces all six lists. Each getter returns the
 * stored list itself, so every caller shares one object and sees changes made by any other.
 */
package com.quaderex.bandeddark.core.icon;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.quaderex.bandeddark.R;

import java.util.ArrayList;

/**
 * Holds the drawable ids of the six icon tabs, resolved once from the icon_pack_* string-arrays
 * of drawable names. The lists stay null until loadIcons runs.
 */
public class IconLoad {
    static final String TAG = "IconLoad";
    private static ArrayList<Integer> iconsNew;
    private static ArrayList<Integer> iconsApps;
    private static ArrayList<Integer> iconsGames;
    private static ArrayList<Integer> iconsGoogle;
    private static ArrayList<Integer> iconsSystem;
    private static ArrayList<Integer> iconsMisc;

    /**
     * Must run before any getter is used; until then, every getter returns null.
     */
    public static void loadIcons(Context context) {
        Log.i(TAG, "loadIcons");
        iconsNew = resolve(context, R.array.icon_pack_new);
        iconsApps = resolve(context, R.array.icon_pack_apps);
        iconsGames = resolve(context, R.array.icon_pack_games);
        iconsGoogle = resolve(context, R.array.icon_pack_google);
        iconsSystem = resolve(context, R.array.icon_pack_system);
        iconsMisc = resolve(context, R.array.icon_pack_misc);
    }

    /**
     * Looks each name up as "drawable/<name>"; names with no drawable are skipped.
     */
    private static ArrayList<Integer> resolve(Context context, int arrayId) {
        Resources res = context.getResources();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (String name : res.getStringArray(arrayId)) {
            // The type is part of the name, so the type argument is null. getIdentifier returns 0
            // for a name with no drawable, and that name is dropped. The list keeps the array's
            // order but can be shorter than the array.
            int id = res.getIdentifier("drawable/" + name, null, context.getPackageName());
            if (id != 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static ArrayList<Integer> getIconsNew() {
        return iconsNew;
    }

    public static ArrayList<Integer> getIconsApps() {
        return iconsApps;
    }

    public static ArrayList<Integer> getIconsGames() {
        return iconsGames;
    }

    public static ArrayList<Integer> getIconsGoogle() {
        return iconsGoogle;
    }

    public static ArrayList<Integer> getIconsSystem() {
        return iconsSystem;
    }

    public static ArrayList<Integer> getIconsMisc() {
        return iconsMisc;
    }
}

/*
 * Builds type-1 drawer entries through a factory that turns the icon's drawable name into a
 * resource id once, so later reads of the row get a ready int.
 */
package com.quaderex.bandeddark.fragment.drawer;

import android.content.Context;

/**
 * Main drawer entry (type 1) with an icon given by drawable name.
 */
public class NavMenuItem implements NavDrawerItem {
    public static final int ITEM_TYPE = 1;
    private int id;
    private String label;
    private int icon;
    private boolean updateActionBarTitle;

    /**
     * The private constructor forces creation through create, which sets every field.
     */
    private NavMenuItem() {
    }

    /**
     * The icon name is resolved against this package's drawables; an unknown name gives 0.
     */
    public static NavMenuItem create(int id, String label, String icon, boolean updateActionBarTitle,
                                     Context context) {
        NavMenuItem item = new NavMenuItem();
        item.id = id;
        item.label = label;
        // Resolved once here, so getIcon is a plain field read and the context is needed only
        // during this call.
        item.icon = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        item.updateActionBarTitle = updateActionBarTitle;
        return item;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean updateActionBarTitle() {
        // Only items and sub items carry this flag; sections and headers always return false.
        return updateActionBarTitle;
    }
}

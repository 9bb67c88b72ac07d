/*
 * Builds type-4 drawer entries through create, storing the id, the label and whether choosing the
 * entry should update the action bar title.
 */
package com.quaderex.bandeddark.fragment.drawer;

import android.content.Context;

/**
 * Lower drawer entry (type 4), text only.
 */
public class NavMenuSubItem implements NavDrawerItem {
    public static final int SUB_ITEM_TYPE = 4;
    private int id;
    private String label;
    private boolean updateActionBarTitle;

    private NavMenuSubItem() {
    }

    public static NavMenuSubItem create(int id, String label, boolean updateActionBarTitle, Context context) {
        NavMenuSubItem item = new NavMenuSubItem();
        item.id = id;
        item.label = label;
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

    @Override
    public int getType() {
        return SUB_ITEM_TYPE;
    }

    @Override
    public boolean isEnabled() {
        // Unlike sections and headers, sub items report enabled, as NavMenuItem does.
        return true;
    }

    @Override
    public boolean updateActionBarTitle() {
        // Returns the flag given to create; it cannot change once the item is built.
        return updateActionBarTitle;
    }
}

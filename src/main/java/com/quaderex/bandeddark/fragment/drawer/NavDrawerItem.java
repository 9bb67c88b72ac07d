package com.quaderex.bandeddark.fragment.drawer;

/**
 * One row of the nav drawer. The type picks the row layout in NavDrawerAdapter: 0 section,
 * 1 item, 2 header, 4 sub item.
 */
public interface NavDrawerItem {
    int getId();

    String getLabel();

    /**
     * Types in use are 0, 1, 2 and 4; no row uses 3.
     */
    int getType();

    boolean isEnabled();

    boolean updateActionBarTitle();
}

package com.quaderex.bandeddark.fragment.drawer;

/**
 * Header row at the top of the drawer (type 2); it cannot be tapped and never changes the title.
 */
public class NavMenuHeader implements NavDrawerItem {
    public static final int HEADER_TYPE = 2;
    private int id;
    private String label;

    /**
     * Private, so headers are built only through create.
     */
    private NavMenuHeader() {
    }

    public static NavMenuHeader create(int id, String label) {
        NavMenuHeader header = new NavMenuHeader();
        header.id = id;
        header.label = label;
        return header;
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
        return HEADER_TYPE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean updateActionBarTitle() {
        return false;
    }
}

/*
 * Describes a drawer divider row through the NavDrawerItem interface. create is the only way to
 * build one, and only the id and label vary.
 */
package com.quaderex.bandeddark.fragment.drawer;

/**
 * Section divider row (type 0); it cannot be tapped and never changes the title.
 */
public class NavMenuSection implements NavDrawerItem {
    public static final int SECTION_TYPE = 0;
    private int id;
    private String label;

    private NavMenuSection() {
    }

    /**
     * The label is stored as given; a null label is kept without a check.
     */
    public static NavMenuSection create(int id, String label) {
        NavMenuSection section = new NavMenuSection();
        section.id = id;
        section.label = label;
        return section;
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
        return SECTION_TYPE;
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

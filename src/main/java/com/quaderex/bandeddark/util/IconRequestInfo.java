package com.quaderex.bandeddark.util;

import android.graphics.drawable.Drawable;

/**
 * One app offered for an icon request: its label, launcher component and icon, and whether it is
 * ticked.
 */
public class IconRequestInfo {
    private String name;
    private String packageName;
    private String activity;
    private Drawable icon;
    private boolean selected;

    public IconRequestInfo(String name, String packageName, String activity, Drawable icon, boolean selected) {
        this.name = name;
        this.packageName = packageName;
        this.activity = activity;
        this.icon = icon;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    /**
     * The launcher component as appfilter writes it, "package/activity".
     */
    public String getComponent() {
        // For example, package com.example.paint and activity com.example.paint.MainActivity give
        // "com.example.paint/com.example.paint.MainActivity".
        return packageName + "/" + activity;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only field that changes after construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

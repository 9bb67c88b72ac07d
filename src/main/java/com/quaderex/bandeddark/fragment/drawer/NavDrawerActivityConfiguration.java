/*
 * Acts as a plain mutable holder: the subclass fills it through setters and the base reads it back
 * through getters. Nothing is checked or defaulted, so an unset field stays 0 or null.
 */
package com.quaderex.bandeddark.fragment.drawer;

import android.widget.BaseAdapter;

/**
 * What a subclass of AbstractNavDrawerActivity hands its base: the layout and its drawer ids,
 * the drawer rows and their adapter, the shadow and the toggle's descriptions.
 */
public class NavDrawerActivityConfiguration {
    /**
     * mainLayout is a layout resource, while drawerLayoutId and leftDrawerId are view ids inside
     * it.
     */
    private int mainLayout;
    private int drawerLayoutId;
    private int leftDrawerId;
    private int drawerShadow;
    /**
     * drawerOpenDesc and drawerCloseDesc hold string resource ids for the toggle's descriptions,
     * not the text itself.
     */
    private int drawerOpenDesc;
    private int drawerCloseDesc;
    /**
     * The array and the adapter are separate fields, so their positions agree only if the adapter
     * was built over these same items.
     */
    private NavDrawerItem[] navItems;
    private BaseAdapter baseAdapter;

    public int getMainLayout() {
        return mainLayout;
    }

    public void setMainLayout(int mainLayout) {
        this.mainLayout = mainLayout;
    }

    public int getDrawerLayoutId() {
        return drawerLayoutId;
    }

    public void setDrawerLayoutId(int drawerLayoutId) {
        this.drawerLayoutId = drawerLayoutId;
    }

    public int getLeftDrawerId() {
        return leftDrawerId;
    }

    public void setLeftDrawerId(int leftDrawerId) {
        this.leftDrawerId = leftDrawerId;
    }

    public int getDrawerShadow() {
        return drawerShadow;
    }

    public void setDrawerShadow(int drawerShadow) {
        this.drawerShadow = drawerShadow;
    }

    public int getDrawerOpenDesc() {
        return drawerOpenDesc;
    }

    public void setDrawerOpenDesc(int drawerOpenDesc) {
        this.drawerOpenDesc = drawerOpenDesc;
    }

    public int getDrawerCloseDesc() {
        return drawerCloseDesc;
    }

    public void setDrawerCloseDesc(int drawerCloseDesc) {
        this.drawerCloseDesc = drawerCloseDesc;
    }

    public NavDrawerItem[] getNavItems() {
        return navItems;
    }

    public void setNavItems(NavDrawerItem[] navItems) {
        this.navItems = navItems;
    }

    public BaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    public void setBaseAdapter(BaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }
}

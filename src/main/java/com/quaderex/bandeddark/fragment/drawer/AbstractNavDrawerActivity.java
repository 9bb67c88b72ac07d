/*
 * Base activity for screens built around a left navigation drawer and a toolbar. A subclass
 * supplies a NavDrawerActivityConfiguration, read once at the start of onCreate, that gives the
 * layout, drawer ids, list adapter, shadow, accessibility texts and item table. The subclass also
 * receives each picked item's id through onNavItemSelected. onCreate wires the toolbar, status bar
 * tint, drawer list and ActionBarDrawerToggle, which the later lifecycle and menu methods keep in
 * sync. The options menu handles store links, an about page, a changelog dialog and a settings
 * screen, while selectItem routes drawer picks and closes the drawer shortly after.
 */
package com.quaderex.bandeddark.fragment.drawer;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.dialog.AsyncTaskIconsNew;
import com.quaderex.bandeddark.fragment.AboutFrag;
import com.quaderex.bandeddark.muzei.MuzeiSettings;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.booleans.WallpaperBoolean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class AbstractNavDrawerActivity extends ActionBarActivity {
    /**
     * These fields are static, so they hold the views of the most recently created instance and
     * can be reached by other classes without a reference to it.
     */
    public static ListView mDrawerListLeft;
    public static Toolbar mToolbar;
    public DrawerLayout mDrawerLayout;
    public CharSequence mDrawerTitle;
    public CharSequence mTitle;

    private FrameLayout frame;
    private float lastTranslate = 0.0f;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavDrawerActivityConfiguration navConf;
    private Handler mHandler = new Handler();
    private FragmentManager fm = getSupportFragmentManager();

    final String TAG = "AbstractNavDrawerActivity";

    /**
     * Called in onCreate before setContentView, so it must work before any view exists.
     */
    protected abstract NavDrawerActivityConfiguration getNavDrawerConfiguration();
    /**
     * Receives the id of the NavDrawerItem picked in selectItem, before the list row is checked
     * and the title is updated.
     */
    protected abstract void onNavItemSelected(int id);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        navConf = getNavDrawerConfiguration();
        setContentView(navConf.getMainLayout());

        // Lollipop action bar and status bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // A config theme of 0 gives light toolbar popups; any other value gives dark ones.
        final int theme = ApplyTheme.getConfigTheme(this);
        if (theme == 0) {
            mToolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        } else {
            mToolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Dark);
        }
        setSupportActionBar(mToolbar);

        // Translucent status bars and the tint library's colouring are applied from API 19 up;
        // older versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        }

        // Initializing
        mTitle = mDrawerTitle = getTitle();
        // The drawer layout must be found before initDrawerShadow and the toggle below, which both
        // use mDrawerLayout.
        mDrawerLayout = (DrawerLayout) findViewById(navConf.getDrawerLayoutId());
        frame = (FrameLayout) findViewById(R.id.content_frame);
        mDrawerListLeft = (ListView) findViewById(navConf.getLeftDrawerId());
        mDrawerListLeft.setAdapter(navConf.getBaseAdapter());
        mDrawerListLeft.setOnItemClickListener(new DrawerItemClickListener());

        initDrawerShadow();

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        // ActionBarDrawerToggle ties together the proper interactions between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, navConf.getDrawerOpenDesc(), navConf.getDrawerCloseDesc());

        // The toggle is synced now and again in onPostCreate, and it is set as the drawer listener
        // so drawer slides update the toolbar icon.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit: |= turns it on, and &= ~bits turns it
        // off while keeping every other window flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    protected void initDrawerShadow() {
        mDrawerLayout.setDrawerShadow(navConf.getDrawerShadow(), GravityCompat.START);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onPostCreate");
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onPrepareOptionsMenu");
        // Clearing first stops items piling up, since this runs each time the menu is prepared,
        // not only once.
        menu.clear();
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");

        boolean handled;
        // Row 0 of the drawer is checked before any menu item is handled, whatever the item is.
        mDrawerListLeft.setItemChecked(0, true);

        switch (item.getItemId()) {
            case android.R.id.home:
                // Lets the toggle open or close the drawer from the toolbar's home button.
                mDrawerToggle.onOptionsItemSelected(item);
                handled = true;
                break;

            case R.id.menu_item_more:
                // Opens the store's developer page, built from the play_store_dev_name string. If
                // no app can handle it, a short toast is shown instead of a crash.
                Intent developerIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(
                                "https://play.google.com/store/apps/developer?id="
                                        + getString(R.string.play_store_dev_name)));
                try {
                    startActivity(developerIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            AbstractNavDrawerActivity.this,
                            "Cannot Find Play Store to open",
                            Toast.LENGTH_SHORT).show();
                }
                handled = true;
                break;

            case R.id.menu_item_rate:
                // The market scheme with this app's own package name opens its store listing; the
                // same toast covers a missing handler.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            AbstractNavDrawerActivity.this,
                            "Cannot Find Play Store to open",
                            Toast.LENGTH_SHORT).show();
                }
                handled = true;
                break;

            case R.id.menu_item_about:
                // Replaces whatever sits in content_frame with a new AboutFrag; the change is not
                // added to the back stack.
                fm.beginTransaction().
                        replace(R.id.content_frame, new AboutFrag(), AboutFrag.FRAG_TAG).commit();

                handled = true;
                break;

            case R.id.menu_item_changelog:
                // Dialog colours follow ApplyTheme.getTheme through getDialogTheme, while the
                // changelog page below follows ApplyTheme.getConfigTheme.
                MaterialDialog cldialog = new MaterialDialog.Builder(this)
                        .title(R.string.changelog)
                        .customView(R.layout.dialog_changelog, false)
                        .positiveText(android.R.string.ok)
                        .theme(getDialogTheme())
                        .build();

                WebView mWebView = (WebView) cldialog.getCustomView().findViewById(R.id.webview);
                mWebView.getSettings();

                final int theme = ApplyTheme.getConfigTheme(this);
                // A transparent WebView lets the dialog background show through. Config theme 0
                // loads the light changelog asset; any other value loads the dark one.
                mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (theme == 0) {
                    mWebView.loadUrl("file:///android_asset/changelog_light.html");
                } else {
                    mWebView.loadUrl("file:///android_asset/changelog_dark.html");
                }

                GridView gvIcons = (GridView) cldialog.getCustomView().findViewById(R.id.icon_grid);
                // The column count comes from a resource. setColumnWidth takes pixels, and
                // STRETCH_COLUMN_WIDTH widens the columns to fill spare width.
                gvIcons.setNumColumns(getResources().getInteger(R.integer.column_count_icon_dialog));   // reset num of columns
                gvIcons.setColumnWidth(96);
                gvIcons.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

                // The task gets the grid and this activity, and execute starts it before the
                // dialog is shown.
                AsyncTaskIconsNew aTask = new AsyncTaskIconsNew(gvIcons);
                aTask.updateActivity(this);
                aTask.execute();

                cldialog.show();

                handled = true;
                break;

            case R.id.menu_item_muzeisettings:
                mDrawerListLeft.setItemChecked(0, true);
                Intent intent = new Intent(AbstractNavDrawerActivity.this, MuzeiSettings.class);
                AbstractNavDrawerActivity.super.startActivity(intent);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private Theme getDialogTheme() {
        // Theme 0 maps to the light dialog theme; any other value maps to dark.
        final int theme = ApplyTheme.getTheme(AbstractNavDrawerActivity.this);
        if (theme == 0) {
            return Theme.LIGHT;
        } else {
            return Theme.DARK;
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * position indexes navConf.getNavItems() and must be within its length.
     */
    public void selectItem(int position) {
        Log.i(TAG, "selectItem");

        // Remove WallBack Fragment
        if (WallpaperBoolean.getWallBackPressed()) {
            // When the wallpaper flag is set, one back-stack entry is popped and the flag is
            // cleared. The toolbar and status bar colours are then reset to their defaults.
            fm.popBackStack();
            WallpaperBoolean.setWallBackPressed(false);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        }

        NavDrawerItem selectedItem = navConf.getNavItems()[position];
        // The subclass acts first; only then is the row checked and, if the item asks for it, its
        // label set as the title.
        onNavItemSelected(selectedItem.getId());
        mDrawerListLeft.setItemChecked(position, true);
        if (selectedItem.updateActionBarTitle())
            setTitle(selectedItem.getLabel());

        // Closing is deferred 150 ms on the Handler made with the activity, so it runs after this
        // method returns rather than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(mDrawerListLeft);
            }
        }, 150);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle keeps the last title. The support action bar must already be set, as onCreate
        // does, before this is called.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }
}

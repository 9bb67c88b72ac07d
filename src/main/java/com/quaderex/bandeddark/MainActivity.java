/*
 * Hosts the app's navigation drawer and swaps fragments into R.id.content_frame for each drawer
 * entry, launcher intent and back action. Incoming intents are routed by action: search-result
 * views, set-wallpaper requests and icon-pick requests. It implements the callback interfaces that
 * wallpaper and icon-request background tasks use to show and dismiss progress dialogs and to hand
 * back results. Results include a crop request, a saved file or an email to send. State is shared
 * through static fields and flag holders such as ClickBoolean, WallpaperBoolean and UtilCat, which
 * handleIntent, onNavItemSelected and onBackPressed read and set.
 */
package com.quaderex.bandeddark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.core.icon.IconLoad;
import com.quaderex.bandeddark.core.icon.IntentUtil;
import com.quaderex.bandeddark.core.wallpaper.CurrentPixels;
import com.quaderex.bandeddark.core.wallpaper.NetworkUtil;
import com.quaderex.bandeddark.core.wallpaper.NodeCategory;
import com.quaderex.bandeddark.core.wallpaper.RetryFragment;
import com.quaderex.bandeddark.core.wallpaper.UtilCat;
import com.quaderex.bandeddark.dialog.AsyncTaskIconsNew;
import com.quaderex.bandeddark.dialog.IconDialog;
import com.quaderex.bandeddark.dialog.ProgressDialogCrop;
import com.quaderex.bandeddark.dialog.ProgressDialogIconRequest;
import com.quaderex.bandeddark.dialog.settings.AppThemeDialog;
import com.quaderex.bandeddark.fragment.ContactFrag;
import com.quaderex.bandeddark.fragment.HelpFrag;
import com.quaderex.bandeddark.fragment.HomeFrag;
import com.quaderex.bandeddark.fragment.IconRequestFrag;
import com.quaderex.bandeddark.fragment.IconsFrag;
import com.quaderex.bandeddark.fragment.LicenseFrag;
import com.quaderex.bandeddark.fragment.SettingsFrag;
import com.quaderex.bandeddark.fragment.WallpaperFrag;
import com.quaderex.bandeddark.fragment.WallpaperFullFrag;
import com.quaderex.bandeddark.fragment.drawer.AbstractNavDrawerActivity;
import com.quaderex.bandeddark.fragment.drawer.NavDrawerActivityConfiguration;
import com.quaderex.bandeddark.fragment.drawer.NavDrawerAdapter;
import com.quaderex.bandeddark.fragment.drawer.NavDrawerItem;
import com.quaderex.bandeddark.fragment.drawer.NavMenuHeader;
import com.quaderex.bandeddark.fragment.drawer.NavMenuItem;
import com.quaderex.bandeddark.fragment.drawer.NavMenuSection;
import com.quaderex.bandeddark.fragment.drawer.NavMenuSubItem;
import com.quaderex.bandeddark.fragment.icons.ClickBoolean;
import com.quaderex.bandeddark.fragment.icons.LoadBoolean;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.ChangeLogUtil;
import com.quaderex.bandeddark.util.PrefHelper;
import com.quaderex.bandeddark.util.booleans.WallpaperBoolean;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The three interfaces are how the theme dialog and the wallpaper and icon-request fragments
 * report back to this activity.
 */
public class MainActivity extends AbstractNavDrawerActivity implements
        AppThemeDialog.AlertPositiveListener_app_theme, WallpaperFullFrag.TaskCallbacks,
        IconRequestFrag.TaskCallbacks {
    /**
     * Set to the current instance in onCreate so code outside the activity can reach it without a
     * reference being passed.
     */
    public static Activity activity;
    /**
     * Category whose wallpaper list is currently shown; it is saved to and restored from the
     * instance-state bundle under KEY_LIST_DATA.
     */
    public static NodeCategory node;
    /**
     * Snapshot of the category list taken from UtilCat whenever the wallpaper screen is opened.
     */
    public ArrayList<NodeCategory> mDataCat;
    private final String TAG = "MainActivity";
    /**
     * Bundle key shared by onSaveInstanceState and the restore branch of onCreate; both must use
     * the same key.
     */
    private final String KEY_LIST_DATA = "list_cache";
    /**
     * Static so other classes can post back to the main thread through getHandler; it is recreated
     * on every onCreate.
     */
    public static Handler mHandler;
    /**
     * Every fragment transaction and dialog fragment in this class goes through this one manager.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Created in onPreExecuteExportWall and dismissed by the timeout and post-execute export
     * callbacks, so those must follow it.
     */
    private ProgressDialog wallpaperCrop;
    /**
     * Created in onPreExecuteLoadWall and then updated and dismissed by the later load callbacks.
     */
    private ProgressDialog wallpaperLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Runs before super.onCreate because an Android theme only affects views inflated after it
        // is set.
        ApplyTheme.applyThemeMain(this);
        super.onCreate(savedInstanceState);
        activity = this;
        // The handler binds to the main thread's looper because onCreate runs there.
        mHandler = new Handler();
        //Check to see if the user has a valid license
        boolean licensed = PrefHelper.getConfigLicense(this);

        if (savedInstanceState == null) {
            Log.i(TAG, "savedInstanceState is null");
            // An unlicensed user gets the license check instead of Home.
            fm.beginTransaction().replace(R.id.content_frame,
                    licensed ? new HomeFrag() : new LicenseFrag(), licensed ? "home" : LicenseFrag.FRAG_TAG).commit();
            // Position 1 is Home because the header occupies position 0 of the drawer list.
            mDrawerListLeft.setItemChecked(1, true);
            // The changelog check runs only on a fresh start, so a rotation or process restore
            // never shows it again.
            changelogPopup();
        } else {
            Log.i(TAG, "savedInstanceState not null");
            // May yield null if node was null when the state was saved, since onSaveInstanceState
            // skips the key in that case.
            node = (NodeCategory) savedInstanceState.get(KEY_LIST_DATA);
        }

        // Runs on every creation, including restores, so an ACTION_VIEW or pick intent is handled
        // again after a rotation.
        handleIntent(getIntent());
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        ThemeApp.getGaTracker().send(MapBuilder.createAppView().set("&cd", TAG).build());
    }

    /**
     * Maps stored theme 0 to the light dialog theme; any other value, such as 1 or 2, gives the
     * dark one.
     */
    private Theme getDialogTheme() {
        int theme = ApplyTheme.getTheme(this);
        return theme == 0 ? Theme.LIGHT : Theme.DARK;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        // Same routing as a fresh launch, for intents delivered to the existing instance.
        handleIntent(intent);
    }

    /**
     * The branches are checked in sequence rather than as alternatives, but each compares the
     * action with a different constant, so at most one of them runs for a given intent.
     */
    private void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent");
        Cursor cursor;
        Integer selectedIcon;
        String icon_name;
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW");
            Uri uri = intent.getData();
            cursor = managedQuery(uri, null, null, null, null);
            // ClickBoolean is true once the icon screen was opened in pick mode, so a search
            // result is returned to the caller instead of previewed.
            if (ClickBoolean.getValue()) {
                Log.i(TAG, "ClickBoolean = true");
                if (cursor != null) {
                    cursor.moveToFirst();
                    // The suggestion row stores the icon's resource id in the
                    // SUGGEST_COLUMN_ICON_1 column.
                    selectedIcon = cursor.getInt(cursor
                            .getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_ICON_1));
                    Log.i(TAG + "List Click URI", String.valueOf(selectedIcon));
                    IntentUtil.endWithIcon(this, selectedIcon);
                }
            } else {
                // Any failure here shows the same toast, whether the cursor is null, has no row or
                // lacks a column.
                try {
                    cursor.moveToFirst();
                    selectedIcon = cursor.getInt(cursor
                            .getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_ICON_1));
                    icon_name = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                    // The preview dialog is given both the resource id and the display text from
                    // SUGGEST_COLUMN_TEXT_1.
                    final IconDialog dialog = new IconDialog(selectedIcon, icon_name);
                    dialog.show(getSupportFragmentManager(), "Dialog");
                } catch (Exception e) {
                    Toast.makeText(this, "No name for this icon!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Cleared for every intent, so the flag is true only while a set-wallpaper request is
        // being served.
        WallpaperBoolean.setWallpaperAction(false);
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SET_WALLPAPER)) {
            Log.i(TAG, "ACTION_SET_WALLPAPER");
            // Without a connection, no fragment is swapped in; the user only sees a dialog and the
            // current screen stays.
            if (!NetworkUtil.getNetworkState(this)) {
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .title(getString(R.string.noconnection))
                        .content(getString(R.string.noconnection_msg))
                        .positiveText("Okay")
                        .positiveColor(getResources().getColor(R.color.theme))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                ThemeApp.getGaTracker().send(MapBuilder.createEvent("ui_action",
                                        "apply_wallpaper", "No Internet", null).build());
                                dialog.dismiss();
                            }
                        })
                        .theme(getDialogTheme())
                        .build();
                dialog.show();
            } else if (UtilCat.getValue() == null) {
                //Start Retry Fragment
                fm.beginTransaction().replace(R.id.content_frame, new RetryFragment(), RetryFragment.FRAG_TAG).commit();
            } else {
                // Marks this wallpaper screen as serving a set-wallpaper request, unlike the same
                // screen opened from the drawer.
                WallpaperBoolean.setWallpaperAction(true);
                Fragment walls = new WallpaperFrag();
                Bundle args = new Bundle();
                mDataCat = UtilCat.getValue();
                // Only the first category is shown; for a list of three categories, index 0 is
                // used and the other two are ignored here.
                node = mDataCat.get(0);
                args.putSerializable(WallpaperFrag.BUNDLE_TAG, node.wallpaperList);
                walls.setArguments(args);
                fm.beginTransaction().replace(R.id.content_frame, walls, WallpaperFrag.FRAG_TAG).commit();
            }
        }
        // Four actions are treated as the same icon-pick request, the generic Android ones and two
        // launcher-specific strings, and the comparison ignores case.
        if (action != null && (action.equalsIgnoreCase(Intent.ACTION_GET_CONTENT) ||
                action.equalsIgnoreCase(Intent.ACTION_PICK) ||
                action.equalsIgnoreCase("org.adw.launcher.icons.ACTION_PICK_ICON") ||
                action.equalsIgnoreCase("com.novalauncher.THEME"))) {
            Log.i(TAG, "ACTION_PICK");
            // The two branches differ only in LoadBoolean, which is raised when IconLoad has no
            // icon list yet so IconsFrag knows it must load one.
            if (IconLoad.getIconsApps() == null) {
                LoadBoolean.setValue(true);
                fm.beginTransaction().replace(R.id.content_frame, new IconsFrag(), IconsFrag.FRAG_TAG).commit();
                setTitle(getResources().getString(R.string.icon_title));
                // This checks drawer position 3 (Search Icons), counting the header at position 0.
                mDrawerListLeft.setItemChecked(3, true);
                // Turns on pick mode, so the next search result is returned to the caller through
                // IntentUtil.endWithIcon.
                ClickBoolean.setValue(true);
            } else {
                fm.beginTransaction().replace(R.id.content_frame, new IconsFrag(), IconsFrag.FRAG_TAG).commit();
                setTitle(getResources().getString(R.string.icon_title));
                mDrawerListLeft.setItemChecked(3, true);
                ClickBoolean.setValue(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        // The key is written only when there is a category, so the restore in onCreate reads null
        // otherwise.
        if (node != null) {
            outState.putSerializable(KEY_LIST_DATA, node);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
        Log.i(TAG, "getNavDrawerConfiguration");
        // Drawer positions follow array order: header 0, Home 1, Wallpaper 2, Search Icons 3,
        // Request Icons 4, section 5, then Donate 6 to Help 9. The numeric ids are what
        // onNavItemSelected switches on.
        NavDrawerItem[] menu = new NavDrawerItem[]{
                NavMenuHeader.create(1, "Header"), //Header
                //Items
                NavMenuItem.create(101, "Home", ApplyTheme.getDrawer_home(), true, this),
                NavMenuItem.create(102, "Wallpaper", ApplyTheme.getDrawer_wallpaper(), true, this),
                NavMenuItem.create(103, "Search Icons", ApplyTheme.getDrawer_icons(), true, this),
                NavMenuItem.create(104, "Request Icons", ApplyTheme.getDrawer_request(), true, this),
                //Subs
                NavMenuSection.create(200, ""),
                NavMenuSubItem.create(201, "Donate", true, this),
                NavMenuSubItem.create(202, "Settings", true, this),
                NavMenuSubItem.create(203, "Contact", true, this),
                NavMenuSubItem.create(204, "Help", true, this)
                };

        NavDrawerActivityConfiguration navDrawerActivityConfiguration = new NavDrawerActivityConfiguration();
        // A stored overlay preference of 1 selects activity_drawer; any other value, including 0,
        // gives activity_drawer_no.
        if (PrefHelper.getDrawerOverlay(this) == 1) {
            navDrawerActivityConfiguration.setMainLayout(R.layout.activity_drawer);
        } else {
            navDrawerActivityConfiguration.setMainLayout(R.layout.activity_drawer_no);
        }
        navDrawerActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
        navDrawerActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
        navDrawerActivityConfiguration.setNavItems(menu);
        navDrawerActivityConfiguration.setDrawerShadow(R.drawable.app_drawer_shadow);
        navDrawerActivityConfiguration.setDrawerOpenDesc(R.string.theme_title);
        navDrawerActivityConfiguration.setDrawerCloseDesc(R.string.theme_title);
        // The adapter receives the same menu array as the configuration, so list positions and
        // item ids stay in step.
        navDrawerActivityConfiguration.setBaseAdapter(
                new NavDrawerAdapter(this, R.layout.activity_drawer_item_left, menu));
        return navDrawerActivityConfiguration;
    }

    @Override
    public void onNavItemSelected(int id) {
        Log.i(TAG, "onNavItemSelected");
        // Rebuilds the options menu so it matches the fragment about to be shown.
        invalidateOptionsMenu();
        // The ids come from getNavDrawerConfiguration; the header id 1 and section id 200 fall to
        // the default and change nothing.
        switch (id) {
            case 101:
                Fragment welcome = new HomeFrag();
                fm.beginTransaction().replace(R.id.content_frame, welcome, HomeFrag.FRAG_TAG).commit();
                break;
            case 102:
                // Follows the same three cases as the set-wallpaper intent: no network, no
                // categories yet, or show the first category. It does not set the wallpaper-action
                // flag.
                if (!NetworkUtil.getNetworkState(this)) {
                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .title(getString(R.string.noconnection))
                            .content(getString(R.string.noconnection_msg))
                            .positiveText("Okay")
                            .positiveColor(getResources().getColor(R.color.theme))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    ThemeApp.getGaTracker().send(MapBuilder.createEvent("ui_action",
                                            "apply_wallpaper", "No Internet", null).build());
                                    dialog.dismiss();
                                }
                            })
                            .theme(getDialogTheme())
                            .build();
                    dialog.show();
                } else if (UtilCat.getValue() == null) {
                    // RetryFragment is shown when the category list has not been fetched yet.
                    fm.beginTransaction().replace(R.id.content_frame, new RetryFragment(), RetryFragment.FRAG_TAG).commit();
                } else {
                    Fragment walls = new WallpaperFrag();
                    Bundle args = new Bundle();
                    mDataCat = UtilCat.getValue();
                    node = mDataCat.get(0);
                    args.putSerializable(WallpaperFrag.BUNDLE_TAG, node.wallpaperList);
                    walls.setArguments(args);
                    fm.beginTransaction().replace(R.id.content_frame, walls, WallpaperFrag.FRAG_TAG).commit();
                }
                break;
            case 103:
                fm.beginTransaction().replace(R.id.content_frame, new IconsFrag(), IconsFrag.FRAG_TAG).commit();
                break;
            case 104:
                fm.beginTransaction().replace(R.id.content_frame, new IconRequestFrag(), IconRequestFrag.FRAG_TAG).commit();
                break;
            case 201:
                Intent donateIntent = new Intent(this, DonateActivity.class);
                // Donate opens a separate activity, so the checked row moves to the header instead
                // of leaving a content item highlighted.
                mDrawerListLeft.setItemChecked(0, true);
                startActivity(donateIntent);
                break;
            case 202:
                fm.beginTransaction().replace(R.id.content_frame, new SettingsFrag(), SettingsFrag.FRAG_TAG).commit();
                break;
            case 203:
                fm.beginTransaction().replace(R.id.content_frame, new ContactFrag(), ContactFrag.FRAG_TAG).commit();
                break;
            case 204:
                fm.beginTransaction().replace(R.id.content_frame, new HelpFrag(), HelpFrag.FRAG_TAG).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        ApplyTheme.applyThemeMain(this);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // With the drawer open, Back only closes it.
        if (mDrawerLayout.isDrawerOpen(mDrawerListLeft)) {
            // Returning here keeps the content fragment and back stack unchanged.
            mDrawerLayout.closeDrawer(mDrawerListLeft);
            return;
        }
        // The flag is true while the full-size wallpaper view is on the back stack; popping it
        // also restores the toolbar colour and status bar tint that view replaced.
        if (WallpaperBoolean.getWallBackPressed()) {
            fm.popBackStack();
            mToolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            WallpaperBoolean.setWallBackPressed(false);
            //Change the title of the toolbar
            mToolbar.setTitle("Wallpaper");

            // This marks drawer position 2 (Wallpaper) after returning from the full-size view.
            mDrawerListLeft.setItemChecked(2, true);
        } else {
            // Any screen other than Home goes back to Home first. From Settings at position 7, one
            // Back shows Home and a second Back reaches the default handler.
            if (mDrawerListLeft.getCheckedItemPosition() != 1) {
                fm.beginTransaction().replace(R.id.content_frame, new HomeFrag(), HomeFrag.FRAG_TAG).commit();
                mDrawerListLeft.setItemChecked(1, true);
                mToolbar.setTitle("Home");
            } else {
                // Only reached with Home checked and no full-size wallpaper view pending; the
                // default handling then closes the activity.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPositiveClick_app_theme(int position) {
        Log.i(TAG, "onPositiveClick_app_theme");
        // Saves the list position chosen in the theme dialog as the app theme; onResume reapplies
        // the main theme on later resumes.
        ApplyTheme.setConfigTheme(this, position);
    }

    private void changelogPopup() {
        Log.i(TAG, "changelogPopup");
        int version_back;
        // Changelog state lives in a private preferences file named after the theme_title string.
        SharedPreferences sharedPrefs = getSharedPreferences(getResources().getString(R.string.theme_title), Activity.MODE_PRIVATE);
        // A result of 0 is the only case that clears the image caches and shows the dialog; any
        // other value skips both.
        version_back = ChangeLogUtil.checkBuild(this, sharedPrefs);
        if (version_back == 0) {
            //Clear the image caches so newly added assets actually show
            ThemeApp.getImageLoader().clearDiskCache();
            // Both the disk and the memory cache are cleared, so no old image survives in either
            // layer.
            ThemeApp.getImageLoader().clearMemoryCache();

            //Dialog
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.changelog)
                    .customView(R.layout.dialog_changelog, false)
                    .positiveText(android.R.string.ok)
                    .theme(getDialogTheme())
                    .build();

            //Web View Changelog area
            WebView webView = (WebView) dialog.getCustomView().findViewById(R.id.webview);
            webView.getSettings();
            // Uses the stored theme to pick a matching changelog page and background: 0 gives the
            // light asset and colour, any other value the dark ones.
            int theme = ApplyTheme.getConfigTheme(this);
            if (theme == 0) {
                webView.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
                webView.loadUrl("file:///android_asset/changelog_light.html");
            } else {
                webView.setBackgroundColor(getResources().getColor(R.color.background_floating_material_dark));
                webView.loadUrl("file:///android_asset/changelog_dark.html");
            }

            //Icon Grid Area
            GridView gridView = (GridView) dialog.getCustomView().findViewById(R.id.icon_grid);
            // The column count comes from a resource, so it can differ by device configuration.
            gridView.setNumColumns(getResources().getInteger(R.integer.column_count_icon_dialog));
            // GridView takes this width in pixels; with STRETCH_COLUMN_WIDTH the columns then grow
            // to fill any spare row width.
            gridView.setColumnWidth(96);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // The task fills the grid in the background; updateActivity must come before execute
            // so it has the activity when it runs.
            AsyncTaskIconsNew aTask = new AsyncTaskIconsNew(gridView);
            aTask.updateActivity(this);
            aTask.execute();

            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The crop started in onPostExecuteApplyWall hands back the cropped image to set.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {
                // Reads the cropped image through the content resolver and streams it straight
                // into the system wallpaper.
                WallpaperManager.getInstance(this).setStream(
                        getContentResolver().openInputStream(Crop.getOutput(result)));
            } catch (Exception e) {
                // Any failure, from a missing output URI to a stream or wallpaper error, is
                // reported to Crashlytics and shown as one toast.
                Crashlytics.logException(e);
                Toast.makeText(this, "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static Handler getHandler() {
        // Null until the first onCreate has run.
        return mHandler;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog id 1 gives the retry variant; every other id gives the buy variant.
        final boolean bRetry = (id == 1);
        return new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setIcon(R.drawable.theme_icon)
                .setMessage(bRetry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
                .setPositiveButton(bRetry ? R.string.retry_button : R.string.buy_button,
                        new DialogInterface.OnClickListener() {
                            // Copies the flag into the listener so onClick can choose the retry or
                            // buy path.
                            boolean mRetry = bRetry;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry shows LicenseFrag again to rerun the license check; buy
                                // opens this package's store page and closes the activity.
                                if (mRetry) {
                                    fm.beginTransaction().replace(R.id.content_frame, new LicenseFrag(), "license").commit();
                                } else {
                                    Intent marketIntent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://market.android.com/details?id=" + getPackageName()));
                                    startActivity(marketIntent);
                                    finish();
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.quit_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Quit and cancel both finish the activity, so an unlicensed user
                                // can only leave the dialog by retrying or buying.
                                finish();
                            }
                        }
                )
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        }
                )
                .create();
    }

    @Override
    public void onPreExecuteApplyWall() {
        Log.i(TAG, "onPreExecuteApplyWall");
        // Tagged DIALOG_CROP so onPostExecuteApplyWall can find and dismiss it.
        ProgressDialogCrop fragment = new ProgressDialogCrop();
        fragment.show(fm, "DIALOG_CROP");
        // DialogFragment.show only commits a transaction, so the dialog may not exist yet and is
        // checked for null.
        if (fragment.getDialog() != null) {
            fragment.getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onPostExecuteApplyWall(List<Uri> picUri) {
        Log.i(TAG, "onPostExecuteApplyWall");
        // The lookup may return null if the progress dialog was never attached, so dismissal is
        // skipped then.
        ProgressDialogCrop dialogCrop = (ProgressDialogCrop) fm.findFragmentByTag("DIALOG_CROP");
        if (dialogCrop != null) {
            dialogCrop.dialogDismiss();
        }
        // An empty list means the task could not write the image and has said so; otherwise it
        // holds the source image at index 0 and the crop destination at index 1.
        if (picUri.isEmpty()) {
            return;
        }
        // Index 0 is the image to crop and index 1 is where the crop library writes its output.
        Uri original = picUri.get(0);
        Uri cropped = picUri.get(1);
        // The crop box uses the screen size as both aspect ratio and size limit. For a 1080 by
        // 1920 screen the crop is held to 9:16 and at most 1080 by 1920, and the result returns to
        // onActivityResult.
        new Crop(original).output(cropped).withAspect(CurrentPixels.getWidth(),
                CurrentPixels.getHeight()).withMaxSize(CurrentPixels.getWidth(),
                CurrentPixels.getHeight()).start(this);
    }

    @Override
    public void onPreExecuteIconRequest() {
        Log.i(TAG, "onPreExecuteIconRequest");
        // Tagged DIALOG_ICON so onPostExecuteIconRequest can find and dismiss it.
        ProgressDialogIconRequest fragment = new ProgressDialogIconRequest();
        fragment.show(fm, "DIALOG_ICON");
        if (fragment.getDialog() != null) {
            fragment.getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onPostExecuteIconRequest(StringBuilder result) {
        Log.i(TAG, "onPostExecuteIconRequest");
        // Dismisses the progress dialog before the mail chooser opens; a null lookup just skips
        // it.
        ProgressDialogIconRequest dialogIcon = (ProgressDialogIconRequest) fm.findFragmentByTag("DIALOG_ICON");
        if (dialogIcon != null) {
            dialogIcon.dialogDismiss();
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The attachment path is built from the device name and release, so device "generic" on
        // release "6.0" gives "generic-6.0.zip" under SAVE_LOC2.
        Uri uri = Uri.parse("file://" + IconRequestFrag.SAVE_LOC2 + "/" + Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip");
        String[] recipients = {getString(R.string.app_email)};
        emailIntent.setType("application/zip");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Icon Request for " + getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, result.toString());
        // The send intent carries the zip, the recipient from R.string.app_email, a subject with
        // the app name and the task's text as the body.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Wrapping in a chooser lets the user pick a mail app; with none installed, the
            // exception is logged and a toast shown.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Crashlytics.logException(ex);
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreExecuteExportWall() {
        Log.i(TAG, "onPreExecuteExportWall");
        // The export dialog cannot be cancelled, so it stays until the timeout or post-execute
        // callback dismisses it.
        wallpaperCrop = new ProgressDialog(this);
        wallpaperCrop.setMessage("Grabbing Wall From Cloud");
        wallpaperCrop.setCancelable(false);
        wallpaperCrop.show();
    }

    @Override
    public void onTimeoutExportWall() {
        Log.i(TAG, "onPreExecuteExportWall");
        // The timeout path closes the dialog before telling the user that the wallpaper could not
        // be fetched.
        wallpaperCrop.dismiss();
        Toast.makeText(this, "Wallpaper cannot be retrieved. Try again later", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPostExecuteExportWall(File picUri) {
        Log.i(TAG, "onPostExecuteExportWall");
        // The export dialog is closed, then a long toast shows the saved file's path.
        wallpaperCrop.dismiss();
        Toast.makeText(this, "Wallpaper Saved To, " + picUri.toString() + "!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPreExecuteLoadWall() {
        Log.i(TAG, "onPreExecuteLoadWall");
        // Uses the spinner style and cannot be cancelled, so it stays until onPostExecuteLoadWall
        // dismisses it.
        wallpaperLoading = new ProgressDialog(this);
        wallpaperLoading.setMessage("Grabbing Wall From Cloud");
        wallpaperLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        wallpaperLoading.setCancelable(false);
        wallpaperLoading.show();
    }

    @Override
    public void onProgressUpdateLoadWall(int progress, int max) {
        // Converts to a percentage: 3 of 8 gives 37.5, rounded to 38. A max of 0 makes the float
        // division give NaN (rounded to 0) or infinity (rounded to Integer.MAX_VALUE).
        wallpaperLoading.setProgress(Math.round(100.0F * progress / max));
    }

    @Override
    public void onPostExecuteLoadWall() {
        Log.i(TAG, "onPostExecuteLoadWall");
        // Closes the dialog opened in onPreExecuteLoadWall; it must already have been created.
        wallpaperLoading.dismiss();
    }
}

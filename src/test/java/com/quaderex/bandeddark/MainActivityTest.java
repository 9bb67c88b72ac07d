/*
 * Robolectric tests of MainActivity's own behaviour: the licence gate, the hand-off from
 * LauncherActivity, the navigation drawer, Back handling, the light and dark app theme, the
 * options menu and the one-time changelog popup. launch stores the licence flag before building
 * the activity and then drains the main looper, so each test sees the screen the activity picked
 * for that flag. setUp resets the static click and wallpaper-back flags and installs one wallpaper
 * category in UtilCat before any launch. The drawer list is read through the static
 * AbstractNavDrawerActivity.mDrawerListLeft after each launch.
 */
package com.quaderex.bandeddark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaderex.bandeddark.core.wallpaper.NodeCategory;
import com.quaderex.bandeddark.core.wallpaper.NodeWallpaper;
import com.quaderex.bandeddark.core.wallpaper.UtilCat;
import com.quaderex.bandeddark.fragment.AboutFrag;
import com.quaderex.bandeddark.fragment.HomeFrag;
import com.quaderex.bandeddark.fragment.LicenseFrag;
import com.quaderex.bandeddark.fragment.drawer.AbstractNavDrawerActivity;
import com.quaderex.bandeddark.fragment.icons.ClickBoolean;
import com.quaderex.bandeddark.muzei.MuzeiSettings;
import com.quaderex.bandeddark.util.PrefHelper;
import com.quaderex.bandeddark.util.booleans.WallpaperBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, licence, drawer, Back, app theme, options menu and changelog popup of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        ClickBoolean.setValue(false);
        WallpaperBoolean.setWallBackPressed(false);
        // One category, so the Wallpaper entry opens the list whether or not the feed loads.
        NodeWallpaper wall = new NodeWallpaper();
        wall.name = "Red Bands";
        wall.url = wall.thumbUrl = "http://127.0.0.1:8765/red.png";
        NodeCategory cat = new NodeCategory();
        cat.name = "Banded";
        cat.wallpaperList = new ArrayList<NodeWallpaper>(Arrays.asList(wall));
        // UtilCat is set statically before the activity starts, so the first wallpaper screen
        // already finds this category.
        UtilCat.setValue(new ArrayList<NodeCategory>(Arrays.asList(cat)));
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The flag has to be stored before setup(), since it decides whether the activity shows
     * LicenseFrag and the refusal dialog or goes straight to Home.
     */
    private static MainActivity launch(boolean licensed, Intent intent) {
        PrefHelper.setConfigLicense(RuntimeEnvironment.getApplication(), licensed);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static String shownTag(MainActivity a) {
        // Gives the tag of whatever fragment fills content_frame, for example "home" or
        // "settings".
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag();
    }

    private static boolean isLight(MainActivity a) {
        TypedValue v = new TypedValue();
        // resolveAttribute returns false when the theme lacks isLightTheme, so a missing attribute
        // counts as dark, and so does one with data 0.
        return a.getTheme().resolveAttribute(R.attr.isLightTheme, v, true) && v.data != 0;
    }

    @Test
    public void unlicensedLaunchShowsLicenseCheckThenRefusalDialog() {
        MainActivity a = launch(false, null);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LicenseFrag);
        assertFalse(PrefHelper.getConfigLicense(a));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals("Buy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Pressing Quit, the negative button, must finish the activity, which is checked once the
        // looper has run.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void launcherOpensMainAndLicensedLaunchShowsHomeAndDrawer() {
        // LauncherActivity only forwards: it starts MainActivity and finishes itself.
        LauncherActivity l = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        assertTrue(l.isFinishing());
        MainActivity a = launch(true, null);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFrag);
        assertEquals("DASHBOARD", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        ListView drawer = AbstractNavDrawerActivity.mDrawerListLeft;
        // A licensed start checks row 1, Home. The loop below skips rows whose adapter reports
        // them as disabled, leaving the eight labels compared in order.
        assertEquals(1, drawer.getCheckedItemPosition());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < drawer.getCount(); i++) {
            if (!drawer.getAdapter().isEnabled(i)) continue;
            View row = drawer.getAdapter().getView(i, null, drawer);
            rows.add(((TextView) row.findViewById(R.id.navmenuitem_label)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Wallpaper", "Search Icons", "Request Icons",
                "Donate", "Settings", "Contact", "Help"), rows);
    }

    @Test
    public void eachDrawerRowOpensItsScreenAndIsChecked() {
        MainActivity a = launch(true, null);
        // tags is indexed by drawer position, and null marks positions 0, 5 and 6. The loop visits
        // only positions that carry a tag and ends on 1, which also checks that returning to Home
        // works.
        String[] tags = {null, "home", "wallpaper", "icons", "iconrequest", null, null, "settings", "contact", "help"};
        for (int pos : new int[]{2, 3, 4, 7, 8, 9, 1}) {
            a.selectItem(pos);
            idle();
            assertEquals(tags[pos], shownTag(a));
            assertEquals(pos, AbstractNavDrawerActivity.mDrawerListLeft.getCheckedItemPosition());
        }
        // Row 6 starts DonateActivity rather than committing a fragment, so it is checked through
        // the next started intent instead of content_frame.
        a.selectItem(6);
        assertEquals(DonateActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenLeaves() {
        MainActivity a = launch(true, null);
        a.selectItem(7);
        idle();
        // From Settings, Back returns to Home and checks row 1 again without finishing.
        a.onBackPressed();
        idle();
        assertEquals("home", shownTag(a));
        assertEquals(1, AbstractNavDrawerActivity.mDrawerListLeft.getCheckedItemPosition());
        assertFalse(a.isFinishing());
        // With the drawer open, Back on Home only closes it; once it is shut, Back leaves.
        a.mDrawerLayout.openDrawer(AbstractNavDrawerActivity.mDrawerListLeft, false);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.mDrawerLayout.closeDrawer(AbstractNavDrawerActivity.mDrawerListLeft, false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void appThemeChoiceRestartsInThatTheme() {
        MainActivity a = launch(true, null);
        assertTrue(isLight(a));
        // Choosing index 1 finishes the activity. The restart intent, taken as the next started
        // activity, is fed to a new launch, which must resolve a dark theme; index 0 then brings
        // light back the same way.
        a.onPositiveClick_app_theme(1);
        assertTrue(a.isFinishing());
        MainActivity dark = launch(true, shadowOf(a).getNextStartedActivity());
        assertFalse(isLight(dark));
        dark.onPositiveClick_app_theme(0);
        assertTrue(dark.isFinishing());
        assertTrue(isLight(launch(true, shadowOf(dark).getNextStartedActivity())));
    }

    @Test
    public void optionsMenuOpensEachTarget() throws InterruptedException {
        MainActivity a = launch(true, null);
        shadowOf(a).clickMenuItem(R.id.menu_item_about);
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFrag);

        shadowOf(a).clickMenuItem(R.id.menu_item_changelog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) dialog.getCustomView().findViewById(R.id.webview);
        // With the default light theme, the changelog web view loads the light HTML asset.
        assertEquals("file:///android_asset/changelog_light.html", shadowOf(web).getLastLoadedUrl());
        GridView grid = (GridView) dialog.getCustomView().findViewById(R.id.icon_grid);
        // Nothing in this class makes background work run inline, so the grid's adapter can show
        // up late. The loop polls for up to 500 rounds of 10 ms, about five seconds, and drains
        // the looper on each round.
        for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(grid.getAdapter().getCount() > 0);

        shadowOf(a).clickMenuItem(R.id.menu_item_more);
        assertEquals("https://play.google.com/store/apps/developer?id=" + a.getString(R.string.play_store_dev_name),
                shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(a).clickMenuItem(R.id.menu_item_rate);
        // The rate link is a market URI built on the app's package name.
        assertEquals("market://details?id=com.quaderex.bandeddark", shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(a).clickMenuItem(R.id.menu_item_muzeisettings);
        assertEquals(MuzeiSettings.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changelogPopsUpOnlyOnFirstLaunchOfNewVersion() {
        // The first launch with empty preferences shows the changelog and records 2 under "Build
        // Number" in the preferences named by theme_title. The second launch finds that value and
        // shows nothing new, so the latest dialog is still the first one.
        MainActivity a = launch(true, null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof MaterialDialog && first.isShowing());
        assertEquals(a.getString(R.string.changelog), ((MaterialDialog) first).getTitleView().getText().toString());
        SharedPreferences prefs = a.getSharedPreferences(a.getString(R.string.theme_title), 0);
        assertEquals(2, prefs.getInt("Build Number", 0));
        launch(true, null);
        assertSame(first, ShadowDialog.getLatestDialog());
    }
}

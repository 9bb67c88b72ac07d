/*
 * Robolectric tests that open MainActivity's other screens through the drawer, the options menu or
 * the home buttons, and check what they show and which intents they start. setUp stores the
 * licence and a build number in the preferences, then starts one activity that every helper acts
 * on. open selects a drawer row and click presses a view by id; both drain the main looper, so
 * commits and dialogs are in place before the asserts. dialog and press drive the latest
 * MaterialDialog, assertOpens takes the next started intent from the shadow's queue, and write
 * creates files of a known size for the Settings size texts.
 */
package com.quaderex.bandeddark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaderex.bandeddark.fragment.IconRequestFrag;
import com.quaderex.bandeddark.fragment.LauncherFrag;
import com.quaderex.bandeddark.fragment.adapters.SpinnerNavItem;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.LauncherInstalled;
import com.quaderex.bandeddark.util.PrefHelper;
import com.quaderex.bandeddark.util.booleans.WallpaperBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, Help, Contact, About, Home and the launcher list. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;
    private Resources res;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        res = app.getResources();
        PrefHelper.setConfigLicense(app, true);
        // This build's changelog was seen already, so no popup covers the screens.
        app.getSharedPreferences(app.getString(R.string.theme_title), 0).edit()
                .putInt("Build Number", 1000).commit();
        WallpaperBoolean.setWallBackPressed(false);
        // start does not drain the looper. Each test's first open or click does that before
        // anything is asserted.
        activity = start(null);
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(int drawerPosition) {
        activity.selectItem(drawerPosition);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void press(MaterialDialog dialog, int choice) {
        // A negative choice leaves the selection alone, for dialogs that are not single-choice
        // lists, and the positive button then confirms.
        if (choice >= 0) dialog.setSelectedIndex(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private void assertOpens(String url) {
        // getNextStartedActivity removes the intent from the queue, so successive calls check
        // intents in the order they were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void write(File file, int bytes) throws Exception {
        // Parent folders are created first; the bytes are all zero because only the file size
        // matters to the size texts.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void settingsShowAndClearTheCacheAndRequestFolder() throws Exception {
        File cached = new File(app.getCacheDir(), "images/wall");
        File request = new File(IconRequestFrag.SAVE_LOC2, "device-15.zip");
        write(cached, 1500);
        write(request, 2500);
        open(7);
        // 1500 bytes reads "1.5 kB" and 2500 reads "2.5 kB", so the sizes are divided by 1000 and
        // shown with one decimal. An emptied folder reads "0 B".
        assertEquals("Current Cache Size 1.5 kB", text(R.id.cachetext));
        assertEquals("Current Dir Size 2.5 kB", text(R.id.appdirectorytext));

        click(R.id.cachebutton);
        assertFalse(cached.exists());
        assertEquals("Cache Cleared Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Current Cache Size 0 B", text(R.id.cachetext));

        click(R.id.appdirectorybutton);
        assertFalse(request.exists());
        assertEquals("Temp Cleared Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Current Dir Size 0 B", text(R.id.appdirectorytext));
    }

    @Test
    public void drawerOverlayBoxFlipsTheStoredValueAndTheNextStartsLayout() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // With the stored default, the content root is a DrawerLayout and the overlay box starts
        // checked.
        assertTrue(content.getChildAt(0) instanceof DrawerLayout);
        open(7);
        View box = activity.findViewById(R.id.drawer_checkbox);
        assertTrue(((CheckBox) box).isChecked());
        // Unchecking stores 0 and finishes the activity. The restart intent, taken from the
        // shadow, gives a new activity whose content root is no longer a DrawerLayout.
        click(R.id.drawer_checkbox);
        assertEquals(0, PrefHelper.getDrawerOverlay(app));
        assertTrue(activity.isFinishing());

        MainActivity next = start(shadowOf(activity).getNextStartedActivity());
        content = (ViewGroup) next.findViewById(android.R.id.content);
        assertFalse(content.getChildAt(0) instanceof DrawerLayout);
    }

    @Test
    public void removeAppHidesAndShowsTheIconAndAppThemeOffersLightAndDark() {
        open(7);
        ComponentName icon = new ComponentName(app, LauncherActivity.class);
        ListView remove = (ListView) activity.findViewById(R.id.listview_remove);
        // performItemClick with a null view and position 0 fires the list's listener for its first
        // row, which opens a choice dialog. Choice 0 disables LauncherActivity's component and
        // choice 1 enables it again.
        remove.performItemClick(null, 0, 0);
        press(dialog(), 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(icon));
        remove.performItemClick(null, 0, 0);
        press(dialog(), 1);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(icon));

        ListView theme = (ListView) activity.findViewById(R.id.listview_theme_app);
        theme.performItemClick(null, 0, 0);
        MaterialDialog d = dialog();
        assertEquals("Light", d.getListView().getAdapter().getItem(0).toString());
        assertEquals("Dark", d.getListView().getAdapter().getItem(1).toString());
        // Light is preselected, and confirming Dark stores 1 through ApplyTheme.
        assertEquals(0, d.getSelectedIndex());
        press(d, 1);
        assertEquals(1, ApplyTheme.getConfigTheme(app));
    }

    @Test
    public void helpSpinnerListsTheLaunchersAndFillsTheCards() {
        open(9);
        String[] launchers = res.getStringArray(R.array.launchers);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_nav);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(launchers.length, spinner.getAdapter().getCount());
        // Spinner items are SpinnerNavItem objects, so the title is read through getTitle and
        // compared with the launchers array.
        assertEquals(launchers[4], ((SpinnerNavItem) spinner.getAdapter().getItem(4)).getTitle());

        // setSelection and idle fire the selection listener. It fills the title, both detail texts
        // and the large icon from arrays at the same index, so these arrays must stay parallel to
        // launchers.
        spinner.setSelection(4);
        idle();
        assertEquals(launchers[4], text(R.id.help_title));
        assertEquals(res.getStringArray(R.array.launchersDetails_help)[4], text(R.id.help_content));
        assertEquals(res.getStringArray(R.array.launchersDetails_help_icons)[4], text(R.id.help_content_icon));
        TypedArray large = res.obtainTypedArray(R.array.launchersIcons_help_large);
        // Two drawables loaded from one resource are separate objects but share a constant state,
        // so the image is compared through getConstantState.
        assertSame(res.getDrawable(large.getResourceId(4, 0), null).getConstantState(),
                ((ImageView) activity.findViewById(R.id.help_icon)).getDrawable().getConstantState());
    }

    @Test
    public void contactMailsTheTypedTextAndOpensEachSocialLink() {
        open(8);
        ((EditText) activity.findViewById(R.id.editText)).setText("More icons please");
        click(R.id.fab1);
        // Confirming with -1 sends the message. The started intent is a chooser wrapping an
        // ACTION_SEND addressed to app_email, with the typed text as its body.
        press(dialog(), -1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.app_email)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("More icons please", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Each pair holds a view id and the string resource of the link that view must open with
        // ACTION_VIEW.
        int[][] links = {{R.id.website, R.string.app_website}, {R.id.gplus, R.string.app_gplus},
                {R.id.twitter, R.string.app_twitter}, {R.id.play, R.string.play_dev_link},
                {R.id.blog, R.string.app_blog}, {R.id.instagram, R.string.app_insta},
                {R.id.vsco, R.string.app_vsco_grid}, {R.id.facebook, R.string.app_facebook}};
        for (int[] link : links) {
            click(link[0]);
            assertOpens(app.getString(link[1]));
        }
    }

    @Test
    public void aboutOpensItsFourLinks() {
        shadowOf(activity).clickMenuItem(R.id.menu_item_about);
        idle();
        click(R.id.visitbigdxblog);
        assertOpens("http://www.thememaker.example/");
        click(R.id.visitbigdxthemes);
        assertOpens("market://search?q=pub:ThemeMaker");
        click(R.id.followbigdx);
        assertOpens("http://www.twitter.com/thememaker");
        click(R.id.gplusbigdx);
        assertOpens("https://plus.google.com/+ThemeMaker/posts");

        // With no store app on the device, the store link says so instead of crashing.
        shadowOf(app).checkActivities(true);
        click(R.id.visitbigdxthemes);
        assertEquals("Cannot Find Play Store to open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsOpenTheirLinksOrToastAndTheCardOpensTheLauncherList() {
        click(R.id.button3);
        assertOpens("https://play.google.com/store/apps/details?id=com.quaderex.banded.klwp");
        click(R.id.button5);
        assertOpens("https://downloads.example/BandedZooper.apk");
        click(R.id.button4);
        assertOpens("https://play.google.com/store/apps/details?id=net.nurik.roman.muzei");

        // Nothing on this device can open a link now.
        shadowOf(app).checkActivities(true);
        click(R.id.button4);
        assertEquals("Cannot Find Play Store to open", ShadowToast.getTextOfLatestToast());

        // The card's back view replaces Home with LauncherFrag in content_frame.
        click(R.id.card2_back);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LauncherFrag);
    }

    @Test
    public void launcherListPutsInstalledFirstAndAppliesOrOffersTheStore() {
        // Both packages are registered with the shadow package manager, so the launcher list sees
        // them as installed.
        for (String pkg : new String[]{LauncherInstalled.nova_package, LauncherInstalled.smartfree_package}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        click(R.id.card2_back);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            // The RecyclerView is never laid out, so rows 0 to 2 are built and bound by hand
            // through the adapter with view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        String[] expected = {app.getString(R.string.launcher_nova), app.getString(R.string.launcher_smart),
                app.getString(R.string.launcher_action)};
        String[] installed = {"Installed", "Installed", "Not Installed"};
        // The installed Nova and Smart launchers come first at positions 0 and 1, ahead of Action,
        // which is not installed.
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((TextView) rows[i].findViewById(R.id.launcher_title)).getText().toString());
            assertEquals(installed[i], ((TextView) rows[i].findViewById(R.id.launcher_installed)).getText().toString());
        }
        // Each card header takes its launcher's colour resource, so row 1 must have the Smart
        // colour.
        assertEquals(res.getColor(R.color.Smart),
                ((ColorDrawable) rows[1].findViewById(R.id.card_header).getBackground()).getColor());

        // Tapping installed Nova starts its apply intent, with this app's package name in Nova's
        // package extra.
        rows[0].performClick();
        idle();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherInstalled.nova_intent, apply.getAction());
        assertEquals(app.getPackageName(), apply.getStringExtra(LauncherInstalled.nova_extra_package));

        // Tapping the missing Action launcher shows the not-found dialog, and confirming it opens
        // Action's store page.
        rows[2].performClick();
        idle();
        MaterialDialog notFound = dialog();
        assertEquals(app.getString(R.string.launcher_notfound), notFound.getTitleView().getText().toString());
        press(notFound, -1);
        assertOpens("https://play.google.com/store/apps/details?id=com.actionlauncher.playstore");
    }
}

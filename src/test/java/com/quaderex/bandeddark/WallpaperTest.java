/*
 * Robolectric tests that drive MainActivity's wallpaper section against a local HTTP server, which
 * serves FOLDER for the whole class. Before each test, setUp resets preferences and the static
 * back-press flag, clears the shared UtilCat feed and waits for a fresh fetch. Most tests follow
 * the same order: start builds the activity, openWalls selects drawer item 2 to show the grid,
 * openFull taps the first wallpaper, and menu fires a toolbar item. Work that runs in the
 * background is awaited by polling, which mixes real sleeps with advances of the paused main
 * looper. Tests share static state: the UtilCat feed, the static mToolbar, Picasso's memory cache
 * and the running server.
 */
package com.quaderex.bandeddark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaderex.bandeddark.core.wallpaper.UtilCat;
import com.quaderex.bandeddark.fragment.WallpaperFullFrag;
import com.quaderex.bandeddark.fragment.drawer.AbstractNavDrawerActivity;
import com.quaderex.bandeddark.stub.WallpaperServer;
import com.quaderex.bandeddark.util.PrefHelper;
import com.quaderex.bandeddark.util.booleans.WallpaperBoolean;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.squareup.picasso.Picasso;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The wallpaper grid, no connection, retry, Columns, full view, Save, Apply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * project folder; the server serves it, and the save test compares its red.png byte for byte.
     */
    private static final File FOLDER = new File("stubs/wallserver");
    /**
     * The colour the tests expect at pixel (1,1) of the first wallpaper, and as the toolbar tint
     * once that image is shown.
     */
    private static final int RED = 0xFFE53935;
    private Application app;
    private MainActivity activity;

    /**
     * Started once per class; WallpaperServer.start stops any earlier server first, so a test may
     * call it again safely.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        WallpaperServer.start(WallpaperServer.PORT, FOLDER);
    }

    @AfterClass
    public static void stopServer() {
        WallpaperServer.stop();
    }

    /**
     * Clearing UtilCat before initializeWalls, then awaiting a non-null value, makes each test
     * wait for a fresh feed rather than reuse one an earlier test loaded.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefHelper.setConfigLicense(app, true);
        PrefHelper.setConfigColumns(app, 2);
        // A static flag that an earlier test's back press could leave set.
        WallpaperBoolean.setWallBackPressed(false);
        UtilCat.setValue(null);
        ThemeApp.initializeWalls();
        await(new Callable<Boolean>() { public Boolean call() { return UtilCat.getValue() != null; } });
    }

    @Test
    public void wallpaperRowShowsFirstCategoryWithThumbnailsAndNames() throws Exception {
        start(new Intent());
        GridView grid = openWalls();
        // The first category of the served feed holds three wallpapers.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Blue Bands", ((TextView) grid.getChildAt(1).findViewById(R.id.wp_name)).getText());
        View cell = grid.getChildAt(0);
        assertEquals("Red Bands", ((TextView) cell.findViewById(R.id.wp_name)).getText());
        // Thumbnails load asynchronously, so the test waits until the image's pixel is RED instead
        // of checking it at once.
        awaitPixel((ImageView) cell.findViewById(R.id.wp_thumb), RED);
    }

    @Test
    public void noConnectionShowsDialogInsteadOfGrid() {
        // With no active network info, the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(new Intent());
        activity.selectItem(2);
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.noconnection), dialog.getTitleView().getText().toString());
        // The dialog replaces the grid, so no wallpaper fragment is ever added.
        assertNull(fm().findFragmentByTag("wallpaper"));
    }

    @Test
    public void retryScreenLoadsFeedOnlyWhileServerIsUp() throws Exception {
        WallpaperServer.stop();
        try {
            // setUp left a loaded feed here; clearing it makes the section depend on a fetch that
            // now fails.
            UtilCat.setValue(null);
            start(new Intent());
            activity.selectItem(2);
            idle();
            assertNotNull(fm().findFragmentByTag("retry"));
            activity.findViewById(R.id.button_retry).performClick();
            // The real sleep lets the failing background request finish; idleFor then moves the
            // fake clock past any delayed step, and retry must still be shown.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            assertNotNull(fm().findFragmentByTag("retry"));
            assertNull(fm().findFragmentByTag("wallpaper"));

            // Once the server is back, the same button fills UtilCat and the grid shows the three
            // items.
            WallpaperServer.start(WallpaperServer.PORT, FOLDER);
            activity.findViewById(R.id.button_retry).performClick();
            await(new Callable<Boolean>() { public Boolean call() { return UtilCat.getValue() != null; } });
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            assertEquals(3, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        } finally {
            // Restarts the server even when an assertion fails, so later tests and stopServer find
            // it running.
            WallpaperServer.start(WallpaperServer.PORT, FOLDER);
        }
    }

    @Test
    public void leavingContactOrRetryBeforeItsDelayedStepKeepsHome() throws Exception {
        WallpaperServer.stop();
        try {
            UtilCat.setValue(null);
            start(new Intent());
            // Item 8 and the retry click each leave a delayed step pending; the user moves to item
            // 1 before that step runs.
            activity.selectItem(8);
            idle();
            activity.selectItem(1);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            activity.selectItem(2);
            idle();
            activity.findViewById(R.id.button_retry).performClick();
            activity.selectItem(1);
            // Six seconds passes every pending delay; home must remain, so a step that runs after
            // the user has left must not replace home.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
            assertNotNull(fm().findFragmentByTag("home"));
            assertNull(fm().findFragmentByTag("retry"));
        } finally {
            WallpaperServer.start(WallpaperServer.PORT, FOLDER);
        }
    }

    @Test
    public void columnsRelaysGridAndDialogPreselectsStoredCount() {
        PrefHelper.setConfigColumns(app, 1);
        start(new Intent());
        openWalls();
        MaterialDialog dialog = columnsDialog();
        // A stored count of 1 preselects index 0, and choosing index 2 stores 3: the index is the
        // column count minus one.
        assertEquals(0, dialog.getSelectedIndex());
        dialog.setSelectedIndex(2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(3, PrefHelper.getConfigColumns(app));
        // The grid relays its columns right away, without a restart.
        assertEquals(3, ((GridView) activity.findViewById(R.id.gridview)).getNumColumns());
        // Reopening the dialog preselects the count just stored, index 2 for 3 columns.
        assertEquals(2, columnsDialog().getSelectedIndex());
    }

    @Test
    public void fullViewTintsToolbarAndExitOrBackRestoreGrid() throws Exception {
        start(new Intent());
        WallpaperFullFrag full = openFull();
        awaitPixel(full.mImageView, RED);
        // The untinted toolbar colour; both ways out of the full view must restore it.
        int plain = app.getResources().getColor(R.color.actionbar_bg);
        menu("Exit");
        assertNull(fm().findFragmentByTag("wallpaperfull"));
        assertTrue(fm().findFragmentByTag("wallpaper").isVisible());
        assertEquals(plain, toolbarColor());

        // The second round checks the back-press path, which should end the same way as Exit.
        openFull();
        activity.onBackPressed();
        idle();
        assertNull(fm().findFragmentByTag("wallpaperfull"));
        assertTrue(fm().findFragmentByTag("wallpaper").isVisible());
        assertEquals(plain, toolbarColor());
        assertEquals("WALLPAPERS", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void saveWritesImageToWallpaperFolder() throws Exception {
        start(new Intent());
        openFull();
        menu("Save");
        // The app names the file after the wallpaper's name, plus .png.
        File saved = new File(wallFolder(), "Red Bands.png");
        // The copy runs off the UI thread and posts its toast when done.
        await(new Callable<Boolean>() { public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; } });
        // Equal bytes mean the served file is copied unchanged, not decoded and re-encoded.
        assertArrayEquals(Files.readAllBytes(new File(FOLDER, "red.png").toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.toString()));
    }

    @Test
    public void applySavesSizedBitmapCropsToScreenAndSetsWallpaper() throws Exception {
        start(new Intent());
        openFull();
        menu("Apply");
        final ShadowActivity shadow = shadowOf(activity);
        // The crop screen is started from background work, so the test polls for it.
        await(new Callable<Boolean>() { public Boolean call() { return shadow.peekNextStartedActivityForResult() != null; } });
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        int w = app.getResources().getInteger(R.integer.wall_small_width);
        int h = app.getResources().getInteger(R.integer.wall_small_height);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop's aspect ratio is the wall_small width and height.
        assertEquals(w, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(h, crop.intent.getIntExtra("aspect_y", 0));
        // The crop input is the image already scaled to exactly w by h.
        Bitmap sized = BitmapFactory.decodeFile(crop.intent.getData().getPath());
        assertEquals(w, sized.getWidth());
        assertEquals(h, sized.getHeight());

        // Stand in for the crop screen: it writes its output, then returns it.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream os = new FileOutputStream(out.getPath());
        // A half-size output sets it apart from the w by h input, so the size check below proves
        // that the crop result is what gets applied.
        Bitmap.createScaledBitmap(sized, w / 2, h / 2, true).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        // Robolectric's WallpaperManager shadow keeps the bitmap that was set for the system flag.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(w / 2, set.getWidth());
        assertEquals(RED, set.getPixel(1, 1));
    }

    @Test
    public void applyBeforeImageLoadsOrWhenItCannotBeWrittenSaysSoAndStartsNoCrop() throws Exception {
        start(new Intent());
        GridView grid = openWalls();
        // Not yet in Picasso's memory, where an earlier test may have left it.
        Picasso.with(app).invalidate(UtilCat.getValue().get(0).wallpaperList.get(0).url);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        menu("Apply");
        assertEquals("Something Went Wrong, Please Try Again!", ShadowToast.getTextOfLatestToast());
        // No crop screen is started in that case.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // Loaded now, but a file stands where the wallpaper folder goes.
        await(new Callable<Boolean>() { public Boolean call() { return toolbarColor() == RED; } });
        File folder = wallFolder();
        folder.getParentFile().mkdirs();
        // An empty file at the folder's path means no directory can be created there, so writing
        // the image fails.
        new FileOutputStream(folder).close();
        menu("Apply");
        // Two toasts means the failure toast from this second Apply has followed the first one.
        await(new Callable<Boolean>() { public Boolean call() { return ShadowToast.shownToastCount() == 2; } });
        // Waits until no fragment tagged DIALOG_CROP remains, so the failed attempt has fully
        // ended.
        await(new Callable<Boolean>() { public Boolean call() { return fm().findFragmentByTag("DIALOG_CROP") == null; } });
        assertEquals("Something Went Wrong, Please Try Again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void setWallpaperIntentOpensGrid() {
        // ACTION_SET_WALLPAPER opens the grid straight away, with no drawer selection.
        start(new Intent(Intent.ACTION_SET_WALLPAPER));
        assertNotNull(fm().findFragmentByTag("wallpaper"));
        assertEquals(3, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    private void start(Intent intent) {
        // setup() moves the activity through create, start, resume and visible; idle then runs
        // whatever those posted.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    private GridView openWalls() {
        activity.selectItem(2);
        idle();
        return (GridView) activity.findViewById(R.id.gridview);
    }

    /** Taps the first wallpaper and waits until its image is shown and the toolbar tinted. */
    private WallpaperFullFrag openFull() throws Exception {
        // The grid is reused when the wallpaper fragment is already there, as on the second
        // openFull call after Exit.
        GridView grid = fm().findFragmentByTag("wallpaper") == null ? openWalls()
                : (GridView) activity.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        await(new Callable<Boolean>() { public Boolean call() { return toolbarColor() == RED; } });
        return (WallpaperFullFrag) fm().findFragmentByTag("wallpaperfull");
    }

    private File wallFolder() {
        // The folder the app saves to, built from three string resources under external storage;
        // the save test expects the file here.
        return new File(android.os.Environment.getExternalStorageDirectory(),
                app.getString(R.string.main_external_storage_folder) + "/"
                        + app.getString(R.string.theme_external_storage_folder) + "/"
                        + app.getString(R.string.wallpaper_external_storage_folder));
    }

    private MaterialDialog columnsDialog() {
        menu("Columns");
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the toolbar's menu item with this title, as a tap does. */
    private void menu(String title) {
        // Rebuilding the menu and idling makes the toolbar offer the items of the fragment now
        // shown.
        activity.invalidateOptionsMenu();
        idle();
        Menu menu = AbstractNavDrawerActivity.mToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                // Routing the item through onMenuItemSelected with the options-panel feature
                // reaches the same handlers a tap would.
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                idle();
                return;
            }
        }
        // A missing title fails the test with that title named.
        throw new AssertionError("No menu item " + title);
    }

    private int toolbarColor() {
        Drawable bg = AbstractNavDrawerActivity.mToolbar.getBackground();
        // A background that is not a plain colour counts as TRANSPARENT, so colour checks fail or
        // keep polling instead of throwing.
        return bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : Color.TRANSPARENT;
    }

    private void awaitPixel(final ImageView view, final int color) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                Drawable d = view.getDrawable();
                // A placeholder or empty drawable is not a BitmapDrawable, so polling goes on
                // until the loaded bitmap arrives.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == color;
            }
        });
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    private static void idle() {
        // idle runs only tasks that are due now; it does not move the clock, so delayed posts need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds. Background loads finish in real time; the
     * clock moves with them, as Picasso's dispatcher batches its results after a delay.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, so one that already holds returns at once;
        // 400 rounds of 25 ms give about 10 seconds of both real and looper time before a timeout.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 400);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
    }
}

/*
 * Robolectric tests that drive MainActivity into its icon screen and compare what it shows against
 * the icon-name string arrays: the tab grids, the icon dialog, the search suggestion provider, a
 * launcher's icon-pick intent and the changelog grid. Each test starts the activity through start,
 * which sets it up and then drains the main looper. Before that, setUp stores the licence and
 * resets the static ClickBoolean and IconBoolean flags, so clicks from one test do not carry into
 * the next. The helpers chain together: tab turns the pager and fetches that page's grid, cell
 * lays the grid out so its children exist, and shownIcon with name turns a cell back into its
 * drawable's entry name.
 */
package com.quaderex.bandeddark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderex.bandeddark.dialog.IconDialog;
import com.quaderex.bandeddark.fragment.IconsFrag;
import com.quaderex.bandeddark.fragment.icons.ClickBoolean;
import com.quaderex.bandeddark.fragment.icons.IconBoolean;
import com.quaderex.bandeddark.fragment.icons.fragment.Icons_base;
import com.quaderex.bandeddark.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executor;

/** The icon tabs, the icon dialog, search, a launcher's pick and the changelog grid. */
@RunWith(RobolectricTestRunner.class)
public class IconsTest {
    /**
     * ARRAYS and TITLES are parallel, so index i gives both the icon-name array and the title of
     * the i-th tab; both must keep the tabs' order.
     */
    private static final int[] ARRAYS = {R.array.icon_pack_new, R.array.icon_pack_apps,
            R.array.icon_pack_games, R.array.icon_pack_google, R.array.icon_pack_system,
            R.array.icon_pack_misc};
    private static final int[] TITLES = {R.string.icon_section1, R.string.icon_section2,
            R.string.icon_section3, R.string.icon_section4, R.string.icon_section5,
            R.string.icon_section6};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The licence flag is written before any activity starts, so MainActivity goes past its
        // licence check and opens normally.
        PrefHelper.setConfigLicense(app, true);
        ClickBoolean.setValue(false);
        IconBoolean.setValue(false);
        // The changelog's AsyncTask runs in place; its result still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, such as fragment commits and posted
        // results, so each test calls this after any action that posts work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> start(Intent intent) {
        // setup() takes the activity through create, start and resume, and idle() then runs what
        // those steps posted, such as the first fragment commit.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return c;
    }

    private static IconsFrag icons(MainActivity a) {
        // Gives null until the icons screen has been committed under the tag "icons", so a caller
        // must first select drawer row 3 or start with a pick intent.
        return (IconsFrag) a.getSupportFragmentManager().findFragmentByTag("icons");
    }

    /** The grid of tab i, once the pager shows it. */
    private static GridView tab(IconsFrag f, int i) {
        ((android.support.v4.view.ViewPager) f.getView().findViewById(R.id.viewpager)).setCurrentItem(i);
        idle();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming,
        // and the page exists only after setCurrentItem and idle have let the pager add it.
        Fragment page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
        return ((Icons_base) page).getGridView();
    }

    /** The cell of position j as the grid shows it. */
    private static View cell(GridView grid, int j) {
        // A GridView builds no child views until it is measured and laid out. At 480 by 800 exact
        // pixels with no scrolling, getChildAt(j) is the cell for position j, or null if that
        // position does not fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(j);
    }

    private String name(int icon) {
        return app.getResources().getResourceEntryName(icon);
    }

    private int shownIcon(View cell) {
        // The Robolectric shadow gives the resource id that the thumbnail drawable was created
        // from, and name() maps that id to an entry name such as "ic_app_music".
        return shadowOf(((ImageView) cell.findViewById(R.id.wp_thumb)).getDrawable()).getCreatedFromResId();
    }

    private String searchable(String attr) throws Exception {
        XmlResourceParser xml = app.getResources().getXml(R.xml.searchable);
        // Skips the document-start event and any other events up to the first start tag, the root
        // element whose attributes are read.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        // Attributes are looked up by the Android namespace URI. A missing attribute returns null,
        // which would put the text "null" into the URI or intent being built.
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", attr);
    }

    @Test
    public void searchIconsShowsSixTabsOfTheirCategories() {
        MainActivity a = start(null).get();
        a.selectItem(3);
        idle();
        IconsFrag f = icons(a);
        // The first child of the tab strip holds one view per tab, so its child count is the
        // number of tabs and child i carries the title of tab i.
        ViewGroup strip = (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.viewpagertab)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(a.getString(TITLES[i]), ((TextView) strip.getChildAt(i)).getText().toString());
            GridView grid = tab(f, i);
            String[] names = a.getResources().getStringArray(ARRAYS[i]);
            assertEquals(names.length, grid.getAdapter().getCount());
            for (int j = 0; j < names.length; j++) {
                // The grid order must follow the string array: position j has to show the drawable
                // whose entry name is names[j].
                assertEquals(names[j], name(shownIcon(cell(grid, j))));
            }
        }
    }

    @Test
    public void tappingAnIconShowsItsName() {
        MainActivity a = start(null).get();
        a.selectItem(3);
        idle();
        IconsFrag f = icons(a);
        View cell = cell(tab(f, 1), 2);
        // The click goes to the overlay view on top of the cell. The fragment then adds an
        // IconDialog under the tag "Dialog" to its own child fragment manager, which is where the
        // lookup below searches.
        cell.findViewById(R.id.overlay).performClick();
        idle();
        IconDialog d = (IconDialog) f.getChildFragmentManager().findFragmentByTag("Dialog");
        assertEquals("ic_app_music", ((TextView) d.getDialog().findViewById(R.id.icon_name)).getText().toString());
        assertEquals(R.drawable.ic_app_music, shadowOf(d.imageView.getDrawable()).getCreatedFromResId());
        assertTrue(d.getDialog().isShowing());
    }

    @Test
    public void searchAnswersNamesAndASuggestionOpensItsIcon() throws Exception {
        ActivityController<MainActivity> c = start(null);
        // Builds the content URI from the searchable.xml authority plus SearchManager's
        // suggest-query path, and the final path segment is the query text. "SYSTEM" must return
        // three rows and "mail" exactly one.
        String base = "content://" + searchable("searchSuggestAuthority") + "/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        Cursor all = app.getContentResolver().query(Uri.parse(base + "/SYSTEM"), null, null, null, null);
        assertEquals(3, all.getCount());
        all.close();
        Cursor row = app.getContentResolver().query(Uri.parse(base + "/mail"), null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getCount());
        // The text column holds the entry name and the icon column holds the drawable id, both for
        // ic_app_mail.
        assertEquals("ic_app_mail", row.getString(row.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals(R.drawable.ic_app_mail, row.getInt(row.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));

        // What the SearchView starts for a tapped suggestion.
        String data = searchable("searchSuggestIntentData") + "/"
                + row.getString(row.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        row.close();
        // newIntent sends the intent to the running activity, which this time adds the IconDialog
        // to the activity's own fragment manager rather than a child one.
        c.newIntent(new Intent(searchable("searchSuggestIntentAction"), Uri.parse(data)));
        idle();
        IconDialog d = (IconDialog) c.get().getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("ic_app_mail", d.iconname);
        assertEquals(R.drawable.ic_app_mail, d.icon);

        // An id after the data prefix that matches no icon gets a toast instead of a dialog.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(searchable("searchSuggestIntentData") + "/12345")));
        idle();
        assertEquals("No name for this icon!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherPickGetsTheTappedIcon() {
        // Each action counts as a pick request. A fresh activity is started for each one, and
        // every run is checked on its own.
        String[] actions = {Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT,
                "org.adw.launcher.icons.ACTION_PICK_ICON", "com.novalauncher.THEME"};
        for (String action : actions) {
            MainActivity a = start(new Intent(action)).get();
            // A pick intent makes the activity show the icons screen directly, so no selectItem is
            // needed. Tab 0, position 0 must resolve to ic_app_mail.
            cell(tab(icons(a), 0), 0).findViewById(R.id.overlay).performClick();
            assertTrue(action, a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            Intent result = shadowOf(a).getResultIntent();
            // The result carries two extras: an "icon" parcelable, and a ShortcutIconResource
            // whose resourceName is the full name of the tapped drawable.
            assertNotNull(result.getParcelableExtra("icon"));
            Intent.ShortcutIconResource res = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            assertEquals(app.getResources().getResourceName(R.drawable.ic_app_mail), res.resourceName);
            // After a pick is delivered, the static ClickBoolean flag is left false.
            assertFalse(ClickBoolean.getValue());
        }
    }

    @Test
    public void changelogGridShowsTheNewIcons() {
        start(null);
        // No dialog was dismissed, so the latest dialog is the changelog that start brought up.
        // The inline executor from setUp has already filled its grid by the time start returns.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.icon_grid);
        String[] names = app.getResources().getStringArray(R.array.icon_pack_new);
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int j = 0; j < names.length; j++) {
            // A null convertView makes the adapter build a fresh ImageView for each position, so
            // no layout pass is needed to read the cells.
            ImageView cell = (ImageView) grid.getAdapter().getView(j, null, grid);
            assertEquals(names[j], name(shadowOf(cell.getDrawable()).getCreatedFromResId()));
        }
    }
}

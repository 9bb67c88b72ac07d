/*
 * Installs four launcher apps in the package manager, opens the request screen from MainActivity
 * and checks the listed apps, the zip and the mail chooser that the send button produces. Every
 * action on the screen is followed by idle, since results reach the views only after main-looper
 * work runs.
 */
package com.quaderex.bandeddark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;

import com.quaderex.bandeddark.fragment.IconRequestFrag;
import com.quaderex.bandeddark.util.IconRequestInfo;
import com.quaderex.bandeddark.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Request Icons lists the unthemed launcher apps, packs the ticked ones and mails them. */
@RunWith(RobolectricTestRunner.class)
public class IconRequestTest {
    private Application app;
    private MainActivity activity;
    private File zip;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefHelper.setConfigLicense(app, true);
        // The request task runs in place; its callbacks still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                // Running on the calling thread lets the background work finish inside the click,
                // so a single idle afterwards delivers the result.
                r.run();
            }
        });
        // Robolectric gives the app itself no icon; a device does.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));
        // The labels mix case, so the sort check below passes only if ordering ignores case: in
        // plain String order "Mid Books" and "Zebra Paint" would come before "alpha Radio".
        install("Zebra Paint", "com.example.paint");
        install("Mail", "com.example.mail"); // named in appfilter
        install("alpha Radio", "com.example.radio");
        install("Mid Books", "com.example.books");
        // Expected zip name: for example, device "generic" on release "13" gives generic-13.zip in
        // SAVE_LOC2. It is deleted first so a file from an earlier run cannot satisfy the checks.
        zip = new File(IconRequestFrag.SAVE_LOC2, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip");
        zip.delete();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer position 4 opens Request Icons; idle lets the app scan finish and the list fill.
        activity.selectItem(4);
        idle();
    }

    private void install(String label, String pkg) {
        // Each app gets a package, an icon and an activity with a MAIN/LAUNCHER filter, so it
        // shows up as a launchable component.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.request_list);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names are read from the adapter's items rather than the row views, so rows that are not
        // laid out still count.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(((IconRequestInfo) list().getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void tick(String name) {
        // Clicks the row at the app's current index; a name not in the list gives -1.
        list().performItemClick(null, names().indexOf(name), 0);
    }

    @Test
    public void listsUnthemedAppsSortedByName() {
        List<String> names = names();
        assertTrue(names.containsAll(java.util.Arrays.asList("alpha Radio", "Mid Books", "Zebra Paint")));
        assertFalse(names.contains("Mail"));
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
        // Opening the screen again lists each app once.
        activity.selectItem(4);
        idle();
        // Equal lists mean the second scan replaced the first rather than adding to it.
        assertEquals(names, names());
    }

    @Test
    public void sendPacksTickedAppsAndOffersMail() throws Exception {
        tick("Zebra Paint");
        tick("alpha Radio");
        activity.findViewById(R.id.request_send).performClick();
        idle();
        // The latest dialog must be the progress dialog and already dismissed, which shows the
        // task ran to its end.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as EXTRA_INTENT. Its stream is the zip, and its
        // text lists each ticked app as a name and then a component.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(zip).getPath(), ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Zebra Paint\ncom.example.paint/com.example.paint.MainActivity"));
        assertTrue(text.contains("alpha Radio\ncom.example.radio/com.example.radio.MainActivity"));
        // Mid Books was listed but not ticked, so it must be absent.
        assertFalse(text.contains("Mid Books"));

        List<String> entries = new ArrayList<>();
        String appfilter = null;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            entries.add(e.getName());
            if (e.getName().equals("appfilter.xml")) {
                // The \A delimiter makes the scanner return the whole entry as one token.
                appfilter = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        in.close();
        // There is one PNG per ticked app plus appfilter.xml. A PNG name is the component with "."
        // and "/" turned into "_" and lowercased: com.example.paint/com.example.paint.MainActivity
        // gives com_example_paint_com_example_paint_mainactivity.
        assertEquals(3, entries.size());
        assertTrue(entries.contains("com_example_paint_com_example_paint_mainactivity.png"));
        assertTrue(entries.contains("com_example_radio_com_example_radio_mainactivity.png"));
        assertTrue(appfilter.contains("<item component=\"ComponentInfo{com.example.paint/com.example.paint.MainActivity}\" "
                + "drawable=\"com_example_paint_com_example_paint_mainactivity\" />"));
        assertTrue(appfilter.contains("ComponentInfo{com.example.radio/com.example.radio.MainActivity}"));
    }

    @Test
    public void sendWithNothingTickedIsRefused() {
        // Keeping the previous dialog lets the last check prove that no new progress dialog was
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.request_send).performClick();
        idle();
        // Refusal shows only a toast; no zip is written and no chooser is started.
        assertEquals(app.getString(R.string.request_none), ShadowToast.getTextOfLatestToast());
        assertFalse(zip.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}

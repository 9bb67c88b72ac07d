/*
 * Runs the app under Robolectric with a stub wallpaper server serving stubs/wallserver for the
 * whole test, and stops the server in a finally block even when a step throws. A launcher intent
 * builds LauncherActivity, and the intent that activity started is used to build MainActivity. The
 * main looper is then idled so queued UI work finishes. After that, the screen is read: the
 * toolbar title and the text of any showing dialog are printed. Last, the activity window, with
 * any dialog drawn centred over a dimmed backdrop, is rendered into a PNG.
 */
package com.quaderex.bandeddark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaderex.bandeddark.stub.WallpaperServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app. This sends the launcher's MAIN/LAUNCHER intent to
 * LauncherActivity, follows it to MainActivity, prints the toolbar title and any dialog's text and
 * saves the screen as target/start.png. The licence preference is left as it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, and the finally block stops it on
        // every path, so a failing assertion or render never leaves the port bound.
        WallpaperServer.start(WallpaperServer.PORT, new File("stubs/wallserver"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
            // Robolectric records the intent passed to startActivity instead of starting it, so
            // MainActivity has to be built by hand from that recorded intent.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Runs whatever is queued on the main looper, such as posted view work, so the title,
            // any dialog and the layout are settled before they are read.
            shadowOf(Looper.getMainLooper()).idle();

            CharSequence title = ((TextView) main.findViewById(R.id.toolbar_title)).getText();
            // When the custom toolbar_title view is empty, this falls back to the support action
            // bar's own title.
            System.out.println("Toolbar title: " + (title.length() > 0 ? title : main.getSupportActionBar().getTitle()));
            // getLatestDialog can return a dialog that was already dismissed, so only one that is
            // still showing is printed and drawn.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            save(main, dialog, new File("target/start.png"));
        } finally {
            WallpaperServer.stop();
        }
    }

    /**
     * Walks the view tree depth first and gathers each non-empty TextView text in brackets, e.g.
     * "[Licence] [OK] ". A TextView is a leaf here, and any other non-group view adds "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Draws the activity's window and, centred on top, the dialog's window. */
    private static void save(Activity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // This relies on setup() having laid out the decor view, because a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // An alpha of 120 out of 255 in black dims the activity, in the way a dialog backdrop
            // does.
            canvas.drawARGB(120, 0, 0, 0);
            // Centres the dialog: for example, a 1080 px screen and a 900 px dialog give an x
            // offset of (1080 - 900) / 2 = 90.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // Creates target/ when it does not exist yet, so that the FileOutputStream can open the
        // file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}

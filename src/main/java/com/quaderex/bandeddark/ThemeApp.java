/*
 * On process start this stores the application context in a static field, configures the shared
 * image loader, resolves the icon lists and starts fetching the wallpaper feed. The feed is read
 * over HTTP on its own thread, parsed from JSON into categories, and handed to UtilCat only when
 * the parse succeeds. The static helpers measure or empty the cache folder and the icon-request
 * folder. initializeWalls and getCacheSize both read mContext, so they need onCreate to have run
 * first.
 */
package com.quaderex.bandeddark;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaderex.bandeddark.core.icon.IconLoad;
import com.quaderex.bandeddark.core.wallpaper.NodeCategory;
import com.quaderex.bandeddark.core.wallpaper.NodeWallpaper;
import com.quaderex.bandeddark.core.wallpaper.UtilCat;
import com.quaderex.bandeddark.fragment.IconRequestFrag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Application that holds the app-wide context, analytics tracker and image loader, and starts
 * loading the icon lists and the wallpaper feed.
 */
public class ThemeApp extends Application {
    private static final String TAG = "ThemeApp";
    /**
     * Set once in onCreate and null before it; static so that code without a Context can reach
     * resources through getAppContext.
     */
    private static Context mContext;
    /**
     * Created lazily by getGaTracker, and that same instance is returned on every later call.
     */
    private static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        mContext = getApplicationContext();

        // Images are kept in memory and on disk in the app's cache folder, so trimCache clears them.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The memory cache holds up to 8 * 1024 * 1024 = 8 MiB of decoded bitmaps. The disk cache
        // has no size limit and lives inside getCacheDir.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "images")))
                .defaultDisplayImageOptions(options)
                .build();
        // A loader left from an earlier Application in this process would keep its old folder.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(config);

        // Resolves the icon lists now, so screens can read them from IconLoad later without
        // calling loadIcons again.
        IconLoad.loadIcons(this);
        initializeWalls();
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * synchronized so that two threads making the first call at the same moment cannot each create
     * a tracker.
     */
    public static synchronized Tracker getGaTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Reads the wallpaper feed on a background thread and stores its categories in UtilCat. On
     * failure UtilCat keeps what it held.
     */
    public static void initializeWalls() {
        // The string is resolved before the thread starts. It needs mContext, which onCreate sets.
        final String feedUrl = mContext.getString(R.string.wallpaper_feed_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UtilCat.setValue(parseFeed(readUrl(feedUrl)));
                } catch (Exception e) {
                    // Network errors, a non-200 status, bad JSON and an empty feed all land here.
                    // They are only logged, and UtilCat is not touched.
                    Log.i(TAG, "Wallpaper feed not loaded: " + e);
                }
            }
        }).start();
    }

    private static String readUrl(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and each read fail with an exception after 10 seconds, instead of blocking
        // the feed thread indefinitely.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 throws; for example, a 404 gives an exception with the
            // message "HTTP 404".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the body 4096 bytes at a time until read returns -1. It decodes as UTF-8 only
            // once all bytes are in, so multi-byte characters are never split across chunks.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs after both a normal return and a thrown exception, so the connection is
            // released either way.
            conn.disconnect();
        }
    }

    /**
     * Feed form: {"categories":[{"name":…,"wallpapers":[{"name","author","url","thumbUrl"}]}]}
     */
    static ArrayList<NodeCategory> parseFeed(String json) throws Exception {
        JSONArray categories = new JSONObject(json).getJSONArray("categories");
        ArrayList<NodeCategory> result = new ArrayList<NodeCategory>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            NodeCategory category = new NodeCategory();
            // getString throws when "name" or "url" is missing, and that fails the whole feed. A
            // wallpaper with only {"name":"a","url":"u"} gets an author of "" and a thumbUrl of
            // "u".
            category.name = c.getString("name");
            category.wallpaperList = new ArrayList<NodeWallpaper>();
            JSONArray walls = c.getJSONArray("wallpapers");
            for (int j = 0; j < walls.length(); j++) {
                JSONObject w = walls.getJSONObject(j);
                NodeWallpaper wallpaper = new NodeWallpaper();
                wallpaper.name = w.getString("name");
                wallpaper.author = w.optString("author");
                wallpaper.url = w.getString("url");
                wallpaper.thumbUrl = w.optString("thumbUrl", wallpaper.url);
                category.wallpaperList.add(wallpaper);
            }
            result.add(category);
        }
        // The screens show the first category, so an empty feed counts as a failure.
        if (result.isEmpty()) throw new Exception("Feed has no categories");
        return result;
    }

    /**
     * Size in bytes of the app's cache folder, the image cache included.
     */
    public static long getCacheSize() {
        // Sums the whole tree recursively through folderSize, so the image cache in its "images"
        // subfolder is counted too.
        return folderSize(mContext.getCacheDir());
    }

    public static void trimCache(Context context) {
        // Removes everything inside the cache folder but keeps the folder itself. The in-memory
        // bitmaps are cleared as well, so both image cache levels end up empty.
        deleteContents(context.getCacheDir());
        getImageLoader().clearMemoryCache();
    }

    /**
     * Size in bytes of the icon-request folder.
     */
    public static long getDirectorySize() {
        // A null folder reports a size of 0 rather than throwing.
        return IconRequestFrag.SAVE_LOC2 == null ? 0 : folderSize(new File(IconRequestFrag.SAVE_LOC2));
    }

    public static void trimDirectory() {
        if (IconRequestFrag.SAVE_LOC2 != null) deleteContents(new File(IconRequestFrag.SAVE_LOC2));
    }

    private static long folderSize(File file) {
        // A missing path counts as 0 and a file counts as its length; a folder is the sum of its
        // children. For example, files of 100 and 250 bytes plus a subfolder holding 50 bytes give
        // 400. An unreadable folder, where listFiles returns null, adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Empties each subfolder before deleting it, because File.delete fails on a folder that is
        // not empty. Failures are only logged, and the top folder always stays.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            if (!child.delete()) Log.i(TAG, "Could not delete " + child);
        }
    }
}

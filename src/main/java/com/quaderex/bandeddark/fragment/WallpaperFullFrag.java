/*
 * Shows one wallpaper full screen and lets the user either save the source image to external
 * storage or pass a copy sized for the device on to be applied. The NodeWallpaper comes from the
 * fragment arguments in onActivityCreated. When a network is available, the image is shown in the
 * PhotoView and then loaded again into target. That callback runs loadwall, which fills
 * croppedBitmap, width and height from the screen size and density, and it also tints the toolbar
 * from the image's palette. Save runs exportImage on a worker thread; Apply needs croppedBitmap
 * and runs ApplyImageTask, which reports file URIs through the host activity's TaskCallbacks. The
 * fragment is retained, so its fields survive a rotation while activity and mCallbacks are
 * replaced on each attach.
 */
package com.quaderex.bandeddark.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.core.wallpaper.CurrentPixels;
import com.quaderex.bandeddark.core.wallpaper.NetworkUtil;
import com.quaderex.bandeddark.core.wallpaper.NodeWallpaper;
import com.quaderex.bandeddark.core.wallpaper.ScalingUtilities;
import com.quaderex.bandeddark.fragment.drawer.AbstractNavDrawerActivity;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.GetDeviceInfo;
import com.quaderex.bandeddark.util.booleans.WallpaperBoolean;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.raveesh.customtype.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * The Wallpaper Full FullScreen Fragment Class.
 */

public class WallpaperFullFrag extends Fragment {

    /**
     * Used both as the log tag and as the screen name sent to analytics in onStart.
     */
    public static final String FRAG_TAG = "wallpaperfull";
    /**
     * Key for the serialized NodeWallpaper, both in the fragment arguments and in the saved state.
     */
    public static final String BUNDLE_TAG = "wallpaper_fragment_data";

    /**
     * The wallpaper on screen: its url is what gets loaded and exported, and its name names every
     * file written into dir.
     */
    private NodeWallpaper mNode;
    public
    PhotoView mImageView;
    private DisplayImageOptions options;
    /**
     * Set in onAttach and replaced after a rotation; the worker thread in exportImage and
     * ApplyImageTask use it to post toasts back to the UI thread.
     */
    private Activity activity;
    /**
     * Built in onCreate as a nested folder under external storage; Save and Apply both create it
     * on demand before writing.
     */
    private File dir;
    private Bitmap originalBitmap;
    /**
     * Null until target has delivered the image; applyImage checks this before starting
     * ApplyImageTask.
     */
    private Bitmap croppedBitmap;
    /**
     * Size tier chosen by loadwall, stored in CurrentPixels when Apply succeeds; at the max tier
     * these hold the max values even though the bitmap is not resized.
     */
    private int width;
    private int height;
    /**
     * Toolbar title from before this screen, put back by Exit and by the no-connection dialog.
     */
    public CharSequence oldTitle;
    /**
     * Null whenever no activity is attached; every use checks for null first.
     */
    private TaskCallbacks mCallbacks;

    /**
     * Implemented by the host activity, which onAttach casts to this type, so attaching to any
     * other activity throws ClassCastException. Here the load pair brackets the Picasso load and
     * the apply pair brackets ApplyImageTask.
     */
    public static interface TaskCallbacks {

        void onPreExecuteLoadWall();

        void onPostExecuteLoadWall();

        void onProgressUpdateLoadWall(int percent, int size);

        void onPreExecuteExportWall();

        void onPostExecuteExportWall(File file);

        void onTimeoutExportWall();

        void onPreExecuteApplyWall();

        /**
         * Receives the list from ApplyImageTask: index 0 is the written PNG and index 1 the _crop
         * path, or an empty list when writing failed.
         */
        void onPostExecuteApplyWall(List<Uri> uri);
    }


    public WallpaperFullFrag() {
    }

    /**
     * Sends one analytics screen view, named by FRAG_TAG, each time the fragment starts.
     */
    @Override
    public void onStart() {
        Log.i(FRAG_TAG, "onStart");
        super.onStart();
        //Google Analytics
        ThemeApp.getGaTracker().send(MapBuilder.createAppView()
                .set("&cd", FRAG_TAG) //Screen Name
                .build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Give this fragment options menu.
        super.setHasOptionsMenu(true);
        // Retain this fragment across configuration changes.
        super.setRetainInstance(true);
        //Path
        dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.main_external_storage_folder) +
                "/" + getResources().getString(R.string.theme_external_storage_folder) +
                "/" + getResources().getString(R.string.wallpaper_external_storage_folder)
        );

        // Relies on onAttach, which runs before onCreate, having set activity; onActivityCreated
        // later replaces this title with the toolbar's.
        ActionBar ab = activity.getActionBar();
        if (ab != null) {
            oldTitle = ab.getTitle();
        }

        //Image Loader Settings
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(R.drawable.app_ic_wallpaper_item_image)
                .showImageOnFail(R.drawable.app_ic_wallpaper_item_image)
                .build();
    }

    /**
     * With mCallbacks cleared, load and apply results that finish while detached, such as during a
     * rotation, are not reported to a stale activity.
     */
    @Override
    public void onDetach() {
        Log.i(FRAG_TAG, "onDetach");
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(FRAG_TAG, "onAttach");
        super.onAttach(activity);
        this.activity = activity;
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_wallpaper_full, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Set Toolbar Elevation
        ((ActionBarActivity) getActivity()).getSupportActionBar().setElevation(8.0f);
        //Image View
        mImageView = (PhotoView) activity.findViewById(R.id.wp_image);
        // CENTER_CROP fills the view edge to edge, cutting off whatever part of the image
        // overflows.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //Receive WallBackPressed Message
        WallpaperBoolean.setWallBackPressed(true);
        // If mNode is received from other activity.
        Bundle bundle = getArguments();
        // Only the arguments are read, not savedInstanceState; the arguments stay with the
        // fragment instance, which is itself retained.
        if (bundle != null) {
            mNode = (NodeWallpaper) bundle.getSerializable(BUNDLE_TAG);
        }
        // Saves the toolbar title for the exit paths, then blanks it so the custom toolbar_title
        // view shows the wallpaper name instead.
        oldTitle = AbstractNavDrawerActivity.mToolbar.getTitle();
        AbstractNavDrawerActivity.mToolbar.setTitle("");
        TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText(mNode.name);
        tv1.setGravity(Gravity.LEFT);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");

        assert mNode != null;
        // When offline, nothing is loaded and the dialog's one button leaves the screen. Before
        // leaving, it undoes the toolbar, status bar, menu and back-pressed changes, as Exit does.
        if (!NetworkUtil.getNetworkState(getActivity())) {
            // Build and Show the no internet connection alert dialog.
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.noconnection))
                    .content(getString(R.string.noconnection_msg))
                    .positiveText("Okay")
                    .positiveColor(getResources().getColor(R.color.theme))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Google Analytics Event Tracking
                            ThemeApp.getGaTracker().send(MapBuilder.createEvent("ui_action",
                                    "apply_wallpaper", "No Internet", null).build());
                            getFragmentManager().popBackStack();
                            AbstractNavDrawerActivity.mToolbar.setTitle(oldTitle);
                            AbstractNavDrawerActivity.mToolbar.setBackgroundColor(getResources().getColor(R.color.theme));
                            //Set tintColor
                            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
                            tintManager.setStatusBarTintEnabled(true);
                            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
                            activity.invalidateOptionsMenu();
                            WallpaperBoolean.setWallBackPressed(false);
                            dialog.dismiss();
                        }
                    }).theme(getDialogTheme()).build();
            dialog.show();
        } else {
            if (mCallbacks != null) {
                Log.i(FRAG_TAG, "mCallbacks != null");
                mCallbacks.onPreExecuteLoadWall();
            }
            // The URL goes to both the image loader and Picasso. Picasso's success callback then
            // requests it once more into target, and only that request produces croppedBitmap and
            // the palette tint.
            ThemeApp.getImageLoader().displayImage(mNode.url, mImageView);
            Picasso.with(getActivity()).load(mNode.url).into(mImageView, new Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    if (mCallbacks != null) {
                        Log.i(FRAG_TAG, "mCallbacks != null");
                        mCallbacks.onPostExecuteLoadWall();
                    }
                    Picasso.with(getActivity()).load(mNode.url).into(target);
                }
            });
        }
    }

    /**
     * ApplyTheme value 0 maps to the light dialog theme and any other value to the dark one.
     */
    private Theme getDialogTheme() {
        int theme = ApplyTheme.getTheme(getActivity());
        return theme == 0 ? Theme.LIGHT : Theme.DARK;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(FRAG_TAG, "onSaveInstanceState");
        // Same key as the arguments; onActivityCreated reads the node back from the arguments, not
        // from this bundle.
        outState.putSerializable(BUNDLE_TAG, mNode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(FRAG_TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Clearing first removes whatever items the activity or other fragments added, so while this
     * fragment is shown its three items make up the whole menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(FRAG_TAG, "onPrepareOptionsMenu");
        menu.clear();
        //Save Wallpaper to External
        menu.add(1, 1, 1, "Save")
                .setIcon(R.drawable.ic_sd_storage_24dp)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        //Apply Wallpaper to Back
        menu.add(2, 2, 2, "Apply")
                .setIcon(R.drawable.ic_crop_original_24dp)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        //Exit
        menu.add(3, 3, 3, "Exit")
                .setIcon(R.drawable.ic_exit_to_app_24dp)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(FRAG_TAG, "onOptionsItemSelected");

        // Items are matched by title text, not by the ids given in onPrepareOptionsMenu, so
        // renaming a title there breaks the matching here.
        if (item.getTitle().equals("Save")) {
            Log.i(FRAG_TAG, "Save");
            // exportImage may download the image, which must not happen on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    exportImage();
                }
            }).start();
        } else if (item.getTitle().equals("Apply")) {
            Log.i(FRAG_TAG, "Apply");
            // Runs on the UI thread; applyImage hands the file work to an AsyncTask itself.
            applyImage();
        } else if (item.getTitle().equals("Exit")) {
            // Leaving the screen reverses what onActivityCreated and the palette tint changed:
            // toolbar title and color, status bar tint, the menu, and the back-pressed flag that
            // was set to true on entry.
            getFragmentManager().popBackStack();
            AbstractNavDrawerActivity.mToolbar.setTitle(oldTitle);
            AbstractNavDrawerActivity.mToolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            //Set tintColor
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            activity.invalidateOptionsMenu();
            WallpaperBoolean.setWallBackPressed(false);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Picks one of four size tiers from the device's screen size and density names, then stores
     * the loaded bitmap, the tier's width and height, and the copy sized for that tier.
     */
    public void loadwall(Bitmap loaded) {
        Log.i(FRAG_TAG, "loadwall");

        // Four width and height pairs from integer resources define the small, medium, large and
        // max tiers.
        int max_width = activity.getResources().getInteger(R.integer.wall_max_width);
        int max_height = activity.getResources().getInteger(R.integer.wall_max_height);
        int large_width = activity.getResources().getInteger(R.integer.wall_large_width);
        int large_height = activity.getResources().getInteger(R.integer.wall_large_height);
        int medium_width = activity.getResources().getInteger(R.integer.wall_medium_width);
        int medium_height = activity.getResources().getInteger(R.integer.wall_medium_height);
        int small_width = activity.getResources().getInteger(R.integer.wall_small_width);
        int small_height = activity.getResources().getInteger(R.integer.wall_small_height);

        // Kept as the source of the sized copy below; the retained fragment keeps it across
        // rotation.
        originalBitmap = loaded;

        // The branches are tested in order and the first match wins. A normal xhdpi screen gets
        // the medium pair. A large xxhdpi screen matches the large xhdpi/xxhdpi branch before the
        // later xxhdpi/xxxhdpi one, so it gets the large pair. Any combination not listed, such as
        // ldpi or an unknown name, falls to the final max branch.
        if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("small") && (
                GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("hdpi")
                        || GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("mdpi"))) {
            Log.i(FRAG_TAG, "small mdpi/hdpi");
            height = small_height;
            width = small_width;
            croppedBitmap = performResize(originalBitmap, small_width, small_height);
        } else if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("normal") && (
                GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("hdpi")
                        || GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("mdpi"))) {
            Log.i(FRAG_TAG, "normal mdpi/hdpi");
            height = small_height;
            width = small_width;
            croppedBitmap = performResize(originalBitmap, small_width, small_height);
        } else if ((GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("normal")
                && GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xhdpi"))) {
            Log.i(FRAG_TAG, "normal xhdpi");
            height = medium_height;
            width = medium_width;
            croppedBitmap = performResize(originalBitmap, medium_width, medium_height);
        } else if ((GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("normal")
                && GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxhdpi"))) {
            Log.i(FRAG_TAG, "normal xxhdpi");
            height = large_height;
            width = large_width;
            croppedBitmap = performResize(originalBitmap, large_width, large_height);
        } else if ((GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("normal")
                && GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxxhdpi"))) {
            Log.i(FRAG_TAG, "normal xxxhdpi");
            height = max_height;
            width = max_width;
            // At the max tier the loaded bitmap is used unscaled, so croppedBitmap keeps the
            // source's own dimensions rather than max_width by max_height.
            croppedBitmap = originalBitmap;
        } else if ((GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("large")
                && GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("hdpi"))) {
            Log.i(FRAG_TAG, "large hdpi");
            height = medium_height;
            width = medium_width;
            croppedBitmap = performResize(originalBitmap, medium_width, medium_height);
        } else if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("large") && (
                GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxhdpi")
                        || GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xhdpi"))) {
            Log.i(FRAG_TAG, "large xhdpi/xxhdpi");
            height = large_height;
            width = large_width;
            croppedBitmap = performResize(originalBitmap, large_width, large_height);
        } else if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("large") && (
                GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxxhdpi")
                        || GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxhdpi"))) {
            Log.i(FRAG_TAG, "large xxhdpi/xxxhdpi");
            height = max_height;
            width = max_width;
            croppedBitmap = originalBitmap;
        } else if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("xlarge")
                && GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("hdpi")) {
            Log.i(FRAG_TAG, "xlarge hdpi");
            height = medium_height;
            width = medium_width;
            croppedBitmap = performResize(originalBitmap, medium_width, medium_height);
        } else if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("xlarge") && (
                GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxhdpi")
                        || GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xhdpi"))) {
            Log.i(FRAG_TAG, "xlarge xhdpi/xxhdpi");
            height = large_height;
            width = large_width;
            croppedBitmap = performResize(originalBitmap, large_width, large_height);
        } else if (GetDeviceInfo.getSizeName(activity).equalsIgnoreCase("xlarge") && (
                GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxxhdpi")
                        || GetDeviceInfo.getDensityName(activity).equalsIgnoreCase("xxhdpi"))) {
            Log.i(FRAG_TAG, "xlarge xxhdpi/xxxhdpi");
            height = max_height;
            width = max_width;
            croppedBitmap = originalBitmap;
        } else {
            Log.i(FRAG_TAG, "other");
            height = max_height;
            width = max_width;
            croppedBitmap = originalBitmap;
        }
    }

    /**
     * Scales the bitmap so it covers reqWidth by reqHeight, then crops the middle. Example: a
     * 1000x800 image with a 1440x1280 request gives percentage 44 and estimatedheight 1152, which
     * is under 1280. The percentage then grows by 16 to 60, giving 1600 by 1280. If the scaler
     * returns that size, the crop starts at x 80, y 0.
     */
    private Bitmap performResize(Bitmap bitmap, int reqWidth, int reqHeight) {
        Log.i(FRAG_TAG, "performResize");
        Log.i(FRAG_TAG, String.valueOf(reqWidth));
        Log.i(FRAG_TAG, String.valueOf(reqHeight));
        /*
         * Scale the image so it covers the requested size, then crop the centre.
         */
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // The width gap is turned into a percentage, and that percentage is applied to the height
        // so the aspect ratio is kept; a negative gap shrinks the image.
        float differenceWidth = reqWidth - imageWidth;
        float percentage = (differenceWidth / imageWidth) * 100;
        float estimatedheight = imageHeight + (imageHeight * percentage / 100);
        float estimatedwidth = reqWidth;
        // If matching the width leaves the image too short, the percentage is raised so the height
        // matches too, and the width is then recomputed from the raised percentage.
        if (estimatedheight < reqHeight) {
            float increasePercentage = reqHeight - estimatedheight;
            percentage = percentage + ((increasePercentage / imageHeight) * 100);
            estimatedheight = imageHeight + (imageHeight * percentage / 100);
            estimatedwidth = imageWidth + (imageWidth * percentage / 100);
        }
        // The scaler takes height before width.
        Bitmap scaledBitmap = ScalingUtilities.performResize(bitmap, (int) estimatedheight, (int) estimatedwidth);
        // The crop happens only when the scaled image is at least reqHeight tall; otherwise it is
        // returned as scaled.
        if (scaledBitmap.getHeight() >= reqHeight) {
            int xCropPosition = (scaledBitmap.getWidth() - reqWidth) / 2;
            int yCropPosition = (scaledBitmap.getHeight() - reqHeight) / 2;
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, xCropPosition, yCropPosition, reqWidth, reqHeight);
        }
        return scaledBitmap;
    }


    /**
     * Shows a toast from any thread; exportImage runs off the UI thread.
     */
    private void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs on the worker thread that Save starts. It copies the source image's bytes as loaded,
     * not croppedBitmap, so Save does not wait for target to deliver the image.
     */
    public void exportImage() {
        Log.i(FRAG_TAG, "exportImage");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File img = new File(dir, mNode.name + ".png");
        try {
            Log.i(FRAG_TAG, String.valueOf(width));
            Log.i(FRAG_TAG, String.valueOf(height));
            // Looks for the image loader's disk cache entry for the same URL first, and downloads
            // it only when there is no usable entry.
            File cacheFile = ThemeApp.getImageLoader().getDiskCache().get(mNode.url);
            InputStream is;
            if (cacheFile != null && cacheFile.exists()) {
                is = new FileInputStream(cacheFile);
            } else {
                ImageDownloader downloader = new BaseImageDownloader(getActivity());
                is = downloader.getStream(mNode.url, null);
            }
            // With no stream, nothing is written and no toast appears, yet the media scan below is
            // still sent.
            if (is != null) {
                // Any earlier export with the same name is deleted once the new copy can be read,
                // so the new copy replaces it.
                if (img.exists()) {
                    img.delete();
                }
                try {
                    OutputStream os = new FileOutputStream(img);
                    try {
                        // Copies the whole stream with no progress listener, and the toast is
                        // shown only after the copy returns.
                        IoUtils.copyStream(is, os, null);
                        showToast("Wallpaper Saved To, " + img.toString() + "!");
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Nothing new was saved, so the user is told and no scan is asked for.
            showToast("Something Went Wrong, Please Try Again!");
            return;
        }

        // SDK_INT is an integer API level: up to 18 (Android 4.3) the folder is rescanned, and
        // from 19 (Android 4.4) on the saved file is scanned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + dir.toString())));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + img.toString())));
        }

    }

    /**
     * Writes croppedBitmap into dir off the UI thread and reports the result through mCallbacks.
     * It is started only by applyImage, after the null check.
     */
    class ApplyImageTask extends AsyncTask<Void, Void, List<Uri>> {

        @Override
        protected void onPreExecute() {
            if (mCallbacks != null) {
                mCallbacks.onPreExecuteApplyWall();
            }
        }

        @Override
        protected List<Uri> doInBackground(Void... unused) {
            ArrayList<Uri> files = new ArrayList<>();

            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File img = new File(dir, mNode.name + ".png");
                File imgCrop = new File(dir, mNode.name + "_crop" + ".png");
                // The old _crop file is deleted only when the main file also exists; a _crop file
                // left alone stays in place.
                if (img.exists()) {
                    img.delete();
                    imgCrop.delete();
                }
                OutputStream os;
                os = new FileOutputStream(img);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();


                Uri original = Uri.parse("file://" + img.toString());
                Uri cropped = Uri.parse("file://" + imgCrop.toString());
                Log.i(FRAG_TAG, String.valueOf(width));
                Log.i(FRAG_TAG, String.valueOf(height));

                // The host relies on this order: the written file comes first and the _crop path
                // second, and this task does not write the _crop file itself.
                files.add(0, original);
                files.add(1, cropped);

                // Reached only after the file is written, so a failed write leaves CurrentPixels
                // unchanged.
                CurrentPixels.setHeight(height);
                CurrentPixels.setWidth(width);

            } catch (IOException e) {
                // Toasts must be shown from the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Something Went Wrong, Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // On an IOException nothing has been added yet, so the callback receives an empty
            // list.
            return files;
        }

        @Override
        protected void onPostExecute(List<Uri> picUri) {
            if (mCallbacks != null) {
                mCallbacks.onPostExecuteApplyWall(picUri);
            }
        }
    }

    /**
     * Kept in a field because Picasso holds targets by weak reference, and an inline target could
     * be collected before the image arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // This is the only place croppedBitmap is set, so applyImage refuses until this load
            // has finished.
            loadwall(bitmap);
            // The palette is built on a background thread. Toolbar and status bar are tinted only
            // when a vibrant swatch exists; otherwise they keep their current colors.
            Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    Palette.Swatch vibrant = palette.getVibrantSwatch();
                    if (vibrant != null) {
                        // If we have a vibrant color
                        // tint the toolbar background
                        AbstractNavDrawerActivity.mToolbar
                                .setBackgroundColor(vibrant.getRgb());
                        //Set tintColor
                        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintColor(vibrant.getRgb());
                    }
                }
            });
        }

        // A failed load is ignored here: croppedBitmap stays null, and Apply shows its error
        // toast.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Called from the UI thread by the Apply menu item.
     */
    public void applyImage() {
        Log.i(FRAG_TAG, "applyImage");
        // croppedBitmap is set only once target has loaded the image, so Apply waits for it.
        if (croppedBitmap == null) {
            Toast.makeText(activity, "Something Went Wrong, Please Try Again!", Toast.LENGTH_SHORT).show();
            return;
        }
        ApplyImageTask applyImageTask = new ApplyImageTask();
        applyImageTask.execute();
    }

    @Override
    public void onPause() {
        Log.i(FRAG_TAG, "onPause");
        super.onPause();
        // Asks the activity to rebuild its options menu when this fragment pauses, so
        // onPrepareOptionsMenu no longer shapes the menu after leaving.
        activity.invalidateOptionsMenu();
    }

}

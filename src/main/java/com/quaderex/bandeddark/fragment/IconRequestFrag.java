/*
 * Lists installed apps whose icons are not themed yet, each with a checkbox. A tap on a row flips
 * that app's flag in the shared apps list. Send copies the ticked apps and runs RequestTask in the
 * background, which writes the zip and builds the mail text. The task reports to the host's
 * TaskCallbacks before and after it runs, through mCallbacks. Because the fragment is retained,
 * mCallbacks points at whichever activity is attached at that moment, and it is null in between.
 */
package com.quaderex.bandeddark.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.util.CurrentActivities;
import com.quaderex.bandeddark.util.IconRequestInfo;
import com.quaderex.bandeddark.util.IconRequestList;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Lists the installed apps that appfilter does not theme. Send packs the ticked apps' icons and
 * their appfilter lines into a zip in SAVE_LOC2, off the UI thread, and hands the mail text to the
 * host.
 */
public class IconRequestFrag extends Fragment {

    /**
     * Serves as the log tag and also as the screen name sent to analytics.
     */
    public static final String FRAG_TAG = "iconrequest";
    /**
     * The request folder, under the app's folders on external storage.
     */
    public static String SAVE_LOC2 = Environment.getExternalStorageDirectory() + "/"
            + ThemeApp.getAppContext().getString(R.string.main_external_storage_folder) + "/"
            + ThemeApp.getAppContext().getString(R.string.theme_external_storage_folder) + "/"
            + ThemeApp.getAppContext().getString(R.string.request_external_storage_folder);

    /**
     * Set in onAttach and cleared in onDetach; the task checks it for null, so a result that
     * arrives while no activity is attached is dropped.
     */
    private TaskCallbacks mCallbacks;
    /**
     * The list object from IconRequestList; selection flags are flipped on its items in place.
     */
    private ArrayList<IconRequestInfo> apps;

    public static interface TaskCallbacks {

        void onPreExecuteIconRequest();

        void onPostExecuteIconRequest(StringBuilder result);
    }

    @Override
    public void onStart() {
        Log.i(FRAG_TAG, "onStart");
        super.onStart();
        // Sends a screen view on every onStart, with "&cd" carrying FRAG_TAG as the screen name.
        ThemeApp.getGaTracker().send(MapBuilder.createAppView().set("&cd", FRAG_TAG).build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Retained so a request still running reaches the new activity after a rotation.
        setRetainInstance(true);
        CurrentActivities.setCurrentActivities(getActivity());
        // setIconRequestList has to run before getIconRequestList reads its result. A retained
        // fragment's onCreate runs once, so the list is built once for the fragment's lifetime.
        IconRequestList.setIconRequestList(getActivity());
        apps = IconRequestList.getIconRequestList();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(FRAG_TAG, "onAttach");
        super.onAttach(activity);
        // The host activity must implement TaskCallbacks.
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onDetach() {
        Log.i(FRAG_TAG, "onDetach");
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_iconrequest, container, false);
        final ListView list = (ListView) rootView.findViewById(R.id.request_list);
        // The resource id is 0 because the getView override inflates its own rows, and
        // ArrayAdapter uses that id only in its default getView.
        list.setAdapter(new ArrayAdapter<IconRequestInfo>(getActivity(), 0, apps) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.fragment_iconrequest_item, parent, false);
                }
                // Every field of the row is set on each bind, so a recycled row never keeps the
                // icon, name or tick of another app.
                IconRequestInfo app = getItem(position);
                ((ImageView) row.findViewById(R.id.request_icon)).setImageDrawable(app.getIcon());
                ((TextView) row.findViewById(R.id.request_name)).setText(app.getName());
                ((CheckBox) row.findViewById(R.id.request_checkbox)).setChecked(app.isSelected());
                return row;
            }
        });
        // A tap on a row ticks or unticks it; the checkbox itself only shows the state.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag on the shared item, then redraws the list so the checkbox shows
                // the new state.
                apps.get(position).setSelected(!apps.get(position).isSelected());
                ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        });
        rootView.findViewById(R.id.request_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots the ticked apps when Send is tapped, so later taps do not change which
                // apps a running task packs.
                ArrayList<IconRequestInfo> selected = new ArrayList<>();
                for (IconRequestInfo app : apps) {
                    if (app.isSelected()) {
                        selected.add(app);
                    }
                }
                // With nothing ticked, only a toast is shown, and no task runs and no file is
                // written.
                if (selected.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.request_none, Toast.LENGTH_SHORT).show();
                } else {
                    new RequestTask(selected).execute();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
        TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("REQUEST ICONS");
        tv1.setGravity(Gravity.CENTER);
    }

    /**
     * Writes one PNG per ticked app and an appfilter.xml holding their items into
     * SAVE_LOC2/<device>-<release>.zip, and returns the mail text naming the apps.
     */
    class RequestTask extends AsyncTask<Void, Void, StringBuilder> {

        private final ArrayList<IconRequestInfo> selected;

        RequestTask(ArrayList<IconRequestInfo> selected) {
            this.selected = selected;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            if (mCallbacks != null) {
                mCallbacks.onPreExecuteIconRequest();
            }
        }

        @Override
        protected StringBuilder doInBackground(Void... unused) {
            StringBuilder text = new StringBuilder();
            StringBuilder appfilter = new StringBuilder();
            File dir = new File(SAVE_LOC2);
            // If mkdirs fails, opening the FileOutputStream throws an IOException, which the catch
            // below handles.
            dir.mkdirs();
            try {
                // The name depends only on the device and release, e.g. "generic-7.0.zip", so each
                // new request replaces the previous zip in the folder.
                ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
                        new File(dir, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip")));
                try {
                    for (IconRequestInfo app : selected) {
                        // The drawable name comes from the component, so it is unique and a valid
                        // resource name, e.g. "com_example_notes_com_example_notes_mainactivity".
                        String drawable = app.getComponent().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
                        // Each app adds its name, its component and a blank line to the mail text.
                        text.append(app.getName()).append("\n").append(app.getComponent()).append("\n\n");
                        appfilter.append("<item component=\"ComponentInfo{").append(app.getComponent())
                                .append("}\" drawable=\"").append(drawable).append("\" />\n");
                        // Each PNG gets its own entry, and that entry is closed before the next
                        // putNextEntry; compress writes straight into the zip stream.
                        zip.putNextEntry(new ZipEntry(drawable + ".png"));
                        toBitmap(app.getIcon()).compress(Bitmap.CompressFormat.PNG, 100, zip);
                        zip.closeEntry();
                    }
                    // appfilter.xml is written after the loop, once the items of all ticked apps
                    // have been collected.
                    zip.putNextEntry(new ZipEntry("appfilter.xml"));
                    zip.write(appfilter.toString().getBytes("UTF-8"));
                    zip.closeEntry();
                } finally {
                    // Closing in finally writes the zip's directory and releases the file even
                    // when an entry fails partway.
                    zip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On an IOException the error is logged and reported, and the partial text is
                // still returned. For example, a failure while writing the third app's icon leaves
                // three apps named in the mail text.
                Crashlytics.logException(e);
            }
            return text;
        }

        @Override
        protected void onPostExecute(StringBuilder result) {
            // Runs on the UI thread; when no activity is attached, the result is dropped.
            if (mCallbacks != null) {
                mCallbacks.onPostExecuteIconRequest(result);
            }
        }
    }

    /**
     * Draws a copy of the icon, so the one the list shows keeps its bounds, onto a bitmap of its
     * own size (192 px where it has none).
     */
    private static Bitmap toBitmap(Drawable icon) {
        Drawable copy = icon.getConstantState() != null ? icon.getConstantState().newDrawable() : icon;
        // getIntrinsicWidth returns -1 for a drawable with no size, such as a plain color, so 192
        // is used in that case.
        int width = copy.getIntrinsicWidth() > 0 ? copy.getIntrinsicWidth() : 192;
        int height = copy.getIntrinsicHeight() > 0 ? copy.getIntrinsicHeight() : 192;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, width, height);
        copy.draw(new Canvas(bitmap));
        return bitmap;
    }
}

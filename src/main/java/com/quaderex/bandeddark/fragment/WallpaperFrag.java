/*
 * Shows a grid of wallpapers from a list passed in the fragment arguments. The column count comes
 * from PrefHelper, and tapping a cell opens WallpaperFullFrag for that item. The "Columns" menu
 * item opens a dialog that stores a new count. The fragment then detaches and reattaches itself,
 * and the grid is rebuilt with the new setting. The fragment must be added under FRAG_TAG, because
 * the rebuild looks itself up by that tag.
 */
package com.quaderex.bandeddark.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.core.wallpaper.NodeWallpaper;
import com.quaderex.bandeddark.fragment.adapters.WallListAdapter;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.PrefHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import in.raveesh.customtype.TextView;

import java.util.ArrayList;

public class WallpaperFrag extends Fragment implements
        AdapterView.OnItemClickListener  {

    public static final String FRAG_TAG = "wallpaper";
    public static final String BUNDLE_TAG = "WallpaperFrag_data";

    /**
     * Read from the arguments under BUNDLE_TAG. A grid position is used directly as an index into
     * this list when a cell is tapped.
     */
    private ArrayList<NodeWallpaper> mDataWalls;


    public String url;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wall_list, container, false);
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this call, the menu callbacks below would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes instead of recreating it.
        setRetainInstance(true);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setElevation(8);


        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");

        TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("WALLPAPERS");
        tv1.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER);


        // The caller must supply a serialized ArrayList of NodeWallpaper under BUNDLE_TAG. Missing
        // arguments would fail here.
        mDataWalls = (ArrayList) super.getArguments().getSerializable(BUNDLE_TAG);


        GridView gridview = (GridView) getActivity().findViewById(R.id.gridview);
        WallListAdapter adapter = new WallListAdapter(getActivity(), mDataWalls);
        // The stored preference (1, 2 or 3) sets the column count each time the grid is built,
        // including after the reattach in the columns dialog.
        gridview.setNumColumns(PrefHelper.getConfigColumns(getActivity()));
        gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridview.setSmoothScrollbarEnabled(true);
        gridview.setSelector(android.R.color.transparent);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
        // Slides the grid in over one second each time it is built.
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(gridview);
    }



    @Override
    public void onStart() {
        Log.i(FRAG_TAG, "onStart");
        super.onStart();
        ThemeApp.getGaTracker().send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, FRAG_TAG).build());
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(FRAG_TAG, "onPrepareOptionsMenu");
        // Adds wall_menu's items and forces the columns item to always show as an action instead
        // of in the overflow.
        getActivity().getMenuInflater().inflate(R.menu.wall_menu, menu);
        menu.findItem(R.id.menu_item_columns).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(FRAG_TAG, "onOptionsItemSelected");
        final boolean handled;

        // The item is matched by its title text, not its id, so renaming the menu title would stop
        // this branch from running.
        if(item.getTitle().equals("Columns")){
            handled = true;

            int theme = ApplyTheme.getTheme(getActivity());
            Theme current;
            if (theme == 0){
                current = Theme.LIGHT;
            } else {
                current = Theme.DARK;
            }

            int currentColumn;
            // The stored column count (1, 2, 3) becomes the dialog's preselected index (0, 1, 2).
            if (PrefHelper.getConfigColumns(getActivity())==2){
                currentColumn = 1;
            } else if (PrefHelper.getConfigColumns(getActivity())==1) {
                currentColumn = 0;
            } else {
                // Any stored value other than 1 or 2 falls through to the third option.
                currentColumn = 2;
            }



            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title("Columns")
                    .items(getResources().getStringArray(R.array.column_options))
                    .content("How many Columns would you like to view wallpapers")
                    .itemsCallbackSingleChoice(currentColumn, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                            // Converts the dialog index back to a column count: 0 becomes 1, 1
                            // becomes 2, and any other index becomes 3.
                            if (i==0){
                                PrefHelper.setConfigColumns(getActivity(), 1);
                            } else if (i==1){
                                PrefHelper.setConfigColumns(getActivity(), 2);
                            } else {
                                PrefHelper.setConfigColumns(getActivity(), 3);
                            }
                            // Re-attach this fragment so the grid is rebuilt with the new column count
                            Fragment currentFragment = getFragmentManager().findFragmentByTag(FRAG_TAG);
                            // Detaching destroys the view and attaching creates it again, which
                            // runs the grid setup with the saved column count. The lookup returns
                            // null if this fragment was not added under FRAG_TAG.
                            FragmentTransaction fragTransaction =   getFragmentManager().beginTransaction();
                            fragTransaction.detach(currentFragment);
                            fragTransaction.attach(currentFragment);
                            fragTransaction.commit();

                            dialog.dismiss();

                            return true;
                        }
                    }).positiveText("Choose").positiveColor(getResources().getColor(R.color.theme))
                    .theme(current).build();

            dialog.show();



        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Shakes the tapped cell while the full-view fragment is swapped in.
        YoYo.with(Techniques.Shake).duration(1500).playOn(view);


        Fragment walls = new WallpaperFullFrag();
        Bundle args = new Bundle();
        // Passes only the tapped NodeWallpaper to the full-view fragment, indexed by grid position
        // into mDataWalls.
        args.putSerializable(WallpaperFullFrag.BUNDLE_TAG, mDataWalls.get(position));
        walls.setArguments(args);

        // Replaces whatever is in content_frame. Adding to the back stack lets the back button
        // return to this grid.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, walls, WallpaperFullFrag.FRAG_TAG)
                .addToBackStack(null)
                .commit();

    }
}

/*
 * Lists the supported launchers as cards and applies the theme to the one the user taps. Four
 * parallel resource arrays (titles, icons, details, package names) are read with a shared index.
 * Launchers whose package check returns "Installed" are added first and the rest after. A second
 * list of titles is kept in the same order as the cards, so a tapped position maps back to a
 * title. The title is then matched against launcher string resources to pick a LauncherInstalled
 * apply method. The list is one column in portrait on small or normal screens and two columns
 * otherwise, and it slides in with an animation.
 */
package com.quaderex.bandeddark.fragment;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.fragment.adapters.ApplyListItems;
import com.quaderex.bandeddark.fragment.adapters.CustomAdapter;
import com.quaderex.bandeddark.fragment.adapters.OnTapListener;
import com.quaderex.bandeddark.util.GetDeviceInfo;
import com.quaderex.bandeddark.util.LauncherInstalled;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.analytics.tracking.android.MapBuilder;

import in.raveesh.customtype.TextView;

import java.util.ArrayList;

public class LauncherFrag extends Fragment {
    private String[] menutitles;
    /**
     * Also used as the screen name sent to Analytics.
     */
    public static final String FRAG_TAG = "launcher";
    @Override
    public void onStart() {
        super.onStart();
        // Send a screen view to Analytics
        ThemeApp.getGaTracker().send(MapBuilder.createAppView()
                .set("&cd", FRAG_TAG).build());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_launcher_list, container, false);
        return v;
    }
    /**
     * Setup runs here rather than in onCreateView because the title and the recycler view are
     * looked up through the activity, which needs the fragment's view already attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity())
                .getSupportActionBar().setTitle("");
        TextView tv = (TextView) getActivity().findViewById(
                R.id.toolbar_title);
        tv.setText("APPLY THEME");
        tv.setGravity(android.view.Gravity.CENTER);
        // Don't show the actionbar dropshadow.
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setElevation(0);
        // These arrays are indexed by the same i, so menuIcons, menudetails and packages must hold
        // at least as many entries as menutitles.
        menutitles = getResources().getStringArray(R.array.launchers);
        TypedArray menuIcons = getResources().obtainTypedArray(R.array.launchersIcons);
        String[] menudetails = getResources().getStringArray(R.array.launchersDetails);
        String[] packages = getResources().getStringArray(R.array.launchersPackages);
        // Holds titles in the exact order rows are added, so position n here names row n of the
        // adapter.
        ArrayList<String> actually_drawn_cards= new ArrayList<String>();
        ArrayList<ApplyListItems> rowItems = new ArrayList<ApplyListItems>();
        int i=0;
        // Two passes sort installed launchers to the top: with titles A, B, C where only B is
        // installed, the order becomes B, A, C, and a tap on position 0 resolves to B.
        for (i = 0; i < menutitles.length; i++) {
            if (LauncherInstalled.isInstalled(getActivity(), packages[i]).equals("Installed")) {
                // getResourceId falls back to -1 when an index has no resource; the status string
                // from isInstalled is stored on the row as its fourth argument.
                ApplyListItems items = new ApplyListItems(menutitles[i], menuIcons.getResourceId(i, -1), menudetails[i], LauncherInstalled.isInstalled(getActivity(), packages[i]));
                rowItems.add(items);
                actually_drawn_cards.add(menutitles[i]);
            }
        }
        for (i = 0; i < menutitles.length; i++) {
            if (!LauncherInstalled.isInstalled(getActivity(), packages[i]).equals("Installed")) {
                ApplyListItems items = new ApplyListItems(menutitles[i], menuIcons.getResourceId(i, -1), menudetails[i], LauncherInstalled.isInstalled(getActivity(), packages[i]));
                rowItems.add(items);
                actually_drawn_cards.add(menutitles[i]);
            }
        }
        // Recycling releases the TypedArray and must come after the last getResourceId call in
        // both loops.
        menuIcons.recycle();
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        //two-column grid in landscape or on large screens
        if(getResources().getConfiguration().orientation!= Configuration.ORIENTATION_LANDSCAPE &&
                !GetDeviceInfo.getSizeName(getActivity()).equalsIgnoreCase("xlarge")
                && !GetDeviceInfo.getSizeName(getActivity()).equalsIgnoreCase("large"))
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        // updateList must get the same list order that actually_drawn_cards records, or taps would
        // apply the wrong launcher.
        final CustomAdapter customAdapter = new CustomAdapter(getActivity());
        customAdapter.updateList(rowItems);
        customAdapter.setOnTapListener(new OnTapListener() {
            @Override
            public void onTapView(int position) {
                // Positions index actually_drawn_cards, not the resource arrays, because the
                // installed-first ordering changed the indices.
                String selected_launcher = actually_drawn_cards.get(position);
                // The title is compared against each launcher string resource in turn; a title
                // that matches none of them makes the tap do nothing.
                if (selected_launcher.equals(getString(R.string.launcher_action)))
                {
                    LauncherInstalled.applyAction(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_adw)))
                {
                    LauncherInstalled.applyAdw(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_adwex)))
                {
                    LauncherInstalled.applyAdwEX(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_apex)))
                {
                    LauncherInstalled.applyApex(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_atom)))
                {
                    LauncherInstalled.applyAtom(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_aviate)))
                {
                    LauncherInstalled.applyAviate(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_go)))
                {
                    LauncherInstalled.applyGo(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_inspire)))
                {
                    LauncherInstalled.applyInspire(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_kklauncher)))
                {
                    LauncherInstalled.applyKK(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_lucid)))
                {
                    LauncherInstalled.applyLucid(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_next)))
                {
                    LauncherInstalled.applyNext(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_nine)))
                {
                    LauncherInstalled.applyNine(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_nova)))
                {
                    LauncherInstalled.applyNova(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_solo)))
                {
                    LauncherInstalled.applySolo(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_smart)))
                {
                    LauncherInstalled.applySmart(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_themer)))
                {
                    LauncherInstalled.applyThemer(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_tsf)))
                {
                    LauncherInstalled.applyTSF(getActivity());
                }
                else if (selected_launcher.equals(getString(R.string.launcher_unicon)))
                {
                    LauncherInstalled.applyUnicon(getActivity());
                }
            }
        });
        recyclerView.setAdapter(customAdapter);
        // Slides the whole list up into view over 1000 ms each time the activity is created.
        YoYo.with(Techniques.SlideInUp)
                .duration(1000)
                .playOn(recyclerView);
    }
}

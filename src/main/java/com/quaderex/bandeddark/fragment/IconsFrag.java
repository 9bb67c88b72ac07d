/*
 * Shows the icon pages as tabs in a ViewPager and puts a search action in the shared toolbar.
 * onCreate sets up the toolbar and asks for an options menu. onCreateView builds the pager, its
 * tab strip and a fresh IconsFragmentAdapter, and shows the activity's progress spinner. onResume
 * rebuilds the adapter once whenever the shared IconBoolean flag is set, then clears the flag.
 * onPrepareOptionsMenu wires the search widget to the activity's searchable configuration, and
 * onPause invalidates the menu and hides the soft keyboard.
 */
package com.quaderex.bandeddark.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.fragment.adapters.IconsFragmentAdapter;
import com.quaderex.bandeddark.fragment.icons.IconBoolean;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.google.analytics.tracking.android.MapBuilder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.raveesh.customtype.TextView;

public class IconsFrag extends Fragment {
    public static final String FRAG_TAG = "icons";
    private ViewPager mViewPager;
    private IconsFragmentAdapter mSectionsPagerAdapter;
    private ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps its fields across configuration changes, but its view is still
        // recreated, so onCreateView must rebuild the pager and adapter each time.
        setRetainInstance(true);
        // Don't show the actionbar dropshadow.
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setElevation(0);
        // Remove title
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
        // The title view belongs to the activity's layout, not this fragment's, so the activity
        // must already contain R.id.toolbar_title when onCreate runs.
        TextView tv = (TextView) getActivity().findViewById(
                R.id.toolbar_title);
        tv.setText("SEARCH");
        tv.setGravity(android.view.Gravity.CENTER);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_icons, container, false);
        if (v != null) {
            Log.i(FRAG_TAG, "view != null");
            mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
            // Child fragment manager is used because the pages are nested fragments owned by this
            // fragment.
            mViewPager.setAdapter(new IconsFragmentAdapter(getChildFragmentManager(), getActivity()));
            SmartTabLayout viewPagerTab = (SmartTabLayout) v.findViewById(R.id.viewpagertab);
            viewPagerTab.setViewPager(mViewPager);
            // The spinner is part of the activity layout; nothing in this class hides it again.
            progressBar = (ProgressBar) getActivity().findViewById(R.id.base_progressSpinner);
            progressBar.setVisibility(View.VISIBLE);
        }
        return v;
    }
    @Override
    public void onStart() {
        Log.i(FRAG_TAG, "onStart");
        super.onStart();
        // Reports FRAG_TAG as the screen name under the "&cd" key on every start.
        ThemeApp.getGaTracker().send(MapBuilder.createAppView()
                .set("&cd", FRAG_TAG).build());
    }
    @Override
    public void onResume() {
        Log.i(FRAG_TAG, "onResume");
        super.onResume();
        // IconBoolean is a static flag; when true the pager gets a brand-new adapter so all pages
        // are rebuilt, and resetting it to false limits that to one resume.
        if (IconBoolean.getValue()) {
            mViewPager.setAdapter(new IconsFragmentAdapter(getChildFragmentManager(), getActivity()));
            IconBoolean.setValue(false);
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(FRAG_TAG, "onPrepareOptionsMenu");
        getActivity().getMenuInflater().inflate(
                R.menu.icon_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        ImageView v = (ImageView) searchView.findViewById(R.id.search_button);
        v.setImageResource(R.drawable.ic_search_24dp);
        // Theme value 0 picks the light dropdown panel; any other value, such as 1, picks the dark
        // one.
        if (autoComplete != null) {
            int theme = ApplyTheme.getTheme(getActivity());
            switch (theme) {
                case 0:
                    autoComplete
                            .setDropDownBackgroundDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.app_menu_dropdown_panel_holo_light));
                    break;
                default:
                    autoComplete
                            .setDropDownBackgroundDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.app_menu_dropdown_panel_holo_dark));
                    break;
            }
        }
        // Links the search box to the searchable info declared for this activity's component, so
        // submitted queries go through the system search flow.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(FRAG_TAG, "onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Invalidating makes the menu be prepared again the next time it is shown.
        getActivity().invalidateOptionsMenu();
        //dismiss our soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Uses this fragment's view window token, so it expects getView() to still exist during
        // onPause.
        imm.hideSoftInputFromWindow(getView()
                .getWindowToken(), 0);
    }
}

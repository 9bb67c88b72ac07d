/*
 * Shows a grid of icon drawables whose resource IDs arrive in the fragment arguments. onCreate
 * reads the ID list, onActivityCreated snapshots ClickBoolean and attaches an AdapterIcons, and
 * getView binds each cell and its tap handler. With the flag set, a tap hands the icon back
 * through IntentUtil.endWithIcon; otherwise it looks up the icon's name and shows an IconDialog.
 */
package com.quaderex.bandeddark.fragment.icons.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.core.icon.GridFragmentIcons;
import com.quaderex.bandeddark.core.icon.IconLoadHelper;
import com.quaderex.bandeddark.core.icon.IntentUtil;
import com.quaderex.bandeddark.dialog.IconDialog;
import com.quaderex.bandeddark.fragment.icons.ClickBoolean;
import com.quaderex.bandeddark.fragment.icons.fragment.adapter.AdapterIcons;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class Icons_base extends GridFragmentIcons implements AdapterIcons.AdapterListener{
	
	private ArrayList<Integer> mThumbs;
    public static final String FRAG_TAG = "icons_base";
    private Boolean click;
    public AdapterIcons mAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Each start reports a screen view named FRAG_TAG to the shared analytics tracker.
        Tracker t = ThemeApp.getGaTracker();
        t.send(MapBuilder
                .createAppView()
                .set(Fields.SCREEN_NAME, FRAG_TAG)
                .build()
        );
    }

	/**
	 * The arguments must hold an ArrayList<Integer> of drawable IDs under FRAG_TAG. The cast is
	 * unchecked, so any other element type fails only later, in getView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onCreate");
		super.onCreate(savedInstanceState);
        //noinspection unchecked
        mThumbs = (ArrayList<Integer>) getArguments().getSerializable(FRAG_TAG);
	}

    @SuppressWarnings("unchecked")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(FRAG_TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Read once here, so a later change to ClickBoolean leaves this fragment's tap behaviour
        // unchanged.
        click = ClickBoolean.getValue();
        mAdapter = new AdapterIcons( this, getActivity().getBaseContext(), mThumbs);
        getGridView().setNumColumns(getResources().getInteger(R.integer.column_count_icon));
        setGridAdapter(mAdapter);
        // Taps are handled by each cell's overlay instead of the grid.
        getGridView().setOnItemClickListener(null);
        ProgressBar mProgress = (ProgressBar) getView().findViewById(R.id.pending);
        mProgress.setVisibility(View.GONE);
    }
    
    @SuppressLint("InflateParams")
	@Override
    public View getView(int id, View view, ViewGroup viewgrp) {
        final ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_icons_grid, null, false);
	    	holder = new ViewHolder();
	    	holder.imageView = (ImageView) view.findViewById(R.id.wp_thumb);
            holder.progress = (ProgressBar) view.findViewById(R.id.progress);
            holder.mOverlay = view.findViewById(R.id.overlay);
	      	view.setTag(holder);
	    } else {
	    	holder = (ViewHolder) view.getTag();
	    }
        final Integer localIcon = mThumbs.get(id);
		holder.progress.setVisibility(View.GONE);
		holder.imageView.setImageResource(localIcon);
        // The listener is replaced on every bind, so a recycled cell acts on the icon at its
        // current position.
        if(click){
	        holder.mOverlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Log.v("", "" + String.valueOf(localIcon));
					// Cleared before returning the icon, so later taps open the name dialog unless
					// the flag is set again.
					ClickBoolean.setValue(false);
                    IntentUtil.endWithIcon(getActivity(), localIcon);
				}
	
			});
        } else {
            holder.mOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IconLoadHelper iconLoadHelper = new IconLoadHelper(getActivity());
                    // The name is read from the suggestion text column. Any exception while
                    // reading it or showing the dialog ends in the toast, and the cursor is closed
                    // either way.
                    Cursor mCursor = iconLoadHelper.searchByInputText(localIcon);
                    String label;
                    try {
                        label = mCursor.getString(mCursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                        IconDialog dialog = new IconDialog(localIcon, label);
                        dialog.show(getFragmentManager(), "Dialog");
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "No name for this icon!",
                                Toast.LENGTH_SHORT).show();
                    } finally {
                        mCursor.close();
                    }
                }

            });
        }

        return view;
    }
    
	private static class ViewHolder{
        ImageView imageView;
        ProgressBar progress;
        View mOverlay;
    }
    
}

/*
 * Shows a help screen where a spinner in the activity's toolbar picks a launcher, and two cards
 * show that launcher's title, details, icon notes and large icon. onActivityCreated builds the
 * spinner rows from parallel resource arrays, wires the selection listener and animates the cards
 * in. It also stores the support action bar in a field that onStart and onStop later use, so it
 * must run before them. onStart hides the title and reports a screen view, onStop shows the title
 * again, and onDestroyView hides the spinner, which belongs to the activity layout rather than
 * this fragment's view.
 */
package com.quaderex.bandeddark.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.fragment.adapters.SpinnerNavItem;
import com.quaderex.bandeddark.fragment.adapters.TitleNavigationAdapter;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class HelpFrag extends Fragment {
	
	/**
	 * Doubles as the log tag and as the screen name sent with each analytics view hit.
	 */
	public static final String FRAG_TAG = "help";
    /**
     * Null until onActivityCreated assigns it.
     */
    private ActionBar actionBar;
    private Spinner spinner;
    /**
     * Row i is built from entry i of every resource array, and the listener reads rows by spinner
     * position, so position and index always match.
     */
    private ArrayList<SpinnerNavItem> rowItems;
    /**
     * Holds the title of the row last chosen in the spinner, or "Action" before any selection.
     */
    private String selectedLauncher = "Action";
    
	// just basic things when creating fragment
	@Override
	  public void onStart() {
		
		Log.i(FRAG_TAG, "onStart");
	    super.onStart();
	    // onStop turned the title back on; it is hidden again while the spinner shows.
	    actionBar.setDisplayShowTitleEnabled(false);
	    // Sent on every start, so each return to this screen counts as another view.
	    ThemeApp.getGaTracker().send(MapBuilder
		        .createAppView()
		        .set("&cd", FRAG_TAG)
		        .build()
		);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_help,container, false);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		Log.i(FRAG_TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		// Cleared so the spinner is the only heading in the toolbar.
		TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("");
        
		((ActionBarActivity) getActivity()).getSupportActionBar().setElevation( 8F );
		
		// remove text from title
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
		
		LinearLayout cardView1 = (LinearLayout) getActivity().findViewById(R.id.card1);
		LinearLayout cardView2 = (LinearLayout) getActivity().findViewById(R.id.card2);

        // card backgrounds are transparent for every theme
        View cardLayout1 = getActivity().findViewById(R.id.card_back1);
		View cardLayout2 = getActivity().findViewById(R.id.card_back2);
        int theme = ApplyTheme.getTheme( getActivity() );
        if (theme == 0) {
            cardLayout1.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            cardLayout2.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        } else {
            cardLayout1.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            cardLayout2.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        }

        // initialize
         actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        // load spinner items
        String[] menutitles = getResources().getStringArray(R.array.launchers);
        // These arrays are read by the same index as the titles, so each must have at least as
        // many entries as the launcher titles, or the loop throws.
        String[] menudetails = getResources().getStringArray(R.array.launchersDetails_help);
        String[] menudetailsicons = getResources().getStringArray(R.array.launchersDetails_help_icons);
        
        // spinner icons from resources
        TypedArray menuIcons = getResources().obtainTypedArray(R.array.launchersIcons_help);
        TypedArray menuIconsLarge = getResources().obtainTypedArray(R.array.launchersIcons_help_large);
        
        rowItems = new ArrayList<SpinnerNavItem>();
        
        // For example, i = 2 combines the third title, third small icon, third large icon, third
        // details and third icon note into one row; a missing icon id falls back to -1.
        for (int i = 0; i < menutitles.length; i++) {
            rowItems.add(new SpinnerNavItem(menutitles[i], menuIcons.getResourceId(i, -1), menuIconsLarge.getResourceId(i, -1), menudetails[i], menudetailsicons[i]));
        }
        // The typed arrays are released once their ids are copied into the rows; reading them
        // after this is not allowed.
        menuIcons.recycle();
        menuIconsLarge.recycle();
        
        // title drop down adapter
        TitleNavigationAdapter adapter = new TitleNavigationAdapter(actionBar.getThemedContext(), rowItems);
        
        // assigning the spinner navigation
        // remove actionbar above spinner
        spinner = (Spinner) getActivity().findViewById(R.id.spinner_nav);
        // The spinner lives in the activity's toolbar, so it is shown here and hidden again in
        // onDestroyView.
        spinner.setVisibility(View.VISIBLE);
        // Hides the action bar title so it does not sit above the spinner; onStop turns it back
        // on and onStart hides it again.
        actionBar.setDisplayShowTitleEnabled(false);
        // finally set adapter to spinner
        spinner.setAdapter(adapter);
        
        // spinner item select listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
        		// The card views are looked up again on each selection rather than kept in fields.
        		ImageView icon2 = (ImageView) getActivity().findViewById(R.id.help_icon);
        		TextView txtTitle = (TextView) getActivity().findViewById(R.id.help_title);
        		TextView txtContent = (TextView) getActivity().findViewById(R.id.help_content);
        		TextView txtIcon = (TextView) getActivity().findViewById(R.id.help_content_icon);
        		// Every text and the icon below come from the same row, so the cards always
        		// describe one launcher.
        		selectedLauncher = rowItems.get(position).getTitle();
        		txtTitle.setText(rowItems.get(position).getTitle());
        		txtContent.setText(rowItems.get(position).getDetails());
        		txtIcon.setText(rowItems.get(position).getIcondetails());
        		icon2.setImageResource(rowItems.get(position).getIconLarge());
        		
                // Forces a redraw so the new text and image show before the animations replay.
                txtIcon.invalidate();
                txtContent.invalidate();
                txtTitle.invalidate();
        		icon2.invalidate();
        		
        		// Animations replay on every selection, each lasting one second.
        		YoYo.with(Techniques.DropOut).duration(1000).playOn(icon2);
				YoYo.with(Techniques.FadeIn).duration(1000).playOn(txtContent);
				YoYo.with(Techniques.FadeIn).duration(1000).playOn(txtIcon);
				YoYo.with(Techniques.FadeIn).duration(1000).playOn(txtTitle);
        	}
        	
        	// Nothing changes here; the cards keep the last selected launcher.
        	@Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        	
        });

		
		// Both cards bounce in once when the screen is first set up.
		YoYo.with(Techniques.BounceInUp).duration(1000).playOn(cardView1);
		YoYo.with(Techniques.BounceInUp).duration(1000).playOn(cardView2);
	}
	
	@Override
	public void onDestroyView(){
		// INVISIBLE keeps the spinner's space in the toolbar layout, unlike GONE.
		super.onDestroyView();
		
        // hide spinner: remove actionbar above spinner
        spinner.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onStop(){
		// Restores the title that onActivityCreated and onStart turned off, so the next screen
		// shows its normal dashboard title.
		super.onStop();
    	
		// show the normal dash title and layout
		actionBar.setDisplayShowTitleEnabled(true);
    	
	}

}

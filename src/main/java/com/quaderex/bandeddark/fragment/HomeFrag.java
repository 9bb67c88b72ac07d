/*
 * Builds the dashboard screen: onActivityCreated sets the toolbar title, a theme-dependent card
 * background and three icons, and wires click handlers. One card replaces this fragment with
 * LauncherFrag; three buttons each log an analytics event and open a web link through ACTION_VIEW,
 * showing a toast when no app can handle it. onStart sends a screen view and posts a runnable
 * that, 100 ms later, animates and reveals the dashboard views. The handler and runnable fields
 * are shared with onStop and onDestroy, which remove the pending runnable so the reveal does not
 * run once the fragment has stopped.
 */
package com.quaderex.bandeddark.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.fragment.drawer.AbstractNavDrawerActivity;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.analytics.tracking.android.MapBuilder;

import in.raveesh.customtype.TextView;

public class HomeFrag extends Fragment {
	/**
	 * Used here as the screen name in the analytics view hit.
	 */
	public static final String FRAG_TAG = "home";
	/**
	 * Created anew in each onStart; null before the first start, which is why onStop and onDestroy
	 * check it.
	 */
	Handler handler;
	/**
	 * Keeps the posted runnable so removeCallbacks can cancel that exact instance.
	 */
	Runnable mRunnable;
	
	// just basic things when creating fragment
	@Override
	public void onStart() {
		super.onStart();
        ThemeApp.getGaTracker().send(MapBuilder
                .createAppView()
                .set("&cd", FRAG_TAG)
                .build()
        );
	    // Created on the UI thread in onStart, so the posted runnable also runs there, where view
	    // changes are allowed.
	    handler = new Handler();
	    // delayed reveal animation of the dashboard views
	    handler.postDelayed(mRunnable = new Runnable() {
			
			@Override
			public void run() {
		        // All views are found through the activity when the runnable fires, 100 ms after
		        // onStart.
		        TextView logo_fade =(TextView) getActivity().findViewById(R.id.logo_fade);
		        TextView tv2 =(TextView) getActivity().findViewById(R.id.description1);
		        TextView tv3 =(TextView) getActivity().findViewById(R.id.titletop2);
		        TextView tv4 =(TextView) getActivity().findViewById(R.id.description2);
		        LinearLayout linearLayout2 = (LinearLayout) getActivity().findViewById(R.id.card3) ;
		        ImageView icon1 = (ImageView) getActivity().findViewById(R.id.icon1);
		        ImageView icon2 = (ImageView) getActivity().findViewById(R.id.icon2);
		        ImageView icon3 = (ImageView) getActivity().findViewById(R.id.icon3);
		        TextView tv5 =(TextView) getActivity().findViewById(R.id.textView3);
		        
		        YoYo.with(Techniques.FadeInUp).duration(800).playOn(logo_fade);
		        YoYo.with(Techniques.FadeInUp).duration(800).playOn(tv4);
		        YoYo.with(Techniques.FadeInUp).duration(800).playOn(tv2);
		        // Staggered delays make the three icons appear one after another: counting the 100
		        // ms post delay, icon1 starts about 600 ms, icon2 700 ms and icon3 800 ms after
		        // onStart.
		        YoYo.with(Techniques.FadeInUp).duration(800).delay(500).playOn(icon1);
		        YoYo.with(Techniques.FadeInUp).duration(800).delay(600).playOn(icon2);
		        YoYo.with(Techniques.FadeInUp).duration(800).delay(700).playOn(icon3);
		        YoYo.with(Techniques.FadeInUp).duration(1000).playOn(tv3);
		        YoYo.with(Techniques.FadeIn).duration(1000).playOn(linearLayout2);
		        YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(tv5);

	    
		        // Visibility is set in the same pass that starts the animations, so the views
		        // appear as their animations begin.
		        logo_fade.setVisibility(View.VISIBLE);
		        tv2.setVisibility(View.VISIBLE);
		        tv3.setVisibility(View.VISIBLE);
		        tv4.setVisibility(View.VISIBLE);
		        linearLayout2.setVisibility(View.VISIBLE);
		        icon1.setVisibility(View.VISIBLE);
		        icon2.setVisibility(View.VISIBLE);
		        icon3.setVisibility(View.VISIBLE);
		        tv5.setVisibility(View.VISIBLE);
			}
		},100);
	    
	}
	

	@Override
	public void onDestroy() {
		// Removes any reveal still pending when the fragment is destroyed.
		super.onDestroy();
    	
		if (handler != null) {
			handler.removeCallbacks(mRunnable);
		}
	  
	}

	@Override
	public void onStop() {
		super.onStop();
    	
		// If the fragment stops within the 100 ms delay, the reveal is cancelled; the next onStart
		// posts a fresh one with a new handler.
		if (handler != null) {
			handler.removeCallbacks(mRunnable);
		}
    	
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// attachToRoot is false because the fragment manager adds the view to the container.
		View rootView = inflater.inflate(R.layout.fragment_home,container, false);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// Both the shared static toolbar and the action bar titles are cleared, so the centered
		// toolbar_title text shows "DASHBOARD" instead.
		AbstractNavDrawerActivity.mToolbar.setTitle("");
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
		TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("DASHBOARD");
        tv1.setGravity(Gravity.CENTER);
        
		((ActionBarActivity) getActivity()).getSupportActionBar().setElevation( 0 );
		
		// card background depends on the current theme
		View cardLayout2 = getActivity().findViewById(R.id.card2_back);
        // Theme 0 gets the light card background; any other value gets the dark one.
        int theme = ApplyTheme.getTheme( getActivity() );
        if (theme == 0) {
            cardLayout2.setBackgroundColor(getResources().getColor(R.color.cardview_light_background));
        } else {
            cardLayout2.setBackgroundColor(getResources().getColor(R.color.cardview_dark_background));
        }
		
		// set Icons
		ImageView icon1 = (ImageView) getActivity().findViewById(R.id.icon1);
		
		// The three icon images are set here in code, before the delayed runnable in onStart
		// reveals them.
		icon1.setImageResource(R.drawable.android_wear);
		
		ImageView icon2 = (ImageView) getActivity().findViewById(R.id.icon2);
		
		icon2.setImageResource(R.drawable.zooper_by_beard);
		
		ImageView icon3 = (ImageView) getActivity().findViewById(R.id.icon3);
		
		icon3.setImageResource(R.drawable.periscope);
		
		// Same view as cardLayout2 above, fetched again with its concrete layout type to attach
		// the click handler.
		RelativeLayout card2 = (RelativeLayout) getActivity().findViewById(R.id.card2_back);
		card2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Swaps whatever fragment sits in content_frame for LauncherFrag, tagged with its
                // FRAG_TAG, without adding the change to the back stack.
                Fragment apply = new LauncherFrag();
                getFragmentManager().beginTransaction()
                		.replace(R.id.content_frame, apply, LauncherFrag.FRAG_TAG)
                		.commit();
            }
        });
		
		TextView textView3 = (TextView) getActivity().findViewById(R.id.button3);
		textView3.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	// The same category, action and label are sent for each of the three buttons.
            	ThemeApp.getGaTracker().send(
            		    MapBuilder.createEvent(
            		    		"ui_action",      // Event category (required)
            		            "button_press",   // Event action (required)
            		            // Event label
            		    		"view_screens",          
            		            null)            // Event value
            		    .build());
            	
            	// Any installed app that handles this https link may open it; if none does,
            	// startActivity throws ActivityNotFoundException and the toast is shown instead.
            	Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quaderex.banded.klwp"));
            	try {
            	    startActivity(marketIntent);
            	} catch (ActivityNotFoundException e) {
            		Toast.makeText(getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            	}
            }
        });
		
		TextView textView5 = (TextView) getActivity().findViewById(R.id.button5);
		textView5.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	ThemeApp.getGaTracker().send(
            		    MapBuilder.createEvent(
            		    		"ui_action",      // Event category (required)
            		            "button_press",   // Event action (required)
            		            // Event label
            		    		"view_screens",          
            		            null)            // Event value
            		    .build());
            	
            	// Same log-then-open flow as button3, but with a direct download link.
            	Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://downloads.example/BandedZooper.apk"));
            	try {
            	    startActivity(marketIntent);
            	} catch (ActivityNotFoundException e) {
            		Toast.makeText(getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            	}
            }
        });
		

		TextView textView4 = (TextView) getActivity().findViewById(R.id.button4);
		textView4.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	ThemeApp.getGaTracker().send(
            		    MapBuilder.createEvent(
            		    		"ui_action",      // Event category (required)
            		            "button_press",   // Event action (required)
            		            // Event label
            		    		"view_screens",          
            		            null)            // Event value
            		    .build());
            	
            	// Same log-then-open flow as button3, with a different store page.
            	Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=net.nurik.roman.muzei"));
            	try {
            	    startActivity(marketIntent);
            	} catch (ActivityNotFoundException e) {
            		Toast.makeText(getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
            	}
            }
        });
		

	    
	}

}

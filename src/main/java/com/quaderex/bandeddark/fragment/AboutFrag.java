/*
 * Shows the about screen and wires four text links. Each link logs an analytics event, then opens
 * a web page, a Play Store search or a social profile with an ACTION_VIEW intent. onStart reports
 * a screen view under FRAG_TAG on every start. onActivityCreated sets the toolbar title and wires
 * the links once the view exists.
 */
package com.quaderex.bandeddark.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.google.analytics.tracking.android.MapBuilder;

public class AboutFrag extends Fragment {

    /**
     * Also sent as the screen name with each screen view in onStart.
     */
    public static final String FRAG_TAG = "about";
    public ImageButton button;

    @Override
    public void onStart() {
        super.onStart();
        // "&cd" is the screen name field of the analytics hit, so each start, including a return
        // from another screen, counts one view.
        ThemeApp.getGaTracker().send(MapBuilder
                .createAppView()
                .set("&cd", FRAG_TAG)
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
        TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("ABOUT");
        tv1.setGravity(Gravity.CENTER);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setElevation(8);

        // Blog link
        TextView textview = (TextView) getView().findViewById(R.id.visitbigdxblog);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before startActivity, so it is logged even when opening the
                // link fails.
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_maker_blog",   // Event label
                                null)            // Event value
                        .build()
                );

                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.thememaker.example/"));
                startActivity(intent);
            }
        });

        // Play Store themes link
        textview = (TextView) getView().findViewById(R.id.visitbigdxthemes);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_maker_playstore",   // Event label
                                null)            // Event value
                        .build()
                );

                // The market scheme needs a store app to handle it; without one, startActivity
                // throws ActivityNotFoundException, which is caught here and shown as a short
                // toast. Only this link has that catch.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:ThemeMaker"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Twitter link
        textview = (TextView) getView().findViewById(R.id.followbigdx);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "follow_maker",   // Event label
                                null)            // Event value
                        .build()
                );

                // Opened in whichever app handles the web address, either a browser or the
                // service's own app.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.twitter.com/thememaker"));
                startActivity(intent);
            }
        });

        // Google+ link
        textview = (TextView) getView().findViewById(R.id.gplusbigdx);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "gplus_maker",   // Event label
                                null)            // Event value
                        .build()
                );

                // Same log-then-open pattern with the gplus_maker label; like the blog and Twitter
                // links, there is no catch around startActivity.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://plus.google.com/+ThemeMaker/posts"));
                startActivity(intent);
            }
        });
    }
}

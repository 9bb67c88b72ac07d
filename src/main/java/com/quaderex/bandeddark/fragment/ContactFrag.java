/*
 * Shows the contact screen: a delayed fade-in of a logo and an overlay, a floating button that
 * opens a send dialog and mails the text typed on the screen, and a row of image buttons that open
 * the app's web and social pages. onStart reports a screen view and posts the animation 600 ms
 * later on a fresh Handler, and onStop removes it. onActivityCreated wires every click listener
 * once the layout exists. Each link logs an analytics event before trying to open a
 * string-resource address with ACTION_VIEW.
 */
package com.quaderex.bandeddark.fragment;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.analytics.tracking.android.MapBuilder;
import com.melnykov.fab.FloatingActionButton;

import in.raveesh.customtype.TextView;

public class ContactFrag extends Fragment {

    /**
     * Sent as the screen name in onStart.
     */
    public static final String FRAG_TAG = "contact";
    public ImageButton button;
    /**
     * Set from the activity's hierarchy in onActivityCreated; it is the button that gets the send
     * listener.
     */
    public FloatingActionButton floatingActionButton;
    public Button button_email;
    /**
     * Both this and mRunnable are replaced on every onStart and read by onStop to cancel the
     * pending animation.
     */
    Handler handler;
    Runnable mRunnable;

    @Override
    public void onStart() {
        super.onStart();
        // A screen view is sent on every start, so returning to this screen counts again.
        ThemeApp.getGaTracker().send(MapBuilder
                .createAppView()
                .set("&cd", FRAG_TAG)
                .build());

        // A new Handler and Runnable are made on every start; onStop removes the one posted
        // earlier.
        handler = new Handler();
        // Delay in milliseconds, so the fades begin 600 ms after onStart.
        final int delay = 600;

        // The Runnable looks up its views when it runs rather than when it is posted, so it sees
        // the activity's layout as it is at that moment.
        mRunnable = new Runnable() {

            @Override
            public void run() {

                // getActivity() can return null once the fragment is detached, which is why onStop
                // cancels it.
                TextView logo_two = (TextView) getActivity().findViewById(R.id.logo_two);
                View overlay = getActivity().findViewById(R.id.overlay);
                // Both views are made visible before animating; each fade then lasts 600 ms after
                // a 50 ms delay, so it ends about 600 + 50 + 600 = 1250 ms after onStart.
                logo_two.setVisibility(View.VISIBLE);
                overlay.setVisibility(View.VISIBLE);
                // FadeInDown also slides logo_two downward into place while the overlay only
                // fades.
                YoYo.with(Techniques.FadeInDown)
                        .duration(600)
                        .delay(50)
                        .playOn(logo_two);
                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .delay(50)
                        .playOn(overlay);
            }
        };
        handler.postDelayed(mRunnable, delay);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart always runs before onStop and sets handler, so no null check is needed here.
        handler.removeCallbacks(mRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Declared final so the dialog callback below can read its text when SEND is pressed.
        final EditText txtMessage = (EditText) getView().findViewById(R.id.editText);
        FloatingActionButton fab = (FloatingActionButton) getView().findViewById(R.id.fab1);
        fab.setColorNormalResId(R.color.theme);
        fab.setColorPressedResId(R.color.theme_trans);
        // The title text lives in the activity's toolbar, so it is looked up through getActivity()
        // rather than getView().
        TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("CONTACT");
        tv1.setGravity(Gravity.CENTER);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setElevation(8);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");

        // Each time the view is created, the message starts empty.
        txtMessage.setText("");

        // Looked up through the activity by the same id as fab, so it resolves to the first
        // matching view in the activity's hierarchy.
        floatingActionButton = (FloatingActionButton) getActivity().findViewById(R.id.fab1);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built and shown on every tap; the dialog_contact view is only
                // displayed, and SEND reads the message from txtMessage on this screen instead.
                new MaterialDialog.Builder(getActivity())
                        .customView(R.layout.dialog_contact, true)
                        .positiveText("SEND")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Read at the moment SEND is pressed; an empty field still sends,
                                // with an empty body.
                                String body = txtMessage.getText().toString();
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                // EXTRA_EMAIL takes a String array of recipients, here one address
                                // from resources.
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getActivity().getResources().getString(R.string.app_email)});
                                // For an app_name of "X", the subject reads "Theme Support for X".
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Theme Support for " + getActivity().getResources().getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_TEXT, body);
                                // The chooser lists every app that accepts a text/plain
                                // ACTION_SEND, not only mail apps.
                                getActivity().startActivity(Intent.createChooser(intent, "Send eMail.."));
                            }
                        })
                        .show();
            }
        });

        // Website Button
        button = (ImageButton) getActivity().findViewById(R.id.website);
        // The button field is reused for each link; every listener is set before the field moves
        // to the next view, and no listener reads it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener first logs a ui_action button_press event with its own label, so
                // the press is counted even when no app opens the address.
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_website",   // Event label
                                null)            // Event value
                        .build()
                );

                // getString runs inside the try, so RuntimeException covers both
                // Resources.NotFoundException for a missing string and ActivityNotFoundException
                // when nothing handles the address; either is only printed, with no message to the
                // user.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_website)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // Gplus Button
        button = (ImageButton) getActivity().findViewById(R.id.gplus);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_gplus",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Same as the website button, with the app_gplus address and the visit_gplus
                    // label.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_gplus)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // Twitter Button
        button = (ImageButton) getActivity().findViewById(R.id.twitter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_twitter",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Same pattern with the app_twitter address and the visit_twitter label.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_twitter)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // Play Button
        button = (ImageButton) getActivity().findViewById(R.id.play);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_play",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Same pattern; unlike AboutFrag's store link, a failure here shows no toast,
                    // only a printed stack trace.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.play_dev_link)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // Blog Button
        button = (ImageButton) getActivity().findViewById(R.id.blog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_blog",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Same pattern with the app_blog address and the visit_blog label.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_blog)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });


        // Instagram Button
        button = (ImageButton) getActivity().findViewById(R.id.instagram);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_instagram",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Same pattern with the app_insta address and the visit_instagram label.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_insta)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // VSCO Button
        button = (ImageButton) getActivity().findViewById(R.id.vsco);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_vsco",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Same pattern with the app_vsco_grid address and the visit_vsco label.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_vsco_grid)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

        // Facebook Button
        button = (ImageButton) getActivity().findViewById(R.id.facebook);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.getGaTracker().send(MapBuilder
                        .createEvent("ui_action",     // Event category (required)
                                "button_press",  // Event action (required)
                                "visit_facebook",   // Event label
                                null)            // Event value
                        .build()
                );

                try {
                    // Last of eight link buttons, all sharing the log-then-open pattern and the
                    // same catch.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.app_facebook)));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

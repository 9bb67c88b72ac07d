/*
 * Shows a retry screen with an optional message and swaps itself for WallpaperFrag once category
 * data is in UtilCat. A tap either replaces it at once with the first category's wallpapers, or
 * calls ThemeApp.initializeWalls() and checks again 5000 ms later through a Handler. That later
 * check replaces the screen with a WallpaperFrag or with a fresh RetryFragment. The handler and
 * mRunnable fields carry the pending check from onClick to onStop, which removes it.
 */
package com.quaderex.bandeddark.core.wallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.fragment.WallpaperFrag;

import java.util.ArrayList;

public class RetryFragment extends Fragment implements View.OnClickListener {

    public static final String FRAG_TAG = "retry";
    ProgressBar progressBar;
    Handler handler;
    Runnable mRunnable;

    //KEY
    private static final String KEY_MESSAGE = "";

    /**
     * @return A new instance of fragment.
     */
    public static RetryFragment getFragmentWithMessage(String msg) {
        // Arguments are set only for a non-null message, so onViewCreated keeps the layout's own
        // text when none is given.
        RetryFragment fragment = new RetryFragment();
        if (msg != null) {
            Bundle args = new Bundle();
            args.putString(KEY_MESSAGE, msg);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static RetryFragment getFragmentWithMessage() {
        return getFragmentWithMessage(null);
    }

    public RetryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the root view's XML layout parameters are not resolved against
        // container; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_wallpaper_retry, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = super.getArguments();
        TextView tv = (TextView) view.findViewById(R.id.text_retry);
        Button bt = (Button) view.findViewById(R.id.button_retry);
        progressBar = (ProgressBar) view.findViewById(R.id.progressSpinner);
        bt.setOnClickListener(this);

        if (args != null && args.get(KEY_MESSAGE) != null) {
            tv.setText(args.getString(KEY_MESSAGE));
        }

    }

    @Override
    public void onClick(View v) {
        // The spinner is shown on every tap and is not hidden in this class; it disappears only
        // when this fragment is replaced.
        progressBar.setVisibility(View.VISIBLE);
        if (UtilCat.getValue() != null) {
            Fragment walls = new WallpaperFrag();
            Bundle args = new Bundle();
            ArrayList<NodeCategory> mDataCat = UtilCat.getValue();
            // Only the first category's wallpaper list is passed; an empty category list makes
            // get(0) throw IndexOutOfBoundsException.
            args.putSerializable(WallpaperFrag.BUNDLE_TAG, mDataCat.get(0).wallpaperList);
            walls.setArguments(args);
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, walls, WallpaperFrag.FRAG_TAG)
                    .commit();
        }
        else {
            ThemeApp.initializeWalls();
            handler = new Handler();
            // Keeping the Runnable in mRunnable lets onStop remove it by reference with
            // removeCallbacks.
            handler.postDelayed(mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the thread that created the Handler, 5000 ms later, unless onStop
                    // has removed it.
                    Fragment walls = new WallpaperFrag();
                    Bundle args = new Bundle();
                    ArrayList<NodeCategory> mDataCat = UtilCat.getValue();
                    // If the data is still null after the wait, the screen becomes a new
                    // RetryFragment without a message, so the layout's default text shows.
                    if (UtilCat.getValue() == null) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, new RetryFragment(), RetryFragment.FRAG_TAG)
                                .commit();
                    }
                    else {
                        args.putSerializable(WallpaperFrag.BUNDLE_TAG, mDataCat.get(0).wallpaperList);
                        walls.setArguments(args);
                        getFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, walls, WallpaperFrag.FRAG_TAG)
                                .commit();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null until Retry is tapped while the data is absent.
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
        }
    }
}

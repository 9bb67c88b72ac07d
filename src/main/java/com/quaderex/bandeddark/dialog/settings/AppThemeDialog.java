/*
 * A single-choice dialog that starts on the stored theme value. It records each tap in position
 * and reports that value to the host activity only when Choose is pressed. Cancel closes the
 * dialog without reporting anything.
 */
package com.quaderex.bandeddark.dialog.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.util.ApplyTheme;

/**
 * Lets the user pick the app theme from R.array.app_theme_options (index = stored theme value)
 * and hands the choice to the activity, which must implement AlertPositiveListener_app_theme.
 */
public class AppThemeDialog extends DialogFragment {
    private static final String TAG = "AppThemeDialog";
    /**
     * Index into app_theme_options; it starts at the stored value and changes with every tap on an
     * option.
     */
    private int position;

    public interface AlertPositiveListener_app_theme {
        void onPositiveClick_app_theme(int position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        // The stored value is used directly as the checked index, so it has to fall within the
        // options array.
        position = ApplyTheme.getConfigTheme(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle("App Theme")
                .setSingleChoiceItems(R.array.app_theme_options, position,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping an option only records it; nothing is reported until the
                                // positive button is pressed.
                                position = which;
                            }
                        })
                .setPositiveButton("Choose", new DialogInterface.OnClickListener() {
                    // The cast throws a ClassCastException when the host activity does not
                    // implement the listener.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertPositiveListener_app_theme) getActivity()).onPositiveClick_app_theme(position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

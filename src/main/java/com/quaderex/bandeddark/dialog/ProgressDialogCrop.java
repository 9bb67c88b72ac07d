package com.quaderex.bandeddark.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.quaderex.bandeddark.R;

/**
 * Spinner shown while the wallpaper is being sized and saved for the crop.
 */
public class ProgressDialogCrop extends DialogFragment {

    static final String TAG = "ProgressDialogCrop";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(getMessage()));
        dialog.setIndeterminate(true);
        // Set on the fragment, which applies it to the dialog it shows. Back presses and outside
        // taps do not close it.
        setCancelable(false);
        return dialog;
    }

    /**
     * Subclasses override only this to change the message.
     */
    protected int getMessage() {
        return R.string.wall_crop_progress;
    }

    /**
     * Closes the dialog, also when the activity has already saved its state.
     */
    public void dialogDismiss() {
        Log.i(TAG, "dialogDismiss");
        // A plain dismiss throws IllegalStateException once the activity has saved its state.
        dismissAllowingStateLoss();
    }
}

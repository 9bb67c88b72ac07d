package com.quaderex.bandeddark.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.quaderex.bandeddark.R;

/**
 * Spinner shown while the ticked apps' icons are being packed for the icon request.
 */
public class ProgressDialogIconRequest extends DialogFragment {

    static final String TAG = "ProgressDialogIconRequest";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.request_progress));
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }

    /**
     * Closes the dialog, also when the activity has already saved its state.
     */
    public void dialogDismiss() {
        Log.i(TAG, "dialogDismiss");
        dismissAllowingStateLoss();
    }
}

package com.quaderex.bandeddark.dialog;

import com.quaderex.bandeddark.R;

/**
 * Spinner shown while the ticked apps' icons are being packed for the icon request.
 */
public class ProgressDialogIconRequest extends ProgressDialogCrop {

    @Override
    protected int getMessage() {
        // Only the message differs. The dialog stays non-cancelable like the crop one.
        return R.string.request_progress;
    }
}

package com.quaderex.bandeddark.core.wallpaper;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap scaling for the wallpaper screen.
 */
public class ScalingUtilities {

    static final String TAG = "ScalingUtilities";

    /**
     * Returns a filtered copy of the bitmap scaled to width x height. Note that the height comes
     * before the width.
     */
    public static Bitmap performResize(Bitmap bitmap, int height, int width) {
        Log.i(TAG, "performResize " + width + "x" + height);
        // The arguments are reordered here to match createScaledBitmap's (width, height).
        // Filtering smooths the result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

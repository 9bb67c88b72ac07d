/*
 * Maps the display's density and the screen-size bits of its configuration to bucket names such as
 * "xhdpi" or "large".
 */
package com.quaderex.bandeddark.util;

import android.content.Context;
import android.content.res.Configuration;

public class GetDeviceInfo {

    public static String getDensityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Thresholds are tested from the highest down, so each density gets the largest bucket it
        // reaches: 2.625 gives "xhdpi", and 0.75 falls through to "ldpi".
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    public static String getSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Keeps only the size bits.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
        }
        // Reached for SCREENLAYOUT_SIZE_UNDEFINED or any size value not listed above.
        return "undefined";
    }
}

// Stand-in for Google Analytics v3's Tracker (library not served): it logs each hit and sends
// nothing anywhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    public void send(Map<String, String> params) {
        Log.i(TAG, "hit " + params);
    }
}

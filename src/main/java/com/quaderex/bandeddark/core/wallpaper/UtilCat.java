/*
 * Keeps one category list in a static field that RetryFragment reads; it stays null until setValue
 * runs, and setValue logs each call.
 */
package com.quaderex.bandeddark.core.wallpaper;

import android.util.Log;

import java.util.ArrayList;

public class UtilCat {

    public static ArrayList<NodeCategory> mDataCat;
	public static final String TAG = "UtilCat";

    public static ArrayList<NodeCategory> getValue() {
	    return mDataCat;
	}

	public static void setValue(ArrayList<NodeCategory> newValue) {
		Log.i(TAG, "setValue");
		mDataCat = newValue;
	}
}

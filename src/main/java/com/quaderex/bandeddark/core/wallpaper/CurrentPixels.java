/*
 * Holds a width and height in process-wide static fields; each setter logs under TAG before
 * storing, and getters return the last stored value, 0 if never set.
 */
package com.quaderex.bandeddark.core.wallpaper;

import android.util.Log;

public class CurrentPixels {

    public static int width;
    public static int height;
	
	static final String TAG="CurrentPixels";

    public static int getHeight() {
	    return height;
	}

	public static void setHeight(int newValue) {
		Log.i(TAG, "setValue");
		height = newValue;
	}

	public static int getWidth() {
	    return width;
	}

	public static void setWidth(int newValue) {
		Log.i(TAG, "setValue");
		width = newValue;
	}
    
}

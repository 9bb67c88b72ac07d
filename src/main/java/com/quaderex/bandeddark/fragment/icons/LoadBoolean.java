/*
 * Keeps a single static boolean for the whole process, with setValue logging at info and verbose
 * level around each write.
 */
package com.quaderex.bandeddark.fragment.icons;

import android.util.Log;

public class LoadBoolean {
    static final String TAG = "LoadBoolean";
    public static boolean boolValue;

    public static boolean getValue(){
        return boolValue;
    }

    public static void setValue(boolean value){
        Log.i(TAG,"setValue");
        boolValue = value;
        Log.v("",boolValue + "");
    }
}

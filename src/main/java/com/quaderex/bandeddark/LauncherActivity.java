package com.quaderex.bandeddark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Launcher entry. It is a separate component so that Settings can hide the app's icon by
 * disabling it; it opens MainActivity and closes.
 */
public class LauncherActivity extends Activity {
    private static final String TAG = "LauncherActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Opens MainActivity and finishes at once, so this activity never shows anything of its
        // own.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

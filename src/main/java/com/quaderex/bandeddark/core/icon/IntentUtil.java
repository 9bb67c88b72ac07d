package com.quaderex.bandeddark.core.icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * Hands a picked icon back to the launcher that asked for it.
 */
public class IntentUtil {
    static final String TAG = "IntentUtil";

    /**
     * Sets RESULT_OK with the icon as a bitmap ("icon") and as a shortcut icon resource, then
     * finishes the activity.
     */
    public static void endWithIcon(Activity activity, int icon) {
        Log.i(TAG, "endWithIcon");
        Intent intent = new Intent();
        // The icon goes out twice: as a decoded bitmap under "icon", and as a package and resource
        // reference.
        intent.putExtra("icon", BitmapFactory.decodeResource(activity.getResources(), icon));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, icon));
        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

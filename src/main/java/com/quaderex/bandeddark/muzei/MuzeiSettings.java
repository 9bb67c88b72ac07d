package com.quaderex.bandeddark.muzei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.PrefHelper;

/**
 * Settings of the wallpaper source Muzei uses: how often the wallpaper changes. The choice is
 * stored at once and shown checked when the screen opens again.
 */
public class MuzeiSettings extends AppCompatActivity {

    static final String TAG = "MuzeiSettings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Applied before super.onCreate so the chosen theme is in place before any view is
        // inflated.
        ApplyTheme.getTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muzei_settings);
        final RadioGroup group = (RadioGroup) findViewById(R.id.muzei_group);
        // One button per interval; the group gives each an id as it is added.
        for (String interval : getResources().getStringArray(R.array.muzei_intervals)) {
            RadioButton button = new RadioButton(this);
            button.setText(interval);
            group.addView(button);
        }
        ((RadioButton) group.getChildAt(PrefHelper.getMuzeiInterval(this))).setChecked(true);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the button's position, not its id, since generated ids need not match
                // from one launch to the next.
                PrefHelper.setMuzeiInterval(MuzeiSettings.this, group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
}

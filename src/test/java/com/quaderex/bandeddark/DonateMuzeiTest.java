/*
 * Drives MainActivity to launch each screen, then builds the launched activity from the captured
 * intent and checks its views and stored preferences. The license preference is set before
 * MainActivity is built. The paid flag is reset after each test so the donate result does not
 * carry over.
 */
package com.quaderex.bandeddark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaderex.bandeddark.billing.BillingStandIn;
import com.quaderex.bandeddark.muzei.MuzeiSettings;
import com.quaderex.bandeddark.util.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Donate screen and the Muzei settings, each opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DonateMuzeiTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stored before MainActivity is built, so it is already in place when setup runs the
        // activity's creation steps.
        PrefHelper.setConfigLicense(app, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs any main-thread work posted during setup before a test touches the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        BillingStandIn.setPaid(false);
    }

    @Test
    public void donateSaysWhetherTheDonationWentThrough() {
        // Drawer position 6 opens Donate. The started intent is only recorded, so the test builds
        // DonateActivity from it.
        main.selectItem(6);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), intent.getComponent().getClassName());
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, intent).setup().get();
        ListView list = (ListView) donate.findViewById(R.id.donate_list);
        String[] amounts = app.getResources().getStringArray(R.array.donate_amounts);
        assertEquals(amounts.length, list.getAdapter().getCount());
        assertEquals(amounts[2], list.getAdapter().getItem(2));
        TextView result = (TextView) donate.findViewById(R.id.donate_result);

        // The first click runs with paid still false, so the failure text shows; after
        // setPaid(true), the same click on position 2 shows the thanks text.
        list.performItemClick(null, 2, 0);
        assertEquals(app.getString(R.string.donate_failed), result.getText().toString());
        BillingStandIn.setPaid(true);
        list.performItemClick(null, 2, 0);
        assertEquals(app.getString(R.string.donate_thanks), result.getText().toString());
    }

    @Test
    public void muzeiIntervalIsStoredAndShownAgain() {
        shadowOf(main).clickMenuItem(R.id.menu_item_muzeisettings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MuzeiSettings.class.getName(), intent.getComponent().getClassName());
        MuzeiSettings settings = Robolectric.buildActivity(MuzeiSettings.class, intent).setup().get();
        RadioGroup group = (RadioGroup) settings.findViewById(R.id.muzei_group);
        assertEquals(app.getResources().getStringArray(R.array.muzei_intervals).length, group.getChildCount());
        // With nothing stored yet, the default index is checked, because MuzeiSettings checks the
        // child at the stored index.
        assertTrue(((RadioButton) group.getChildAt(PrefHelper.MUZEI_INTERVAL_DEFAULT)).isChecked());

        group.getChildAt(1).performClick();
        assertEquals(1, PrefHelper.getMuzeiInterval(app));
        settings.finish();
        // A fresh activity reads back the stored index 1, which shows the choice outlived the
        // first instance.
        group = (RadioGroup) Robolectric.buildActivity(MuzeiSettings.class, intent).setup().get()
                .findViewById(R.id.muzei_group);
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
    }
}

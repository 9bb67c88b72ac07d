/*
 * Builds a list of donation amounts from the donate_amounts string array. Tapping a row passes
 * that amount to BillingStandIn.purchase and writes a thanks or failure message into the result
 * view, depending on the boolean it returns.
 */
package com.quaderex.bandeddark;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderex.bandeddark.billing.BillingStandIn;
import com.quaderex.bandeddark.util.ApplyTheme;

/**
 * Lists the donation amounts; choosing one asks the billing service and says whether the
 * donation went through.
 */
public class DonateActivity extends AppCompatActivity {

    static final String TAG = "DonateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Runs before super.onCreate and setContentView, so any theme it applies reaches the views
        // inflated below.
        ApplyTheme.getTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        final String[] amounts = getResources().getStringArray(R.array.donate_amounts);
        final TextView result = (TextView) findViewById(R.id.donate_result);
        ListView list = (ListView) findViewById(R.id.donate_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, amounts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same amounts array the adapter shows, so the tapped row and
                // the amount sent always match.
                boolean paid = BillingStandIn.purchase(amounts[position]);
                result.setText(paid ? R.string.donate_thanks : R.string.donate_failed);
            }
        });
    }
}

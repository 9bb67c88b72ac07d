// Stand-in for the store's billing service (Play billing is not served): no payment is ever asked
// or taken; every purchase answers unpaid unless a test has called setPaid(true).
package com.quaderex.bandeddark.billing;

import android.util.Log;

public class BillingStandIn {
    private static final String TAG = "BillingStandIn";
    private static boolean paid;

    /**
     * Only tests call this.
     */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Returns whether the purchase of the given amount was paid.
     */
    public static boolean purchase(String amount) {
        Log.i(TAG, "purchase " + amount + ": " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}

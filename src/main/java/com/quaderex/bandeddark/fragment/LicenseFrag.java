package com.quaderex.bandeddark.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaderex.bandeddark.MainActivity;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.licensing.AESObfuscator;
import com.quaderex.bandeddark.licensing.LicenseChecker;
import com.quaderex.bandeddark.licensing.LicenseCheckerCallback;
import com.quaderex.bandeddark.licensing.Policy;
import com.quaderex.bandeddark.licensing.ServerManagedPolicy;
import com.quaderex.bandeddark.util.PrefHelper;
import com.quaderex.bandeddark.util.ThemeUtil;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Runs a license check when its activity is created. On success it records the license and
 * switches theme; on failure it shows a dialog with or without a retry option.
 */
public class LicenseFrag extends Fragment {
    private Activity activity;
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private LicenseChecker mChecker;
    // Replace with your own random salt bytes
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0 };
    public static final String FRAG_TAG = "license";
    public Boolean licensed;
    @Override
    public void onAttach(Activity activity) {
        Log.i(FRAG_TAG, "onAttach");
        super.onAttach(activity);
        // Kept so the license callbacks can reach the activity after the check returns.
        this.activity = activity;
    }
    @Override
    public void onStart() {
        super.onStart();
        ThemeApp.getGaTracker().send(MapBuilder.createAppView()
                .set("&cd", FRAG_TAG).build());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_license, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.checkLicense();

    }
    private void checkLicense() {
        Log.i(FRAG_TAG, "checkLicense");
        String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Construct the LicenseCheckerCallback. The library calls this when
        // done.
        LicenseCheckerCallback mLicenseCheckerCallback = new MyLicenseCheckerCallback();
                // Construct the LicenseChecker with a Policy.
        mChecker = new LicenseChecker(
                activity,
                new ServerManagedPolicy(activity, new AESObfuscator(SALT,
                        activity.getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
                // Initiate the library
        mChecker.checkAccess(mLicenseCheckerCallback);

    }
    /**
     * Every callback first checks isFinishing. Once the activity is going away, no toast,
     * preference change or dialog is produced.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int policyReason) {
            Log.i(FRAG_TAG, "allow");
            if (activity.isFinishing())
            {
                // Don't update UI if Activity is finishing.
                return;
            }
            // The license flag is stored before any UI work, so it is saved even if the theme
            // change never runs.
            PrefHelper.setConfigLicense(activity,true);
            Toast.makeText(activity, "App has been Licensed. Thank you for purchasing",
                    Toast.LENGTH_SHORT).show();
            // The 1500 ms delay lets the toast show before the theme change. The Handler is bound
            // to the looper of the thread that runs this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThemeUtil.changeToTheme(activity, 1);
                }
            }, 1500);
        }
        @Override
        public void dontAllow(int policyReason) {
            Log.i(FRAG_TAG, "dontAllow");
            Log.i(FRAG_TAG, Integer.toString(policyReason));
            if (activity.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // RETRY means the server could not be reached. Only that reason offers a retry dialog;
            // every other reason shows the dialog without retry.
            if (policyReason == Policy.RETRY) {
                // If the policy is RETRY, then the library is unable to contact
                // the server
                // in order to verify the application is licensed. In this case
                // the developer
                // has the option of retrying the license check, or allowing
                // access for
                // now.
                // Display retry
                displayDialog(true); // showRetry = true
            } else {
                // Otherwise, the server could not verify the app is licensed.
                // Update the
                // app to disallow access

                // Display no retry
                displayDialog(false); // showRetry = false
            }
        }
        @Override
        public void applicationError(int errorCode) {
            Log.i(FRAG_TAG, "applicationError");
            Log.i(FRAG_TAG, Integer.toString(errorCode));
            if (activity.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            if (errorCode == Policy.RETRY) {
                // Display retry
                displayDialog(true); // showRetry = true
            }
            else
            {
                displayDialog(false); // showRetry = false
            }
        }
    }
    /**
     * Posted through the main activity's handler so the dialog is shown on that handler's thread.
     * Dialog id 1 offers retry and id 0 does not.
     */
    private void displayDialog(final boolean showRetry) {
        MainActivity.getHandler().post(new Runnable() {
            public void run() {
                activity
                        .showDialog(showRetry ? 1
                                : 0);
            }
        });
    }
    @Override
    public void onDestroy() {
        Log.i(FRAG_TAG, "onDestroy");
        super.onDestroy();
        // mChecker is created in onActivityCreated. This call relies on that having run before the
        // fragment is destroyed.
        mChecker.onDestroy();
    }
}

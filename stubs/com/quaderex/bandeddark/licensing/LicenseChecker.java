// Stand-in for the Play Licensing library's LicenseChecker (not served). It asks a licence-server
// stand-in that always answers NOT_LICENSED; the callback gets the policy's decision on the main
// thread. No key is made or checked.
package com.quaderex.bandeddark.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LicenseChecker {
    private static final String TAG = "LicenseChecker";
    private final Policy mPolicy;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        mPolicy = policy;
    }

    /**
     * Unlike the library, this asks again even when the policy already allows access, and never
     * calls applicationError.
     */
    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        final int response = askServer();
        Log.i(TAG, "server answered " + response);
        mPolicy.processServerResponse(response);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (mPolicy.allowAccess()) {
                    callback.allow(Policy.LICENSED);
                } else {
                    callback.dontAllow(response);
                }
            }
        });
    }

    /**
     * The licence-server stand-in: there is no server to ask, so no user is licensed.
     */
    private int askServer() {
        return Policy.NOT_LICENSED;
    }

    public synchronized void onDestroy() {
        mDestroyed = true;
    }
}

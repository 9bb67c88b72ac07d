// Stand-in for the Play Licensing library's LicenseCheckerCallback (not served): the answers a
// licence check gives.
package com.quaderex.bandeddark.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}

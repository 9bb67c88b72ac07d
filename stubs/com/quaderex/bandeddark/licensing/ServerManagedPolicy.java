// Stand-in for the Play Licensing library's ServerManagedPolicy (not served): allows access only
// after the server's last answer was LICENSED. Nothing is stored on the device.
package com.quaderex.bandeddark.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    private int lastResponse = RETRY;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    @Override
    public void processServerResponse(int response) {
        lastResponse = response;
    }

    @Override
    public boolean allowAccess() {
        // RETRY never allows access here, unlike the library's grace period.
        return lastResponse == LICENSED;
    }
}

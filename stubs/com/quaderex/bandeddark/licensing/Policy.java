// Stand-in for the Play Licensing library's Policy (not served): the server's answers and the
// decision made from them.
package com.quaderex.bandeddark.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;

    void processServerResponse(int response);

    boolean allowAccess();
}

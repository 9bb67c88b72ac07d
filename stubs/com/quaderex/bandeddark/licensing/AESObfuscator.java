// Stand-in for the Play Licensing library's AESObfuscator (not served). The stand-in policy
// stores nothing, so no key is made from the salt and ids.
package com.quaderex.bandeddark.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}

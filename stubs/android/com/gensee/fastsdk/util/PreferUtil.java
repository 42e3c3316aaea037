// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the player's settings; nothing here reads them back, so none are kept.
package com.gensee.fastsdk.util;

public class PreferUtil {
    private static final PreferUtil INS = new PreferUtil();

    public static PreferUtil getIns() {
        return INS;
    }

    public void putInt(String key, int value) {
        // Nothing to keep in this stand-in.
    }

    public void putSubject(String subject) {
        // Nothing to keep in this stand-in.
    }

    public void putShareAddr(String addr) {
        // Nothing to keep in this stand-in.
    }
}

// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the player's settings, kept for the running process.
package com.gensee.fastsdk.util;

import java.util.HashMap;
import java.util.Map;

public class PreferUtil {
    private static final PreferUtil INS = new PreferUtil();
    private final Map<String, Object> values = new HashMap<>();

    public static PreferUtil getIns() {
        return INS;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putSubject(String subject) {
        values.put("KEY_SUBJECT", subject);
    }

    public void putShareAddr(String addr) {
        values.put("KEY_SHARE_ADDR", addr);
    }
}

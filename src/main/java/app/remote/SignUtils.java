/*
 * Builds a request signature. Parameters are sorted by key and joined as key=value pairs, the sign
 * key is appended, and the result is MD5-hashed into upper-case hex.
 */
package app.remote;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {


    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * These keys are always left out of the signed string, whatever their values.
     */
    public static List<String> IGNORED_KEYS = Arrays.asList("sign", "key", "xmlString", "xmlDoc", "couponList");

    public static String signParams(Map<String, String> paramMap) {

        // TreeMap sorts keys in String order, so the signature does not depend on the caller's map
        // order. Example: {b=2, a=1, sign=x, c=} gives "a=1&b=2&key=" followed by SIGN_KEY.
        SortedMap<String, String> parameters = new TreeMap(paramMap);
        StringBuilder buffer = new StringBuilder();

        for (String key : parameters.keySet()) {
            String value = paramMap.get(key);
            if (!(TextUtils.isEmpty(value) || IGNORED_KEYS.contains(key))) {
                buffer.append(key).append("=").append(value).append("&");
            }
        }

        buffer.append("key=").append(SIGN_KEY);
        return SignUtils.md5(buffer.toString()).toUpperCase();
    }

    public static String md5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte secretByte : secretBytes) {
            // The mask maps bytes to 0..255, so -1 becomes ff. Values below 16 get a leading 0, so
            // 10 becomes 0a and the digest keeps 32 characters.
            int i = secretByte & 0xff;
            if (i < 0x10)
                md5code.append("0");
            md5code.append(Integer.toHexString(i));
        }
        return md5code.toString();
    }
}

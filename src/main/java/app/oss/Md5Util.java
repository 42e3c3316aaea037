/*
 * Computes the lowercase hex MD5 of a file's contents. md5Of feeds the file through a
 * MessageDigest in 1 KB chunks and passes the 16-byte result to toHex. It returns null if MD5 is
 * unavailable or reading fails.
 */
package app.oss;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two characters, high nibble first. The unsigned shift plus mask
            // keeps negative bytes in range, so byte -85 (0xAB) becomes "ab".
            ret.append(HEX_DIGITS[(b >>> 4) & 0x0f]);
            ret.append(HEX_DIGITS[b & 0x0f]);
        }
        return ret.toString();
    }

    public static String md5Of(File file) {
        InputStream in = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        try {
            in = new FileInputStream(file);
            // A read of 0 or -1 ends the loop. Any exception returns null, and the finally block
            // still closes the stream.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Computes the MD5 hash of a string as 32 lowercase hex characters, or returns null if the digest
 * fails.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String string) {
        StringBuffer buf;
        byte[] bt;
        try {
            char[] charSource = string.toCharArray();
            byte[] byteSource = new byte[charSource.length];
            for (int i = 0; i < charSource.length; i++) {
                // Keeps only the low 8 bits of each char, so characters above U+00FF lose their
                // high byte before hashing.
                byteSource[i] = (byte) charSource[i];
            }
            buf = new StringBuffer();
            bt = MessageDigest.getInstance("MD5").digest(byteSource);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        for (int i = 0; i < bt.length; i++) {
            // Masking makes the byte unsigned, and values below 16 get a leading zero. For
            // example, 0x0A gives "0a" rather than "a".
            int rsv = bt[i] & 255;
            if (rsv < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(rsv));
        }
        return buf.toString();
    }
}

/*
 * A single static entry point that hands digest computation to Md5Utils.
 */
package app.sdk;

import app.util.Md5Utils;

/**
 * 签名摘要
 */
public class DigestUtil {

    /**
     * Lowercase 32-char hex MD5 of the text, as Md5Utils computes it.
     */
    public static String digest(String text) {
        return Md5Utils.md5(text);
    }
}

/*
 * Builds signatures by concatenating the values in order with no separator, appending the salt and
 * passing the result to DigestUtil.
 */
package app.sdk;

/**
 * 签名工具类
 *
 */
public class SignUtil {

    /**
     * Sign salt
     */
    public static String getSalt() {
        return "--------------------";
    }

    /**
     * sign params
     */
    public static final String sign(String... params) {
        // A call with no arguments returns an empty string rather than a digest.
        if (params != null && params.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.length; i++) {
                sb.append(params[i]);
            }
            sb.append(getSalt());
            return DigestUtil.digest(sb.toString());
        }
        return "";
    }
}

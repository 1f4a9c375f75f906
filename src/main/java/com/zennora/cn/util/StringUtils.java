/*
 * Treats null, an empty string and the literal text "null" as empty, while " " counts as
 * non-empty.
 */
package com.zennora.cn.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || str.equals("null");
    }
}

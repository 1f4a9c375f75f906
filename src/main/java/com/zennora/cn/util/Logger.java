/*
 * Both methods have empty bodies, so log calls produce no output.
 */
package com.zennora.cn.util;

public class Logger {

    public static void logError(String str) {
    }

    public static void logInfo(String str) {
    }
}

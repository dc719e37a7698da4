/*
 * Wraps android.util.Log at debug and info level. One static switch gates all output. The
 * one-argument forms use the shared application tag.
 */
package com.android.ralvovan.lib.util;

import android.util.Log;

/**
 * 日志工具：关闭开关后不输出任何日志；不带 tag 的方法使用应用 tag。
 */
public class Logs {

    /**
     * Starts on, so messages are written until setsIsLogEnabled(false) is called.
     */
    private static boolean sIsLogEnabled = true;

    /**
     * The tag that d(String) and i(String) use; setsApplicationTag replaces it.
     */
    private static String sApplicationTag = "Logs";

    private Logs() {
        throw new AssertionError();
    }

    public static void setsIsLogEnabled(boolean isLogEnabled) {
        sIsLogEnabled = isLogEnabled;
    }

    public static void setsApplicationTag(String applicationTag) {
        sApplicationTag = applicationTag;
    }

    public static void d(String msg) {
        d(sApplicationTag, msg);
    }

    public static void d(String tag, String msg) {
        if (sIsLogEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(sApplicationTag, msg);
    }

    public static void i(String tag, String msg) {
        if (sIsLogEnabled) {
            Log.i(tag, msg);
        }
    }
}

/*
 * Wraps android.util.Log, prefixing every tag with a fixed string and dropping v, d, i and w
 * output unless the static debug flag is on.
 */
package com.obvator.sdkhelper.support.utils;

import android.util.Log;

public class LogUtils {

    private static String mTag = "OBVATOR_";
    /**
     * Public and mutable, so it can be changed directly or through setDebugLogModel; it defaults
     * to false, which leaves only e producing output.
     */
    public static boolean DEBUG_VERSION = false;

    public static void setDebugLogModel(boolean debugModel) {
        DEBUG_VERSION = debugModel;
    }

    /**
     * With DEBUG_VERSION false, this call produces no log output.
     */
    public static void v(String tag, String msg) {
        if (DEBUG_VERSION) {
            Log.v(mTag + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG_VERSION) {
            Log.d(mTag + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG_VERSION) {
            Log.i(mTag + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG_VERSION) {
            Log.w(mTag + tag, msg);
        }
    }

    /**
     * Errors are always logged, whatever DEBUG_VERSION is. Every tag gets the prefix, so tag "Pay"
     * becomes "OBVATOR_Pay".
     */
    public static void e(String tag, String msg) {
        Log.e(mTag + tag, msg);
    }
}

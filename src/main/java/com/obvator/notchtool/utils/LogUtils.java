/*
 * Debug and info logging under the one fixed tag NotchTool, so notch messages can be filtered
 * together.
 */
package com.obvator.notchtool.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "NotchTool";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

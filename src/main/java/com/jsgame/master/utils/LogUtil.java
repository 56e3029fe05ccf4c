/*
 * Writes debug and info messages to logcat under the fixed tag jsgame.
 */
package com.jsgame.master.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "jsgame";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

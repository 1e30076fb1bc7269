/*
 * The wrapper's log: debug and info lines and exception traces under one tag.
 */
package com.soltaza.wrapper.util;

import android.util.Log;

public class HJLog {
    private static final String TAG = "HJSDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void exception(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}

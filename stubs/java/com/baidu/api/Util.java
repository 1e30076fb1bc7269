/*
 * Stand-in for the Baidu open SDK's Util: its debug log.
 */
package com.baidu.api;

import android.util.Log;

public final class Util {

    private Util() {
    }

    public static void logd(String tag, String message) {
        Log.d(tag, message);
    }
}

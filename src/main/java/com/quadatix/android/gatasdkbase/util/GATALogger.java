/*
 * GATA's log: debug lines and caught exceptions under the tag "GATA".
 */
package com.quadatix.android.gatasdkbase.util;

import android.util.Log;

public class GATALogger {

    private static final String TAG = "GATA";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void exception(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}

/*
 * Stand-in for the TapTap sign-in SDK's TapTapSdk: sdkInitialize keeps the application context and
 * the client id that later sign-in requests are made for.
 */
package com.taptap.sdk;

import android.content.Context;

public final class TapTapSdk {

    static Context context;
    static String clientId;

    private TapTapSdk() {
    }

    public static void sdkInitialize(Context context, String clientId) {
        TapTapSdk.context = context.getApplicationContext();
        TapTapSdk.clientId = clientId;
    }
}

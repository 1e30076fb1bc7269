/*
 * Stand-in for the TapTap sign-in SDK's ResourceUtils: looks its layouts and view ids up by name in
 * the host app's resources.
 */
package com.taptap.sdk;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

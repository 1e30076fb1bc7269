/*
 * Looks the forum's layouts and views up by name in the host app's resources, since the ids in
 * this package's R do not match the app's build.
 */
package com.taptap.forum;

import android.content.Context;

public class Utils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

/*
 * What GATA keeps on the device between runs, in the SharedPreferences file "gata_system": the
 * first-open flag and the device identifiers (see GATADevice).
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

public class GATASystemSharePreference {

    private static final String FILE = "gata_system";
    private static final String FIRST_OPEN = "first_open";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getFirstOpen(Context context) {
        return get(context, FIRST_OPEN);
    }

    public static void setFirstOpen(Context context, String flag) {
        put(context, FIRST_OPEN, flag);
    }
}

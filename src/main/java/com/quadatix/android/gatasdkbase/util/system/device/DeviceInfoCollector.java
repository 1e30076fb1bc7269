/*
 * Adds the device's make and system to a device event: brand, model, Android version, screen size
 * in pixels, and the app's package and version.
 */
package com.quadatix.android.gatasdkbase.util.system.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * Each getInstance call makes a new collector, and collect writes its fields straight into the
 * event it is given. Calling collect again on the same event replaces those keys, because the
 * event's set replaces an existing key.
 */
public class DeviceInfoCollector {

    private final Context context;

    private DeviceInfoCollector(Context context) {
        // The collector keeps the application context, whatever context it is given.
        this.context = context.getApplicationContext();
    }

    /**
     * No instance is shared between callers.
     */
    public static DeviceInfoCollector getInstance(Context context) {
        return new DeviceInfoCollector(context);
    }

    public void collect(GATAEventBean event) {
        event.set("brand", Build.BRAND);
        event.set("model", Build.MODEL);
        event.set("osVersion", Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        event.set("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        event.set("packageName", context.getPackageName());
        // A package lookup that fails loses only appVersion; the fields set above stay in the
        // event.
        try {
            event.set("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }
}

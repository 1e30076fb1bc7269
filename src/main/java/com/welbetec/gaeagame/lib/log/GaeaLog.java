/*
 * Static logging front end whose three flags control whether debug, info and error output reaches
 * Logcat. The setters are linked: turning debug on also turns on info and error, and turning info
 * on also turns on error. The last call wins, so error(false) after debug(true) silences errors
 * again.
 */
package com.welbetec.gaeagame.lib.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 日志类，按开关将日志输出到LogCat
 */
public class GaeaLog {

    /**
     * These start false, so nothing is logged until a setter runs.
     */
    public static boolean D;
    public static boolean I;
    public static boolean E;

    public static void d(String tag, String message) {
        if (D)
            Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (I)
            Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        if (E)
            Log.e(tag, message);
    }

    public static void exception(String tag, Exception exception) {
        if (E)
            Log.e(tag, Log.getStackTraceString(exception));
    }

    /**
     * 是否开启日志输出，同时设置ormlite的日志级别
     * 
     * @param flag
     */
    public static void debug(boolean flag) {
        D = flag;
        // Turning debug off clears only D; info and error output keep their earlier state.
        if (flag) {
            I = true;
            E = true;
            // Also sets the ormlite logger level through a system property, which affects the
            // whole process.
            System.setProperty("com.j256.ormlite.logger.level", "DEBUG");
        } else {
            System.setProperty("com.j256.ormlite.logger.level", "ERROR");
        }
    }

    public static void info(boolean flag) {
        I = flag;
        if (flag) {
            E = true;
        }
    }

    public static void error(boolean flag) {
        E = flag;
    }

    /**
     * Unlike debug and info, this sets all three flags to the same value.
     */
    public static void setLoggingEnabled(boolean flag) {
        D = flag;
        I = flag;
        E = flag;
    }

    /**
     * 
     * @param context
     * @return true: debug
     */
    public static boolean getDebugFlag(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("com.gaeamobile.sdk.debugger") != null) {
                isDebug = appInfo.metaData.getBoolean("com.gaeamobile.sdk.debugger");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebug;
    }
}

/*
 * Device and app helpers for the SDK: system language, the app's version code, device ids (the
 * IMEI where the platform still gives it, the Android id, and a stable per-device id), dp to px,
 * immersive full screen for a window, assets as text, the app's icon, and leaving the game.
 */
package com.welbetec.gaeagame.base.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welbetec.gaeagame.lib.util.GaeaUtil;

import java.util.Locale;
import java.util.UUID;

public class GaeaGameUtil {

    private static final String DEVICE_PREFS = "gaeagame_device";
    private static final String DEVICE_ID = "device_id";

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Closes the activity and ends the process. */
    public static void exitGame(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }

    /** The IMEI, or "" without READ_PHONE_STATE or on Android 10 and later, where it is withheld. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android id, or else a random id made once and kept in the app's preferences. */
    public static String getLocalDeviceId(Context context) {
        String id = getLocalAndroidId(context);
        if (id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(DEVICE_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, id).commit();
        }
        return id;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hides the status and navigation bars (sticky immersive); safe to call again. */
    public static void setAutoFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** An asset as text, "" when it cannot be read. */
    public static String getFromAssets(Context context, String fileName) {
        String text = GaeaUtil.getAssets(context, fileName);
        return text == null ? "" : text;
    }

    /** The app's own icon. */
    public static int getGaeaDefaultIcon(Context context) {
        return context.getApplicationInfo().icon;
    }
}

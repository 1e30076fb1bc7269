/*
 * Tells an emulator from a phone by what emulators report: a generic or sdk build, the emulator's
 * virtual hardware (goldfish, ranchu, vbox), or "Android" as the mobile network's name.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class EmulatorChecker {

    public static boolean isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || String.valueOf(Build.PRODUCT).startsWith("sdk")) {
            return true;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && "android".equalsIgnoreCase(telephony.getNetworkOperatorName());
    }
}

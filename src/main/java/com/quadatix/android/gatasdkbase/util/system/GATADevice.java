/*
 * The device's identifiers and language. The device id is a random id made on first use and kept;
 * the ADID and OAID are kept as the helpers found them. An identifier the device does not give
 * (no permission, no provider) reads as an empty string.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quadatix.android.gatasdkbase.util.GATAEventUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATASystemSharePreference;

import java.util.Locale;
import java.util.UUID;

public class GATADevice {

    private static final String DEVICE_ID = "device_id";
    private static final String ADID = "adid";
    private static final String OAID = "oaid";

    public static synchronized String getDeviceId(Context context) {
        String id = GATASystemSharePreference.get(context, DEVICE_ID);
        if (GATAEventUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            GATASystemSharePreference.put(context, DEVICE_ID, id);
        }
        return id;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return imeiOfSlot(context, 0);
    }

    /** The IMEI of every slot, joined with ","; slots without one are left out. */
    public static String getImeis(Context context) {
        StringBuilder imeis = new StringBuilder();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int slots = telephony == null ? 0 : telephony.getPhoneCount();
        for (int slot = 0; slot < slots; slot++) {
            String imei = imeiOfSlot(context, slot);
            if (!imei.isEmpty()) {
                imeis.append(imeis.length() == 0 ? "" : ",").append(imei);
            }
        }
        return imeis.toString();
    }

    private static String imeiOfSlot(Context context, int slot) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception | LinkageError e) { // no READ_PHONE_STATE, or an Android without it
            GATALogger.d("imei not readable: " + e);
            return "";
        }
    }

    /** The language of the device's first locale as a tag, e.g. "zh-CN". */
    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.toLanguageTag();
    }

    public static void setADID(Context context, String adid) {
        GATASystemSharePreference.put(context, ADID, adid);
    }

    public static String getADID(Context context) {
        return GATASystemSharePreference.get(context, ADID);
    }

    public static void setOAID(Context context, String oaid) {
        GATASystemSharePreference.put(context, OAID, oaid);
    }

    public static String getOAID(Context context) {
        return GATASystemSharePreference.get(context, OAID);
    }
}

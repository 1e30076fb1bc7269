/*
 * Keeps one SharedPreferences instance in a static field and uses it to store two strings, an SMS
 * list and its version. Each getter goes through getSharedPreferences and returns an empty string
 * when the key has never been written. Each setter writes one key and commits it before returning.
 */
package com.welbetec.gaeagame.base.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

public class GaeaGameSharedPreferencesUtil {
    private static final String TAG = "GaeaGameSharedPreferencesUtil";
    private static final String SMS_LIST = "sms_list";
    public static final String SMS_VERSION = "sms_version";
    private static final String READER_PREFERENCE = "accesstoken_preference";

    /**
     * Set by the first getSharedPreferences call and reused afterwards, so the Context passed to
     * later calls is not used to open the file.
     */
    private static SharedPreferences spInstance = null;


    /**
     * 获取在application缓存
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (spInstance == null) {
            spInstance = context.getSharedPreferences(READER_PREFERENCE, Context.MODE_PRIVATE);
        }
        return spInstance;
    }

    /**
     * 获取缓存的短信列表
     */
    public static String getSmsList(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(SMS_LIST, "");
    }

    /**
     * 保存短信列表
     */
    public static void setSmsList(Context context,String smsList) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(SMS_LIST,smsList);
        // commit() writes synchronously, so the value is stored by the time this method returns.
        edit.commit();
    }

    public static String getSmsVersion(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(SMS_VERSION, "");
    }

    public static void setSmsVersion(Context context,String smsVersion) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(SMS_VERSION,smsVersion);
        edit.commit();
    }
}

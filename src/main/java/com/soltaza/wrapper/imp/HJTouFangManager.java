/*
 * Drives the ad-attribution (toufang) SDKs: Kuaishou, Toutiao and TrackingIO each get every call.
 * Each SDK reaches its vendor library by reflection and stays silent when the library is absent.
 * initApplication runs from the Application, init from the activity's wrapper init, once each per
 * process, however often the activity is created or the channel init retried.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;

public class HJTouFangManager {
    private static final ITouFangSDK[] SDKS = {
            KuaishouSDK.getInstance(), ToutiaoSDK.getInstance(), TrackingIOSDK.getInstance()};
    private static boolean isApplicationInited = false;
    private static boolean isInited = false;

    public static synchronized void initApplication(Context context, HJInitInfo info) {
        if (isApplicationInited || info == null) {
            return;
        }
        isApplicationInited = true;
        for (ITouFangSDK sdk : SDKS) {
            sdk.initApplication(context, info);
        }
    }

    public static synchronized void init(Context context, HJInitInfo info) {
        if (isInited || info == null) {
            return;
        }
        isInited = true;
        for (ITouFangSDK sdk : SDKS) {
            sdk.init(context, info);
        }
    }

    public static void setUserUniqueID(String userId) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.setUserUniqueID(userId);
        }
    }

    public static void onResume(Activity activity) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.onPause(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.onDestroy(activity);
        }
    }

    public static void setRegister(String method, boolean is_success) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.setRegister(method, is_success);
        }
    }

    public static void setPurchase(String transactionId, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.setPurchase(transactionId, content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
        }
    }

    public static void setEvent(String eventName) {
        for (ITouFangSDK sdk : SDKS) {
            sdk.setEvent(eventName);
        }
    }
}

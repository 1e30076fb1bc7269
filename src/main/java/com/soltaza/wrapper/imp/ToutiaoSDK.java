/*
 * Reports install attribution to the com.bytedance.applog library, reached only through reflection
 * so nothing fails to load when that library is absent. init builds an InitConfig, applies it
 * through AppLog.init and only then sets isInitSuccess. Each reporting method checks that flag
 * first, so a missing library or failed setup makes all later calls silent no-ops. Only
 * registration and purchase are forwarded; the other hooks do nothing.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ToutiaoSDK implements ITouFangSDK{

    private static volatile ToutiaoSDK instance;
    /**
     * Set only after AppLog.init returns without throwing, and false otherwise, which disables
     * every reporting method.
     */
    private boolean isInitSuccess = false;
    private ToutiaoSDK() {
    }

    public static ToutiaoSDK getInstance() {
        if (instance == null) {
            synchronized (ToutiaoSDK.class) {
                if (instance == null) {
                    instance = new ToutiaoSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Empty: all setup for this SDK happens in init.
     */
    public void initApplication(Context context, HJInitInfo hjInitInfo) {
    }

    @Override
    public void init(Context context, HJInitInfo hjInitInfo) {

        String appId = hjInitInfo.getToufangAppId();
        String appName = hjInitInfo.getToufangAppName();
        String channel = hjInitInfo.getToufangChannel();

        // The context must be non-null and all three values non-empty, or init returns without
        // logging and the flag stays false; appName is checked but not passed on.
        if (context == null || TextUtils.isEmpty(appName) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(appId)) {
            return;
        }

        // Reflective failures, such as ClassNotFoundException without the library or
        // NoSuchMethodException on a signature mismatch, are caught and logged, never thrown to
        // the caller.
        try {

            Class<?> InitConfig = Class.forName("com.bytedance.applog.InitConfig");

            Constructor<?> constructor = InitConfig.getDeclaredConstructor(String.class, String.class);
            Object config = constructor.newInstance(hjInitInfo.getToufangAppId(), hjInitInfo.getToufangChannel());

            Method setUriConfig = InitConfig.getMethod("setUriConfig", int.class);
            setUriConfig.invoke(config, 0);

            Method setEnablePlay = InitConfig.getMethod("setEnablePlay", boolean.class);
            setEnablePlay.invoke(config, true);

            Class<?> AppLog = Class.forName("com.bytedance.applog.AppLog");

            Method setEnableLog = AppLog.getMethod("setEnableLog", boolean.class);
            // The receiver is null because these are static methods; logging follows the debug
            // flag and is set before init.
            setEnableLog.invoke(null, hjInitInfo.isDebug());

            Method init = AppLog.getMethod("init", Context.class, InitConfig);
            init.invoke(null, context, config);

            HJLog.d("ToutiaoSDK init success");
            isInitSuccess = true;
        } catch (Exception e) {
            HJLog.d("ToutiaoSDK init failed");
            HJLog.exception(e);
        }

    }

    public void onResume(Activity context) {
        if (!isInitSuccess) {
            return;
        }
    }

    public void onPause(Activity context) {
        if (!isInitSuccess) {
            return;
        }
    }

    public void setUserUniqueID(String userId) {
        if (!isInitSuccess) {
            return;
        }
    }

    public void setRegister(String method, boolean is_success) {
        if (!isInitSuccess) {
            return;
        }

        try {
            Class<?> GameReportHelperCls = Class.forName("com.bytedance.applog.GameReportHelper");
            Method onEventRegister = GameReportHelperCls.getMethod("onEventRegister", String.class, boolean.class);
            // Static call; method and is_success pass through unchanged.
            onEventRegister.invoke(null, method, is_success);

            HJLog.d("ToutiaoSDK setRegister success");
        } catch (Exception e) {
            HJLog.d("ToutiaoSDK setRegister failed");
            HJLog.exception(e);
        }
    }

    public void setPurchase(String transactionId, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {

        if (!isInitSuccess) {
            return;
        }

        try {
            Class<?> GameReportHelperCls = Class.forName("com.bytedance.applog.GameReportHelper");

            // The looked-up signature takes eight arguments, so transactionId is not sent; the
            // argument order must match these types or invoke throws and the failure is only
            // logged.
            Method onEventPurchase = GameReportHelperCls.getMethod("onEventPurchase", String.class, String.class, String.class, int.class, String.class, String.class , boolean.class, int.class);
            onEventPurchase.invoke(null, content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);

            HJLog.d("ToutiaoSDK setPurchase success");
        } catch (Exception e) {
            HJLog.d("ToutiaoSDK setPurchase failed");
            HJLog.exception(e);
        }
    }

    public void setEvent(String event) {
    }

    public void onDestroy(Activity context) {

    }
}

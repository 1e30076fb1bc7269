/*
 * Forwards attribution and analytics events to com.reyun.tracking.sdk.Tracking through reflection,
 * so every call becomes a logged failure when that library is missing. Setup runs in
 * initApplication, which records startUpTime and sets isInitSuccess; init is empty. Session timing
 * uses two fields: onResume stamps resumeTime and onPause reports the time since then for the
 * current activity. onDestroy reports the time since startup and then shuts the library down.
 * Every reporting method returns early until setup has succeeded.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJLog;

import java.lang.reflect.Method;

public class TrackingIOSDK implements ITouFangSDK{

    private static volatile TrackingIOSDK instance;
    private boolean isInitSuccess = false;
    /**
     * Wall-clock milliseconds captured right after a successful setup; onDestroy subtracts it to
     * get the total app duration.
     */
    private long startUpTime = 0;
    /**
     * Stamped by each onResume, so every pause measures back to the latest resume.
     */
    private long resumeTime = 0;

    private TrackingIOSDK() {
    }

    public static TrackingIOSDK getInstance() {
        if (instance == null) {
            synchronized (TrackingIOSDK.class) {
                if (instance == null) {
                    instance = new TrackingIOSDK();
                }
            }
        }
        return instance;
    }

    public void initApplication(Context context, HJInitInfo hjInitInfo) {

        try {
            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setDebugMode = Tracking.getMethod("setDebugMode", boolean.class);
            setDebugMode.invoke(null, hjInitInfo.isDebug());

            // The target takes an Application, so the Context passed in must be one; any other
            // Context makes invoke throw IllegalArgumentException, which the catch logs, leaving
            // the flag false.
            Method initWithKeyAndChannelId = Tracking.getMethod("initWithKeyAndChannelId", Application.class, String.class, String.class);
            initWithKeyAndChannelId.invoke(null, context, hjInitInfo.getTrackingIOAppKey(), hjInitInfo.getToufangChannel());

            startUpTime = System.currentTimeMillis();

            HJLog.d("TrackingIOSDK init success");
            isInitSuccess = true;
        } catch (Exception e) {
            HJLog.d("TrackingIOSDK init failed");
            HJLog.exception(e);
        }
    }

    @Override
    public void init(Context context, HJInitInfo hjInitInfo) {
    }

    /**
     * Not gated on isInitSuccess because it only records a timestamp; the reporting happens in
     * onPause.
     */
    public void onResume(Activity context) {
        resumeTime = System.currentTimeMillis();
    }

    public void onPause(Activity context) {
        if (!isInitSuccess) {
            return;
        }

        try {
            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setPageDuration = Tracking.getMethod("setPageDuration", String.class, long.class);

            String name = context.getComponentName().getClassName();

            // The activity's class name labels the page. For example, a resume at 10000 ms and a
            // pause at 13500 ms reports 3500 ms for that class.
            setPageDuration.invoke(null, name, System.currentTimeMillis() -  resumeTime);

            HJLog.d("TrackingIOSDK onPause success" + name);
        } catch (Exception e) {
            HJLog.d("TrackingIOSDK onPause failed");
            HJLog.exception(e);
        }
    }

    public void setUserUniqueID(String userId) {

        if (!isInitSuccess) {
            return;
        }

        // Separate try blocks let the login call still run if the registration call fails; the
        // same userId feeds both.
        try {
            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setRegisterWithAccountID = Tracking.getMethod("setRegisterWithAccountID", String.class);
            setRegisterWithAccountID.invoke(null, userId);
            HJLog.d("TrackingIOSDK setRegister success");
        } catch (Exception e) {
            HJLog.d("TrackingIOSDK setRegister failed");
            HJLog.exception(e);
        }

        try {

            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setLoginSuccessBusiness = Tracking.getMethod("setLoginSuccessBusiness", String.class);
            setLoginSuccessBusiness.invoke(null, userId);

            HJLog.d("TrackingIOSDK setUserUniqueID success");

        } catch (Exception e) {
            HJLog.d("TrackingIOSDK setUserUniqueID failed");
            HJLog.exception(e);
        }
    }

    /**
     * Registration is reported through setUserUniqueID instead; this method only checks the flag.
     */
    public void setRegister(String method, boolean is_success) {
        if (!isInitSuccess) {
            return;
        }
    }

    public void setPurchase(String transactionId, String content_type,
                            String content_name, String content_id,
                            int content_num, String payment_channel,
                            String currency, boolean is_success,
                            int currency_amount) {

        if (!isInitSuccess) {
            return;
        }

        try {
            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setPayment = Tracking.getMethod("setPayment", String.class, String.class, String.class, float.class);
            // payment_channel fills the payment type slot, and the int amount is widened to
            // float, so 600 becomes 600.0f.
            setPayment.invoke(null, transactionId, payment_channel, currency, (float)currency_amount);

            HJLog.d("TrackingIOSDK setPurchase success");
        } catch (Exception e) {
            HJLog.d("TrackingIOSDK setPurchase failed");
            HJLog.exception(e);
        }
    }

    public void setEvent(String event) {

        if (!isInitSuccess) {
            return;
        }

        try {
            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setEvent = Tracking.getMethod("setEvent", String.class);
            setEvent.invoke(null, event);

            HJLog.d("TrackingIOSDK setEvent success");

        } catch (Exception e) {
            HJLog.d("TrackingIOSDK setEvent failed");
            HJLog.exception(e);
        }
    }

    public void onDestroy(Activity context) {

        if (!isInitSuccess) {
            return;
        }

        try {
            Class<?> Tracking = Class.forName("com.reyun.tracking.sdk.Tracking");
            Method setAppDuration = Tracking.getMethod("setAppDuration", long.class);
            // For example, a startup at 5000 ms and a destroy at 65000 ms reports 60000 ms; the
            // duration is sent before exitSdk is called.
            setAppDuration.invoke(null, System.currentTimeMillis() -  startUpTime);
            //exitSdk
            Method exitSdk = Tracking.getMethod("exitSdk");
            exitSdk.invoke(null);

            HJLog.d("TrackingIOSDK exitSdk success");
        } catch (Exception e) {
            HJLog.d("TrackingIOSDK exitSdk failed");
            HJLog.exception(e);
        }

    }
}

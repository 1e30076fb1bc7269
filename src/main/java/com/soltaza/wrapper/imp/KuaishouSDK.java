/*
 * Implements the toufang SDK interface on top of the Kuaishou TurboAgent library, reaching that
 * library only through reflection, so this class has no compile-time reference to it. init builds
 * a TurboConfig through its builder and passes it to TurboAgent.init; success sets isInitSuccess.
 * Every later forward checks that flag first, looks up the TurboAgent method by name, and logs but
 * swallows any failure. A missing library or a failed init therefore turns these calls into log
 * lines only.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJLog;

import java.lang.reflect.Method;

public class KuaishouSDK implements ITouFangSDK {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile KuaishouSDK instance;
    /**
     * Set only by a fully successful init and never reset, so a later failed init call leaves an
     * earlier success in place.
     */
    private boolean isInitSuccess = false;

    private KuaishouSDK() {
    }

    public static KuaishouSDK getInstance() {
        if (instance == null) {
            synchronized (KuaishouSDK.class) {
                if (instance == null) {
                    instance = new KuaishouSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public void initApplication(Context context, HJInitInfo hjInitInfo) {
    }

    @Override
    public void init(Context context, HJInitInfo hjInitInfo) {
        try {
            Class<?> cls = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
            Method create = cls.getMethod("create", Context.class);
            // Each builder setter returns the builder, so config is reassigned after every call and
            // holds the built config only after build.
            Object config = create.invoke(null, context);
            Method appId = cls.getMethod("setAppId", String.class);
            config = appId.invoke(config, hjInitInfo.getToufangAppId());
            Method appName = cls.getMethod("setAppName", String.class);
            config = appName.invoke(config, hjInitInfo.getToufangAppName());
            Method appChannel = cls.getMethod("setAppChannel", String.class);
            config = appChannel.invoke(config, hjInitInfo.getToufangChannel());
            Method enableDebug = cls.getMethod("setEnableDebug", boolean.class);
            config = enableDebug.invoke(config, hjInitInfo.isDebug());
            Method build = cls.getMethod("build");
            config = build.invoke(config);
            Class<?> cls_turboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
            // The init overload is looked up by the runtime class of the built config, so that
            // class must be exactly the declared parameter type for getMethod to find it.
            Method initMethod = cls_turboAgent.getMethod("init", config.getClass());
            initMethod.invoke(null, config);
            HJLog.d("KuaishouSDK init success");
            isInitSuccess = true;
        } catch (Exception e) {
            // Any reflective failure lands here and leaves isInitSuccess false. That includes a
            // missing class, an absent method, or an exception thrown inside TurboAgent, which
            // arrives wrapped as InvocationTargetException.
            HJLog.d("KuaishouSDK init failed");
            HJLog.exception(e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        HJLog.d("KuaishouSDK onResume" + isInitSuccess);
        // Before a successful init, lifecycle and event calls do nothing beyond the log line
        // above.
        if (isInitSuccess) {
            try {
                Class<?> cls_turboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
                Method appResume = cls_turboAgent.getMethod("onPageResume", Activity.class);
                appResume.invoke(null, activity);
                HJLog.d("KuaishouSDK onResume success");
            } catch (Exception e) {
                HJLog.d("KuaishouSDK onResume failed");
                HJLog.exception(e);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        HJLog.d("KuaishouSDK onPause" + isInitSuccess);
        if (isInitSuccess) {
            try {
                Class<?> cls_turboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
                Method appPause = cls_turboAgent.getMethod("onPagePause", Activity.class);
                appPause.invoke(null, activity);
                HJLog.d("KuaishouSDK onPause success");
            } catch (Exception e) {
                HJLog.d("KuaishouSDK onPause failed");
                HJLog.exception(e);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void setUserUniqueID(String userId) {
        if (isInitSuccess) {

        }
    }

    @Override
    public void setRegister(String method, boolean is_success) {
        HJLog.d("KuaishouSDK setRegister" + isInitSuccess);
        if (isInitSuccess) {
            try {
                Class<?> cls_turboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
                // onRegister is resolved and invoked as a static no-argument method on TurboAgent.
                Method onRegister = cls_turboAgent.getMethod("onRegister");
                onRegister.invoke(null);
                HJLog.d("KuaishouSDK setRegister success");
            } catch (Exception e) {
                HJLog.d("KuaishouSDK setRegister failed");
                HJLog.exception(e);
            }
        }
    }

    @Override
    public void setPurchase(String transactionId, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        HJLog.d("KuaishouSDK setPurchase" + isInitSuccess);
        if (isInitSuccess) {
            try {
                Class<?> cls_turboAgent = Class.forName("com.kwai.monitor.log.TurboAgent");
                // onPay is resolved with a primitive double parameter; Method.invoke unboxes and
                // widens the boxed argument to fit it.
                Method onPay = cls_turboAgent.getMethod("onPay", double.class);
                onPay.invoke(null, currency_amount);
                HJLog.d("KuaishouSDK setPurchase success");
            } catch (Exception e) {
                HJLog.d("KuaishouSDK setPurchase failed");
                HJLog.exception(e);
            }
        }
    }

    @Override
    public void setEvent(String eventName) {

    }
}

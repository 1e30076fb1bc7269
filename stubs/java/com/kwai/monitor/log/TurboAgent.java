/*
 * Stand-in for the Kuaishou attribution library's entry point, reached by reflection from
 * KuaishouSDK: it logs each call and keeps it in calls.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is sent over the network, unlike the real Kuaishou library, which reports these events
 * to its service.
 */
public class TurboAgent {
    public static final List<String> calls = new ArrayList<>();
    private static TurboConfig config;

    private static void log(String call) {
        System.out.println("[kuaishou] " + call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    private static String appId() {
        if (config == null) {
            throw new IllegalStateException("TurboAgent.init was not called");
        }
        return config.appId;
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        log("init " + turboConfig);
    }

    public static void onPageResume(Activity activity) {
        log("onPageResume app=" + appId() + " " + activity.getLocalClassName());
    }

    public static void onPagePause(Activity activity) {
        log("onPagePause app=" + appId() + " " + activity.getLocalClassName());
    }

    public static void onRegister() {
        log("onRegister app=" + appId());
    }

    public static void onPay(double amount) {
        log("onPay app=" + appId() + " " + amount);
    }
}

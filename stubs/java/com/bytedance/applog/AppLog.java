/*
 * Stand-in for the Toutiao (Bytedance) attribution library's entry point, reached by reflection
 * from ToutiaoSDK: it logs each call and keeps it in calls.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> calls = new ArrayList<>();
    static InitConfig config;

    static void log(String call) {
        System.out.println("[toutiao] " + call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void setEnableLog(boolean enable) {
        log("setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init " + context.getPackageName() + " " + initConfig);
    }
}

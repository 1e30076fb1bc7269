/*
 * Stand-in for the TrackingIO (Reyun) attribution library, reached by reflection from
 * TrackingIOSDK: it logs each call, with the app key it was started with, and keeps it in calls.
 */
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is sent over the network, unlike the real TrackingIO library, which reports these events
 * to its service.
 */
public class Tracking {
    public static final List<String> calls = new ArrayList<>();
    private static String appKey;

    private static void log(String call) {
        System.out.println("[trackingio] " + call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    private static String key() {
        if (appKey == null) {
            throw new IllegalStateException("Tracking.initWithKeyAndChannelId was not called");
        }
        return appKey;
    }

    public static void setDebugMode(boolean debug) {
        log("setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Application application, String key, String channel) {
        appKey = key;
        log("initWithKeyAndChannelId " + application.getPackageName() + " key=" + key + " channel=" + channel);
    }

    public static void setPageDuration(String page, long millis) {
        log("setPageDuration key=" + key() + " " + page + " " + millis);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("setRegisterWithAccountID key=" + key() + " " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("setLoginSuccessBusiness key=" + key() + " " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        log("setPayment key=" + key() + " transaction=" + transactionId + " type=" + paymentType
                + " currency=" + currency + " amount=" + amount);
    }

    public static void setEvent(String event) {
        log("setEvent key=" + key() + " " + event);
    }

    public static void setAppDuration(long millis) {
        log("setAppDuration key=" + key() + " " + millis);
    }

    public static void exitSdk() {
        log("exitSdk key=" + key());
    }
}

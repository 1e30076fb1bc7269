/*
 * Stand-in for the Baidu open SDK's Baidu client, which also plays the Baidu account on the
 * device: authorize answers the listener (on the main thread) with an access token issued for the
 * client id; request answers the logged-in-user API with {uid, uname}, where the uid is derived
 * from the client id and the device. Other APIs, and any call before authorization, are refused
 * with BaiduException; a request on the main thread throws, as the network does there on a phone.
 */
package com.baidu.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class Baidu {

    private static final String LOGGED_IN_USER = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String clientId;
    private final Context context;
    private String accessToken;

    public Baidu(String clientId, Context context) {
        this.clientId = clientId;
        this.context = context.getApplicationContext();
    }

    public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin,
                          final BaiduDialog.BaiduDialogListener listener) {
        if (clientId == null || clientId.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new BaiduDialogError("invalid client_id"));
                }
            });
            return;
        }
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        accessToken = hex(raw);
        final Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(30L * 24 * 3600));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public String request(String url, Bundle params, String method) throws IOException, BaiduException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The real request goes over the network, which a phone refuses on the main thread.
            throw new NetworkOnMainThreadException();
        }
        if (accessToken == null) {
            throw new BaiduException("no access token: authorize first");
        }
        if (!LOGGED_IN_USER.equals(url)) {
            throw new BaiduException("unknown api " + url);
        }
        try {
            String uid = String.valueOf(Long.parseLong(hex(md5(clientId + ":" + deviceId())).substring(0, 12), 16));
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("uname", "bd_" + uid.substring(0, 6));
            return user.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null && !id.isEmpty() ? id : Build.FINGERPRINT;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

/*
 * Stand-in for the QQ open SDK's Tencent entry point, which also plays the QQ app: QQ counts as
 * installed, and login / reAuth answer the listener (on the main thread, as the app's reply would)
 * with {ret:0, openid, access_token, expires_in}. The openid is derived from the app id and the
 * device, so one device signs in as the same QQ user each time; each sign-in issues a new token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class Tencent {

    /** The extra of a result intent that holds the sign-in reply as JSON text. */
    public static final String KEY_RESPONSE = "key_response";
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final QQToken token;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answerSignIn(activity, listener);
    }

    public void reAuth(Activity activity, String scope, IUiListener listener) {
        answerSignIn(activity, listener);
    }

    private void answerSignIn(Context context, final IUiListener listener) {
        final JSONObject reply = new JSONObject();
        try {
            reply.put("ret", 0);
            reply.put("openid", hex(md5(token.getAppId() + ":" + deviceId(context))));
            byte[] raw = new byte[16];
            RANDOM.nextBytes(raw);
            reply.put("access_token", hex(raw));
            reply.put("expires_in", EXPIRES_IN);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(reply);
            }
        });
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    /** Hands a sign-in result intent (JSON under KEY_RESPONSE) to the listener. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return;
        }
        String text = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(text));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "no sign-in reply in the result"));
        }
    }

    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null && !id.isEmpty() ? id : Build.FINGERPRINT;
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}

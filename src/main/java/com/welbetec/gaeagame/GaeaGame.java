/*
 * The SDK's entry points for the game wrapper. Each call hands on to the module that does the
 * work; init also runs the setup nothing else starts: the local config, debug logging, activity
 * lifecycle tracking and the login module's handler, before the base SDK init request.
 */
package com.welbetec.gaeagame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.welbetec.gaeagame.base.android.ActivityLifecycleTracker;
import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpMethods;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.gaeapay.GaeaGamePay;
import com.welbetec.gaeagame.login.GaeaGameLogin;

public class GaeaGame {

    /** Runs on the UI thread: the login module's handler is bound to the caller's looper. */
    public static void init(Context context, GaeaGameCallback<String> callback) {
        GaeaConfig.initLocalConfig(context);
        com.welbetec.gaeagame.base.android.GaeaGame.initDebugLogging(context);
        ActivityLifecycleTracker.startTracking((Application) context.getApplicationContext());
        GaeaGameLogin.init();
        com.welbetec.gaeagame.base.android.GaeaGame.init(context, callback);
    }

    public static void login(Context context, GaeaGameCallback<GaeaAccountData> callback) {
        GaeaGameLogin.gaeaLoginCenter(context, callback);
    }

    public static void switchAccount(Context context, GaeaGameCallback<GaeaAccountData> callback) {
        GaeaGameLogin.gaeaSwitchAccount(context, callback);
    }

    public static void pay(Context context, String gameOrderId, String goodId, String payExt, String roleId,
                           String serverId, int roleLevel, String price, String goodName,
                           GaeaGameCallback<String> callback) {
        GaeaGamePay.gaeaPayCenter((Activity) context, gameOrderId, goodId, payExt, roleId, serverId, roleLevel,
                price, goodName, callback);
    }

    public static void gaeaOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GaeaGameLogin.gaeaOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void getSmsList(GaeaGameCallback<String> callback) {
        GaeaGameLogin.getSmsList(callback);
    }

    public static void bindVerificationCode(Context context, String mobile, GaeaGameCallback<String> callback) {
        GaeaGameLogin.bindVerificationCode(context, mobile, callback);
    }

    public static void bindMobile(Context context, String verificationCode, GaeaGameCallback<String> callback) {
        GaeaGameLogin.bindMobile(context, verificationCode, callback);
    }

    public static void userCenter(Activity activity, String roleId, String roleName, String serverId, String avatar,
                                  String ext, GaeaGameCallback<String> callback) {
        GaeaGameHttpMethods.doUserCenter(activity, roleId, roleName, serverId, avatar, ext, callback);
    }

    public static void updateUserInfo(Activity activity, String nickName, GaeaGameCallback<String> callback) {
        GaeaGameHttpMethods.doUpdateUserInfo(activity, nickName, callback);
    }
}

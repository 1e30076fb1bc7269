/*
 * Static entry points for the login flow, all sharing this class's static state. Callers run init
 * so the shared handler exists and initData to build the ordered login options from GaeaConfig,
 * before opening the login center or switching account. Both UI entry points store the caller's
 * callback in GaeaGame.gaeaLoginCenterListener, mark the start of login and registration, then
 * post a message to the handler. The login center first refreshes the cached phone region list
 * when it is missing or older than the configured version. The other methods wrap single HTTP
 * requests whose success, failure and error outcomes all go to a GaeaGameCallback.
 */
package com.welbetec.gaeagame.login;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameGataUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.sqlite.GaeaGameSharedPreferencesUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.authorization.qq.GaeaGameQQLoginManager;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;
import com.welbetec.gaeagame.login.model.GaeaGameLoginMode;
import com.welbetec.gaeagame.login.service.GaeaGameLoginHandler;
import com.taptap.sdk.CallBackManager;
import com.taptap.sdk.TapTapSdk;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GaeaGameLogin {
    private static final String TAG = "GaeaGameLogin";

    /**
     * Guards initData so the mode list is built and TapTap is initialized at most once per
     * process; nothing in this class sets it back to false.
     */
    private static boolean isDataInited = false;

    /**
     * Both flags are assigned only inside initData and stay false until it runs.
     */
    private static boolean SUPPORT_ACCOUNT_LOGIN;
    private static boolean SUPPORT_FAST_LOGIN;
    private static GaeaGameLoginHandler loginHandler = null;

    /**
     * Created in initData only when a TapTap client id is configured, so it stays null otherwise
     * and gaeaOnActivityResult skips it.
     */
    public static CallBackManager callBackManager;

    /**
     * 初始化登录操作
     */
    public static void init() {
        // Repeated calls keep the first handler. It is bound to the Looper of the thread that
        // first calls init, so that thread must have a looper; Looper.myLooper returns null on a
        // thread without one.
        if (loginHandler == null) {
            loginHandler = new GaeaGameLoginHandler(Looper.myLooper());
        }
    }

    /**
     * 打开登录中心的界面
     *
     * @param context         context上下文环境
     * @param gaeaGameCallback 结果回调
     */
    public static void gaeaLoginCenter(Context context, GaeaGameCallback gaeaGameCallback) {
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be null.");
        }
        if (gaeaGameCallback == null) {
            throw new NullPointerException("The parameter 'gaeaGameCallback' cannot be null.");
        }
        // The listener is one static slot, so each call replaces the callback of any earlier one;
        // the private getSmsList reports its failures through whatever is stored here.
        GaeaGame.gaeaLoginCenterListener = gaeaGameCallback;
        GaeaGameGataUtil.openLoginWindow();
        GaeaGameGataUtil.beginLogin();
        GaeaGameGataUtil.beginRegist();
        // Refetch when no list is cached or the cached version sorts before GaeaConfig.sms_version
        // under String.compareTo, which is lexicographic: stored "2" against configured "3"
        // refetches. Otherwise message 1 is posted at once; on the fetch path it is posted only
        // after the new list is saved.
        if (TextUtils.isEmpty(GaeaGameSharedPreferencesUtil.getSmsList(context))
                || GaeaGameSharedPreferencesUtil.getSmsVersion(context).
                compareTo(GaeaConfig.sms_version) < 0) {
            getSmsList();
        } else {
            loginHandler.sendEmptyMessage(GaeaGameLoginHandler.LoginHandler);
        }
    }

    /**
     * 打开切换用户的界面
     *
     * @param context         context上下文环境
     * @param gaeaGameCallback 结果回调
     */
    public static void gaeaSwitchAccount(Context context, GaeaGameCallback gaeaGameCallback) {
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be null.");
        }
        if (gaeaGameCallback == null) {
            throw new NullPointerException("The parameter 'gaeaGameCallback' cannot be null.");
        }
        GaeaGame.gaeaLoginCenterListener = gaeaGameCallback;
        GaeaGameGataUtil.openLoginWindow();
        GaeaGameGataUtil.beginLogin();
        GaeaGameGataUtil.beginRegist();
        // Unlike the login center, no region list check is made here; message 2 goes straight to
        // the handler.
        loginHandler.sendEmptyMessage(GaeaGameLoginHandler.SwitchAccountHandler);
    }

    /**
     * 在宿主Activity的onDestory中被调用
     *
     * @param context context 上下文环境
     */
    public static void gaeaSDKonDestory(Context context) {
        // Asks the helper for this context to clear the dialog fragments it holds.
        GaeaGameDialogFragmentHelper.getInstance(context).clearDialogFragments();
    }

    /**
     * 用于第三方授权登录回调的数据处理
     *
     * @param context     context上下文环境
     * @param requestCode 在界面跳转时设置的请求码
     * @param resultCode  请求后返回的结果码
     * @param data        需要处理的数据
     */
    public static void gaeaOnActivityResult(Context context, int requestCode,
                                            int resultCode, final Intent data) {
        // QQ 登录相关的请求码
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            GaeaGameQQLoginManager.getInstance(context).onActivityResult(requestCode, resultCode, data);
        }
        // Every result is also offered to the TapTap callback manager when initData created one,
        // including the QQ request codes already forwarded above.
        if (callBackManager != null) {
            callBackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取手机国家地区列表
     */
    private static void getSmsList() {
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String result) {
                try {
                    // Parsing as a JSONArray checks the body shape; a non-array response throws,
                    // is reported as a failure, and leaves the cached list and version as they
                    // were. The version is written after the list, so it is only advanced once a
                    // list has been stored.
                    JSONArray data = new JSONArray(result);
                    GaeaGameSharedPreferencesUtil.setSmsList(GaeaGame.CONTEXT, data.toString());
                    GaeaGameSharedPreferencesUtil.setSmsVersion(GaeaGame.CONTEXT, GaeaConfig.sms_version);
                    // Message 1 is sent only after both values are saved; on any exception it is
                    // never sent and the login center callback gets onFail instead.
                    loginHandler.sendEmptyMessage(GaeaGameLoginHandler.LoginHandler);
                } catch (Exception e) {
                    GaeaLog.e(TAG, "getSmsList:1:" + e.toString());
                    GaeaGame.gaeaLoginCenterListener.
                            onFail(new GaeaGameException("获取手机国家地区编码错误", e));
                }
            }

            @Override
            public void onFail(int code, String error) {
                GaeaGame.gaeaLoginCenterListener.onFail(new GaeaGameException(code, error));
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "getSmsList:2:" + e.toString());
                GaeaGame.gaeaLoginCenterListener.
                        onFail(new GaeaGameException("获取手机国家地区编码错误", e));
            }
        };
        // No parameters are sent, and the subscriber is built on GaeaGame.CONTEXT rather than a
        // caller context, so that static context must already be set.
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_SMS_LIST, (Map<String, String>) null,"POST",
                new ProgressSubscriber(GaeaGame.CONTEXT,
                        httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY));
    }

    /**
     * 获取手机国家地区列表
     */
    public static void getSmsList(final GaeaGameCallback callback) {
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String result) {
                try {
                    // The raw body is passed through unparsed and is not cached. The try only
                    // catches exceptions thrown by callback.onSuccess itself, which are then
                    // reported to the same callback's onFail.
                    callback.onSuccess(result);
                } catch (Exception e) {
                    GaeaLog.e(TAG, "getSmsList_Cb:1:" + e.toString());
                    callback.onFail(new GaeaGameException("获取手机国家地区编码错误", e));
                }
            }

            @Override
            public void onFail(int code, String error) {
                callback.onFail(new GaeaGameException(code, error));
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "getSmsList_Cb:2:" + e.toString());
                callback.onFail(new GaeaGameException("获取手机国家地区编码错误", e));
            }
        };
        // Same request as the private variant, but because nothing is stored, calling this does
        // not change whether gaeaLoginCenter refetches the list.
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_SMS_LIST, (Map<String, String>) null,"POST",
                new ProgressSubscriber(GaeaGame.CONTEXT, httpResultListener,
                        false, ProgressSubscriber.ProgressType.EMPTY));
    }

    /**
     * 给绑定手机的手机发送验证码在服务器
     */
    public static void bindVerificationCode(final Context context, String mobile, final GaeaGameCallback callback) {
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String error) {
                callback.onFail(new GaeaGameException(code, error));
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "bindVerificationCode:" + e.toString());
                callback.onFail(new GaeaGameException(e));
            }
        };
        // The mobile number goes as username with type "bind", and the request carries whatever
        // GaeaGameData.ACCESS_TOKEN holds at call time.
        Map<String, String> params = new HashMap<>();
        params.put("username", mobile);
        params.put("type", "bind");
        params.put("access_token", GaeaGameData.ACCESS_TOKEN);
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_SEND_TOKEN, params, "POST",
                new ProgressSubscriber(context, httpResultListener,
                        false, ProgressSubscriber.ProgressType.EMPTY));
    }


    /**
     * 绑定手机
     */
    public static void bindMobile(final Context context, String verificationCode, final GaeaGameCallback callback) {
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String error) {
                callback.onFail(new GaeaGameException(code, error));
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "bindMobile:" + e.toString());
                callback.onFail(new GaeaGameException(e));
            }
        };
        // bind_token carries the code the user received after bindVerificationCode; both requests
        // read the same ACCESS_TOKEN, so they should be made under the same token value.
        Map<String, String> params = new HashMap<>();
        params.put("bind_token", verificationCode);
        params.put("access_token", GaeaGameData.ACCESS_TOKEN);
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_BIND_MOBILE, params, "POST",
                new ProgressSubscriber(context, httpResultListener,
                        false, ProgressSubscriber.ProgressType.EMPTY));
    }

    /**
     * GaeaGame.CONTEXT must be set first, since TapTap initialization and every icon lookup below
     * read it.
     */
    public static void initData() {
        if (!isDataInited) {
            // TapTap setup and the TapTap login mode further down use the same tap_clientid test,
            // so that mode is only listed when callBackManager exists.
            if (!TextUtils.isEmpty(GaeaConfig.tap_clientid)) {
                TapTapSdk.sdkInitialize(GaeaGame.CONTEXT.getApplicationContext(),
                        GaeaConfig.tap_clientid);
                callBackManager = CallBackManager.Factory.create();
            }
            // The shared list is cleared, and modes are collected in a local list that is copied
            // in only after sorting.
            GaeaGameLoginData.loginModes.clear();
            List<GaeaGameLoginMode> loginModes = new ArrayList<>();
            GaeaGameLoginMode loginMode;
            // Only the exact string "visible" enables these two modes; any other value, including
            // null, disables them.
            SUPPORT_ACCOUNT_LOGIN = TextUtils.equals(GaeaConfig.account_visibility, "visible");
            SUPPORT_FAST_LOGIN = TextUtils.equals(GaeaConfig.quick_visibility, "visible");
            // Candidates are added in a fixed order here; the configured positions decide the
            // displayed order after sorting.
            if (SUPPORT_FAST_LOGIN) {
                loginMode = new GaeaGameLoginMode();
                loginMode.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGame.CONTEXT, "com_gaeagame_fastlogin_way"));
                loginMode.setMethod("gaeagame_fast_login");
                loginMode.setText("快速游戏");
                loginMode.setPos(GaeaConfig.quick_pos);
                loginModes.add(loginMode);
            }
            // Third-party modes are enabled by a non-empty key or app id, not by a visibility
            // flag.
            if (!TextUtils.isEmpty(GaeaConfig.wechat_AppId)) {
                loginMode = new GaeaGameLoginMode();
                loginMode.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGame.CONTEXT, "com_gaeagame_weixin"));
                loginMode.setMethod("gaeagame_wechat_login");
                loginMode.setText("微信");
                loginMode.setPos(GaeaConfig.wechat_pos);
                loginModes.add(loginMode);
            }
            if (!TextUtils.isEmpty(GaeaConfig.qq_key)) {
                loginMode = new GaeaGameLoginMode();
                loginMode.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGame.CONTEXT, "com_gaeagame_qq"));
                loginMode.setMethod("gaeagame_qq_login");
                loginMode.setText("QQ");
                loginMode.setPos(GaeaConfig.qq_pos);
                loginModes.add(loginMode);
            }
            if (SUPPORT_ACCOUNT_LOGIN) {
                loginMode = new GaeaGameLoginMode();
                loginMode.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGame.CONTEXT, "com_gaeagame_account"));
                loginMode.setMethod("gaeagame_account_login");
                loginMode.setText("个性账号");
                loginMode.setPos(GaeaConfig.account_pos);
                loginModes.add(loginMode);
            }
            if (!TextUtils.isEmpty(GaeaConfig.sina_key)) {
                loginMode = new GaeaGameLoginMode();
                loginMode.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGame.CONTEXT, "com_gaeagame_weibo"));
                loginMode.setMethod("gaeagame_weibo_login");
                loginMode.setText("微博");
                loginMode.setPos(GaeaConfig.sina_pos);
                loginModes.add(loginMode);
            }
            if (!TextUtils.isEmpty(GaeaConfig.tap_clientid)) {
                loginMode = new GaeaGameLoginMode();
                loginMode.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGame.CONTEXT, "com_gaeagame_taptap"));
                loginMode.setMethod("gaeagame_taptap_login");
                loginMode.setText("TAPTAP");
                loginMode.setPos(GaeaConfig.tap_pos);
                loginModes.add(loginMode);
            }
            // Ascending by pos: with quick_pos 2, wechat_pos 1 and qq_pos 3 the order becomes
            // WeChat, fast game, QQ. Collections.sort is stable, so modes with equal positions
            // keep the insertion order above.
            Collections.sort(loginModes, new Comparator<GaeaGameLoginMode>() {
                @Override
                public int compare(GaeaGameLoginMode a, GaeaGameLoginMode b) {
                    return a.getPos() - b.getPos();
                }
            });
            GaeaGameLoginData.loginModes.addAll(loginModes);
            // Set only after the shared list is filled, so an exception earlier in the block
            // leaves the flag false and the next call rebuilds from scratch.
            isDataInited = true;
        }
    }
}

/*
 * Central static state and entry points for the SDK: init checks its inputs, stores the context,
 * sets up the shared handler, reads the client version, sets the server hosts, sends a message to
 * the handler and starts the SDK init request. GAME_ID must already be set, through setGameId or
 * GaeaConfig.initLocalConfig, or init throws. The lifecycle hooks are driven by
 * ActivityLifecycleTracker and act only for activities of the same class as the stored CONTEXT;
 * the destroy hook closes the database, clears the handler, notifies the login module by
 * reflection and drops CONTEXT.
 */
package com.welbetec.gaeagame.base.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpMethods;
import com.welbetec.gaeagame.base.android.utils.GaeaGameHandlerManageUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameStringUtil;
import com.welbetec.gaeagame.base.sqlite.GaeaGameDBHelper;
import com.welbetec.gaeagame.lib.log.GaeaLog;

import java.lang.reflect.Method;

/**
 * 游戏基类
 */
public class GaeaGame {

    private static final String TAG = "GaeaGame";

    public static Context CONTEXT; //上下文

    public static GaeaGameCallback gaeaLoginCenterListener;

    public static String GAME_ID; // 分配的游戏Id

    public static String ClientVersion = ""; // 游戏版本号

    public static Handler GaeaGameHandler; // Gaea线程观察者

    public static GaeaGameDBHelper db; // gaeaSDK sqlite数据库操作对象

    /**
     * Read once when the class loads; setLanguage replaces it afterwards.
     */
    public static String languageCode = GaeaGameUtil.getSystemLanguage(); // 系统语言

    /**
     * Gaea初始化
     */
    public static void init(Context context, GaeaGameCallback gaeaGameCallback) {
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(GAME_ID)) {
            throw new NullPointerException("The parameter 'gameId' cannot be an empty string.");
        }
        if (gaeaGameCallback == null) {
            throw new NullPointerException("The parameter 'callbackListener' cannot be an empty string.");
        }
        // CONTEXT is stored first because getVersionCode below is given CONTEXT, and
        // GaeaGameHandler has to be non-null by the time sendEmptyMessage runs a few lines later.
        CONTEXT = context;
        //init GaeaGameHandler
        GaeaGameHandlerManageUtil.GaeaGame_HandlerManage();
        // 获取版本号
        ClientVersion = String.valueOf(GaeaGameUtil.getVersionCode(CONTEXT)).trim();

        // 初始化服务器地址
        GaeaGameHttpConstant.initGameURLHost();

        GaeaGameHandler.sendEmptyMessage(119);
        // 初始化请求
        GaeaGameHttpMethods.doSdkInit(context, gaeaGameCallback);
    }

    /**
     * 设置语言
     * @param context
     * @param language 系统语言
     */
    public static void setLanguage(Context context, String language) {
        if (context == null) {
            throw new NullPointerException("The parameter 'context' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(language)) {
            throw new NullPointerException("The parameter 'language' cannot be an empty string.");
        }
        languageCode = language;
    }

    /**
     * 设置GameId
     * @param gameId
     */
    public static void setGameId(String gameId) {
        if (GaeaGameStringUtil.isEmpty(gameId)) {
            throw new NullPointerException("The parameter 'gameId' cannot be an empty string.");
        }
        // The first non-empty id wins: a GAME_ID that is already set, for example from
        // gaeaconfig.json, is not replaced by this call.
        if (GaeaGameStringUtil.isEmpty(GAME_ID)) {
            GAME_ID = gameId;
        }
    }

    /**
     * 初始化日志开关
     * @param context
     */
    public static void initDebugLogging(Context context) {
        if (GaeaLog.getDebugFlag(context)) {
            GaeaConfig.ENABLE_LOG = true;
            GaeaLog.setLoggingEnabled(true);
        }
    }

    /**
     * 判断是否登录
     * @return
     */
    public static boolean isLogin() {
        // Logged-in state is judged only by a non-empty access token in GaeaGameData.
        return !TextUtils.isEmpty(GaeaGameData.ACCESS_TOKEN);
    }

    /**
     * 退出游戏
     * @param context
     */
    public static void exitGame(Context context) {
        GaeaGameUtil.exitGame(context);
    }

    // =========================== activity 生命周期 ===========================

    public static void gaeaSDKonCreate(Context context) {
        Log.i(TAG, "gaea onStart执行");
    }

    public static void gaeaSDKonStart(Context context) {
        // Classes are compared rather than instances, so the hook reacts to any activity of the
        // same class as the context given to init, a recreated instance included, and ignores
        // other activities.
        if (CONTEXT != null && CONTEXT.getClass() == context.getClass()) {
            Log.i(TAG, "gaea onStart执行");
        }
    }

    public static void gaeaSDKonResume(Context context) {
        if (CONTEXT != null && CONTEXT.getClass() == context.getClass()) {
            Log.i(TAG, "gaea onResume执行");
        }
    }

    public static void gaeaSDKonPause(Context context) {
        if (CONTEXT != null && CONTEXT.getClass() == context.getClass()) {
            Log.i(TAG, "gaea onPause执行");
        }
    }

    public static void gaeaSDKonStop(Context context) {
        if (CONTEXT != null && CONTEXT.getClass() == context.getClass()) {
            Log.i(TAG, "gaea onStop执行");
        }
    }

    public static void gaeaSDKonDestory(Context context) {
        try {
            // Teardown runs only for the init activity's class: the database is closed, pending
            // handler messages and callbacks are removed, the login module's hook is called, and
            // CONTEXT is cleared so later hooks do nothing until init runs again.
            if (CONTEXT != null && CONTEXT.getClass() == context.getClass()) {
                Log.i(TAG, "gaea onDestory执行");
                if (db != null) {
                    db.close();
                    db = null;
                }
                Message pd_msg = new Message();
                pd_msg.what = 4;
                GaeaGameHandler.sendMessage(pd_msg);
                if (GaeaGameHandler != null) {
                    GaeaGameHandler.removeCallbacksAndMessages(null);
                }
                try {
                    // Reached by reflection so this base module needs no compile-time reference to
                    // the login module; if that class or method is absent, the exception is caught
                    // and teardown continues.
                    Class<?> cls = Class.forName("com.welbetec.gaeagame.login.GaeaGameLogin");
                    Method met = cls.getMethod("gaeaSDKonDestory", Context.class);
                    met.invoke(null, context);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                CONTEXT = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

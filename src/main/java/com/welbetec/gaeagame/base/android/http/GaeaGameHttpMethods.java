/*
 * Turns SDK calls into passport requests and in-app web pages. doSdkInit and doUpdateUserInfo
 * build a sorted parameter map and pass it, wrapped in a ProgressSubscriber, to
 * GaeaGameHttpUtil.asyncRequest. That method's background thread calls the anonymous listener,
 * which in turn reports to the caller's GaeaGameCallback. The other methods sign their parameters
 * into one data query value with encodeWebUrl and open the result in GaeaGameWebActivity. Endpoint
 * fields must first be filled by GaeaGameHttpConstant.initGameURLHost, and doSdkInit stores the
 * salt and preid that every later signature folds in.
 */
package com.welbetec.gaeagame.base.android.http;

import android.app.Activity;
import android.content.Context;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.GaeaJSONObject;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.ui.GaeaGameWebActivity;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;

import java.util.Map;
import java.util.TreeMap;

public class GaeaGameHttpMethods {
    private static final String TAG = "GaeaGameHttpMethods";


    /**
     * 游戏初始化
     *
     * @param context          上下文环境
     * @param gaeaGameCallback
     */
    public static void doSdkInit(final Context context, final GaeaGameCallback gaeaGameCallback) {
        // A TreeMap keeps the keys in sorted order, and signParam also merges them into its own
        // TreeMap.
        Map<String, String> param = new TreeMap<>();
        param.put("game_id", GaeaGame.GAME_ID);
        param.put("platform", "Android");
        param.put("sdk_version", GaeaConfig.GAEASDK_VERSION_NAME);
        param.put("client_version", GaeaGame.ClientVersion);
        param.put("udid", GaeaGameUtil.getLocalDeviceId(context));
        param.put("package_code", context.getPackageName());

        // Called on the worker thread started by asyncRequest, not the UI thread, so the toasts
        // and callbacks below run there under that thread's own Looper.
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String responseStr) {
                try {
                    GaeaJSONObject gaeaJSONObject = new GaeaJSONObject(responseStr);
                    // The salt and preid are stored before onSuccess fires, so requests started
                    // from the callback already sign with them; if either is empty, signParam
                    // leaves it out of later signatures.
                    GaeaGameHttpUtil.setSatltKey(gaeaJSONObject.optString("salt"));
                    GaeaGameHttpUtil.setPreId(gaeaJSONObject.optString("preid"));
                    GaeaConfig.initServerConfig(gaeaJSONObject.optString("config"));
                    GaeaConfig.sms_version = gaeaJSONObject.optString("sms_version");
                    // Parsing or config errors land in the catch below and are reported through
                    // onFail with a fixed toast.
                    gaeaGameCallback.onSuccess("初始化成功");
                } catch (Exception e) {
                    GaeaLog.e(TAG, "doSdkInit:1:" + e.toString());
                    GaeaGameToastUtil.ShowInfo(context, "初始化失败");
                    gaeaGameCallback.onFail(new GaeaGameException(e));
                }
            }

            @Override
            public void onFail(int status, String errorMsg) {
                // A server refusal shows the server's own message, unlike the fixed text used for
                // exceptions.
                GaeaGameToastUtil.ShowInfo(context, errorMsg);
                gaeaGameCallback.onFail(new GaeaGameException(status, errorMsg));
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "doSdkInit:2:" + e.toString());
                GaeaGameToastUtil.ShowInfo(context, "初始化失败");
                gaeaGameCallback.onFail(new GaeaGameException(e));
            }
        };

        // 初始化请求不带 preid 和 salt 签名
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_INIT_URL, param,
                "POST", 3, new ProgressSubscriber(context, httpResultListener, true, ProgressSubscriber.ProgressType.INIT));
    }


    /**
     * 更新用户昵称
     *
     * @param context
     * @param nickName
     * @param gaeaGameCallback
     */
    public static void doUpdateUserInfo(final Context context, String nickName, final GaeaGameCallback gaeaGameCallback) {
        Map<String, String> param = new TreeMap<>();
        param.put("access_token", GaeaGameData.ACCESS_TOKEN);
        param.put("nickname", nickName);

        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String responseStr) {
                // The response body is ignored; any envelope that asyncRequest reports as a
                // success counts.
                gaeaGameCallback.onSuccess("success");
            }

            @Override
            public void onFail(int status, String errorMsg) {
                gaeaGameCallback.onFail(new GaeaGameException(status, errorMsg));
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "doUpdateUserInfo:" + e.toString());
                gaeaGameCallback.onFail(new GaeaGameException(e));
            }
        };

        // This four-argument overload uses HTTP_FLAG_ADD_ALL, so both preid and salt are included.
        // It passes false with ProgressType.EMPTY rather than the init settings.
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_UPDATE_USER_INFO_URL, param,
                "POST", new ProgressSubscriber(context, httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY));
    }




    /**
     * 游戏内进入用户中心
     *
     * @param activity          activity界面
     * @param role_id           游戏内角色
     * @param role_name         游戏内角色name
     * @param server_id         游戏内角色所在服
     * @param avatar            游戏内角色头像
     * @param ext               预留字段
     * @param gaeaGameCloseUcenterListener 关闭对话框回调
     */
    public static void doUserCenter(final Context activity, String role_id, String role_name, String server_id, String avatar, String ext, GaeaGameCallback gaeaGameCloseUcenterListener) {
        // The listener is stored statically before the page opens, so a later doUserCenter call
        // replaces it.
        GaeaGameWebActivity.setGaeaGameCloseUcenterListener(gaeaGameCloseUcenterListener);

        Map<String, String> param = new TreeMap<>();
        param.put("access_token", GaeaGameData.ACCESS_TOKEN);
        param.put("role_id", role_id);
        param.put("role_name", role_name);
        param.put("server_id", server_id);
        param.put("avatar", avatar);
        param.put("ext", ext);

        // This URL matches neither the ticket path nor the chat path, so it gets the full
        // signature including the salt.
        String url = GaeaGameHttpUtil.encodeWebUrl(GaeaGameHttpConstant.PASSPORT_WEB_USERCENTER_URL, param);
        // The cast throws ClassCastException if the Context is not an Activity; the same holds for
        // every web method below.
        GaeaGameWebActivity.startActivity((Activity) activity, url);
    }

    /**
     * 游戏内进入自助帮助
     *
     * @param activity          activity界面
     * @param udid              游戏内udid
     * @param ticket_from       扩展数据
     */
    public static void doSelfHelp(final Context activity, String udid, String ticket_from) {
        Map<String, String> param = new TreeMap<>();
        param.put("udid", udid);
        param.put("game_id", GaeaGame.GAME_ID);
        param.put("ticket_from", ticket_from);

        // The ticket path makes encodeWebUrl sign without the salt, but the preid is still added
        // when one is stored.
        String url = GaeaGameHttpUtil.encodeWebUrl(GaeaGameHttpConstant.PASSPORT_WEB_SELF_HELP, param);
        GaeaGameWebActivity.startActivity((Activity) activity, url);
    }

    /**
     * 游戏内进入人工申诉
     *
     * @param activity          activity界面
     * @param udid              游戏内udid
     * @param ticket_from       扩展数据
     */
    public static void doManualAppeal(final Context activity, String udid, String ticket_from) {
        Map<String, String> param = new TreeMap<>();
        // Unlike self-help, this page also receives the access token.
        param.put("access_token", GaeaGameData.ACCESS_TOKEN);
        param.put("udid", udid);
        param.put("game_id", GaeaGame.GAME_ID);
        param.put("ticket_from", ticket_from);

        String url = GaeaGameHttpUtil.encodeWebUrl(GaeaGameHttpConstant.PASSPORT_WEB_MANUAL_APPEAL, param);
        GaeaGameWebActivity.startActivity((Activity) activity, url);
    }

    /**
     *隐私协议
     * @param activity
     */
    public static void doAgrementPrivacy(final Context activity){
        // An empty map still yields a data value, because signParam adds the preid when one is
        // stored.
        Map<String, String> param = new TreeMap<>();
        String url = GaeaGameHttpUtil.encodeWebUrl(GaeaGameHttpConstant.PASSPORT_WEB_AGREEMENT_PRIVACY, param);
        GaeaGameWebActivity.startActivity((Activity) activity, url);
    }

    /**
     *服务条款
     * @param activity
     */
    public static void doAgrementTermsofuse(final Context activity){
        Map<String, String> param = new TreeMap<>();
        String url = GaeaGameHttpUtil.encodeWebUrl(GaeaGameHttpConstant.PASSPORT_WEB_AGREEMENT_TERMSOFUSE, param);
        GaeaGameWebActivity.startActivity((Activity) activity, url);
    }

}

/*
 * Runs the client side of several login flows: account login, automatic login, access-token
 * refresh and third-party login. Each public method sends one POST through GaeaGameHttpUtil,
 * wrapped in a ProgressSubscriber, and handles the result in an anonymous IHttpResultListener. On
 * success a flow writes the response into the static fields of GaeaGameData and updates the local
 * account table so the current account carries latest-login 1 after the previous holder is reset
 * to 0. It may then open the real-name dialog, and finally shows a welcome toast and calls
 * GaeaGame.gaeaLoginCenterListener.onSuccess. Failed auto logins fall back to gaeaAccessToken, and
 * failed refreshes or third-party logins fall back to the mobile login dialog. All flows share
 * GaeaGameData and the single GaeaGameRealnameCertification.rcListener slot, so the most recent
 * flow to set that slot receives the certification result.
 */
package com.welbetec.gaeagame.login.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaJSONObject;
import com.welbetec.gaeagame.base.android.bean.GaeaGameAccount;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.realname.GaeaGameRealnameCertification;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.base.android.utils.DialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.google.gson.Gson;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.utils.GaeaGameLoginUtils;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Holds no state of its own; every method works through GaeaGameData statics and the singletons
 * for the database and dialogs.
 */
public class GaeaGameLogin {
    /**
     * Each log line appends a method name and step to this tag: ":2:" marks an exception inside a
     * success handler and ":3:" marks a network error, e.g. "gaeaLogin:3:".
     */
    private static final String TAG = GaeaGameLogin.class.getSimpleName();

    //==============================================登录信息配置===================================================//

    /**
     * 账号登陆的方法
     *
     * @param params 参数
     */
    public static void gaeaLogin(final Context context, Map<String, String> params, final GaeaGameDialogFragmentType fromDialog) {
        // context and fromDialog are final so the anonymous listener can capture them. fromDialog
        // decides both which dialog closes on success and which credential toast appears on
        // failure.
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String data) {
                // Every exception in this block ends in the catch below and shows a credential
                // error toast, even though the server has already answered. That includes a
                // missing JSON key, a database error, a Gson mapping error or a non-numeric type.
                try {
                    //【1】存用户信息到本地数据库 start
                    JSONObject gaeaAccountJson = new JSONObject(data); //登陆成功后返回的信息
                    //因为本地数据是登陆过就存入，所以把之前登陆的账号 latest_login=false, 也就是最近不在登录的
                    GaeaGameAccount gaeaAccount0 = GaeaGameDBDao.getInstance(context).selectLatestLoginGaeaAccount();
                    // The previous latest account is reset to 0 before the new row is written, so
                    // that after the upsert below only the current account holds flag 1 among the
                    // rows this method touches.
                    if (gaeaAccount0 != null) {
                        gaeaAccount0.setLatestLogin(0);
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount0);
                    }

                    // getString and getInt throw JSONException when a key is absent, so type,
                    // login_account, uid, refresh_token and access_token are all required. uid is
                    // read as an int and stored as its decimal string, e.g. 12345 becomes "12345".
                    GaeaGameAccount gaeaAccount1 = new GaeaGameAccount(); //Dao层对象
                    gaeaAccount1.setType(gaeaAccountJson.getString("type"));
                    gaeaAccount1.setLoginAccount(gaeaAccountJson.getString("login_account"));
                    gaeaAccount1.setUid(String.valueOf(gaeaAccountJson.getInt("uid")));
                    gaeaAccount1.setRefreshToken(gaeaAccountJson.getString("refresh_token"));
                    gaeaAccount1.setAccessToken(gaeaAccountJson.getString("access_token"));
                    gaeaAccount1.setLatestLogin(1);//设置存储当前登录账号
                    // Upsert: when a matching row exists its id is copied onto the new object, so
                    // updateGaeaAccount overwrites that row instead of inserting a duplicate.
                    GaeaGameAccount account = GaeaGameDBDao.getInstance(context).existGaeaAccount(gaeaAccount1);
                    if (account != null) {// 跟着本地存的账号重复
                        gaeaAccount1.setId(account.getId());
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount1);
                    } else {
                        GaeaGameDBDao.getInstance(context).insertGaeaAccount(gaeaAccount1);
                    }
                    //【1】存用户信息到本地数据库 end

                    //【2】存用户登录信息到全局 start
                    GaeaGameData.ACCESS_TOKEN = gaeaAccount1.getAccessToken();
                    // REFRESH_TOKEN set here stays in the process. It is the value gaeaAutoLogin
                    // later sends to gaeaAccessToken when auto login fails.
                    GaeaGameData.REFRESH_TOKEN = gaeaAccount1.getRefreshToken();
                    // The raw body is kept as LOGIN_RESPONSE and mapped with Gson. The resulting
                    // GaeaAccountData is what the success callback receives.
                    GaeaGameData.LOGIN_RESPONSE = data;
                    GaeaAccountData gaeaAccountData = (new Gson()).fromJson(GaeaGameData.LOGIN_RESPONSE, GaeaAccountData.class);
                    //【2】存用户登录信息到全局 end

                    //【3】根据bind_table字段判断是否弹出实名认证窗口 start
                    GaeaGameData.BIND_TABLE = gaeaAccountJson.optString("login_bind_table");      //登陆成功显示是否实名认证
                    // optString yields "" for a missing key, so these fields are never null and
                    // the equals check below cannot throw. Only the exact string "1" opens
                    // certification.
                    GaeaGameData.CONTINUE_BIND = gaeaAccountJson.optString("login_continue_bind"); //登陆成功显示是否绑定手机
                    GaeaGameData.AFS_MESSAGE = gaeaAccountJson.optString("afs_message");          //登陆成功显示警告信息

                    // When certification is requested the AFS warning is not shown here. The
                    // certification listener's onSuccess shows it instead, so on either branch the
                    // warning appears at most once.
                    if (GaeaGameData.BIND_TABLE.equals("1")) {//需要弹出窗口进行实名认证
                        requestRealnameCertification(context, fromDialog);
                    } else if(!TextUtils.isEmpty(GaeaGameData.AFS_MESSAGE)){
                        //登录返回的警告信息
                        GaeaGameToastUtil.ShowLongInfo(GaeaGameData.AFS_MESSAGE);
                    }
                    //【3】根据bind_table字段判断是否弹出实名认证窗口 end

                    //【4】移除登陆窗口,回调登录成功
                    GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(fromDialog);
                    // The dialog has already been dismissed at this point. If getType() is not
                    // numeric, parseInt throws, and the catch then shows an error toast with no
                    // dialog left open.
                    GaeaGameLoginUtils.showLoginToast(context, gaeaAccountData.getWelcome_message(), 0, 0, Integer.parseInt(gaeaAccountData.getType()));//显示登陆成功欢迎
                    // Success is reported only after the database and globals are written, so the
                    // listener can already read GaeaGameData.ACCESS_TOKEN and LOGIN_RESPONSE.
                    GaeaGame.gaeaLoginCenterListener.onSuccess(gaeaAccountData); //回调登录成功
                } catch (Exception e) {
                    // Each dialog type maps to its own message. Any other type, such as the mobile
                    // login dialog, is only logged and shows no toast.
                    GaeaLog.e(TAG, "gaeaLogin:2:"+e.toString());
                    switch (fromDialog) {
                        case GAEAGAME_ACCOUNT_LOGIN_DIALOG://账号非法
                            GaeaGameToastUtil.ShowInfo(context, "用户名或密码错误");
                            break;
                        case GAEAGAME_PWD_LOGIN_DIALOG://密码非法
                            GaeaGameToastUtil.ShowInfo(context, "密码错误");
                            break;
                        case GAEAGAME_VERIFICATION_CODE_DIALOG://验证码非法
                            GaeaGameToastUtil.ShowInfo(context, "验证码错误");
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The server message is shown unchanged, and the login dialog stays open for
                // another try.
                GaeaGameToastUtil.ShowInfo(context, msg);
            }

            @Override
            public void onError(Exception e) {//网络错误
                // Uses the same per-dialog messages as the catch above, but each ends with "!", so
                // the two failure paths can be told apart on screen.
                GaeaLog.e(TAG, "gaeaLogin:3:"+e.toString());
                switch (fromDialog) {
                    case GAEAGAME_ACCOUNT_LOGIN_DIALOG://账号非法
                        GaeaGameToastUtil.ShowInfo(context, "用户名或密码错误!");
                        break;
                    case GAEAGAME_PWD_LOGIN_DIALOG://密码非法
                        GaeaGameToastUtil.ShowInfo(context, "密码错误!");
                        break;
                    case GAEAGAME_VERIFICATION_CODE_DIALOG://验证码非法
                        GaeaGameToastUtil.ShowInfo(context, "验证码错误!");
                        break;
                    default:
                        break;
                }
            }
        };
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_LOGIN, params, "POST", new ProgressSubscriber(context, httpResultListener, true, ProgressSubscriber.ProgressType.LOGIN));
    }

    /**
     * 自动登陆的方法
     *
     * @param params 参数
     */
    public static void gaeaAutoLogin(final Context context, Map<String, String> params, final boolean isFirst) {
        // Auto login never inserts an account row; it only marks an existing row, matched by uid,
        // as latest. isFirst matters only in the 100056 branch of onFail.
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            /**
             * @param data 登陆后返回的信息
             */
            @Override
            public void onComplete(String data) {
                try {
                    //【1】存到全局 start
                    JSONObject gaeaAccountJson = new JSONObject(data); //登陆成功后返回的信息
                    // LOGIN_RESPONSE is re-serialised from the parsed JSONObject, and ACCESS_TOKEN
                    // comes from the Gson object. REFRESH_TOKEN is not touched, so it keeps
                    // whatever an earlier login in this process stored.
                    GaeaGameData.LOGIN_RESPONSE = gaeaAccountJson.toString();
                    GaeaAccountData gaeaAccountData = (new Gson()).fromJson(GaeaGameData.LOGIN_RESPONSE, GaeaAccountData.class);
                    GaeaGameData.ACCESS_TOKEN = gaeaAccountData.getAccess_token();
                    //【1】存到全局 end
                    // 把本地的UID做对比一下，有数据的就修改成最近登录
                    GaeaGameAccount gaeaAccount1 = GaeaGameDBDao.getInstance(context).selectGaeaAccount(gaeaAccountData.getUid());
                    // An unknown uid is not an error: the flag update is skipped and login still
                    // succeeds.
                    if (gaeaAccount1 != null) {
                        // 修改本地存储的最后登录账号
                        updateLatestLoginAccount(context, gaeaAccount1);
                    }

                    //【2】根据bind_table字段判断是否弹出实名认证窗口 start
                    GaeaGameData.BIND_TABLE = gaeaAccountJson.optString("login_bind_table");      //登陆成功显示是否实名认证
                    // Same rule as in gaeaLogin: missing keys become "", and only "1" triggers
                    // certification.
                    GaeaGameData.CONTINUE_BIND = gaeaAccountJson.optString("login_continue_bind"); //登陆成功显示是否绑定手机
                    GaeaGameData.AFS_MESSAGE = gaeaAccountJson.optString("afs_message");      //登陆成功显示警告信息
                    if (GaeaGameData.BIND_TABLE.equals("1")) {//需要弹出窗口进行实名认证
                        // null means no login dialog needs closing after certification succeeds.
                        requestRealnameCertification(context, null);
                    } else if(!TextUtils.isEmpty(GaeaGameData.AFS_MESSAGE)){
                        //登录返回的警告信息
                        GaeaGameToastUtil.ShowLongInfo(GaeaGameData.AFS_MESSAGE);
                    }
                    //【2】根据bind_table字段判断是否弹出实名认证窗口 end
                    GaeaGameLoginUtils.showLoginToast(context, gaeaAccountData.getWelcome_message(), 0, 0, Integer.parseInt(gaeaAccountData.getType()));//显示登陆成功欢迎
                    // Unlike gaeaLogin, no dialog is dismissed here before the callback.
                    GaeaGame.gaeaLoginCenterListener.onSuccess(gaeaAccountData); //回调登录成功
                } catch (Exception e) {
                    // A failure while handling a successful response does not try a token refresh;
                    // it goes straight to the mobile login dialog.
                    GaeaLog.e(TAG, "gaeaAutoLogin:2:"+e.toString());
                    GaeaGameToastUtil.ShowInfo(context, "自动登录失败");
                    //自动登陆失败了,弹出输入手机号的登陆窗口
                    GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Code 100056 stops without a refresh. The server message is shown, and when
                // isFirst is false the existing-account login dialog opens too. Every other code
                // falls through to a refresh using GaeaGameData.REFRESH_TOKEN.
                if (code == 100056) {
                    if (!isFirst) {
                        GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                    }
                    GaeaGameToastUtil.ShowInfo(context, msg);
                } else {
                    // The refresh request carries one parameter, the refresh token currently held
                    // in GaeaGameData.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("refresh_token", GaeaGameData.REFRESH_TOKEN);//用refresh_token重新获取access_token
                    gaeaAccessToken(context, params);
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error takes the same path as a generic failure: one refresh attempt.
                // gaeaAccessToken never calls back into gaeaAutoLogin, so this cannot loop.
                Map<String, String> params = new HashMap<String, String>();
                params.put("refresh_token", GaeaGameData.REFRESH_TOKEN);//用refresh_token重新获取access_token
                gaeaAccessToken(context, params);
            }
        };
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_AUTO_LOGIN, params, "POST", new ProgressSubscriber(context, httpResultListener, true, ProgressSubscriber.ProgressType.LOGIN));
    }

    /**
     * Resets the current latest row, if any, to 0, then sets the given row to 1 and writes it. The
     * order matters when both are the same row: reset-then-set leaves it at 1, while
     * set-then-reset would leave it at 0.
     */
    private static void updateLatestLoginAccount(Context context, GaeaGameAccount gaeaAccount) {
        GaeaGameAccount gaeaAccount0 = GaeaGameDBDao.getInstance(context).selectLatestLoginGaeaAccount();
        if (gaeaAccount0 != null) {
            gaeaAccount0.setLatestLogin(0);
            GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount0);
        }
        gaeaAccount.setLatestLogin(1);//设置存储当前登录账号
        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount);
    }


    /**
     * 更新access_token登陆
     *
     * @param params 参数
     */
    private static void gaeaAccessToken(final Context context, Map<String, String> params) {
        // Turns a refresh response into a full login result, so the same success callback fires as
        // after a normal login.
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            /**
             * 获取access_token后重新登陆
             */
            @Override
            public void onComplete(String data) {
                try {
                    // access_token and uid are required; if either is missing, getString or getInt
                    // throws into the catch, which opens the mobile login dialog.
                    JSONObject accessTokenJson = new JSONObject(data);
                    //【1】存access_token到全局 start
                    GaeaGameData.ACCESS_TOKEN = accessTokenJson.getString("access_token");
                    // 更新本地账号的access_token
                    String uid = String.valueOf(accessTokenJson.getInt("uid"));
                    GaeaGameAccount gaeaAccount1 = GaeaGameDBDao.getInstance(context).selectGaeaAccount(uid);
                    // The refresh_token in the JSON is replaced by the one stored locally, so the
                    // GaeaAccountData sent to the listener carries the stored token. When no row
                    // matches, the JSON keeps whatever refresh_token the server sent, if any.
                    // GaeaGameData.REFRESH_TOKEN itself is not changed here.
                    if (gaeaAccount1 != null) {
                        // 保存上一个refresh_token
                        accessTokenJson.put("refresh_token", gaeaAccount1.getRefreshToken());
                        // Only the access token column is updated; the latest-login flag of the
                        // row is left as it was.
                        gaeaAccount1.setAccessToken(GaeaGameData.ACCESS_TOKEN);
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount1);
                    }
                    //组装数据格式调用登录成功回调
                    GaeaGameData.LOGIN_RESPONSE = accessTokenJson.toString();
                    // Gson maps the modified JSON, so the callback object reflects both the server
                    // fields and the stored refresh token. If the response has no numeric type,
                    // parseInt below throws into the catch.
                    GaeaAccountData gaeaAccountData = (new Gson()).fromJson(GaeaGameData.LOGIN_RESPONSE, GaeaAccountData.class);
                    //【1】存access_token到全局 end

                    //【2】根据bind_table字段判断是否弹出实名认证窗口 start
                    GaeaGameData.BIND_TABLE = accessTokenJson.optString("login_bind_table");      //登陆成功显示是否实名认证
                    GaeaGameData.CONTINUE_BIND = accessTokenJson.optString("login_continue_bind"); //登陆成功显示是否绑定手机
                    GaeaGameData.AFS_MESSAGE = accessTokenJson.optString("afs_message");      //登陆成功显示警告信息
                    // Certification and warning handling match the other flows, with no login
                    // dialog to close afterwards.
                    if (GaeaGameData.BIND_TABLE.equals("1")) {//需要弹出窗口进行实名认证
                        requestRealnameCertification(context, null);
                    } else if(!TextUtils.isEmpty(GaeaGameData.AFS_MESSAGE)){
                        //登录返回的警告信息
                        GaeaGameToastUtil.ShowLongInfo(GaeaGameData.AFS_MESSAGE);
                    }
                    //【2】根据bind_table字段判断是否弹出实名认证窗口 end

                    //【3】显示登陆成功欢迎，回调登录成功
                    GaeaGameLoginUtils.showLoginToast(context, gaeaAccountData.getWelcome_message(), 0, 0, Integer.parseInt(gaeaAccountData.getType()));//显示登陆成功欢迎
                    // The callback gets an object built from the refresh response, not from the
                    // original auto-login response.
                    GaeaGame.gaeaLoginCenterListener.onSuccess(gaeaAccountData); //回调登录成功
                } catch (Exception e) {
                    // Handling errors, server failures and network errors all end the same way: a
                    // toast and then the mobile login dialog, with no further retry.
                    GaeaLog.e(TAG, "gaeaAccessToken:2:"+e.toString());
                    GaeaGameToastUtil.ShowInfo(context, "自动登录失败!");
                    //自动登陆失败了,弹出输入手机号的登陆窗口
                    GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The server message is shown before the fallback dialog opens.
                GaeaGameToastUtil.ShowInfo(context, msg);
                //刷新失败,弹出输入手机号的登陆窗口
                GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "gaeaAccessToken:3:"+e.toString());
                // The fixed network message is used here; the exception is only logged.
                GaeaGameToastUtil.ShowInfo(context, "网络连接错误，请稍后再试");
                //网络错误,弹出输入手机号的登陆窗口
                GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
            }
        };
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_ACCESS_TOKEN, params, "POST", new ProgressSubscriber(context, httpResultListener, true, ProgressSubscriber.ProgressType.LOGIN));
    }

    /**
     * 第三方登录方法
     *
     * @param joint_login  第三方登录类型
     *                     QQ:qq, 微信:wechat, 微博:weibo, 官网:official,百度手机游戏:baidu
     * @param username     第三方登录的用户标识,作为参数:username
     * @param token        第三方额外参数,非空时作为参数:joint_token
     * @param isFirst      true:登录失败时弹出手机号登录窗口
     */
    public static void gaeaOtherLogin(final Context context, String joint_login, String username, String token, final boolean isFirst) {
        // TreeMap iterates keys in sorted order: joint_login, joint_token, username.
        Map<String, String> parameters = new TreeMap<String, String>();
        parameters.put("joint_login", joint_login);    //1，登录类型
        parameters.put("username", username);  //2，第三方唯一标识
        // When token is null or "", joint_token is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            parameters.put("joint_token", token);    //3，第三方额外参数
        }
        // joint_login is captured by the listener for the error toasts, so it must stay
        // effectively final within this method.
        IHttpResultListener iHttpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String data) {
                try {
                    //【1】将第三方登录的账号存入本地数据库 start
                    //因为本地数据是登陆过就存入，所以把之前登陆的账号 latest_login=false, 也就是最近不在登录的
                    GaeaGameAccount gaeaAccount0 = GaeaGameDBDao.getInstance(context).selectLatestLoginGaeaAccount();
                    // Same demote-then-upsert sequence as gaeaLogin, so the third-party account
                    // becomes the only latest row written here.
                    if (gaeaAccount0 != null) {
                        gaeaAccount0.setLatestLogin(0);
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount0);
                    }

                    GaeaGameAccount gaeaAccount1 = new GaeaGameAccount(); //Dao层对象
                    JSONObject gaeaAccountJson = new JSONObject(data); //登陆成功后返回的信息
                    gaeaAccount1.setType(gaeaAccountJson.getString("type"));
                    gaeaAccount1.setLoginAccount(gaeaAccountJson.getString("login_account"));
                    gaeaAccount1.setUid(String.valueOf(gaeaAccountJson.getInt("uid")));
                    gaeaAccount1.setRefreshToken(gaeaAccountJson.getString("refresh_token"));
                    gaeaAccount1.setAccessToken(gaeaAccountJson.getString("access_token"));
                    gaeaAccount1.setLatestLogin(1);//设置存储当前登录账号
                    GaeaGameAccount account = GaeaGameDBDao.getInstance(context).existGaeaAccount(gaeaAccount1);
                    if (account != null) {// 跟着本地存的账号重复
                        gaeaAccount1.setId(account.getId());
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount1);
                    } else {
                        GaeaGameDBDao.getInstance(context).insertGaeaAccount(gaeaAccount1);
                    }
                    //【1】将第三方登录的账号存入本地数据库 end

                    //【2】存用户信息和登录信息到全局 start
                    GaeaJSONObject jsonObject = new GaeaJSONObject(data);
                    // The tokens are read a second time from the same body through GaeaJSONObject.
                    // They equal the values already stored in the account row above.
                    GaeaGameData.ACCESS_TOKEN = jsonObject.getString("access_token");
                    GaeaGameData.REFRESH_TOKEN = jsonObject.getString("refresh_token");
                    // The raw body is stored unchanged, as in gaeaLogin.
                    GaeaGameData.LOGIN_RESPONSE = data;
                    GaeaAccountData gaeaAccountData =  (new Gson()).fromJson(data, GaeaAccountData.class);
                    //【2】存用户登录信息到全局 end

                    //【3】根据bind_table字段判断是否弹出实名认证窗口 start
                    GaeaGameData.BIND_TABLE = jsonObject.optString("login_bind_table");         //登陆成功显示是否实名认证
                    // optString gives "" for a missing key, so BIND_TABLE.equals never throws.
                    GaeaGameData.CONTINUE_BIND = jsonObject.optString("login_continue_bind");   //登陆成功显示是否继续绑定手机
                    GaeaGameData.AFS_MESSAGE = jsonObject.optString("afs_message");            //登录成功后显示的警告信息
                    // This flow installs its own certification listener instead of calling
                    // requestRealnameCertification. On success it closes both the mobile and the
                    // third-party dialogs, and on failure it reopens the mobile dialog when
                    // isFirst is true.
                    if (GaeaGameData.BIND_TABLE.equals("1")) {//需要弹出窗口进行实名认证
                        GaeaGameRealnameCertification.IRealnameCertificationListener rcListener = new GaeaGameRealnameCertification.IRealnameCertificationListener() {
                            @Override
                            public void onSuccess() {
                                GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG);
                                GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_THIRD_PARTY_LOGIN_DIALOG);
                                if(!TextUtils.isEmpty(GaeaGameData.AFS_MESSAGE)){
                                    GaeaGameToastUtil.ShowLongInfo(GaeaGameData.AFS_MESSAGE);
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {//实名认证失败后再弹出登陆界面
                                // With isFirst false, a failed certification shows only the
                                // message.
                                if (isFirst) {
                                    GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                                }
                                GaeaGameToastUtil.ShowInfo(context, msg);
                            }

                            @Override
                            public void onError(Exception e) {//实名认证失败后再弹出登陆界面
                                if (isFirst) {
                                    GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                                }
                                GaeaGameToastUtil.ShowInfo(context, "实名认证失败!!!");
                            }
                        };
                        // Static single slot: this assignment replaces any listener set by an
                        // earlier flow, so only this flow receives the certification result.
                        GaeaGameRealnameCertification.rcListener = rcListener;
                        // The FragmentManager comes from GaeaGame.CONTEXT cast to Activity, not
                        // from the context parameter. The arguments are the same as in
                        // requestRealnameCertification.
                        DialogFragmentHelper.showRealnameCertificationDialog(((Activity) GaeaGame.CONTEXT).getFragmentManager(), false, 1);
                    } else if(!TextUtils.isEmpty(GaeaGameData.AFS_MESSAGE)){
                        //登录返回的警告信息
                        GaeaGameToastUtil.ShowLongInfo(GaeaGameData.AFS_MESSAGE);
                    }
                    //【3】根据bind_table字段判断是否弹出实名认证窗口 end
                    GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG);
                    // Both dialogs are dismissed whether or not certification is pending; the
                    // certification listener's onSuccess repeats these two dismissals.
                    GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_THIRD_PARTY_LOGIN_DIALOG);
                    GaeaGameLoginUtils.showLoginToast(context, gaeaAccountData.getWelcome_message(), 0, 0, Integer.parseInt(gaeaAccountData.getType()));//显示登陆成功欢迎
                    GaeaGame.gaeaLoginCenterListener.onSuccess(gaeaAccountData); //回调登录成功
                } catch (Exception e) {
                    // A handling failure reopens the mobile dialog only when isFirst is true, then
                    // shows a message naming the provider.
                    GaeaLog.e(TAG, "gaeaOtherLogin:2:"+e.toString());
                    //登陆失败了,弹出输入手机号的登陆窗口
                    if (isFirst) {
                        GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                    }
                    // The joint_login captured from the outer call chooses the provider message.
                    showOtherLoginErrMSg(context, joint_login);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                //登陆失败了,弹出输入手机号的登陆窗口
                if (isFirst) {
                    // The server message is shown after any fallback dialog opens.
                    GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                }
                GaeaGameToastUtil.ShowInfo(context, msg);
            }

            @Override
            public void onError(Exception e) {
                GaeaLog.e(TAG, "gaeaOtherLogin:3:"+e.toString());
                //登陆失败了,弹出输入手机号的登陆窗口
                if (isFirst) {
                    GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance(), false);
                }
                // Network errors show the provider message, not the exception text.
                showOtherLoginErrMSg(context, joint_login);
            }
        };
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_FREGIST_URL, parameters, "POST", new ProgressSubscriber(context, iHttpResultListener, true, ProgressSubscriber.ProgressType.LOGIN));
    }

    /**
     * 弹出实名认证窗口,验证
     *
     * @param context
     * @param fromDialog 认证成功后需要关闭的窗口,可为null
     */
    private static void requestRealnameCertification(final Context context, final GaeaGameDialogFragmentType fromDialog) {
        // fromDialog may be null. When it is, a successful certification closes nothing and only
        // shows the AFS warning.
        GaeaGameRealnameCertification.IRealnameCertificationListener rcListener = new GaeaGameRealnameCertification.IRealnameCertificationListener() {
            @Override
            public void onSuccess() {
                // The login dialog is closed only here, after certification succeeds, in addition
                // to any dismissal the caller makes itself.
                if (fromDialog != null) {
                    GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(fromDialog);
                }
                if(!TextUtils.isEmpty(GaeaGameData.AFS_MESSAGE)){
                    GaeaGameToastUtil.ShowLongInfo(GaeaGameData.AFS_MESSAGE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures only show a toast; no login dialog is reopened from this listener.
                GaeaGameToastUtil.ShowInfo(context, msg);
            }

            @Override
            public void onError(Exception e) {
                GaeaGameToastUtil.ShowInfo(context, "实名认证失败");
            }
        };
        // Overwrites the shared static listener, so a certification dialog opened earlier reports
        // to this listener instead.
        GaeaGameRealnameCertification.rcListener = rcListener;
        DialogFragmentHelper.showRealnameCertificationDialog(((Activity) GaeaGame.CONTEXT).getFragmentManager(), false, 1);
    }

    /**
     * TextUtils.equals accepts null. A joint_login that matches none of the five values, including
     * null or "", shows no toast.
     */
    private static void showOtherLoginErrMSg(Context context, String joint_login) {
        if (TextUtils.equals(joint_login, "qq")) {
            GaeaGameToastUtil.ShowInfo(context, "QQ登录失败!");
        } else if (TextUtils.equals(joint_login, "weibo")) {
            GaeaGameToastUtil.ShowInfo(context, "微博登录失败!");
        } else if (TextUtils.equals(joint_login, "wechat")) {
            GaeaGameToastUtil.ShowInfo(context, "微信登录失败!");
        } else if (TextUtils.equals(joint_login, "official")) {
            GaeaGameToastUtil.ShowInfo(context, "快速登录失败!");
        } else if (TextUtils.equals(joint_login, "baidu")) {
            GaeaGameToastUtil.ShowInfo(context, "百度登录失败!");
        }
    }
}

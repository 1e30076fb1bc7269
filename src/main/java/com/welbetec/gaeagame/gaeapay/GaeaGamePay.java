/*
 * Starts in-game payment in two forms, a web pay page and a payment-center dialog, each gated by a
 * real-name certification check. gaeaPay validates its arguments and encodes them with the current
 * access token into a web pay URL, which it opens in a GaeaGameWebviewPurchase once certification
 * succeeds. gaeaPayCenter instead packs the order into a map and shows the pay center dialog. When
 * certification fails with code 100003, the matching gaeaAccessToken method posts the stored
 * refresh token and saves the new access token in GaeaGameData and the local account record. It
 * then calls the entry method again with the same arguments. createPayOrder is used by the dialog
 * to create the server order and hands the response to the dialog's Handler; its failures only
 * show a toast, while certification and token failures reach the caller through
 * GaeaGameCallback.onFail.
 */
package com.welbetec.gaeagame.gaeapay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.bean.GaeaGameAccount;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.emulator.GaeaGameEmulator;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.realname.GaeaGameRealnameCertification;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameStringUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Class：GaeaGamePay
 * Description:游戏支付入口类
 **/

public class GaeaGamePay {
    //GaeaGame日志Tag
    private static final String TAG = "GaeaGamePay";

    /**
     * 实名认证通过后调起网页支付。
     *
     * @param activity      调用pay的activity
     * @param gameOrderId   订单号
     * @param goodId        商品Id
     * @param payExt        用户自定义字段
     * @param roleId        角色Id
     * @param serverId      服务器Id
     * @param roleLevel     角色等级
     * @param gaeaPayListener 支付结果监听
     */
    public static void gaeaPay(final Activity activity, final String gameOrderId,
                               final String goodId, final String payExt, final String roleId,
                               final String serverId, final int roleLevel, final GaeaGameCallback gaeaPayListener) {
        // Each check throws NullPointerException before any network work starts, so an invalid
        // call never reaches certification. Strings are rejected when GaeaGameStringUtil.isEmpty
        // reports them empty; roleLevel is not checked, so any int, including 0 or a negative
        // value, is sent.
        if (activity == null) {
            throw new NullPointerException("The parameter 'activity' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(gameOrderId)) {
            throw new NullPointerException("The parameter 'gameOrderId' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(goodId)) {
            throw new NullPointerException("The parameter 'goodId' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(payExt)) {
            throw new NullPointerException("The parameter 'payExt' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(roleId)) {
            throw new NullPointerException("The parameter 'roleId' cannot be an empty string.");
        }
        if (GaeaGameStringUtil.isEmpty(serverId)) {
            throw new NullPointerException("The parameter 'serverId' cannot be an empty string.");
        }
        if (gaeaPayListener == null) {
            throw new NullPointerException("The parameter 'IGaeaPayListener' cannot be an empty string.");
        }
        // A TreeMap keeps the keys sorted, so iterating params yields them alphabetically
        // (access_token, game_order_id, good_id, os_type, pay_ext, role_id, role_level, server_id)
        // whatever the insertion order below.
        Map<String, String> params = new TreeMap<String, String>();
        // Read at call time, so the URL carries the token current now; after a refresh the retry
        // rebuilds the URL with the new token.
        params.put("access_token", GaeaGameData.ACCESS_TOKEN);
        params.put("game_order_id", gameOrderId);
        params.put("good_id", goodId);
        params.put("pay_ext", payExt);
        params.put("role_id", roleId);
        params.put("server_id", serverId);
        // Sent as text, e.g. level 35 becomes "35".
        params.put("role_level", roleLevel + "");
        //判断是否模拟器
        params.put("os_type", GaeaGameEmulator.isEmulator(activity) ? "emulator" : "phone");
        // Built before certification and captured by the listener below; it is opened only from
        // onSuccess.
        final String url = GaeaGameHttpUtil.encodeWebUrl(GaeaGameHttpConstant.PASSPORT_WEB_PAY_URL, params);
        GaeaGameRealnameCertification.checkCertification(false, new GaeaGameRealnameCertification.IRealnameCertificationListener() {
            @Override
            public void onSuccess() {
                new GaeaGameWebviewPurchase().start(activity, url, gaeaPayListener);
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Code 100003 leads to a token refresh followed by a full retry of gaeaPay, and
                // each further 100003 repeats that cycle; any other code goes straight to the
                // caller's onFail with the same code and message.
                if (errorCode == 100003) {
                    // This local map shadows the outer params and holds only the refresh token
                    // sent to the token endpoint.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("refresh_token", GaeaGameData.REFRESH_TOKEN);
                    // activity is passed as the Context; gaeaAccessToken casts it back to Activity
                    // for the retry.
                    gaeaAccessToken(activity, params, gameOrderId, goodId, payExt, roleId, serverId, roleLevel, gaeaPayListener);
                } else {
                    gaeaPayListener.onFail(new GaeaGameException(errorCode, message));
                }
            }

            @Override
            public void onError(Exception ex) {
                GaeaLog.e(TAG, "gaeaPay:" + ex.toString());
                gaeaPayListener.onFail(new GaeaGameException(ex));
            }
        });

    }

    /**
     * 刷新access_token后重新调起支付。
     *
     * @param gameOrderId     订单号
     * @param goodId          商品Id
     * @param payExt          用户自定义字段
     * @param roleId          角色Id
     * @param serverId        服务器Id
     * @param roleLevel       角色等级
     * @param gaeaPayListener 支付结果监听
     * @param context         上下文
     */
    public static void gaeaAccessToken(final Context context, final Map<String, String> params, final String gameOrderId,
                                       final String goodId, final String payExt, final String roleId,
                                       final String serverId, final int roleLevel, final GaeaGameCallback gaeaPayListener) {
        // The response must be JSON with a string access_token and an integer uid. A missing field
        // or malformed body throws JSONException, which the catch below turns into onFail.
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String data) {
                // Everything in this try, including the cast of context to Activity and the retry
                // of gaeaPay, reports failures through onFail, so a non-Activity context ends as a
                // ClassCastException passed to the caller.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Written to the global GaeaGameData before the retry, because gaeaPay reads
                    // ACCESS_TOKEN from there when it builds the URL.
                    GaeaGameData.ACCESS_TOKEN = jsonObject.getString("access_token");
                    String uid = String.valueOf(jsonObject.getInt("uid"));
                    // uid is turned into a string to look up the locally stored account; when no
                    // account matches, only the in-memory token is updated.
                    GaeaGameAccount gaeaAccount = GaeaGameDBDao.getInstance(context).selectGaeaAccount(uid);
                    if (gaeaAccount != null) {
                        gaeaAccount.setAccessToken(GaeaGameData.ACCESS_TOKEN);
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount);
                    }
                    //刷新
                    gaeaPay((Activity) context, gameOrderId, goodId, payExt, roleId, serverId, roleLevel, gaeaPayListener);
                } catch (Exception e) {
                    gaeaPayListener.onFail(new GaeaGameException(e));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A rejected refresh is passed on with the server's code and message, and no retry
                // is made.
                gaeaPayListener.onFail(new GaeaGameException(errorCode, errorMsg));
            }

            @Override
            public void onError(Exception ex) {
                gaeaPayListener.onFail(new GaeaGameException(ex));
            }
        };
        // The request is asynchronous, so this method returns before the token changes; the retry
        // runs from the listener above.
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_ACCESS_TOKEN, params, "POST",
                new ProgressSubscriber(context, httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY));
    }

    /**
     * 实名认证通过后显示支付中心弹窗。
     *
     * @param activity      调用pay的activity
     * @param gameOrderId   订单号
     * @param goodId        商品Id
     * @param payExt        用户自定义字段
     * @param roleId        角色Id
     * @param serverId      服务器Id
     * @param roleLevel     角色等级
     * @param goodName      商品名称
     * @param price         金额，单位：元
     * @param gaeaPayListener 支付结果监听
     */
    public static void gaeaPayCenter(final Activity activity, final String gameOrderId,
                               final String goodId, final String payExt, final String roleId,
                               final String serverId, final int roleLevel,final String price,
                                     final String goodName,final GaeaGameCallback gaeaPayListener) {
        // Unlike gaeaPay, nothing is validated here: the dialog's checkPayParams checks for null
        // fields only when the user taps pay, and price and good_name are not checked at all. The
        // dialog's createOrder later adds access_token, pay_channel and number to this same map
        // and sends it as the order request.
        final Map<String, String> productInfo = new HashMap<String, String>();
        productInfo.put("game_order_id", gameOrderId);
        productInfo.put("good_id", goodId);
        productInfo.put("role_id", roleId);
        // Stored as text because the map holds only strings, e.g. 12 becomes "12".
        productInfo.put("role_level", roleLevel + "");
        productInfo.put("server_id", serverId);
        productInfo.put("price",price);
        productInfo.put("good_name", goodName);
        productInfo.put("pay_ext", payExt);

        // Outcomes are handled as in gaeaPay, except that success shows the pay center dialog,
        // built from the product map and the caller's listener, instead of a web page.
        GaeaGameRealnameCertification.checkCertification(false, new GaeaGameRealnameCertification.IRealnameCertificationListener() {
            @Override
            public void onSuccess() {
                GaeaGameDialogFragmentHelper.getInstance(activity).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_PAY_CENTER_DIALOG,
                        new PayDialogProviderImpl(productInfo,gaeaPayListener));
            }

            @Override
            public void onFail(int errorCode, String message) {
                // The retry goes through gaeaAccessTokenCenter, which also carries price and
                // goodName so the dialog can be shown again for the same product.
                if (errorCode == 100003) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("refresh_token", GaeaGameData.REFRESH_TOKEN);
                    gaeaAccessTokenCenter(activity, params, gameOrderId, goodId, payExt, roleId, serverId, roleLevel, price, goodName, gaeaPayListener);
                } else {
                    gaeaPayListener.onFail(new GaeaGameException(errorCode, message));
                }
            }

            @Override
            public void onError(Exception ex) {
                // Logged under the same "gaeaPay:" prefix as the web flow.
                GaeaLog.e(TAG, "gaeaPay:" + ex.toString());
                gaeaPayListener.onFail(new GaeaGameException(ex));
            }
        });

    }

    /**
     * 刷新access_token后重新显示支付中心。
     *
     * @param gameOrderId     订单号
     * @param goodId          商品Id
     * @param payExt          用户自定义字段
     * @param roleId          角色Id
     * @param serverId        服务器Id
     * @param roleLevel       角色等级
     * @param goodName        商品名称
     * @param price           金额，单位：元
     * @param gaeaPayListener 支付结果监听
     * @param context         上下文
     */
    public static void gaeaAccessTokenCenter(final Context context, final Map<String, String> params, final String gameOrderId,
                                       final String goodId, final String payExt, final String roleId,
                                       final String serverId, final int roleLevel, final String price,
                                             final String goodName, final GaeaGameCallback gaeaPayListener) {
        // Same token refresh as gaeaAccessToken; only the retry differs, calling gaeaPayCenter
        // with the original price and goodName.
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Written before the retry; the dialog's createOrder reads
                    // GaeaGameData.ACCESS_TOKEN when the user taps pay.
                    GaeaGameData.ACCESS_TOKEN = jsonObject.getString("access_token");
                    String uid = String.valueOf(jsonObject.getInt("uid"));
                    GaeaGameAccount gaeaAccount = GaeaGameDBDao.getInstance(context).selectGaeaAccount(uid);
                    if (gaeaAccount != null) {
                        gaeaAccount.setAccessToken(GaeaGameData.ACCESS_TOKEN);
                        GaeaGameDBDao.getInstance(context).updateGaeaAccount(gaeaAccount);
                    }
                    //刷新
                    gaeaPayCenter((Activity) context, gameOrderId, goodId, payExt, roleId, serverId, roleLevel,price,goodName, gaeaPayListener);
                } catch (Exception e) {
                    gaeaPayListener.onFail(new GaeaGameException(e));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                gaeaPayListener.onFail(new GaeaGameException(errorCode, errorMsg));
            }

            @Override
            public void onError(Exception ex) {
                gaeaPayListener.onFail(new GaeaGameException(ex));
            }
        };
        // Asynchronous like the web flow, so the dialog is shown again only after the listener
        // receives the new token.
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_ACCESS_TOKEN, params, "POST",
                new ProgressSubscriber(context, httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY));
    }

    /**
     * Posts the order request and forwards the raw response body to handler, using the message's
     * what to tell the handler which payment SDK to start. Failures go neither to the handler nor
     * to any GaeaGameCallback; they only show a toast and leave the dialog open.
     */
    public static void createPayOrder(final Context context, final Map<String, String> params,final Handler handler){
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String data) {
                // Message.obtain takes a pooled message; obj carries the unparsed JSON string that
                // the dialog's handler parses.
                Message msg = Message.obtain();
                msg.obj = data;
                String channel = params.get("pay_channel");
                // Only an exact "alipay" selects ALIPAY_FLAG; "wechat", null or any other value
                // selects WECHATPAY_FLAG. For example createOrder sets "wechat", which takes the
                // else branch.
                if (TextUtils.equals(channel, "alipay")){
                    msg.what = GaeaGamePayCenterDialog.ALIPAY_FLAG;
                }else{
                    msg.what = GaeaGamePayCenterDialog.WECHATPAY_FLAG;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The server's message is shown as is.
                GaeaGameToastUtil.ShowShortInfo(context, errorMsg);
            }

            @Override
            public void onError(Exception ex) {
                GaeaGameToastUtil.ShowShortInfo(context, "创建订单失败，请稍后再试~");
            }
        };
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_CREATE_PAYORDER_URL, params, "POST",
                new ProgressSubscriber(context, httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY));
    }

}

/*
 * Starts WeChat login. getInstance creates the shared IWXAPI once and registers the app id.
 * wechatLogin either reports that the WeChat app is missing or sends an authorization request with
 * a fresh random state. That state is kept in loginState, which GaeaGameWXEntryActivity reads,
 * clears and compares with the response.
 */
package com.welbetec.gaeagame.login.authorization.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

public class GaeaGameWechatLoginManager {
    private static final String TAG = "GaeaGameWechatLoginManager";
    private static GaeaGameWechatLoginManager mGaeaGameWechatLoginManager;
    // IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI mWxApi;
    private Context context;
    private static Handler handler;
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    /**
     * Package-private so the entry activity can read and reset it. It holds only the latest
     * request's state, so a newer request replaces an older one.
     */
    static String loginState;

    private GaeaGameWechatLoginManager() {
    }

    /**
     * Not synchronized. mWxApi keeps the context from its first creation, while the context field
     * is replaced on every call and is used for the toast.
     */
    public static GaeaGameWechatLoginManager getInstance(Context mCon) {
        if (mGaeaGameWechatLoginManager == null) {
            mGaeaGameWechatLoginManager = new GaeaGameWechatLoginManager();
            if (mWxApi == null) {
                mWxApi = WXAPIFactory.createWXAPI(mCon,
                        GaeaConfig.wechat_AppId, false);
                GaeaLog.d(TAG, "appid: "+GaeaConfig.wechat_AppId);
                mWxApi.registerApp(GaeaConfig.wechat_AppId);
            }

        }
        mGaeaGameWechatLoginManager.context = mCon;
        return mGaeaGameWechatLoginManager;
    }

    public void wechatLogin() {
        if (!mWxApi.isWXAppInstalled()) {
            Message pd_msg = new Message();
            // Sends what 4, the same value GaeaGameWXEntryActivity sends to GaeaGameHandler when
            // it finishes.
            pd_msg.what = 4;
            GaeaGame.GaeaGameHandler.sendMessage(pd_msg);
            Toast.makeText(context, "请下载微信客户端！", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // 130 random bits written in base 32, where each digit carries 5 bits. That gives at
            // most 26 characters, and fewer when leading bits are zero.
            loginState = new BigInteger(130, STATE_RANDOM).toString(32);
            req.state = loginState;
            mWxApi.sendReq(req);
        }
    }
}

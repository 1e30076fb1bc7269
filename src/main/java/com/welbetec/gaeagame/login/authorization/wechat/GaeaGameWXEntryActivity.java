/*
 * Finishes a WeChat login after the WeChat app returns to this activity. onCreate hands the intent
 * to the shared IWXAPI, and onResp checks the result and the state that GaeaGameWechatLoginManager
 * saved. The authorization code is then traded for an access token, the token for the user
 * profile, and the profile's openid plus the token go to gaeaOtherLogin. Every outcome ends as a
 * Message on this activity's handler, and handleMessage shows a toast and finishes the activity.
 * The handler, message and bundle are created in onCreate, before any callback can use them.
 */
package com.welbetec.gaeagame.login.authorization.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.utils.GaeaGameStringUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameToastUtil;
import com.google.gson.Gson;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.model.GaeaGameWXAccessTokenInfo;
import com.welbetec.gaeagame.login.model.GaeaGameWXErrorInfo;
import com.welbetec.gaeagame.login.model.GaeaGameWXUserInfo;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.net.URLEncoder;

import org.json.JSONObject;

public class GaeaGameWXEntryActivity extends Activity implements Handler.Callback, IWXAPIEventHandler {
    private static final String TAG = "GaeaGameWXEntryActivity";
    /**
     * Sent with every HTTP request below; onCreate puts request_region set to wechat into it.
     */
    private Bundle bundle = null;
    Gson mGson = new Gson();
    /**
     * Upper-case words in these URL templates are placeholders that the get...Request builders
     * replace.
     */
    private String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?"
            + "appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String GetUserInfoRequest = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    private String GetCodeRefreshRequest = "https://api.weixin.qq.com/sns/oauth2/refresh_token?"
            + "appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN";
    private String GetCheckTokenRequest = "https://api.weixin.qq.com/sns/auth?"
            + "access_token=ACCESS_TOKEN&openid=OPENID";
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private Handler handler;
    /**
     * One Message instance shared by every path; each path sets what, and obj where it has text,
     * before sending it.
     */
    private Message message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the thread running onCreate, so handleMessage runs there even when an HTTP
        // callback posts the message.
        handler = new Handler(this);
        message = new Message();
        bundle = new Bundle();
        bundle.putString("request_region","wechat");
        // handleIntent reads the WeChat result from this intent and calls onResp on this object.
        GaeaGameWechatLoginManager.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp resp) {
        GaeaLog.d(TAG, "wechatpay code: " + resp.errCode +", str" + resp.errStr);
        // Success, denial and user cancel are handled; any other error code posts MSG_AUTH_ERROR
        // with the code as its text.
        switch(resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The login response type is the reply to the SendAuth.Req that
                        // wechatLogin sends, so the cast to SendAuth.Resp holds.
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String expectedState = GaeaGameWechatLoginManager.loginState;
                        // The saved state is cleared before it is compared, so each state is good
                        // for one response only. A replayed or second response finds null and is
                        // rejected as a mismatch.
                        GaeaGameWechatLoginManager.loginState = null;
                        if (expectedState == null || !expectedState.equals(authResp.state)) {
                            message.obj = "state mismatch";
                            message.what = MSG_AUTH_ERROR;
                            handler.sendMessage(message);
                            break;
                        }
                        //拿到了微信返回的code,立马再去请求access_token
                        String code = authResp.code;
                        getAccessToken(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        GaeaGameToastUtil.ShowLongInfo("微信分享成功");
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                // A cancelled share shows a toast and finishes. Any other type posts
                // MSG_AUTH_CANCEL, which handleMessage turns into a toast and finish.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    GaeaGameToastUtil.ShowLongInfo("取消分享");
                    finish();
                } else {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
                break;
            }
            default:
                message.obj = "errCode " + resp.errCode;
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
        }
    }

    /**
     * First network step: asks the token endpoint to trade the code for an access token. Success
     * chains into getUserInfo. An error body, a failed request or any exception posts
     * MSG_AUTH_ERROR with a message text.
     */
    private void getAccessToken(String code) {
        String requestUrl = getCodeRequest(code);
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String value) {
                try {
                    // An empty body or a body with a non-zero errcode takes the error branch.
                    if ((!GaeaGameStringUtil.isEmpty(value)) && validateSuccess(value)) {
                        GaeaGameWXAccessTokenInfo accessTokenInfo = mGson.fromJson(value, GaeaGameWXAccessTokenInfo.class);
                        // 获取用户信息
                        getUserInfo(accessTokenInfo.getAccess_token(),accessTokenInfo.getOpenid());
                    } else {
                        // On an error body errmsg becomes the toast text. If parsing throws, the
                        // catch below uses the exception message instead.
                        GaeaGameWXErrorInfo errorInfo = mGson.fromJson(value, GaeaGameWXErrorInfo.class);
                        message.obj = errorInfo.getErrmsg();
                        message.what = MSG_AUTH_ERROR;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    GaeaLog.e(TAG, "getAccessToken:1:"+ e.toString());
                    message.obj = e.getMessage();
                    message.what = MSG_AUTH_ERROR;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(int errCode, String response) {
                message.obj = response;
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception ex) {
                GaeaLog.e(TAG, "getAccessToken:2:"+ ex.toString());
                message.obj = ex.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

        };
        // Both requests use GET and the shared bundle; the listener receives the body or the
        // failure.
        ProgressSubscriber mSubscriber = new ProgressSubscriber(GaeaGameWXEntryActivity.this, httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY);
        GaeaGameHttpUtil.asyncRequest(requestUrl, bundle, "GET", mSubscriber);
    }
    /**
     * Second network step: fetches the profile with the token and openid from the first step.
     * access_token is final because the success path passes it on to gaeaAutLogin.
     */
    private void getUserInfo(final String access_token,final String openid){
        String requestUrl = getUserInfoRequest(access_token,openid);
        IHttpResultListener httpResultListener = new IHttpResultListener() {
            @Override
            public void onComplete(String value) {
                try {
                    if ((validateSuccess(value))) {
                        GaeaGameWXUserInfo userInfo = mGson.fromJson(value, GaeaGameWXUserInfo.class);
                        gaeaAutLogin(userInfo,access_token);
                    } else {
                        GaeaGameWXErrorInfo errorInfo = mGson.fromJson(value, GaeaGameWXErrorInfo.class);
                        message.obj = errorInfo.getErrmsg();
                        message.what = MSG_AUTH_ERROR;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    GaeaLog.e(TAG, "getUserInfo:1:"+ e.toString());
                    message.obj = e.getMessage();
                    message.what = MSG_AUTH_ERROR;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(int errCode, String response) {
                message.obj = response;
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception ex) {
                GaeaLog.e(TAG, "getUserInfo:2:"+ ex.toString());
                message.obj = ex.getMessage();
                message.what = MSG_AUTH_ERROR;
                handler.sendMessage(message);
            }
        };
        ProgressSubscriber mSubscriber = new ProgressSubscriber(GaeaGameWXEntryActivity.this, httpResultListener, false, ProgressSubscriber.ProgressType.EMPTY);
        GaeaGameHttpUtil.asyncRequest(requestUrl, bundle, "GET", mSubscriber);
    }

    /**
     * Posts MSG_AUTH_COMPLETE before calling gaeaOtherLogin. The call uses GaeaGame.CONTEXT rather
     * than this activity, which handleMessage finishes.
     */
    private void gaeaAutLogin(GaeaGameWXUserInfo userInfo, String access_token){

        // The profile's openid is the user id passed to gaeaOtherLogin.
        String userId = userInfo.getOpenid();

        message.what = MSG_AUTH_COMPLETE;
        handler.sendMessage(message);
        GaeaGameLogin.gaeaOtherLogin(GaeaGame.CONTEXT, "wechat", userId, access_token, false);
    }

    /**
     * Fills APPID, SECRET and CODE from config and the given code; code "abc" gives
     * ...&code=abc&grant_type=authorization_code. The result is written back into the field before
     * being returned.
     */
    private String getCodeRequest(String code) {
        GetCodeRequest = GetCodeRequest.replace("APPID", GaeaConfig.wechat_AppId);
        GetCodeRequest = GetCodeRequest.replace("SECRET", GaeaConfig.wechat_AppSecret);
        GetCodeRequest = GetCodeRequest.replace("CODE", code);
        return GetCodeRequest;
    }

    private String getCodeRefreshRequest(String refresh_token) {
        GetCodeRefreshRequest = GetCodeRefreshRequest.replace("APPID", GaeaConfig.wechat_AppId);
        GetCodeRefreshRequest = GetCodeRefreshRequest.replace("REFRESH_TOKEN",refresh_token);
        return GetCodeRefreshRequest;
    }

    /**
     * Fills ACCESS_TOKEN and OPENID in the profile URL and stores the result back into the field.
     */
    private String getUserInfoRequest(String access_token,String openid) {
        GetUserInfoRequest = GetUserInfoRequest.replace("ACCESS_TOKEN", access_token);
        GetUserInfoRequest = GetUserInfoRequest.replace("OPENID", openid);
        return GetUserInfoRequest;
    }

    private String getCheckTokenRequest(String access_token, String openid) {
        GetCheckTokenRequest = GetCheckTokenRequest.replace("ACCESS_TOKEN",access_token);
        GetCheckTokenRequest = GetCheckTokenRequest.replace("OPENID",openid);
        return GetCheckTokenRequest;
    }

    private void processGetAccessTokenResult(String value) {

    }


    /**
     * Returns str unchanged if URL encoding throws.
     */
    private String urlEnodeUTF8(String str){
        String result = str;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when the body is a JSON object with no errcode or with errcode 0, and false for
     * anything that does not parse. For example {"access_token":"t"} gives true and {"errcode":1}
     * gives false.
     */
    private boolean validateSuccess(String text) {
        boolean res = false;
        try {
            JSONObject obj = new JSONObject(text);
            if (!obj.has("errcode") || 0 == obj.getInt("errcode")) {
                res = true;
            }
        } catch (Exception e) {
            // unparsable responses count as failure
        }
        return res;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Sends what MSG_AUTH_COMPLETE to GaeaGame.GaeaGameHandler on every call, whatever
        // msg.what holds.
        Message pd_msg = new Message();
        pd_msg.what = MSG_AUTH_COMPLETE;
        GaeaGame.GaeaGameHandler.sendMessage(pd_msg);
        switch(msg.what) {
            case MSG_AUTH_COMPLETE: {
                GaeaGameToastUtil.ShowShortInfo("授权成功");
            } break;
            case MSG_AUTH_CANCEL: {
                GaeaGameToastUtil.ShowShortInfo("取消授权");
            } break;
            case MSG_AUTH_ERROR: {
                // obj holds the text set by the error path: "state mismatch", errmsg, the
                // exception message or the failure response.
                String error=(String) msg.obj;
                GaeaLog.i(TAG, error);
                GaeaGameToastUtil.ShowShortInfo("授权失败: " + error);
            } break;
            default:
        }
        // The activity finishes in every case, including unknown what values.
        finish();
        return false;
    }
}

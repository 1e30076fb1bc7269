/*
 * Stand-in for the QQ open SDK's UserInfo: getUserInfo answers {ret:0, nickname} for a token with a
 * live session (the nickname is made from the openid), and {ret:100030, msg} when the session is
 * missing or expired, which asks the caller to authorize again.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject reply = new JSONObject();
        try {
            if (token.isSessionValid()) {
                reply.put("ret", 0);
                reply.put("nickname", "QQ" + token.getOpenId().substring(0, 6).toLowerCase());
            } else {
                reply.put("ret", 100030);
                reply.put("msg", "user not authorized");
            }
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
}

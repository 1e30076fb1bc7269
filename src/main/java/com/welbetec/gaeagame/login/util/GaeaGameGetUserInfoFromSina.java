/*
 * Fetches a Sina user's screen name over HTTPS by appending format, uid and access_token query
 * parameters to GaeaGameHttpConstant.SINA_ACCESS_USER and reading screen_name from the JSON reply.
 */
package com.welbetec.gaeagame.login.util;

import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.lib.http.GaeaHttpsUtil;
import com.welbetec.gaeagame.lib.log.GaeaLog;

import org.json.JSONObject;

public class GaeaGameGetUserInfoFromSina {
    private static final String TAG = "GaeaGameSinaUserInfo";
    static String screen_name;

    public static String gaeagameGetUserFromSina(String uid, String access_token) {
        String res = "";
        String params = "format=json&uid=" + uid + "&access_token=" + access_token;
        String url = GaeaGameHttpConstant.SINA_ACCESS_USER + params;
        res = GaeaHttpsUtil.HttpsGet(url);
        // The name goes into the shared static field, cleared first; if the request or parse
        // fails, the error is only logged and null is returned.
        screen_name = null;
        try {
            JSONObject jo = new JSONObject(res);
            screen_name = jo.getString("screen_name");
        } catch (Exception e) {
            GaeaLog.e(TAG, e.toString());
        }
        return screen_name;
    }
}

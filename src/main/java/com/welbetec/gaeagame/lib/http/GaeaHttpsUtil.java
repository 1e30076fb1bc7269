/*
 * Blocking HTTPS calls with a ready-made URL (the third-party sign-in APIs): HttpsGet and HttpsPost
 * return the response body, or "" when the request fails, since callers parse it inside try
 * blocks.
 */
package com.welbetec.gaeagame.lib.http;

import com.welbetec.gaeagame.lib.log.GaeaLog;

public class GaeaHttpsUtil {

    private static final String TAG = "GaeaHttpsUtil";

    public static String HttpsGet(String url) {
        try {
            return GaeaHttpUtil.send(url, "GET", null, null);
        } catch (Exception e) {
            GaeaLog.e(TAG, "HttpsGet: " + e);
            return "";
        }
    }

    public static String HttpsPost(String url, String body) {
        try {
            return GaeaHttpUtil.send(url, "POST", body == null ? "" : body, null);
        } catch (Exception e) {
            GaeaLog.e(TAG, "HttpsPost: " + e);
            return "";
        }
    }
}

/*
 * Client of the HJ server (the host in hjconfig.json). userInfo exchanges the channel's uid and
 * token for the HJ user id, token, preid and ext; createOrder creates the HJ order for a pay
 * request. Each request runs on its own thread and its outcome is posted to the given handler as
 * one of the MSG_ codes below, with the filled HJUserInfo or the new HJOrderInfo as obj.
 */
package com.soltaza;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * createOrder reads userId and token from the HJUserInfo it gets. A successful userInfo has just
 * written the HJ server's values into that same object, so running userInfo first makes the order
 * carry HJ's ids. Both requests share post, which turns any failure into null and so into the
 * matching _FAILED code. That includes a network error and a non-zero retCode. The handler gets
 * its message on its own thread, not the request's.
 */
public class HJApi {
    /**
     * The four codes differ, so one handler can take both requests' outcomes and tell them apart
     * by what.
     */
    public static final int MSG_USER_INFO_SUCCESS = 0x4801;
    public static final int MSG_USER_INFO_FAILED = 0x4802;
    public static final int MSG_ORDER_SUCCESS = 0x4803;
    public static final int MSG_ORDER_FAILED = 0x4804;

    public static void userInfo(final HJInitInfo initInfo, final HJUserInfo userInfo, final Handler handler) {
        // LinkedHashMap keeps the order of put, so the form reads hjPackageId, channel, uid,
        // token.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("hjPackageId", initInfo.getHjPackageId());
        params.put("channel", userInfo.getChannel());
        params.put("uid", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        // A new thread per call lets userInfo return at once, before the request is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = post(initInfo.getHjHost() + "/hj/api/user_info", params);
                if (data == null) {
                    handler.sendEmptyMessage(MSG_USER_INFO_FAILED);
                    return;
                }
                // The HJUserInfo passed in is changed in place and posted as obj: the channel's
                // uid and token give way to the server's, and a key missing from data sets null.
                userInfo.setUserId(data.getString("userId"));
                userInfo.setToken(data.getString("token"));
                userInfo.setHjPackageId(initInfo.getHjPackageId());
                userInfo.setPreid(data.getString("preid"));
                userInfo.setExt(data.getString("ext"));
                handler.obtainMessage(MSG_USER_INFO_SUCCESS, userInfo).sendToTarget();
            }
        }).start();
    }

    public static void createOrder(final HJInitInfo initInfo, HJUserInfo userInfo, final HJPayInfo payInfo, final Handler handler) {
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("hjPackageId", initInfo.getHjPackageId());
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        params.put("cpOrderId", payInfo.getGameOrder());
        params.put("productId", payInfo.getProductId());
        params.put("productName", payInfo.getProductName());
        params.put("amount", String.valueOf(payInfo.getMoneyAmount()));
        params.put("roleId", payInfo.getRoleId());
        params.put("serverId", payInfo.getServerId());
        params.put("payExt", payInfo.getPayExt());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = post(initInfo.getHjHost() + "/hj/api/create_order", params);
                if (data == null) {
                    handler.sendEmptyMessage(MSG_ORDER_FAILED);
                    return;
                }
                // Only payExt comes from the request; the rest is the server's, and getDoubleValue
                // reads a missing amount as 0.
                HJOrderInfo order = new HJOrderInfo(data.getString("orderId"), data.getDoubleValue("amount"),
                        payInfo.getPayExt(), data.getString("orderTime"), data.getString("sign"));
                handler.obtainMessage(MSG_ORDER_SUCCESS, order).sendToTarget();
            }
        }).start();
    }

    /** POSTs the form; the reply's data when its retCode is 0, else null. */
    private static JSONObject post(String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The & goes between pairs only; e.g. {a=1, b=x y} gives a=1&b=x+y, as URLEncoder
                // writes a space as +.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent empty, e.g. payExt null gives payExt= in the body.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // getInputStream throws on a status of 400 or more, so an HTTP error reply ends in the
            // catch and returns null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, n);
                }
            }
            JSONObject envelope = JSON.parseObject(reply.toString("UTF-8"));
            // getIntValue reads a missing retCode as 0, so such a reply counts as accepted and its
            // data, null when absent, is returned.
            if (envelope.getIntValue("retCode") != 0) {
                HJLog.d("HJ server refused " + url + ": " + envelope.getString("retMsg"));
                return null;
            }
            return envelope.getJSONObject("data");
        } catch (Exception e) {
            // Any exception, including a reply that is not a JSON object, is logged and gives
            // null.
            HJLog.exception(e);
            return null;
        }
    }
}

/*
 * Signs request parameters, sends them off the caller's thread, and builds signed data URLs for
 * web pages. preId and satlt_key are process-wide state written from the init response and read by
 * signParam for every later request, so their values at call time decide the signature. The
 * asyncRequest overloads funnel Bundle and Map input into one worker. That worker signs the
 * parameters, sends them through GaeaHttpUtil.openUrl, unwraps the GaeaResponse envelope and
 * dispatches the result to the listener held by the ProgressSubscriber. encodeWebUrl reuses
 * signParam but serializes the result to URL-safe Base64 instead of sending it.
 */
package com.welbetec.gaeagame.base.android.http;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.utils.GaeaGameStringUtil;
import com.google.gson.Gson;
import com.welbetec.gaeagame.lib.http.GaeaHttpUtil;
import com.welbetec.gaeagame.lib.http.GaeaResponse;
import com.welbetec.gaeagame.lib.http.HttpException;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.lib.util.MD5Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class GaeaGameHttpUtil {
    private static final String TAG = GaeaGameHttpUtil.class.getSimpleName();
    /**
     * Null until setPreId runs; signParam treats null and empty alike and omits the field in both
     * cases.
     */
    private static String preId;
    private static String satlt_key;
    private static final String WALLET_CHANNEL = "WALLET_CHANNEL";

    public static void setPreId(String preId) {
        GaeaGameHttpUtil.preId = preId;
    }

    public static void setSatltKey(String satlt_key) {
        GaeaGameHttpUtil.satlt_key = satlt_key;
    }

    //HTTP signParam flag 对全局的preid salt从hash运算中过滤数组
    public static final int HTTP_FLAG_ADD_ALL = 0;
    /**
     * A set bit in the flag argument keeps that stored value out of the signature, e.g. flag 3
     * drops both and flag 2 keeps only the preid.
     */
    private static final int HTTP_FLAG_NO_PREID = 0x00000001;
    private static final int HTTP_FLAG_NO_SATLT = 0x00000002;


    //hash 值签名
    private static Map<String, String> signParam(Map<String, String> param, int flag) {
        Map<String, String> signParam = new TreeMap<>();
        // Requests tagged request_region=wechat skip signing entirely and reuse the caller's own
        // map, with the request_region key still in it.
        if (param != null && TextUtils.equals(param.get("request_region"), "wechat")) {
            signParam = param;
        } else {
            //添加preid参数
            if (!TextUtils.isEmpty(preId) && (flag & HTTP_FLAG_NO_PREID) <= 0) {
                // The preid is added before putAll, so a preid supplied in param overwrites the
                // stored one.
                signParam.put("preid", preId);
            }
            //添加请求数据
            if (param != null) {
                signParam.putAll(param);
            }
            //do sign
            String key = GaeaGameHttpConstant.ACCOUNT_HTTP_KEY;
            if (!TextUtils.isEmpty(satlt_key) && (flag & HTTP_FLAG_NO_SATLT) <= 0) {
                // With a salt, the key becomes ACCOUNT_HTTP_KEY + "&salt=" + salt; otherwise the
                // bare key is used.
                signParam = MD5Util.getMD5Param(signParam, key + "&salt=" + satlt_key);
            } else {
                signParam = MD5Util.getMD5Param(signParam, key);
            }
        }
        return signParam;
    }


    /**
     * 请求转换，转成Map格式，并且执行异步请求
     * @param requestUrl
     * @param parameters
     * @param method
     * @param progressSubscriber
     */
    public static void asyncRequest(final String requestUrl, Bundle parameters,
                                    final String method, final ProgressSubscriber progressSubscriber) {
        // Each Bundle value is read with getString, so values that are not strings arrive as null.
        Map<String, String> dps = new HashMap<>();
        if(parameters != null) {
            for(String key : parameters.keySet()) {
                dps.put(key, parameters.getString(key));
            }
        }
        asyncRequest(requestUrl, dps, method, progressSubscriber);
    }


    public static void asyncRequest(final String requestUrl, Map<String, String> parameters, final String method,
                                    final ProgressSubscriber progressSubscriber) {
        // Flag 0 includes both the preid and the salt.
        asyncRequest(requestUrl,parameters,method,HTTP_FLAG_ADD_ALL,progressSubscriber);
    }

    /**
     * 异步请求
     *
     * @param requestUrl
     * @param parameters
     * @param method
     * @param flag
     * @param progressSubscriber
     */
    public static void asyncRequest(final String requestUrl, final Map<String, String> parameters, final String method,final int flag,
                                    final ProgressSubscriber progressSubscriber) {
        // A new thread is started for each call, so the network work never runs on the caller's
        // thread and the listener is always called from this thread.
        new Thread() {
            @Override
            public void run() {
                // prepare gives this thread a Looper so Handlers made by the dialog or toast code
                // can attach to it; loop at the end blocks until that Looper is quit, which keeps
                // the thread alive.
                Looper.prepare();
                progressSubscriber.showProgressDialog();
                try {
                    String resp = GaeaHttpUtil
                            .openUrl(requestUrl, method, signParam(parameters,flag),"", GaeaConfig.GAEASDK_VERSION_NAME);
                    GaeaLog.d(TAG, "resp received");
                    // wechat responses are passed on raw, matching the unsigned path in signParam.
                    if (parameters != null
                            && TextUtils.equals(parameters.get("request_region"), "wechat")) {
                        progressSubscriber.mIHttpResultListener.onComplete(resp);
                    } else {
                        GaeaResponse response = new GaeaResponse(resp);
                        if (response.getSuccess()) {
                            // Only the data part of the envelope reaches onComplete, converted to
                            // a string; a failed envelope passes its code and message to onFail.
                            progressSubscriber.mIHttpResultListener
                                    .onComplete(GaeaGameStringUtil.objToString(response.getData()));
                        } else {
                            progressSubscriber.mIHttpResultListener.onFail(response.getCode(), response.getMessage());
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    progressSubscriber.mIHttpResultListener.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    progressSubscriber.mIHttpResultListener.onError(e);
                } catch (HttpException e) {
                    progressSubscriber.mIHttpResultListener.onError(e);
                    e.printStackTrace();
                } catch (JSONException e) {
                    progressSubscriber.mIHttpResultListener.onError(e);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressSubscriber.mIHttpResultListener.onError(e);
                }
                // The dialog is dismissed after the listener returns, since no branch above
                // returns early.
                progressSubscriber.dismissProgressDialog();
                Looper.loop();
            }
        } .start();
    }

    /**
     * 加密web url
     * @param url
     * @param parameters
     * @return
     */
    public static String encodeWebUrl(String url, Map<String, String> parameters) {
        Map<String, String> param;
        // The two customer-service paths are signed without the salt; every other URL gets both
        // the preid and the salt.
        if(url.contains("sdk/ticket") || url.contains("sdk/chat")){
            param = signParam(parameters, HTTP_FLAG_NO_SATLT);
        }else{
            param = signParam(parameters, HTTP_FLAG_ADD_ALL);
        }

        // Gson writes the signed map as one JSON object in the map's iteration order.
        Gson gson = new Gson();
        String json = gson.toJson(param);
        // The Base64 text is made URL-safe by hand: "+" becomes "-", "/" becomes "_" and padding
        // is dropped, e.g. "ab?" gives "YWI/" and then "YWI_", and "a" gives "YQ==" and then "YQ".
        String b64 = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        b64 = b64.replaceAll("\\+", "-");
        b64 = b64.replaceAll("/", "_");
        b64 = b64.replaceAll("=", "");
        // After the replacements only letters, digits, "-" and "_" remain, none of which
        // URLEncoder changes, so the value passes through as is.
        return url + "?data=" + URLEncoder.encode(b64);
    }
}

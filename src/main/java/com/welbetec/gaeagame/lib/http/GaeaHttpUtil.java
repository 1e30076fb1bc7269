/*
 * Blocking HTTP for the SDK. openUrl sends the parameters URL-encoded: as a form body for POST,
 * appended to the query for GET (with '&' when the URL already has one). A status outside 2xx
 * throws HttpException; the body is returned as UTF-8 text. encodeUrl turns a Bundle into
 * k=v&k=v.
 */
package com.welbetec.gaeagame.lib.http;

import android.os.Bundle;

import com.welbetec.gaeagame.lib.util.GaeaUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GaeaHttpUtil {

    private static final int TIMEOUT_MS = 20000;

    /**
     * The fourth argument is passed as "" by every caller and has no use here.
     */
    public static String openUrl(String url, String method, Map<String, String> params, String unused,
                                 String sdkVersion) throws IOException {
        String query = encodeMap(params);
        if ("GET".equalsIgnoreCase(method)) {
            if (query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            return send(url, "GET", null, sdkVersion);
        }
        return send(url, method, query, sdkVersion);
    }

    public static String encodeUrl(Bundle parameters) {
        StringBuilder text = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                append(text, key, value == null ? "" : value.toString());
            }
        }
        return text.toString();
    }

    static String encodeMap(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                append(text, entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return text.toString();
    }

    private static void append(StringBuilder text, String key, String value) {
        try {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends one request; a non-null body goes out as a form body. */
    static String send(String url, String method, String body, String sdkVersion) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (sdkVersion != null) {
                connection.setRequestProperty("User-Agent", "GaeaSDK/" + sdkVersion);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return GaeaUtil.readText(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Signs request parameters for the passport: the keys in sorted order joined as k=v with '&' (a
 * null value as empty text), then "&key=" and the key, hashed as lower-case hex MD5 of the UTF-8
 * bytes. The returned map holds the parameters plus that hash under "sign".
 */
package com.welbetec.gaeagame.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Util {

    public static Map<String, String> getMD5Param(Map<String, String> params, String key) {
        Map<String, String> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        text.append("&key=").append(key);
        signed.put("sign", md5(text.toString()));
        return signed;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

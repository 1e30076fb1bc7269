/*
 * One event as the collector receives it: named fields set by the reporters, sent as a JSON object.
 * A null value is sent as an empty string.
 */
package com.quadatix.android.gatasdkbase.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GATAEventBean {

    private final JSONObject fields = new JSONObject();

    public void set(String key, Object value) {
        try {
            fields.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public void setFirstOpen(String firstOpen) {
        set("firstOpen", firstOpen);
    }

    public void setLanguage(String language) {
        set("language", language);
    }

    public void setImei(String imei) {
        set("imei", imei);
    }

    public void setAndroidId(String androidId) {
        set("androidId", androidId);
    }

    public void setIsRoot(String isRoot) {
        set("isRoot", isRoot);
    }

    public void setIsEmulator(String isEmulator) {
        set("isEmulator", isEmulator);
    }

    public void setUserAgent(String userAgent) {
        set("userAgent", userAgent);
    }

    public String toJson() {
        return fields.toString();
    }
}

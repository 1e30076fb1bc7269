/*
 * JSONObject with isEmpty, which counts a key as empty when it is missing, null, or an object
 * without members.
 */
package com.welbetec.gaeagame.base.android;

import org.json.JSONException;
import org.json.JSONObject;

public class GaeaJSONObject extends JSONObject {

    public GaeaJSONObject(String jsonString) throws JSONException {
        super(jsonString);
    }

    public boolean isEmpty(String name) {
        return isNull(name) || optJSONObject(name).length() <= 0;
    }
}

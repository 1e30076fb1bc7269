/*
 * Wraps one raw server reply and parses it at construction time into a result code, English and
 * Chinese messages, and a payload. An empty or null string leaves the defaults, so code stays -1
 * and getSuccess is false.
 */
package com.welbetec.gaeagame.lib.http;

import android.text.TextUtils;

import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.lib.util.GaeaUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GaeaResponse implements Serializable {

    private String responseString = "";
    private Object responseJSONObject = null;
    private int code = -1;
    private String message = "";
    private String messageCN = "";
    private Object data = null;


    /**
     * Parsing happens here, so every getter reflects the state right after construction.
     */
    public GaeaResponse(String response) throws JSONException {
        this.responseString = response;
        parseJson();
    }

    /**
     * @throws org.json.JSONException
     */
    private void parseJson() throws JSONException {
        if (TextUtils.isEmpty(this.responseString)) {
            GaeaLog.d(this.getClass().getName(), ": response string is null");
        } else {
            JSONObject jsonObject = GaeaUtil.parseJson(this.responseString);
            this.responseJSONObject = jsonObject;
            // optInt yields 0 when retCode is missing or not numeric, so a reply without retCode
            // counts as success.
            this.code = jsonObject.optInt("retCode");
            this.message = jsonObject.optString("retMsg");
            this.messageCN = jsonObject.optString("retCn");
            // The payload is kept only on success; on any other code getData returns null even if
            // the reply has a data field.
            if (this.code == 0) {
                this.data = jsonObject.opt("data");
            }
        }
    }

    public String getResponseString() {
        return responseString;
    }

    public Object getResponseJSONObject() {
        return responseJSONObject;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCN() {
        return messageCN;
    }

    /**
     * True only for code 0; the default of -1 from an empty reply gives false.
     */
    public boolean getSuccess() {
        return this.code == 0 ? true : false;
    }

    public Object getData() {
        return data;
    }
}

/*
 * The QQ login result as JSON maps it (field names are the JSON keys): the openid and access
 * token the QQ session and the passport's quick login take.
 */
package com.welbetec.gaeagame.login.model;

public class GaeaGameQQAccessTokenInfo {
    private int ret;
    private String openid;
    private String access_token;
    private String pay_token;
    private String expires_in;
    private String pf;
    private String pfkey;
    private String msg;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}

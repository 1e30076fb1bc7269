/*
 * WeChat's oauth2/access_token reply as JSON maps it (field names are the JSON keys).
 */
package com.welbetec.gaeagame.login.model;

public class GaeaGameWXAccessTokenInfo {
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}

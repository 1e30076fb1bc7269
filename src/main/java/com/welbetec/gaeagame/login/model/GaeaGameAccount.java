/*
 * A stored account as the account lists of the login dialogs show it (copied from the database
 * row bean): login name, uid, tokens and the numeric account type as text.
 */
package com.welbetec.gaeagame.login.model;

public class GaeaGameAccount {
    private String loginAccount;
    private String uid;
    private String accessToken;
    private String refreshToken;
    private String type;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

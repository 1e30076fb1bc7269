/*
 * One row of the local account table (gaea_account): an account signed in on this device, its
 * tokens, and latestLogin 1 for the account used last.
 */
package com.welbetec.gaeagame.base.android.bean;

/**
 * A plain holder with no checks of its own: GaeaGameDBDao.select fills every field from a row, and
 * its values() writes all fields except id back.
 */
public class GaeaGameAccount {

    /**
     * The row's AUTOINCREMENT key. Inserts leave it out so SQLite assigns it, and
     * updateGaeaAccount matches on it, so an account never read from the table (id still 0)
     * updates no row.
     */
    private int id;
    private String uid;
    private String loginAccount;
    private String type;
    private String accessToken;
    private String refreshToken;
    /**
     * 1 marks the account used last and 0 the rest. The DAO's two queries match exactly "1" or
     * "0", so a row holding any other number is found by neither.
     */
    private int latestLogin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getLatestLogin() {
        return latestLogin;
    }

    public void setLatestLogin(int latestLogin) {
        this.latestLogin = latestLogin;
    }
}

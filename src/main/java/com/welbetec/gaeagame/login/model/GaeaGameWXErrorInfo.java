/*
 * WeChat's error reply ({errcode, errmsg}) as JSON maps it.
 */
package com.welbetec.gaeagame.login.model;

public class GaeaGameWXErrorInfo {
    private int errcode;
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}

/*
 * The signed-in user, one per process: the channel's uid and token until the HJ server exchanges
 * them (HJApi.userInfo) for the HJ user id and token, with the channel, the HJ package id, and
 * the server's preid and ext. getJson is the login result handed to the game.
 */
package com.soltaza.wrapper.bean;

import com.alibaba.fastjson.JSONObject;

public class HJUserInfo {
    private static final HJUserInfo INSTANCE = new HJUserInfo();

    private String userId;
    private String token;
    private String channel;
    private String hjPackageId;
    private String preid;
    private String ext;

    public static HJUserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHjPackageId(String hjPackageId) {
        this.hjPackageId = hjPackageId;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getJson() {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("token", token);
        json.put("channel", channel);
        json.put("hjPackageId", hjPackageId);
        json.put("preid", preid);
        json.put("ext", ext);
        return json.toString();
    }
}

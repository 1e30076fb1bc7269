/*
 * WeChat's sns/userinfo reply as JSON maps it (field names are the JSON keys).
 */
package com.welbetec.gaeagame.login.model;

import java.util.List;

public class GaeaGameWXUserInfo {
    private String openid;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }
}

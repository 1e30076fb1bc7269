/*
 * Constants for the login screen: display labels and string keys for each login option, one
 * visibility value, and the integer codes that tell login types apart.
 */
package com.welbetec.gaeagame.login.constant;

public class GaeaGameLoginConstant {
    /**
     * Labels are paired by name with the keys below: each *_TEXT constant shares its channel name
     * with a key (ACCOUNT, FAST, QQ, WECHAT, WEIBO, TAPTAP).
     */
    public static final String GAEAGAME_ACCOUNT_LOGIN_TEXT = "个性账号";
    public static final String GAEAGAME_FAST_LOGIN_TEXT = "快速游戏";
    public static final String GAEAGAME_QQ_LOGIN_TEXT = "QQ";
    public static final String GAEAGAME_WECHAT_LOGIN_TEXT = "微信";
    public static final String GAEAGAME_WEIBO_LOGIN_TEXT = "微博";
    public static final String GAEAGAME_TAPTAP_LOGIN_TEXT = "TAPTAP";

    public static final String GAEAGAME_ACCOUNT_LOGIN = "gaeagame_account_login";
    public static final String GAEAGAME_FAST_LOGIN = "gaeagame_fast_login";
    public static final String GAEAGAME_QQ_LOGIN = "gaeagame_qq_login";
    public static final String GAEAGAME_WECHAT_LOGIN = "gaeagame_wechat_login";
    public static final String GAEAGAME_WEIBO_LOGIN = "gaeagame_weibo_login";
    public static final String GAEAGAME_TAPTAP_LOGIN = "gaeagame_taptap_login";

    /**
     * Only the fast-login option has a visibility constant here.
     */
    public static final String GAEAGAME_FAST_LOGIN_VISIBLE = "visible";

    // 登录类型
    public static final int GAEAGAME_MOBILE_LOGIN_TYPE = 1;
    /**
     * Values 1 to 3 identify credential types: mobile, email and username.
     */
    public static final int GAEAGAME_EMAIL_LOGIN_TYPE = 2;
    public static final int GAEAGAME_USERNAME_LOGIN_TYPE = 3;
    /**
     * Fast and third-party types start at 10; 14 is not assigned in this list.
     */
    public static final int GAEAGAME_FAST_LOGIN_TYPE = 10;
    public static final int GAEAGAME_WECHAT_LOGIN_TYPE = 11;
    public static final int GAEAGAME_QQ_LOGIN_TYPE = 12;
    public static final int GAEAGAME_WEIBO_LOGIN_TYPE = 13;
    public static final int GAEAGAME_TAPTAP_LOGIN_TYPE = 15;
}

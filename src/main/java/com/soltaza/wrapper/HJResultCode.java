/*
 * The result codes the wrapper hands to the game's listener: each has its number, and a text that
 * is shown to the player for the nickname and user-centre results. toString gives the name.
 */
package com.soltaza.wrapper;

public enum HJResultCode {
    INIT_SUCCESS(0, "初始化成功"),
    INIT_FAILED(-1, "初始化失败"),
    LOGIN_SUCCESS(1, "登录成功"),
    LOGIN_FAILED(2, "登录失败"),
    LOGOUT_SUCCESS(4, "注销成功"),
    EXIT_SUCCESS(7, "退出游戏"),
    PAY_SUCCESS(10, "支付成功"),
    PAY_FAILURE(11, "支付失败"),
    SWITCHLOGIN_FAILED(19, "切换账号失败"),
    GET_AREACODES_SUCCESS(23, "获取区号成功"),
    GET_AREACODES_FAILED(24, "获取区号失败"),
    GET_VERIFICATIONCODE_SUCCESS(25, "验证码已发送"),
    GET_VERIFICATIONCODE_FAILED(26, "验证码发送失败"),
    BIND_MOBILE_SUCCESS(31, "绑定手机成功"),
    BIND_MOBILE_FAILED(32, "绑定手机失败"),
    UPDATE_USERINFO_SUCCESS(37, "修改昵称成功"),
    UPDATE_USERINFO_FAILED(38, "修改昵称失败"),
    GAEA_USERCENTER_CALLBACK_USERINFO_SUCCESS(39, "用户中心已关闭"),
    GAEA_USERCENTER_CALLBACK_USERINFO_FAILED(40, "用户中心信息获取失败"),
    TOKEN_INVALID_REINIT(43, "登录已过期，请重新登录");

    private final int code;
    private final String text;

    HJResultCode(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}

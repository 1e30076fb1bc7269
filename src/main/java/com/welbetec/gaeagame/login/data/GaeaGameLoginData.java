/*
 * Public static mutable fields that act as process-wide login state, with no synchronization, each
 * starting empty.
 */
package com.welbetec.gaeagame.login.data;

import com.welbetec.gaeagame.login.model.GaeaGameLoginMode;

import java.util.ArrayList;
import java.util.List;

public class GaeaGameLoginData {
    public static String PHONE_NUMBER="";//当前使用的手机号
    public static String COUNTRY_CODE="";//当前使用的国家代码
    public static String MOBILE="";//手机号登录时用到的手机号码
    /**
     * The field is not final, so it can be replaced as well as edited.
     */
    public static List<GaeaGameLoginMode> loginModes = new ArrayList<>();//登录类型列表

}

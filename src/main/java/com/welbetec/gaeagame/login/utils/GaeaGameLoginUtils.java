/*
 * Login helpers that check a phone number against the configured mobile regex, map account or
 * login type codes to drawable resources, and show the login toast with the matching icon. Both
 * icon lookups resolve resources by name through GaeaGameRhelperUtil.getDrawableResIDByName.
 */
package com.welbetec.gaeagame.login.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.login.constant.GaeaGameLoginConstant;
import com.welbetec.gaeagame.login.ui.GaeaGameZKToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */

public class GaeaGameLoginUtils {

    private static final String TAG = GaeaGameLoginUtils.class.getSimpleName();

    public static boolean isPhoneNumberValid(String phoneNumber, String areaCode) {
        Pattern p = Pattern.compile(GaeaConfig.mobile_regex);
        // matches() requires the whole phone number to fit GaeaConfig.mobile_regex, not just a
        // substring of it.
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    // 根据账号类型返回对应图标
    public static int getAccountTypeIcon(Context context, String type) {
        try {
            // A type that is not numeric, including null, throws NumberFormatException here; that
            // case and any unlisted code such as 14 fall through to the generic account icon.
            int type_int = Integer.parseInt(type);
            if (type_int == GaeaGameLoginConstant.GAEAGAME_FAST_LOGIN_TYPE) {
                return GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_fastlogin");
            }else if (type_int == GaeaGameLoginConstant.GAEAGAME_WECHAT_LOGIN_TYPE) {
                return GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_weixin");
            }else if(type_int == GaeaGameLoginConstant.GAEAGAME_QQ_LOGIN_TYPE){
                return GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_qq");
            }else if(type_int == GaeaGameLoginConstant.GAEAGAME_WEIBO_LOGIN_TYPE){
                return GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_weibo");
            }else if(type_int == GaeaGameLoginConstant.GAEAGAME_TAPTAP_LOGIN_TYPE){
                return GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_taptap");
            }
        } catch (Exception e) {
        }
        return GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_account");
    }

    public static void showLoginToast(final Context context, String message, int delayedMillis, int textColor, int loginType) {
        // A finishing Activity gets no toast, so nothing is shown over a window that is closing;
        // other Context types skip this check.
        if (context instanceof Activity){
            if(((Activity) context).isFinishing()){
                return;
            }
        }

        // Line breaks arrive as "&&&", so "Hi&&&Welcome" shows as two lines; message must not be
        // null or this throws.
        message = message.replace("&&&","\n");

        int iconResID = 0;

        // Types 1 to 3, 10 and any unlisted code share the other-account icon, so type 10 differs
        // from getAccountTypeIcon, which gives it the fast-login icon.
        if (loginType == GaeaGameLoginConstant.GAEAGAME_MOBILE_LOGIN_TYPE||loginType == GaeaGameLoginConstant.GAEAGAME_EMAIL_LOGIN_TYPE
                ||loginType == GaeaGameLoginConstant.GAEAGAME_USERNAME_LOGIN_TYPE) {
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_other_account");
        }else if (loginType == GaeaGameLoginConstant.GAEAGAME_FAST_LOGIN_TYPE) {
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_other_account");
        }else if (loginType == GaeaGameLoginConstant.GAEAGAME_WECHAT_LOGIN_TYPE) {
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context,
                    "com_gaeagame_weixin");
        }else if(loginType == GaeaGameLoginConstant.GAEAGAME_QQ_LOGIN_TYPE){
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context,
                    "com_gaeagame_qq");
        }else if(loginType == GaeaGameLoginConstant.GAEAGAME_WEIBO_LOGIN_TYPE){
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_weibo");
        }else if(loginType == GaeaGameLoginConstant.GAEAGAME_TAPTAP_LOGIN_TYPE){
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_taptap");
        }else{
            iconResID = GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_other_account");
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        GaeaGameZKToast toast = GaeaGameZKToast.makeZKToast(context,message, iconResID, 0, listener);
        toast.setTextColor(textColor);
        toast.setShowAnimations(android.R.style.Animation_Translucent);
        toast.showDelayed(5000, delayedMillis, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -1, 20);
    }

}

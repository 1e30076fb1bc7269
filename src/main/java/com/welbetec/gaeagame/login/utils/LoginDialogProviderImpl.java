/*
 * Builds the login flow's dialogs for GaeaGameDialogFragmentHelper through its IDialogProvider
 * interface. A lazily created singleton serves all calls, and provideDialog turns a destination
 * screen type into a new dialog, passing the current screen's name to the dialogs that need to
 * know where they were opened from. It returns null when no dialog applies, so the caller must
 * handle a missing dialog.
 */
package com.welbetec.gaeagame.login.utils;

import android.app.Dialog;
import android.content.Context;

import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.login.authorization.sina.GaeaGameSinaAuthorizationDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameAccountAppealDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameAccountLoginDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameExistAccountLoginDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameForgetPwdDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameMobileLoginDialog;
import com.welbetec.gaeagame.login.ui.GaeaGamePwdLoginDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameThirdPartyLoginDialog;
import com.welbetec.gaeagame.login.ui.GaeaGameVerificationCodeDialog;

/**
 * Dialog 创建工厂
 */
public class LoginDialogProviderImpl implements GaeaGameDialogFragmentHelper.IDialogProvider {
    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed instance
     * from any thread.
     */
    private volatile static LoginDialogProviderImpl instance = null;

    private LoginDialogProviderImpl() {
    }

    public static LoginDialogProviderImpl getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LoginDialogProviderImpl.class) {
                if (instance == null) {
                    instance = new LoginDialogProviderImpl();
                }
            }
        }
        return instance;

    }


    @Override
    public Dialog provideDialog(Context context, GaeaGameDialogFragmentType destination, GaeaGameDialogFragmentType current) {
        Dialog dialog = null;

        // destination must not be null, since switching on a null enum throws
        // NullPointerException; each call builds a new dialog rather than reusing one.
        switch (destination) {
            // 登陆界面
            case GAEAGAME_MOBILE_LOGIN_DIALOG:
                // 手机登录界面
                dialog = new GaeaGameMobileLoginDialog(context);
                break;
            // This case reads current's name without a null check, so callers must pass the screen
            // it is opened from.
            case GAEAGAME_VERIFICATION_CODE_DIALOG:
                // 校验码界面
                dialog = new GaeaGameVerificationCodeDialog(context, current.getName());
                break;
            case GAEAGAME_PWD_LOGIN_DIALOG:
                // 密码登录界面
                dialog = new GaeaGamePwdLoginDialog(context);
                break;
            case GAEAGAME_ACCOUNT_LOGIN_DIALOG:
                // 账号登录界面
                dialog = new GaeaGameAccountLoginDialog(context);
                break;
            case GAEAGAME_THIRD_PARTY_LOGIN_DIALOG:
                // 第三方登录界面
                dialog = new GaeaGameThirdPartyLoginDialog(context);
                break;
            case GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG:
                // 登录账号登录界面
                dialog = new GaeaGameExistAccountLoginDialog(context);
                break;
            case GAEAGAME_SINA_AUTHORIZATION_DIALOG:
                // 新浪授权界面
                dialog = new GaeaGameSinaAuthorizationDialog(context);
                break;
            case GAEAGAME_ACCOUNT_APPEAL_DIALOG:
                // With no current screen no appeal dialog is made and null is returned, the same
                // as for any destination not listed.
                if (current != null) {
                    dialog = new GaeaGameAccountAppealDialog(context, current.getName());
                }
                break;
            case GAEAGAME_FORGET_PWD_DIALOG:
                if (current != null) {
                    dialog = new GaeaGameForgetPwdDialog(context, current.getName());
                }
                break;

            default:
                break;
        }

        return dialog;
    }

}

/*
 * The SDK's dialogs shown through GaeaGameDialogFragmentHelper. getName() is the dialog's simple
 * class name; it serves as the fragment tag and as the "from" name that dialogs compare.
 */
package com.welbetec.gaeagame.base.android.constant;

public enum GaeaGameDialogFragmentType {
    GAEAGAME_MOBILE_LOGIN_DIALOG("GaeaGameMobileLoginDialog"),
    GAEAGAME_VERIFICATION_CODE_DIALOG("GaeaGameVerificationCodeDialog"),
    GAEAGAME_PWD_LOGIN_DIALOG("GaeaGamePwdLoginDialog"),
    GAEAGAME_ACCOUNT_LOGIN_DIALOG("GaeaGameAccountLoginDialog"),
    GAEAGAME_THIRD_PARTY_LOGIN_DIALOG("GaeaGameThirdPartyLoginDialog"),
    GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG("GaeaGameExistAccountLoginDialog"),
    GAEAGAME_SINA_AUTHORIZATION_DIALOG("GaeaGameSinaAuthorizationDialog"),
    GAEAGAME_ACCOUNT_APPEAL_DIALOG("GaeaGameAccountAppealDialog"),
    GAEAGAME_FORGET_PWD_DIALOG("GaeaGameForgetPwdDialog"),
    GAEAGAME_PAY_CENTER_DIALOG("GaeaGamePayCenterDialog");

    private final String name;

    GaeaGameDialogFragmentType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

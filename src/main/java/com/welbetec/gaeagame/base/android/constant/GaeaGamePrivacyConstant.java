/*
 * Privacy page settings from the server's passport_privacy section (GaeaConfig.initServerConfig).
 */
package com.welbetec.gaeagame.base.android.constant;

public class GaeaGamePrivacyConstant {

    public static boolean havePrivacy = false;
    public static String privacyUrl = "";
}

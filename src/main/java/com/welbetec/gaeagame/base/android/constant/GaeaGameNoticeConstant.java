/*
 * Login notice settings from the server's passport_notice section (GaeaConfig.initServerConfig).
 */
package com.welbetec.gaeagame.base.android.constant;

public class GaeaGameNoticeConstant {

    public static boolean haveNotice = false;
    public static boolean noticeCloseble = false;
    public static String notice_position = "";
    public static String noticeUrl = "";
}

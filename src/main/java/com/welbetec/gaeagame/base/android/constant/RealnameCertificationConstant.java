/*
 * Real-name check switches from the server's realname_certification sections
 * (GaeaConfig.initServerConfig): off and cancelable until the server says otherwise.
 */
package com.welbetec.gaeagame.base.android.constant;

public class RealnameCertificationConstant {

    public static boolean is_open = false;
    public static boolean is_cancelable = true;
    public static boolean is_open_beforepay = false;
    public static boolean is_cancelable_beforepay = true;
}

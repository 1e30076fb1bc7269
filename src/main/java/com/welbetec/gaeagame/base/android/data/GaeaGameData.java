/*
 * Session state of the signed-in account, shared by the login, real-name and pay code. Every field
 * starts as "" (an empty ACCESS_TOKEN means signed out; BIND_TABLE and CONTINUE_BIND are compared
 * with equals).
 */
package com.welbetec.gaeagame.base.android.data;

public class GaeaGameData {

    public static String ACCESS_TOKEN = "";
    public static String REFRESH_TOKEN = "";
    public static String LOGIN_RESPONSE = "";
    public static String BIND_TABLE = "";
    public static String CONTINUE_BIND = "";
    public static String AFS_MESSAGE = "";
}

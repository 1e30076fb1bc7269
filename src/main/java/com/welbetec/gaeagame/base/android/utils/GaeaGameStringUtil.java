/*
 * String helpers: empty test, object to text (null as ""), and a mobile number masked for display.
 */
package com.welbetec.gaeagame.base.android.utils;

import org.json.JSONObject;

public class GaeaGameStringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The envelope's data: JSON object, array, text or number; JSON null and null give "". */
    public static String objToString(Object obj) {
        if (obj == null || JSONObject.NULL.equals(obj)) {
            return "";
        }
        return obj.toString();
    }

    /** Hides the middle four digits of a trailing 11-digit number, e.g. 86_13800138000 -> 86_138****8000. */
    public static String hideMobile(String account) {
        if (account == null) {
            return "";
        }
        return account.replaceAll("(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}

/*
 * Helpers for event values: a string is empty when it is null or has no characters.
 */
package com.quadatix.android.gatasdkbase.util;

public class GATAEventUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}

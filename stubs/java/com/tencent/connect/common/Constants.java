/*
 * Stand-in for the QQ open SDK's Constants: the request codes its results come back under.
 */
package com.tencent.connect.common;

public final class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;

    private Constants() {
    }
}

/*
 * Result of a logout: onSuccess with a message, or onFail with a code and a message.
 */
package com.welbetec.gaeagame.base.android;

public interface IGaeaLogoutListener {

    void onSuccess(String message);

    void onFail(int code, String message);
}

/*
 * Callback for an HTTP request: a response body, a failure with code and text, or an exception.
 */
package com.welbetec.gaeagame.lib.http;

public interface IHttpResultListener {
    void onComplete(final String httpResponse);
    void onFail(int responseCode, final String errorInformation);
    void onError(Exception e);
}

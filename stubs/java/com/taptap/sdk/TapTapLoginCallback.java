/*
 * Stand-in for the TapTap sign-in SDK's TapTapLoginCallback: how a sign-in result is reported.
 */
package com.taptap.sdk;

public interface TapTapLoginCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(Throwable error);
}

/*
 * Stand-in for the TapTap sign-in SDK's LoginResponse: a successful sign-in's token.
 */
package com.taptap.sdk;

public class LoginResponse {

    public final AccessToken token;

    LoginResponse(AccessToken token) {
        this.token = token;
    }
}

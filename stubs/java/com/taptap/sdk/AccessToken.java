/*
 * Stand-in for the TapTap sign-in SDK's access token: the token the sign-in page issued, kept as
 * its JSON text.
 */
package com.taptap.sdk;

public class AccessToken {

    private final String json;

    AccessToken(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}

/*
 * The signed-in account as the passport's sign-in reply gives it; Gson fills it, so the field
 * names are the reply's keys. It is what the login callback receives.
 */
package com.welbetec.gaeagame.base.android.responseentity;

public class GaeaAccountData {

    private String uid;
    private String type;
    private String access_token;
    private String welcome_message;

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getWelcome_message() {
        return welcome_message;
    }
}

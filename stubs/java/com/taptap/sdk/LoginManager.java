/*
 * Stand-in for the TapTap sign-in SDK's LoginManager. logInWithReadPermissions starts
 * com.taptap.sdk.TapTapActivity for a result with a LoginRequest (extra "request"); the page's
 * result comes back through the host's onActivityResult and the CallBackManager to the registered
 * callback: a token means onSuccess(LoginResponse), a cancelled page onCancel, a result without a
 * token onError. logout forgets the current token.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;

public class LoginManager {

    public static final int REQUEST_CODE = 20201;
    /** The extra of the sign-in page's result that holds the token's JSON. */
    public static final String EXTRA_TOKEN = "token";

    private static LoginManager instance;
    private AccessToken currentToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallBackManager callBackManager, final TapTapLoginCallback<LoginResponse> callback) {
        callBackManager.register(REQUEST_CODE, new CallBackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                    callback.onError(new IllegalStateException("the sign-in page returned no token"));
                } else {
                    currentToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN));
                    callback.onSuccess(new LoginResponse(currentToken));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, String... permissions) {
        Intent intent = new Intent(activity, TapTapActivity.class);
        intent.putExtra("request", new LoginRequest(TapTapSdk.clientId, permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logout() {
        currentToken = null;
    }
}

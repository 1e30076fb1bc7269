/*
 * Starts TapTap sign-in and passes its result to the game's shared third-party login. A lazily
 * created singleton registers one callback with the TapTap LoginManager, and tapTapLogin and
 * tapTapLogout drive that manager. On success the TapTap token's JSON goes to the service-layer
 * gaeaOtherLogin; cancel and error only show a toast.
 */
package com.welbetec.gaeagame.login.authorization.taptap;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.lib.log.GaeaLog;
import com.welbetec.gaeagame.login.GaeaGameLogin;
import com.taptap.sdk.LoginManager;
import com.taptap.sdk.LoginResponse;
import com.taptap.sdk.TapTapLoginCallback;

public class GaeaGameTapTapLoginManager {
    private static final String TAG = GaeaGameTapTapLoginManager.class.getSimpleName();
    private static GaeaGameTapTapLoginManager mGaeaGameTapLoginManager;
    /**
     * Replaced by every getInstance call, so sign-in starts on, and its result goes to, the latest
     * caller. tapTapLogin casts this value to Activity, so callers must pass an Activity.
     */
    private static Context mContext;

    private GaeaGameTapTapLoginManager(Context context){
        mContext = context;
        // The constructor runs only on first creation, so this callback is registered once per
        // process. The callback manager comes from the login package's GaeaGameLogin, while
        // success goes to the service package's class of the same name.
        LoginManager.getInstance().registerCallback(GaeaGameLogin.callBackManager, new TapTapLoginCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResult) {
                // The TapTap client id fills the user-id slot of gaeaOtherLogin and the token JSON
                // fills the token slot; the final false is passed through unchanged.
                com.welbetec.gaeagame.login.service.GaeaGameLogin.gaeaOtherLogin(mContext, "taptap", GaeaConfig.tap_clientid, loginResult.token.getJson(), false);
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext,"取消授权",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable) {
                GaeaLog.d(TAG, throwable.getMessage());
                Toast.makeText(mContext,"授权失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static synchronized GaeaGameTapTapLoginManager getInstance(Context context){
        if(mGaeaGameTapLoginManager == null){
            mGaeaGameTapLoginManager = new GaeaGameTapTapLoginManager(context);
        }
        mContext = context;
        return mGaeaGameTapLoginManager;
    }

    public void tapTapLogin(){
        LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, "public_profile");
    }

    public void tapTapLogout(){
        LoginManager.getInstance().logout();
    }
}

package com.welbetec.gaeagame.login.authorization;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.gaeagame.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Waits;

/** The game's activity for the sign-in tests: inits the SDK, opens the login, hands its results on as the wrapper does. */
public class SignInHost extends Activity {

    final AtomicReference<Object> result = new AtomicReference<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GaeaGame.gaeaOnActivityResult(this, requestCode, resultCode, data);
    }

    static SignInHost startLogin() {
        SignInHost host = Robolectric.buildActivity(SignInHost.class).setup().get();
        GaeaGame.init(host, host.<String>callback());
        Waits.until("init", () -> host.result.get() != null);
        host.result.set(null);
        GaeaGame.login(host, host.<GaeaAccountData>callback());
        return host;
    }

    private <T> GaeaGameCallback<T> callback() {
        return new GaeaGameCallback<T>() {
            @Override
            public void onSuccess(T o) {
                result.set(o);
            }

            @Override
            public void onFail(GaeaGameException e) {
                result.set(e);
            }
        };
    }

    GaeaAccountData loggedIn() {
        Waits.until("login result", () -> result.get() != null);
        return (GaeaAccountData) result.get();
    }

    /** The root view of a login dialog, once shown. */
    View dialog(String tag) {
        Waits.until(tag, () -> getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The first-page icon of a login mode. */
    View modeIcon(String method) {
        ViewGroup row = (ViewGroup) view(dialog("GaeaGameMobileLoginDialog"), "login_layout");
        for (int i = 0; i < GaeaGameLoginData.loginModes.size(); i++) {
            if (method.equals(GaeaGameLoginData.loginModes.get(i).getMethod())) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no first-page mode " + method);
    }

    static View view(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        assertNotNull(idName, v);
        return v;
    }
}

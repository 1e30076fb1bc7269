/*
 * Holds one game activity per session and starts GaeaGame.login on it when constructed, keeping
 * whichever callback fires in result. loggedIn blocks until that happens. modeIcon finds a login
 * mode's position in GaeaGameLoginData.loginModes and takes the child at the same index of the
 * first page's row, while cell scans the third-party grid for a label.
 */
package com.melberen.zbgamemain;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welbetec.gaeagame.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Waits;

/** The third-party sign-in tests' session: the game's activity, the facade's login and its result. */
final class ThirdPartySignIn {

    /**
     * Field initializers run before the constructor body, so the activity exists and its init has
     * finished before login is called.
     */
    final UnityPlayerActivityHJ2 activity = Game.start();
    /** What the login handed to its callback: GaeaAccountData or an exception. */
    final AtomicReference<Object> result = new AtomicReference<>();

    ThirdPartySignIn() {
        // The AtomicReference makes the result set by either callback visible to loggedIn's
        // polling.
        GaeaGame.login(activity, new GaeaGameCallback<GaeaAccountData>() {
            public void onSuccess(GaeaAccountData account) {
                result.set(account);
            }

            public void onFail(GaeaGameException e) {
                result.set(e);
            }
        });
    }

    GaeaAccountData loggedIn() {
        Waits.until("login result", () -> result.get() != null);
        // When onFail stored an exception, this cast throws ClassCastException, which fails the
        // calling test.
        return (GaeaAccountData) result.get();
    }

    /** The first page's icon of a login mode. */
    View modeIcon(String method) {
        ViewGroup row = (ViewGroup) Game.view(Game.dialog(activity, "GaeaGameMobileLoginDialog"), "login_layout");
        // The row's children are taken to follow loginModes' order: a method at index 2 of the
        // list is the row's third child.
        for (int i = 0; i < GaeaGameLoginData.loginModes.size(); i++) {
            if (method.equals(GaeaGameLoginData.loginModes.get(i).getMethod())) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no first-page mode " + method);
    }

    /** The cell of the third-party dialog's grid that shows text. */
    static View cell(Activity activity, String text) {
        GridView grid = (GridView) Game.view(Game.dialog(activity, "GaeaGameThirdPartyLoginDialog"), "third_party_login");
        // getChildCount counts only the grid's laid-out children, so a cell that is not laid out
        // is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text.equals(((TextView) cell.findViewById(id(activity, "third_party_login_text"))).getText().toString())) {
                // Returns the cell's third_party_login_layout view, the one the tests click, not
                // the cell itself.
                return cell.findViewById(id(activity, "third_party_login_layout"));
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /**
     * An unknown name gives 0, and findViewById then returns null.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}

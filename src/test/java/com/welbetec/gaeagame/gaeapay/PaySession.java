/*
 * Gives each pay test one SDK session. The constructor starts StandInServer, builds a live
 * activity, initialises the SDK with this object as listener and puts a new account's tokens into
 * GaeaGameData. The same object then collects the answers of pay calls in results, in the order
 * they come. Tests read the first answer with answer and find dialogs and views through the static
 * helpers.
 */
package com.welbetec.gaeagame.gaeapay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.welbetec.gaeagame.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.Store;
import testsupport.Waits;

/** The pay tests' common part: the SDK initialised through the facade, a signed-in account, a pay listener. */
class PaySession implements GaeaGameCallback<String> {

    final StandInServer server = StandInServer.start();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Strings from onSuccess and exceptions from onFail share this list; it is copy-on-write so
     * the waiting test can read it while callbacks add to it.
     */
    final List<Object> results = new CopyOnWriteArrayList<>();
    final Store.Account account;

    /** Initialises the SDK and signs an account in as the login would (its tokens in the session). */
    PaySession(boolean certified) {
        GaeaGame.init(activity, this);
        // Init reports through this same listener, so its answer is awaited and then cleared
        // before any pay answer can arrive.
        Waits.until("init", () -> !results.isEmpty());
        results.clear();
        // The number grows with the store's account count. For example, with two accounts stored
        // it is "138" + 10000002 = 13810000002, so each session's account gets its own number.
        account = server.store.create(Store.TYPE_MOBILE, "138" + (10000000 + server.store.all().size()));
        account.certified = certified;
        // Writing the tokens straight into GaeaGameData signs the account in without going through
        // the login dialogs.
        GaeaGameData.ACCESS_TOKEN = account.accessToken;
        GaeaGameData.REFRESH_TOKEN = account.refreshToken;
    }

    /** The game's pay call: order g-1, 6 yuan of gems. */
    void pay() {
        GaeaGame.pay(activity, "g-1", "gems6", "ext", "role-1", "s1", 12, "6", "Gems", this);
    }

    <D extends Dialog> D dialogShown(Class<D> type) {
        // Keeps waiting while the latest dialog Robolectric has seen is of another type or not
        // showing, then returns it cast to the requested type.
        Waits.until(type.getSimpleName() + " shown", () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    static <V extends android.view.View> V view(Dialog dialog, String id) {
        // Looks the view id up by name at run time, since the SDK reaches its resources by name;
        // the result is null when the dialog has no such view.
        return dialog.findViewById(GaeaGameRhelperUtil.getIdResIDByName(dialog.getContext(), id));
    }

    static String text(Dialog dialog, String id) {
        return PaySession.<TextView>view(dialog, id).getText().toString();
    }

    Object answer() {
        Waits.until("pay answered", () -> !results.isEmpty());
        // Returns the first answer only; later answers stay in results for the test to read by
        // index.
        return results.get(0);
    }

    @Override
    public void onSuccess(String result) {
        results.add(result);
    }

    @Override
    public void onFail(GaeaGameException exception) {
        results.add(exception);
    }
}

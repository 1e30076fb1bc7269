/*
 * Drives the login dialogs for one test. The constructor starts StandInServer, sets whether the
 * server asks for real names, builds a host activity and initialises the SDK, failing unless init
 * answered with a string. login and switchAccount clear result before calling the SDK, so
 * awaitResult waits for that call's own answer. Dialogs are found by fragment tag and views by
 * resource name. tap idles the main looper after each click so posted work runs before the next
 * step.
 */
package com.welbetec.gaeagame.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welbetec.gaeagame.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.SdkSession;
import testsupport.Waits;

/**
 * One test's game session: the stand-in server, a host activity, the SDK initialised through the
 * facade, and helpers that drive the login dialogs through their views.
 */
final class LoginDriver {

    final StandInServer server = StandInServer.start();
    final Activity activity;
    /** What the last login or switch handed to its callback: GaeaAccountData or an exception. */
    final AtomicReference<Object> result = new AtomicReference<>();

    LoginDriver(boolean realName) {
        // Clears any host activity the SDK still holds before this test's activity is built.
        SdkSession.forgetHostActivity();
        server.store.realNameOn = realName;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> init = new AtomicReference<>();
        GaeaGame.init(activity, callback(init));
        Waits.until("sdk init", () -> init.get() != null);
        // Init must answer through onSuccess with a string; an exception fails here with its text
        // as the message.
        assertTrue(String.valueOf(init.get()), init.get() instanceof String);
    }

    void login() {
        // Cleared first; otherwise awaitResult would return the previous call's answer at once.
        result.set(null);
        GaeaGame.login(activity, callback(result));
    }

    void switchAccount() {
        result.set(null);
        GaeaGame.switchAccount(activity, callback(result));
    }

    Object awaitResult() {
        Waits.until("login result", () -> result.get() != null);
        return result.get();
    }

    /** The showing dialog of the fragment tagged with the dialog's class name, once it shows. */
    Dialog dialog(String tag) {
        // Waits until showing finds the dialog, then looks it up again, since the wait keeps no
        // value.
        Waits.until(tag + " shown", () -> showing(tag) != null);
        return showing(tag);
    }

    Dialog showing(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag or its dialog is not yet made; a dialog that exists
        // but is not showing also gives null.
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    <V extends View> V view(Dialog dialog, String id) {
        // Fails with the id as the message when the dialog has no such view, so a missing view is
        // reported by name.
        V view = dialog.findViewById(GaeaGameRhelperUtil.getIdResIDByName(activity, id));
        assertTrue(id, view != null);
        return view;
    }

    <V extends View> V view(View root, String id) {
        // Unlike the dialog form, returns null without failing when no view under root has the id.
        return root.findViewById(GaeaGameRhelperUtil.getIdResIDByName(activity, id));
    }

    void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    void tap(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Idles the main looper so work the click posted, such as showing the next dialog, runs
        // before the test goes on.
        idle();
    }

    /** Row position of the list in the popup the dialog opened last (area codes or accounts). */
    View popupRow(int position) {
        // Takes the popup window Robolectric saw last and finds its list by name. With a null
        // convertView, the adapter builds a new row view for the position instead of reusing a
        // shown one.
        ListView list = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "list");
        return list.getAdapter().getView(position, null, list);
    }

    void awaitToast(String text) {
        Waits.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both outcomes go into one reference, so a waiting test sees whichever comes and tells them
     * apart by type.
     */
    private static <T> GaeaGameCallback<T> callback(AtomicReference<Object> into) {
        return new GaeaGameCallback<T>() {
            public void onSuccess(T value) {
                into.set(value);
            }

            public void onFail(GaeaGameException e) {
                into.set(e);
            }
        };
    }
}

/*
 * Checks that GaeaGame.init, answered through a callback, leaves the SDK able to show its mobile
 * login dialog when login is called. record turns a callback into text entries in a list, and
 * other tests reuse it for the same purpose.
 */
package com.welbetec.gaeagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import testsupport.Waits;

/** The facade's init sets up what the login centre needs (config, hosts, the login handler). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GaeaGameTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * onSuccess adds "ok" and onFail adds "fail", the code and the message, so tests can wait on
     * the list's size and compare text. Pass a thread-safe list, because callbacks can arrive off
     * the test thread.
     */
    public static <T> GaeaGameCallback<T> record(final List<String> into) {
        return new GaeaGameCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into.add("ok");
            }

            @Override
            public void onFail(GaeaGameException e) {
                into.add("fail " + e.getCode() + " " + e.getMessage());
            }
        };
    }

    @Test
    public void initLeavesTheLoginCentreReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> init = new CopyOnWriteArrayList<>();
        GaeaGame.init(activity, GaeaGameTest.<String>record(init));
        // init answers asynchronously; waiting for its entry keeps login from running ahead of it.
        Waits.until("init result", () -> !init.isEmpty());
        assertEquals("ok", init.get(0));

        List<String> login = new CopyOnWriteArrayList<>();
        GaeaGame.login(activity, GaeaGameTest.<GaeaAccountData>record(login));
        Waits.until("the mobile login dialog", () -> activity.getFragmentManager()
                .findFragmentByTag(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG.getName()) != null);
        // Showing the dialog is not a result, so the login list must stay empty; the message
        // prints the list if it is not.
        assertTrue(login.toString(), login.isEmpty());
    }
}

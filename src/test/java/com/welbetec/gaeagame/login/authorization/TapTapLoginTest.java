package com.welbetec.gaeagame.login.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taptap.sdk.TapTapActivity;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/**
 * Job 5, TapTap: "more logins" opens the third-party dialog, whose TapTap cell opens the TapTap sign-in page;
 * its result comes back to the game's activity and through the SDK to the passport's quick login.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapLoginTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void tapTapFromTheThirdPartyDialog() {
        StandInServer server = StandInServer.start();
        SignInHost host = SignInHost.startLogin();

        SignInHost.view(host.dialog("GaeaGameMobileLoginDialog"), "more_logins").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) SignInHost.view(host.dialog("GaeaGameThirdPartyLoginDialog"), "third_party_login");

        // Back on the sign-in page cancels: a toast, and no sign-in.
        cell(grid, "TAPTAP").performClick();
        TapTapActivity page = openPage(host);
        page.onBackPressed();
        handResult(host, page);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertNull(host.result.get());

        cell(grid, "TAPTAP").performClick();
        page = openPage(host);
        SignInHost.view(page.getWindow().getDecorView(), "taptap_sdk_authorize").performClick();
        handResult(host, page);

        GaeaAccountData account = host.loggedIn();
        assertEquals("15", account.getType());
        assertEquals(Store.TYPE_TAPTAP, server.store.byAccessToken(account.getAccess_token()).type);
    }

    private ShadowActivity.IntentForResult started;

    private TapTapActivity openPage(SignInHost host) {
        started = shadowOf(host).getNextStartedActivityForResult();
        return Robolectric.buildActivity(TapTapActivity.class, started.intent).setup().get();
    }

    /** What Android does when the page finishes: its result goes to the activity that started it. */
    private void handResult(SignInHost host, TapTapActivity page) {
        assertTrue(page.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static View cell(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text.equals(((TextView) SignInHost.view(cell, "third_party_login_text")).getText().toString())) {
                return SignInHost.view(cell, "third_party_login_layout");
            }
        }
        throw new AssertionError("no cell " + text);
    }
}

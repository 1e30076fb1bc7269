package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taptap.sdk.TapTapActivity;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.Store;

/**
 * Job 5, TapTap: "more logins" opens the third-party dialog, whose TapTap cell opens the TapTap sign-in page;
 * its result comes back to the game's activity as Android hands it, and on through the SDK to the passport's
 * quick login.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapLoginTest {

    private ShadowActivity.IntentForResult started;

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void backCancelsThenTheButtonSignsIn() {
        backOutOfThePage(new ThirdPartySignIn());
        // the game's activity is made anew: the page starts on, and answers, the new one
        ThirdPartySignIn session = new ThirdPartySignIn();
        backOutOfThePage(session);

        ThirdPartySignIn.cell(session.activity, "TAPTAP").performClick();
        // the phone turns while the page shows
        TapTapActivity page = openPage(session).recreate().get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        Game.view(page, "taptap_sdk_authorize").performClick();
        handResult(session, page);

        GaeaAccountData account = session.loggedIn();
        assertEquals("15", account.getType());
        assertEquals(Store.TYPE_TAPTAP, Game.server.store.byAccessToken(account.getAccess_token()).type);
    }

    private void backOutOfThePage(ThirdPartySignIn session) {
        Game.view(Game.dialog(session.activity, "GaeaGameMobileLoginDialog"), "more_logins").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThirdPartySignIn.cell(session.activity, "TAPTAP").performClick();
        TapTapActivity page = openPage(session).get();
        page.onBackPressed();
        handResult(session, page);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertNull(session.result.get());
    }

    private ActivityController<TapTapActivity> openPage(ThirdPartySignIn session) {
        // Robolectric keeps one list of started activities; Android marks the one that asked for a result
        assertTrue(ReflectionHelpers.<Boolean>getField(session.activity, "mStartedActivity"));
        started = shadowOf(session.activity).getNextStartedActivityForResult();
        return Robolectric.buildActivity(TapTapActivity.class, started.intent).setup();
    }

    /** What Android does when the page finishes: its result goes to the activity that started it. */
    private void handResult(ThirdPartySignIn session, TapTapActivity page) {
        assertTrue(page.isFinishing());
        shadowOf(session.activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}

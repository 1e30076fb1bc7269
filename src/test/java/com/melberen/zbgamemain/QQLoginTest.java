/*
 * Drives the first login page through ThirdPartySignIn. The WeChat icon must stop at a toast
 * because no WeChat client is present, and the QQ icon must then complete a login whose type,
 * access token and uid match the account the server stored.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** Job 5, QQ: the first page's QQ icon signs in through the QQ stand-in and the passport's quick login. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void weChatStopsAtNotInstalledThenQQSignsIn() {
        ThirdPartySignIn session = new ThirdPartySignIn();

        session.modeIcon("gaeagame_wechat_login").performClick();
        // The toast is posted to the main looper, so it is idled before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请下载微信客户端！", ShadowToast.getTextOfLatestToast());

        session.modeIcon("gaeagame_qq_login").performClick();
        // loggedIn casts whatever the callback stored, so a failed QQ login surfaces here as a
        // ClassCastException.
        GaeaAccountData account = session.loggedIn();
        assertEquals("12", account.getType());
        // Looking the account up by the returned access token ties the client's result to the
        // server's record.
        Store.Account stored = Game.server.store.byAccessToken(account.getAccess_token());
        assertEquals(Store.TYPE_QQ, stored.type);
        assertEquals(stored.uid, account.getUid());
    }
}

package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;
import standin.Store;

/**
 * Issue 16, Weibo: "more logins" opens the Weibo dialog; the stand-in Weibo's authorize page redirects to the
 * callback with a code, which the dialog's client exchanges, ending in the passport's weibo sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theCallbackWithWeibosCodeSignsInWithWeibo() throws Exception {
        UnityPlayerActivityHJ2 activity = Game.start();
        activity.login();
        Game.view(Game.dialog(activity, "GaeaGameMobileLoginDialog"), "more_logins").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThirdPartySignIn.cell(activity, "微博").performClick();
        WebView page = ReflectionHelpers.getField(Game.dialog(activity, "GaeaGameSinaAuthorizationDialog"), "mWebView");

        // Robolectric's WebView loads nothing: the authorize page's redirect is played to the page's client.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        assertEquals(302, authorize.getResponseCode());
        shadowOf(page).getWebViewClient().onPageStarted(page, authorize.getHeaderField("Location"), null);

        Game.awaitMessage("LoginResultSuccess");
        assertTrue(Game.server.store.all().stream().anyMatch(account -> account.type == Store.TYPE_WEIBO));

        // a code that was used already gets Weibo's error in place of a token: the login fails
        shadowOf(page).getWebViewClient().onPageStarted(page, authorize.getHeaderField("Location"), null);
        Game.awaitMessage("LoginResultFail");
    }
}

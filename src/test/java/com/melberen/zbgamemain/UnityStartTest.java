/*
 * Drives UnityPlayerActivityHJ2 through Game.start and checks what it reports back: named messages
 * read with Game.message or Game.awaitMessage, the exit dialog it shows, the calls recorded on the
 * AppLog, TurboAgent and Tracking classes, and its answers to app queries. One test starts
 * StandInServer itself so it can swap the signKey for that test and restore it in finally.
 * stopServer runs once after every test in the class has finished.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.soltaza.wrapper.imp.HJWrapper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The game's start, exit, ad-attribution reports and app queries through UnityPlayerActivityHJ2. */
@RunWith(RobolectricTestRunner.class)
public class UnityStartTest {

    @AfterClass
    public static void stopServer() {
        // Runs only after the whole class, so a server started in one test is not stopped before
        // the later tests run.
        StandInServer.stop();
    }

    @Test
    public void initAnswersSuccessBeforeAndAfterTheSdkInit() {
        // Game.start calls init right after onCreate, before the SDK's init request has answered.
        UnityPlayerActivityHJ2 activity = Game.start();
        // SDKInited is static and already true here, and init is still called again; its answer
        // must be "success" either way.
        assertTrue(UnityPlayerActivityHJ2.SDKInited);
        activity.init("GameObject");
        assertEquals("success", Game.message("InitResult"));
    }

    @Test
    public void failedSdkInitAnswersFailedAndLoginFails() {
        // The old key is kept so finally can restore it; a mismatched signKey makes the SDK's
        // signed init request fail.
        StandInServer server = StandInServer.start();
        String key = server.signKey;
        server.signKey = "not-the-app-key";
        try {
            UnityPlayerActivityHJ2 activity = Game.start();
            assertEquals("failed", Game.message("InitResult"));
            activity.login();
            // Login after a failed init answers with an empty fail message; it is awaited because
            // it arrives after login returns.
            assertEquals("", Game.awaitMessage("LoginResultFail"));
        } finally {
            server.signKey = key;
        }
    }

    @Test
    public void exitDialogConfirmsExitAndExitFinishes() {
        UnityPlayerActivityHJ2 activity = Game.start();
        // First pass: cancel only closes the dialog, and a null message shows that no ExitApp was
        // sent.
        activity.showExitGameView("GameObject");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", Game.text(dialog, "hj_tv_message"));
        Game.view(dialog, "hj_btn_cancel").performClick();
        assertFalse(dialog.isShowing());
        assertNull(Game.message("ExitApp"));

        activity.showExitGameView("GameObject");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", Game.text(dialog, "hj_btn_ok"));
        Game.view(dialog, "hj_btn_ok").performClick();
        // Only the OK button sends ExitApp, with an empty payload; the game then calls exit
        // itself.
        assertEquals("", Game.message("ExitApp"));
        activity.exit("");
        // Idling runs whatever exit posted to the main looper, so isFinishing is checked after
        // that work has run.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touTiaoMessagesReachTheAttributionLibraries() {
        UnityPlayerActivityHJ2 activity = Game.start();
        activity.SendTouTiaoRegisterMessage();
        activity.SendTouTiaoPayMessage("Gem pack", "gem", 600);
        // Each library records its calls as text; the pay of 600 shows up in AppLog as num=0 with
        // amount=600, and in TurboAgent and Tracking as 600.0.
        assertTrue(AppLog.calls.contains("onEventRegister app=200001 mobile true"));
        assertTrue(AppLog.calls.contains("onEventPurchase app=200001 type= name=Gem pack id=gem num=0 channel= currency=CNY success=true amount=600"));
        assertTrue(TurboAgent.calls.contains("onRegister app=200001"));
        assertTrue(TurboAgent.calls.contains("onPay app=200001 600.0"));
        assertTrue(Tracking.calls.contains("setPayment key=tio0000000000000000000000000001 transaction=null type= currency=CNY amount=600.0"));
        // Calling the wrapper directly shows that the type and currency passed in reach Tracking,
        // in place of the empty type and CNY seen from SendTouTiaoPayMessage.
        HJWrapper.getInstance().setTouTiaoPurchase("gems", "Gem pack", "gem", 1, "alipay", "USD", true, 300);
        assertTrue(Tracking.calls.contains("setPayment key=tio0000000000000000000000000001 transaction=null type=alipay currency=USD amount=300.0"));
    }

    @Test
    public void queriesAnswerFromTheApp() {
        UnityPlayerActivityHJ2 activity = Game.start();
        assertEquals("taptap", activity.getHJChannel());
        assertTrue(activity.isSupportUserCenter());
        assertTrue(activity.hasUpdateUserInfo());
        assertEquals("1.0", activity.getVersionName());
        assertFalse(activity.isCutoutScreen());
        assertFalse(activity.isOPPOScreen());
        // isOPPOScreen follows a PackageManager system feature; turning that feature on through
        // the shadow changes the answer from false to true.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(activity.isOPPOScreen());
    }
}

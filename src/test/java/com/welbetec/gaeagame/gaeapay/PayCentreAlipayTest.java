/*
 * Drives the pay centre dialog end to end against StandInServer through PaySession. Each test
 * builds a session with a certified account, calls pay, waits for the dialog and taps its views by
 * resource name. The listener's answers collect in session.results in arrival order, so the SDK's
 * unpaid answer comes first and the paid answer sent through the pay handler comes later. Some
 * tests change the account's tokens on the server between steps to reach the refresh and refusal
 * paths.
 */
package com.welbetec.gaeagame.gaeapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.SdkSession;
import testsupport.Waits;

/** Issue 6, job 1: the pay centre with Alipay (real SDK, which answers unpaid here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCentreAlipayTest {

    @After
    public void tearDown() {
        // Stops the server that PaySession started; the next test's PaySession calls start again.
        StandInServer.stop();
    }

    @Test
    public void alipayOrderIsCreatedAndTheAnswerReachesTheListener() {
        PaySession session = new PaySession(true);
        session.pay();
        GaeaGamePayCenterDialog dialog = session.dialogShown(GaeaGamePayCenterDialog.class);
        assertEquals("商品名称：Gems", PaySession.text(dialog, "pay_center_product_name"));
        assertEquals("订单金额：6￥", PaySession.text(dialog, "pay_center_amount"));
        PaySession.view(dialog, "pay_center_pay").performClick();

        // Index 0 of results holds the first answer, so it must be this failure; the paid answer
        // is only sent further down.
        GaeaGameException unpaid = (GaeaGameException) session.answer();
        assertEquals(5000, unpaid.getCode());
        // Takes the first stored order as the one this tap created, then checks the fields that
        // the pay call's arguments and the session's account put in it.
        Map<String, String> order = session.server.store.orders.values().iterator().next();
        assertEquals("g-1", order.get("game_order_id"));
        assertEquals("alipay", order.get("pay_channel"));
        assertEquals(session.account.uid, order.get("uid"));
        assertEquals("unpaid", order.get("status"));
        // The unpaid answer does not close the dialog; only the paid message below does.
        assertTrue(dialog.isShowing());

        // Only here the billing side answers paid, as PayTask hands its result to the pay centre.
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Passes the server's order id as result, which ties this paid reply to the stored order.
        paid.put("result", order.get("order_id"));
        paid.put("memo", "");
        // Posting to the dialog's static handler with the Alipay result code delivers the reply
        // the same way the SDK's own result would arrive.
        GaeaGamePayCenterDialog.getPayHandler().obtainMessage(GaeaGamePayCenterDialog.CODE_ALIPAY_RESULT, paid).sendToTarget();
        Waits.until("pay centre closed", () -> !dialog.isShowing());
        // Index 1, because index 0 still holds the unpaid exception.
        assertEquals("支付成功", session.results.get(1));
    }

    @Test
    public void expiredAccessTokenIsRefreshedBeforeThePayCentre() {
        PaySession session = new PaySession(true);
        // The token expires before pay, so the SDK must refresh it before the dialog opens.
        // GaeaGameData then holds the token the server now has on the account.
        session.server.store.expireAccessToken(session.account);
        session.pay();
        close(session.dialogShown(GaeaGamePayCenterDialog.class));
        assertEquals(session.account.accessToken, GaeaGameData.ACCESS_TOKEN);
        // Closing the dialog gives the listener no answer at all.
        assertTrue(session.results.isEmpty());
    }

    @Test
    public void unknownRefreshTokenReachesOnFail() {
        PaySession session = new PaySession(true);
        // New tokens issued on the server leave the session holding an old refresh token, so the
        // refresh fails and onFail gets the server's code.
        session.server.store.issueTokens(session.account);
        session.pay();
        assertEquals(100045, ((GaeaGameException) session.answer()).getCode());
    }

    @Test
    public void refusedOrderShowsTheServersMessageOnTheActivity() {
        PaySession session = new PaySession(true);
        session.pay();
        GaeaGamePayCenterDialog dialog = session.dialogShown(GaeaGamePayCenterDialog.class);
        // The token expires only after the dialog is open, so the server refuses the order request
        // rather than the pay call.
        session.server.store.expireAccessToken(session.account);
        PaySession.view(dialog, "pay_center_pay").performClick();
        // The server's message arrives as a toast; no order is stored, the listener hears nothing,
        // and the dialog stays until it is closed.
        Waits.until("toast", () -> "access_token invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(session.server.store.orders.isEmpty());
        assertTrue(session.results.isEmpty());
        close(dialog);
    }

    @Test
    public void payCentreOpensOnTheActivityThatFollowsADestroyedOne() {
        // Clears the SDK's remembered host activity and gives the dialog helper an activity that
        // is already destroyed; pay must still show the centre on the session's own live activity.
        SdkSession.forgetHostActivity();
        GaeaGameDialogFragmentHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy().get());
        PaySession session = new PaySession(true);
        session.pay();
        close(session.dialogShown(GaeaGamePayCenterDialog.class));
    }

    /**
     * Taps the close view and waits until the dialog is gone, so the test ends with no dialog
     * showing.
     */
    private static void close(GaeaGamePayCenterDialog dialog) {
        PaySession.view(dialog, "pay_center_close").performClick();
        Waits.until("pay centre closed", () -> !dialog.isShowing());
    }
}

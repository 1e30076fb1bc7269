/*
 * Tests pay on UnityPlayerActivityHJ2 after a phone login. Pay must create an HJ order with the
 * game's order id and show the pay centre. Pressing pay without a paid answer reports PayFail
 * while the server still gets a pay order linked to that HJ order. Paying after logout fails and
 * creates no HJ order. A paid answer posted to the pay centre's handler reports PaySuccess
 * carrying the HJ order id.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.welbetec.gaeagame.gaeapay.GaeaGamePayCenterDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Waits;

/** pay() as the game calls it on UnityPlayerActivityHJ2: the HJ order, the pay centre, the result. */
@RunWith(RobolectricTestRunner.class)
public class UnityPayTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Signs in, pays for 6 yuan of gems and returns the pay centre once it shows. */
    private static Dialog payCentre(UnityPlayerActivityHJ2 activity, String number) {
        Game.loginByPhone(activity, number);
        // The tenth argument, "cp-" plus the number, is the order id the store is later searched
        // by, and the last one, "ext-1", is expected back as the order's payExt.
        activity.pay("6.00", "60 Gems", "gem_6", "sixty gems", "Hero", "r1", "z1", "12", "Zone 1", "cp-" + number, "", "ext-1");
        return Game.dialog(activity, "GaeaGamePayCenterDialog");
    }

    private static Map<String, String> hjOrder(String cpOrderId) {
        // Scans every HJ order, and throws AssertionError when none carries that cpOrderId.
        for (Map<String, String> order : Game.server.store.hjOrders.values()) {
            if (order.get("cpOrderId").equals(cpOrderId)) {
                return order;
            }
        }
        throw new AssertionError("no HJ order for " + cpOrderId);
    }

    @Test
    public void payCreatesTheHjOrderAndTheUnpaidAlipayAnswerFails() {
        UnityPlayerActivityHJ2 activity = Game.start();
        Dialog centre = payCentre(activity, "13300133000");
        Map<String, String> order = hjOrder("cp-13300133000");
        assertEquals("6.00", order.get("amount"));
        assertEquals("ext-1", order.get("payExt"));
        assertEquals("订单金额：6.00￥", Game.text(centre, "pay_center_amount"));

        // No paid answer exists at this point, so pressing pay ends in an empty PayFail message.
        Game.view(centre, "pay_center_pay").performClick();
        assertEquals("", Game.awaitMessage("PayFail"));
        // The pay order can reach the server after PayFail arrives, so the test waits for it
        // before reading.
        Waits.until("pay order", () -> !Game.server.store.orders.isEmpty());
        // Takes the first pay order the store holds and expects its game_order_id to be the HJ
        // order's id.
        assertEquals(order.get("orderId"), Game.server.store.orders.values().iterator().next().get("game_order_id"));
    }

    @Test
    public void payAfterLogoutFailsWithoutAnOrder() {
        UnityPlayerActivityHJ2 activity = Game.start();
        Game.loginByPhone(activity, "13400134000");
        activity.logout();
        // "cp-out" belongs to no other call, so the noneMatch check below shows that this pay
        // created no order.
        activity.pay("6.00", "60 Gems", "gem_6", "sixty gems", "Hero", "r1", "z1", "12", "Zone 1", "cp-out", "", "");
        assertEquals("", Game.awaitMessage("PayFail"));
        assertTrue(Game.server.store.hjOrders.values().stream().noneMatch(o -> o.get("cpOrderId").equals("cp-out")));
    }

    @Test
    public void paidAlipayAnswerGivesPaySuccessWithTheHjOrderId() {
        UnityPlayerActivityHJ2 activity = Game.start();
        payCentre(activity, "13200132000");
        // Only a test makes the billing side answer paid.
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "");
        paid.put("memo", "");
        // A message with what set to CODE_ALIPAY_RESULT and the map as its object is sent to the
        // pay centre's handler, taking the path a billing answer would take.
        GaeaGamePayCenterDialog.getPayHandler()
                .obtainMessage(GaeaGamePayCenterDialog.CODE_ALIPAY_RESULT, paid).sendToTarget();
        // PaySuccess must carry the HJ order id, not the game's own order id.
        assertEquals(hjOrder("cp-13200132000").get("orderId"), Game.awaitMessage("PaySuccess"));
    }
}

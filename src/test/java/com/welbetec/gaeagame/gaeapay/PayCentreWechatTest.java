/*
 * Checks the pay centre's WeChat path. Selecting WeChat swaps the colours of the two channel
 * images, and paying stops with a toast because no WeChat app is installed, so no order is stored.
 * The test then plays WeChat's replies into WXPayEntryActivity, a cancel first and then a success.
 * It checks that each reply reaches the session's listener in order and that the success closes
 * the dialog. weChatReply builds each reply with the WeChat SDK's own send call, so the intent
 * carries what the entry activity reads.
 */
package com.welbetec.gaeagame.gaeapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.melberen.zbgamemain.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Waits;

/** Issue 6, job 2: the pay centre with WeChat (real SDK, no WeChat app here) and WeChat's pay reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCentreWechatTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void wechatStopsAtNotInstalledAndItsReplyReachesTheListener() throws Exception {
        PaySession session = new PaySession(true);
        session.pay();
        GaeaGamePayCenterDialog dialog = session.dialogShown(GaeaGamePayCenterDialog.class);
        ImageView ali = PaySession.view(dialog, "pay_center_ali");
        ImageView wechat = PaySession.view(dialog, "pay_center_wechat");
        // Reads both fill colours before the tap, so the test compares selection states without
        // depending on the colour values.
        int aliSelected = colour(ali);
        int wechatUnselected = colour(wechat);
        wechat.performClick();
        assertNotEquals(aliSelected, colour(ali));
        assertNotEquals(wechatUnselected, colour(wechat));

        PaySession.view(dialog, "pay_center_pay").performClick();
        // The not-installed toast appears at once on the tap, and the store stays without an
        // order.
        assertEquals("请下载微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(session.server.store.orders.isEmpty());

        // The entry activity must be exported, because the WeChat app starts it from another
        // package.
        assertTrue(session.activity.getPackageManager().getActivityInfo(
                new ComponentName(session.activity, WXPayEntryActivity.class), 0).exported);
        // Creating the activity with the reply intent is enough for it to pass the reply on;
        // errCode -2 reaches the listener as a GaeaGameException with that code.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(session.activity, -2)).create();
        GaeaGameException cancelled = (GaeaGameException) session.answer();
        assertEquals(-2, cancelled.getCode());
        assertEquals("支付取消", cancelled.getMessage());

        Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(session.activity, 0)).create();
        Waits.until("pay centre closed", () -> !dialog.isShowing());
        // Index 1, because index 0 holds the cancel exception.
        assertEquals("支付成功", session.results.get(1));
    }

    /**
     * Each channel image holds a GradientDrawable whose default colour shows whether it is
     * selected; the cast fails if the drawable is of another kind.
     */
    private static int colour(ImageView image) {
        return ((GradientDrawable) image.getDrawable()).getColor().getDefaultColor();
    }

    /** What the WeChat app sends back after a pay request: the reply, sent from WeChat's package. */
    private static Intent weChatReply(Context app, int errCode) {
        // The PayResp is written into the args bundle in the format the SDK reads back on the
        // receiving side.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Sending from a context that reports WeChat's package name makes the intent look as
        // though WeChat sent it.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // MMessageActV2.send starts an activity, which Robolectric records instead of launching,
        // and the recorded intent becomes the reply.
        Intent reply = shadowOf((Application) app.getApplicationContext()).getNextStartedActivity();
        // Adds the WeChat SDK's token extra that marks a message intent.
        return reply.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }
}

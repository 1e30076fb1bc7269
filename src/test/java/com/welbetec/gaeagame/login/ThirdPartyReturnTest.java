/*
 * Checks what the SDK does once a third party answers a sign-in. For Baidu, a login is started
 * through the driver, a client id is configured, and the Baidu sign-in must end in a type "14"
 * account. For WeChat, a real entry activity is built and given a failed authorization and then a
 * cancelled share, and each must leave the page finishing.
 */
package com.welbetec.gaeagame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.login.authorization.baidu.GaeaGameBaiduAuthorization;
import com.welbetec.gaeagame.login.authorization.wechat.GaeaGameWXEntryActivity;
import com.welbetec.gaeagame.login.authorization.wechat.GaeaGameWechatLoginManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Issue 20: what the Baidu and WeChat sign-ins do once the other party answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyReturnTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void baiduLooksTheUserUpOffTheMainThreadAndSignsIn() {
        LoginDriver driver = new LoginDriver(false);
        driver.login();
        // The client id is set after login() has opened the flow and before the Baidu call is
        // made.
        GaeaConfig.baidu_client_id = "bd-client";
        GaeaGameBaiduAuthorization.gaeaBaiduLogin();
        assertEquals("14", ((GaeaAccountData) driver.awaitResult()).getType());
    }

    @Test
    public void weChatEndsTheEntryPageOnAFailedAuthorizationAndACancelledShare() {
        LoginDriver driver = new LoginDriver(false);
        // Called with the driver's activity before any entry page is built; the value it returns
        // is not used.
        GaeaGameWechatLoginManager.getInstance(driver.activity);
        SendAuth.Resp failed = new SendAuth.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        // Each response type is handed to its own freshly built page, so one finish cannot hide
        // the other.
        assertTrue(entryPageAfter(driver, failed).isFinishing());
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(entryPageAfter(driver, cancelled).isFinishing());
    }

    private static GaeaGameWXEntryActivity entryPageAfter(LoginDriver driver, BaseResp resp) {
        // setup() runs the activity through create, start and resume; after onResp, idling lets
        // any work posted to the main looper run before isFinishing is checked.
        GaeaGameWXEntryActivity page = Robolectric.buildActivity(GaeaGameWXEntryActivity.class).setup().get();
        page.onResp(resp);
        driver.idle();
        return page;
    }
}

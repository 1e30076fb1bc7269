package com.welbetec.gaeagame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.bean.GaeaGameAccount;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import standin.Store;

/** Issue 5, jobs 3, 4, 8, 9: next start, stored accounts, fast login, real name, switch account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // GameApplication joins the build with the wrapper
public class ReturningPlayerTest {

    /**
     * Name under which the driver finds the existing-account dialog in each test.
     */
    private static final String EXIST = "GaeaGameExistAccountLoginDialog";

    /**
     * Runs once after every test in the class, including the test that already stopped the server
     * itself.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A passport account (fast login unless a type is given), kept on this device as an earlier run left it. */
    private static Store.Account stored(LoginDriver d, String device, int latest) {
        return stored(d, Store.TYPE_OFFICIAL, device, latest);
    }

    /**
     * The server store creates the account first, so the uid and tokens written into the local row
     * are ones the server accepts; the type is written as its decimal string.
     */
    private static Store.Account stored(LoginDriver d, int type, String device, int latest) {
        Store.Account account = d.server.store.create(type, device);
        GaeaGameAccount row = new GaeaGameAccount();
        row.setUid(account.uid);
        row.setLoginAccount(device);
        row.setType(String.valueOf(type));
        row.setAccessToken(account.accessToken);
        row.setRefreshToken(account.refreshToken);
        row.setLatestLogin(latest);
        GaeaGameDBDao.getInstance(d.activity).insertGaeaAccount(row);
        return account;
    }

    private static GaeaGameDBDao dao(LoginDriver d) {
        return GaeaGameDBDao.getInstance(d.activity);
    }

    @Test
    public void nextStartLogsInWithTheLatestAccountsToken() {
        LoginDriver d = new LoginDriver(false);
        // Flag 0 against flag 1: only the account flagged 1 counts as the last one used, so login
        // goes straight to it without asking.
        stored(d, "old-device", 0);
        Store.Account latest = stored(d, "this-device", 1);
        d.login();
        assertEquals(latest.uid, ((GaeaAccountData) d.awaitResult()).getUid());
        assertEquals(latest.uid, dao(d).selectLatestLoginGaeaAccount().getUid());
    }

    @Test
    public void existingAccountDialogDeletesOneAndLogsInWithThePickedOne() {
        LoginDriver d = new LoginDriver(false);
        Store.Account first = stored(d, "device-1", 0);
        Store.Account second = stored(d, "device-2", 0);
        Store.Account third = stored(d, "device-3", 0);
        d.login(); // stored accounts, none used last: the player chooses
        Dialog exist = d.dialog(EXIST);
        // The dialog preselects the last stored account, device-3, and labels it with a type
        // prefix followed by its uid.
        assertEquals("游客@" + third.uid, ((TextView) d.view(exist, "use_account")).getText().toString());

        // Popup rows are indexed from 0, so the three accounts are rows 0 to 2 and the add/delete
        // row is row 3; its tv_del_accounts switches the list into delete mode.
        d.tap(exist, "input_user"); // rows: device-3, device-2, device-1, then add / delete
        d.view(d.popupRow(3), "tv_del_accounts").performClick();
        d.idle();
        // In delete mode row 2 is still device-1, the first account; its delete button asks for
        // confirmation before the row leaves the database.
        d.view(d.popupRow(2), "del_account").performClick();
        d.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.idle();
        assertNull(dao(d).selectGaeaAccount(first.uid));

        // With device-1 gone the list shrinks to device-3, device-2 and the done row, so index 2
        // now points at done and index 1 at the second account.
        d.popupRow(2).performClick(); // "done" ends the delete mode
        d.idle();
        d.popupRow(1).performClick();
        d.idle();
        assertEquals("游客@" + second.uid, ((TextView) d.view(exist, "use_account")).getText().toString());
        d.tap(exist, "login");
        assertEquals(second.uid, ((GaeaAccountData) d.awaitResult()).getUid());
        assertEquals(second.uid, dao(d).selectLatestLoginGaeaAccount().getUid());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsBringsTheChoiceBack() {
        LoginDriver d = new LoginDriver(false);
        // The server forgets this access token while the local row keeps it, so the token check
        // fails after the player taps login.
        d.server.store.expireAccessToken(stored(d, "device-x", 0));
        d.login();
        Dialog exist = d.dialog(EXIST);
        d.tap(exist, "login");
        d.awaitToast("access token expired, please sign in again");
        // A fresh existing-account dialog replaces the old one, and no login result has been
        // delivered.
        assertNotSame(exist, d.dialog(EXIST));
        assertNull(d.result.get());
    }

    @Test
    public void unreachablePassportFallsBackToTheRefreshTokenThenToThePhoneDialog() {
        LoginDriver d = new LoginDriver(false);
        stored(d, "device-n", 1);
        // The server goes down after the account is stored with flag 1: the direct login fails,
        // the SDK falls back to the refresh token, and when that also fails it opens the phone
        // dialog.
        StandInServer.stop();
        d.login();
        d.awaitToast("网络连接错误，请稍后再试"); // the refresh request's own network message
        d.dialog("GaeaGameMobileLoginDialog");
    }

    @Test
    public void fastLoginWithTheDeviceIdWhenTheServerDoesNotAskForAPhone() {
        LoginDriver d = new LoginDriver(false);
        // Set after the driver is built, so this value is in place when login() runs.
        GaeaConfig.first_login = "quick";
        d.login();
        GaeaAccountData data = (GaeaAccountData) d.awaitResult();
        // Type "10" is the device fast-login account; its server login name joins the IMEI and the
        // Android id with an underscore.
        assertEquals("10", data.getType());
        assertEquals(GaeaGameUtil.getIMEI(d.activity) + "_" + GaeaGameUtil.getLocalAndroidId(d.activity),
                d.server.store.accounts.get(data.getUid()).loginAccount);
        assertEquals(data.getUid(), dao(d).selectLatestLoginGaeaAccount().getUid());
    }

    @Test
    public void uncertifiedAccountIsAskedForItsRealName() {
        // This is the only test whose driver is built with true, and the only one that expects the
        // certification dialog.
        LoginDriver d = new LoginDriver(true);
        GaeaConfig.first_login = "quick";
        d.login();
        String uid = ((GaeaAccountData) d.awaitResult()).getUid();
        Dialog certify = d.dialog("GaeaGameRealnameCertificationDialog");
        d.tap(certify, "bt_verify");
        // Verifying with both fields empty only shows a toast, and the same dialog instance stays
        // on screen.
        d.awaitToast("请输入姓名和身份证号码");
        assertSame(certify, d.showing("GaeaGameRealnameCertificationDialog"));

        d.type(certify, "et_name", "张三");
        d.type(certify, "et_idcard", "110101199003071233");
        d.tap(certify, "bt_verify");
        // The certification reply arrives on a worker thread, so the test polls with Waits, which
        // also runs the main looper, until the server marks the uid certified and the dialog is
        // gone.
        testsupport.Waits.until("certified", () -> d.server.store.accounts.get(uid).certified);
        testsupport.Waits.until("dialog closed", () -> d.showing("GaeaGameRealnameCertificationDialog") == null);
    }

    @Test
    public void switchAccountOffersTheStoredAccounts() {
        LoginDriver d = new LoginDriver(false);
        // Although the Weibo account is flagged as the last one used, switching accounts still
        // shows the choice dialog, and its label carries that type's prefix.
        Store.Account account = stored(d, Store.TYPE_WEIBO, "weibo-uid-1", 1);
        d.switchAccount();
        Dialog exist = d.dialog(EXIST);
        assertEquals("微博@" + account.uid, ((TextView) d.view(exist, "use_account")).getText().toString());
    }
}

/*
 * Drives sign-in flows through the login dialogs with LoginDriver against StandInServer: phone
 * with a pasted code, password for a phone number, account name through the more-modes grid,
 * password reset by phone and by mail, and the appeal pages. Each test creates a driver and, where
 * needed, an account directly in the server's store. It then types and taps by resource name and
 * waits for dialogs by fragment tag. Codes come from the store's record of the last code per login
 * account, keyed like 86_13700137000 for phone numbers. Answers arrive in the driver's result and
 * are checked against the store and the local account database.
 */
package com.welbetec.gaeagame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountData;
import com.welbetec.gaeagame.base.android.ui.GaeaGameWebActivity;
import com.welbetec.gaeagame.login.ui.GaeaGameEditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.Store;
import testsupport.Waits;

/** Issue 5, jobs 1, 2, 6, 7: sign-in by phone, password, account name; forgotten password; appeal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // GameApplication joins the build with the wrapper
public class PhoneLoginTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Logs in, enters the number on the mobile dialog and returns the verification-code dialog. */
    private static Dialog toCodeDialog(LoginDriver d, String number) {
        // Walks a fresh login to the code dialog; tapping next makes the server send a code, which
        // tests can later read from the store.
        d.login();
        Dialog mobile = d.dialog("GaeaGameMobileLoginDialog");
        d.type(mobile, "phone_number", number);
        d.tap(mobile, "next");
        return d.dialog("GaeaGameVerificationCodeDialog");
    }

    /** Logs in and takes the first mode past the first page (the account login) from the "more" grid. */
    private static Dialog toAccountLoginDialog(LoginDriver d) {
        d.login();
        d.tap(d.dialog("GaeaGameMobileLoginDialog"), "more_logins");
        android.widget.GridView cells = d.view(d.dialog("GaeaGameThirdPartyLoginDialog"), "third_party_login");
        // Position 0 of the grid is the account login. Clicking the built cell view runs its
        // listener, and idle lets the next dialog show.
        cells.getAdapter().getView(0, null, cells).performClick();
        d.idle();
        return d.dialog("GaeaGameAccountLoginDialog");
    }

    private static Store.Account account(LoginDriver d, int type, String name, String password) {
        Store.Account account = d.server.store.create(type, name);
        // Sets the password on the store's own account object, so the tests can log in with it and
        // later see a reset change it.
        account.password = password;
        return account;
    }

    @Test
    public void firstLoginByPhoneWithTheCodeTheServerSent() {
        LoginDriver d = new LoginDriver(false);
        d.login();
        Dialog mobile = d.dialog("GaeaGameMobileLoginDialog");
        // Ten digits under the default area code are refused with a toast, and the same mobile
        // dialog instance stays showing.
        d.type(mobile, "phone_number", "2390013900");
        d.tap(mobile, "next");
        d.awaitToast("手机号码无效，请重新输入");
        assertSame(mobile, d.showing("GaeaGameMobileLoginDialog"));

        d.tap(mobile, "arrow_areacode");
        // Row 1 of the area-code popup gives +852, so the login account becomes 852_13900139000 in
        // the store.
        d.popupRow(1).performClick();
        d.idle();
        assertEquals("+852", ((TextView) d.view(mobile, "area_code")).getText().toString());
        d.type(mobile, "phone_number", "13900139000");
        d.tap(mobile, "next");
        Dialog code = d.dialog("GaeaGameVerificationCodeDialog");
        // The code is stored under the area code and number joined by an underscore, the same key
        // as the login account.
        Waits.until("code sent", () -> d.server.store.lastCode("852_13900139000") != null);

        // the player pastes the code from the message into the first box
        ClipboardManager clipboard = (ClipboardManager) d.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", d.server.store.lastCode("852_13900139000")));
        RelativeLayout boxes = d.view(code, "verification_code_portrait");
        ((GaeaGameEditText) boxes.getChildAt(0)).onTextContextMenuItem(android.R.id.paste);
        GaeaAccountData data = (GaeaAccountData) d.awaitResult();

        // Phone login answers with type 1 here; the name and mail logins below give 3 and 2.
        assertEquals("1", data.getType());
        assertEquals("852_13900139000", d.server.store.accounts.get(data.getUid()).loginAccount);
        // The signed-in account is also the latest row in the local account database, with the
        // same uid and access token.
        com.welbetec.gaeagame.base.android.bean.GaeaGameAccount latest =
                GaeaGameDBDao.getInstance(d.activity).selectLatestLoginGaeaAccount();
        assertEquals(data.getUid(), latest.getUid());
        assertEquals(data.getAccess_token(), latest.getAccessToken());
        // The code dialog closes after the answer is delivered.
        Waits.until("code dialog closed", () -> d.showing("GaeaGameVerificationCodeDialog") == null);
    }

    @Test
    public void passwordLoginForAPhoneNumberKeepsTheDialogOnAWrongPassword() {
        LoginDriver d = new LoginDriver(false);
        Store.Account account = account(d, Store.TYPE_MOBILE, "86_13700137000", "pw-137");
        // From the code dialog the player switches to password login; the code sent on entering
        // stays unused.
        d.tap(toCodeDialog(d, "13700137000"), "pwd_login");
        Dialog pwd = d.dialog("GaeaGamePwdLoginDialog");
        d.type(pwd, "input_pwd", "not-it");
        d.tap(pwd, "login");
        // A wrong password shows the server's message and keeps the same dialog, so the second try
        // uses it again.
        d.awaitToast("wrong account or password");
        assertSame(pwd, d.showing("GaeaGamePwdLoginDialog"));

        d.type(pwd, "input_pwd", "pw-137");
        d.tap(pwd, "login");
        assertEquals(account.uid, ((GaeaAccountData) d.awaitResult()).getUid());
    }

    @Test
    public void usernameLoginThroughTheMoreModesGrid() {
        LoginDriver d = new LoginDriver(false);
        Store.Account account = account(d, Store.TYPE_USERNAME, "hero01", "pw-hero");
        Dialog login = toAccountLoginDialog(d);
        d.type(login, "input_user", "hero01");
        d.type(login, "input_pwd", "pw-hero");
        d.tap(login, "login");
        GaeaAccountData data = (GaeaAccountData) d.awaitResult();
        assertEquals(account.uid, data.getUid());
        assertEquals("3", data.getType());
    }

    @Test
    public void forgottenPasswordByPhoneThenPasswordLogin() {
        LoginDriver d = new LoginDriver(false);
        Store.Account account = account(d, Store.TYPE_MOBILE, "86_13600136000", "old");
        d.tap(toCodeDialog(d, "13600136000"), "pwd_login");
        // Entering the code dialog already sent a login code under the same key, so it is kept to
        // tell the reset code apart.
        Waits.until("login code", () -> d.server.store.lastCode("86_13600136000") != null);
        String loginCode = d.server.store.lastCode("86_13600136000");
        d.tap(d.dialog("GaeaGamePwdLoginDialog"), "forget_pwd");
        Dialog forget = d.dialog("GaeaGameForgetPwdDialog");
        d.type(forget, "et_phone_number", "13600136000");
        d.tap(forget, "tv_getcode_phone");
        // Waits until the store's last code differs from the login code, which shows that the
        // reset code has been sent.
        Waits.until("reset code", () -> !loginCode.equals(d.server.store.lastCode("86_13600136000")));
        d.type(forget, "input_code_phone", d.server.store.lastCode("86_13600136000"));
        d.type(forget, "input_pwd_phone", "new-136");
        d.tap(forget, "btn_confirm");
        d.awaitToast("密码修改成功");
        // The reset changes the password on the store's account object itself.
        assertEquals("new-136", account.password);

        // After the reset the password dialog shows again and accepts the new password.
        Dialog pwd = d.dialog("GaeaGamePwdLoginDialog");
        d.type(pwd, "input_pwd", "new-136");
        d.tap(pwd, "login");
        assertEquals(account.uid, ((GaeaAccountData) d.awaitResult()).getUid());
    }

    @Test
    public void forgottenPasswordByMailThenPasswordLogin() {
        LoginDriver d = new LoginDriver(false);
        Store.Account account = account(d, Store.TYPE_EMAIL, "kim@example.org", "old");
        d.tap(toAccountLoginDialog(d), "tv_forget_pwd");
        Dialog forget = d.dialog("GaeaGameForgetPwdDialog");
        ((RadioButton) d.view(forget, "rb_email")).setChecked(true);
        d.type(forget, "et_email", "kim@example.org");
        d.tap(forget, "tv_getcode_email");
        Waits.until("reset code", () -> d.server.store.lastCode("kim@example.org") != null);
        d.type(forget, "input_code_email", d.server.store.lastCode("kim@example.org"));
        d.type(forget, "input_pwd_email", "new-kim");
        d.tap(forget, "btn_confirm");

        // After the mail reset the account login dialog shows again.
        Dialog login = d.dialog("GaeaGameAccountLoginDialog");
        d.type(login, "input_user", "kim@example.org");
        d.type(login, "input_pwd", "new-kim");
        d.tap(login, "login");
        GaeaAccountData data = (GaeaAccountData) d.awaitResult();
        assertEquals(account.uid, data.getUid());
        // Mail accounts answer with type 2.
        assertEquals("2", data.getType());
    }

    @Test
    public void appealOpensTheSignedHelpPages() throws Exception {
        LoginDriver d = new LoginDriver(false);
        // The question view on the code dialog opens the appeal dialog.
        d.tap(toCodeDialog(d, "13500135000"), "question");
        Dialog appeal = d.dialog("GaeaGameAccountAppealDialog");
        d.tap(appeal, "self_help");
        // Each appeal button starts GaeaGameWebActivity, and the page the server returns for its
        // URL must carry the fields the SDK put into that URL.
        assertTrue(page(d).contains("ticket_from = 11"));
        d.tap(appeal, "manual_appeal");
        assertTrue(page(d).contains("udid = "));
    }

    /** The web page the last started GaeaGameWebActivity was given, as the server answers it. */
    private static String page(LoginDriver d) throws Exception {
        // Takes the next started intent, so each call reads the activity started by the tap just
        // before it.
        Intent started = shadowOf(d.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GaeaGameWebActivity.class.getName(), started.getComponent().getClassName());
        HttpURLConnection connection = (HttpURLConnection) new URL(started.getStringExtra("url")).openConnection();
        // The server must answer 200 before the body is read as UTF-8.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

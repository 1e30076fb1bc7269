/*
 * Signs in through GaeaGameLogin against StandInServer and checks after each step that the
 * gaea_account table has one latest account and the expected number of rows. The steps run in a
 * fixed order on one Activity: device sign-ins, an auto-login with a stored account's tokens, a
 * pay that refreshes an expired token, the destroy hook, a delete, then logout. logins records
 * every login-centre callback, and signIn and awaitLogins use its size to tell which sign-in has
 * finished.
 */
package com.welbetec.gaeagame.base.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.DatabaseUtils;

import com.welbetec.gaeagame.GaeaGameTest;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.IGaeaLogoutListener;
import com.welbetec.gaeagame.base.android.bean.GaeaGameAccount;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.service.GaeaGameLogout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.Store;
import testsupport.Waits;

/** The local account store holds exactly one latest account through the SDK's own sign-in paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GaeaGameDBDaoTest {

    /**
     * Filled by the login-centre callback on other threads, hence the copy-on-write list.
     */
    private final List<String> logins = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        // Runs after each test, so every test starts its own server.
        StandInServer.stop();
    }

    @Test
    public void oneLatestAccountWhenSavedPickedAndDeleted() {
        StandInServer server = StandInServer.start();
        server.store.realNameOn = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> init = new CopyOnWriteArrayList<>();
        com.welbetec.gaeagame.GaeaGame.init(activity, GaeaGameTest.<String>record(init));
        Waits.until("init", () -> !init.isEmpty());
        // Set after init, so every later login result is recorded in logins.
        GaeaGame.gaeaLoginCenterListener = GaeaGameTest.record(logins);
        GaeaGameDBDao dao = GaeaGameDBDao.getInstance(activity);

        // saved: each sign-in demotes the last account and stores the new one as latest
        String a = signIn(activity, server, "device-a");
        String b = signIn(activity, server, "device-b");
        assertLatest(dao, b, 2);
        // Signing in on device-a again returns the same uid and makes it latest again, still with
        // two rows, so a returning account is updated rather than added.
        assertEquals(a, signIn(activity, server, "device-a"));
        assertLatest(dao, a, 2);

        // picked: the existing-account dialog auto-logs in with the chosen account's tokens
        GaeaGameAccount chosen = dao.selectGaeaAccount(b);
        // The refresh token goes into GaeaGameData first, because the auto-login map carries only
        // the access token.
        GaeaGameData.REFRESH_TOKEN = chosen.getRefreshToken();
        GaeaGameLogin.gaeaAutoLogin(activity, Collections.singletonMap("access_token", chosen.getAccessToken()), false);
        // Three sign-ins came before this, so this is the fourth login result.
        awaitLogins(4);
        assertLatest(dao, b, 2);

        // a pay with an expired access token refreshes it: the row gets the new token, keeps its flag
        Store.Account account = server.store.accounts.get(b);
        server.store.expireAccessToken(account);
        com.welbetec.gaeagame.GaeaGame.pay(activity, "order-1", "good-1", "ext", "role-1", "zone-1", 1, "6.00",
                "gems", GaeaGameTest.<String>record(new CopyOnWriteArrayList<>()));
        String payCentre = GaeaGameDialogFragmentType.GAEAGAME_PAY_CENTER_DIALOG.getName();
        Waits.until("the pay centre", () -> activity.getFragmentManager().findFragmentByTag(payCentre) != null);
        // account.accessToken is read after the pay, so it holds the token the server issued when
        // it refreshed.
        assertEquals(account.accessToken, dao.selectGaeaAccount(b).getAccessToken());
        assertLatest(dao, b, 2);

        // the destroy hook closes the store and the login module's dialogs; the store opens again
        GaeaGame.gaeaSDKonDestory(activity);
        // db is static and is set to null by the destroy hook; the delete and assertLatest below
        // still work, so the dao opens it again.
        assertNull(GaeaGame.db);
        Waits.until("dialogs cleared", () -> activity.getFragmentManager().findFragmentByTag(payCentre) == null);
        dao.deleteGaeaAccount(a);
        // Deleting a, which is not the latest, leaves b as latest with one row.
        assertLatest(dao, b, 1);

        List<String> logout = new CopyOnWriteArrayList<>();
        GaeaGameLogout.logout(activity, new IGaeaLogoutListener() {
            @Override
            public void onSuccess(String message) {
                logout.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                logout.add("fail " + code);
            }
        });
        // Checked without waiting, so logout answers before it returns, and it leaves no stored
        // account.
        assertEquals("[ok]", logout.toString());
        assertTrue(dao.isNoGaeaAccount());
    }

    /** Signs in through the device ("official") login and returns the account's uid. */
    private String signIn(Activity activity, StandInServer server, String device) {
        // Counting from the current size makes the wait end on this sign-in's own result, not an
        // earlier one.
        int before = logins.size();
        GaeaGameLogin.gaeaOtherLogin(activity, "official", device, "", false);
        awaitLogins(before + 1);
        // The uid is looked up in the server's store by login type and device, not taken from the
        // callback.
        return server.store.byLogin(Store.TYPE_OFFICIAL, device).uid;
    }

    private void awaitLogins(int count) {
        Waits.until("sign-in " + count, () -> logins.size() >= count);
        // Only the result at index count-1 is checked, so a failed sign-in shows up as its fail
        // text.
        assertEquals("ok", logins.get(count - 1));
    }

    private static void assertLatest(GaeaGameDBDao dao, String uid, int rows) {
        // Checks the latest uid, that every other row has a different uid, and the raw table
        // count, so a duplicate row or an extra row fails.
        assertEquals(uid, dao.selectLatestLoginGaeaAccount().getUid());
        List<GaeaGameAccount> others = dao.selectNoLatestLoginGaeaAccounts();
        assertEquals(rows - 1, others.size());
        for (GaeaGameAccount other : others) {
            assertTrue(!uid.equals(other.getUid()));
        }
        assertEquals(rows, DatabaseUtils.queryNumEntries(GaeaGame.db.getReadableDatabase(), "gaea_account"));
    }
}

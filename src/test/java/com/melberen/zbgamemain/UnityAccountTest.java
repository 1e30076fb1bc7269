/*
 * Exercises the account calls of UnityPlayerActivityHJ2 against the store of StandInServer: the
 * result string of a phone login, logout leading to the stored-account dialog, a nickname change,
 * the area code list, and binding a second phone after a wrong and then a right code. Each test
 * starts its own activity through Game.start and reads the replies as Unity messages through
 * Game.awaitMessage.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;
import testsupport.Waits;

/** Login, logout, nickname and phone binding as the game calls them on UnityPlayerActivityHJ2. */
@RunWith(RobolectricTestRunner.class)
public class UnityAccountTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void phoneLoginGivesTheHjUserAndLogoutMakesTheNextLoginASwitch() {
        UnityPlayerActivityHJ2 activity = Game.start();
        // The limit of -1 keeps trailing empty fields, so "a|||b|||" gives three parts rather than
        // two and the count of 12 holds even when the last fields are empty.
        String[] fields = Game.loginByPhone(activity, "13900139000").split("\\|\\|\\|", -1);

        assertEquals(12, fields.length);
        // Mobile logins are keyed in the store by "86_" followed by the number.
        Store.Account account = Game.server.store.byLogin(Store.TYPE_MOBILE, "86_13900139000");
        // fields[3] is the key that finds this login's entry in hjUsers.
        Map<String, String> hjUser = Game.server.store.hjUsers.get(fields[3]);
        assertEquals(account.uid, hjUser.get("uid"));
        assertEquals("hj1001", fields[0]);
        assertEquals("taptap", fields[1]);
        assertEquals(hjUser.get("token"), fields[4]);
        assertEquals(hjUser.get("preid"), fields[5]);
        assertEquals("1.0", fields[9]);

        activity.logout();
        assertEquals("", Game.message("LogoutResult"));
        activity.login();
        // the switch path offers the stored accounts instead of signing the last one in again
        assertNotNull(Game.dialog(activity, "GaeaGameExistAccountLoginDialog"));
    }

    @Test
    public void nicknameUpdateReachesTheServer() {
        UnityPlayerActivityHJ2 activity = Game.start();
        Game.loginByPhone(activity, "13700137000");
        activity.UpdateNickName("Neko");
        assertEquals("0,修改昵称成功", Game.awaitMessage("UpdateNickNameResult"));
        assertEquals("Neko", Game.server.store.byLogin(Store.TYPE_MOBILE, "86_13700137000").nickname);
    }

    @Test
    public void areaCodesAndPhoneBinding() {
        UnityPlayerActivityHJ2 activity = Game.start();
        activity.RequireAreaCode();
        String areaCodes = Game.awaitMessage("FetchAreaCodesResult");
        // The whole list is the assertion message, so a failure shows it; the second entry must
        // have the code "+852".
        assertTrue(areaCodes, JSON.parseArray(areaCodes).getJSONObject(1).getString("code").equals("+852"));

        Game.loginByPhone(activity, "13600136000");
        activity.RequireVerificationCode("13500135000");
        assertEquals("0,验证码已发送", Game.awaitMessage("SendVerificationCodeResult"));
        // This code is stored under the bare number, not under the "86_" form the login uses.
        String code = Game.server.store.lastCode("13500135000");
        // Picks a code that cannot match the one sent: if the server sent 000000, the test sends
        // 111111.
        activity.bindMobile("13500135000", code.equals("000000") ? "111111" : "000000");
        assertEquals("1,verification code error", Game.awaitMessage("BindMobileResult"));
        // Without clearing, awaitMessage would return at once with the earlier failure text
        // instead of waiting for the new reply.
        UnityPlayer.messages.clear();
        activity.bindMobile("13500135000", code);
        assertEquals("0,绑定手机成功", Game.awaitMessage("BindMobileResult"));
        assertEquals("13500135000", Game.server.store.byLogin(Store.TYPE_MOBILE, "86_13600136000").mobile);
    }
}

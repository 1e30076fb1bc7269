/*
 * Tests role events and the user centre on UnityPlayerActivityHJ2. sendEventPoint takes
 * "|||"-separated text, and each role event must reach the collector in GataRoutes as a named
 * event with role, zone and level. The last role submitted must be the one encoded in the user
 * centre page's URL. Closing the user centre must return the user info the server holds at that
 * moment.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.welbetec.gaeagame.base.android.ui.GaeaGameWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GataRoutes;
import standin.StandInServer;
import standin.Store;
import testsupport.Waits;

/** Role events and the user centre as the game calls them on UnityPlayerActivityHJ2. */
@RunWith(RobolectricTestRunner.class)
public class UnityRoleTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The events the collector holds, as "name roleId zoneId level", once marker has arrived. */
    private static List<String> gataEventsUntil(String marker) {
        // The list is cleared and rebuilt on each poll, because events keep arriving while the
        // wait goes on; the returned list is the one from the last poll.
        List<String> seen = new ArrayList<>();
        Waits.until(marker, () -> {
            seen.clear();
            // The collector's list is locked while it is read, since entries are added to it
            // outside the test's thread.
            synchronized (GataRoutes.events) {
                for (JsonObject e : GataRoutes.events) {
                    // Entries without an "event" field are skipped and never count as events.
                    if (e.has("event")) {
                        seen.add(e.get("event").getAsString() + " " + e.get("roleId").getAsString() + " "
                                + e.get("zoneId").getAsString() + " " + e.get("level").getAsInt());
                    }
                }
            }
            // Matching on the name followed by a space means that "marker" does not match an event
            // such as "markerX".
            return seen.stream().anyMatch(e -> e.startsWith(marker + " "));
        });
        return seen;
    }

    /** Opens the user centre; the page the web activity was started on, and that activity. */
    private static GaeaGameWebActivity userCentre(UnityPlayerActivityHJ2 activity) {
        // Both arguments are placeholder text the test does not check.
        activity.showUserCenter("ignored", "ignored");
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(GaeaGameWebActivity.class, started).setup().get();
    }

    @Test
    public void roleEventsRecordGataEventsAndSubmitTheRole() {
        UnityPlayerActivityHJ2 activity = Game.start();
        Game.loginByPhone(activity, "13100131000");
        // role_create carries no level, so the collector is expected to record it with level 0.
        activity.sendEventPoint("role_create|||r7|||z2|||Zone 2|||Hero");
        activity.sendEventPoint("role_login|||r7|||z2|||Zone 2|||Hero|||5|||1700000100|||1700000000");
        // The level-up is expected under the name role_level, with level 6 and the new role name.
        activity.sendEventPoint("role_level_up|||r7|||z2|||Zone 2|||Hero II|||6|||1700000200|||1700000000");
        // This role_login carries only role and zone, and the count check below expects exactly
        // one role_login, the r7 one.
        activity.sendEventPoint("role_login|||r8|||z9");
        // The marker is sent last, and the collected events are read once it has arrived.
        activity.sendEventPoint("marker");
        List<String> events = gataEventsUntil("marker");
        assertTrue(events.toString(), events.contains("role_create r7 z2 0"));
        assertTrue(events.toString(), events.contains("role_login r7 z2 5"));
        assertTrue(events.toString(), events.contains("role_level r7 z2 6"));
        assertEquals(events.toString(), 1, events.stream().filter(e -> e.startsWith("role_login ")).count());

        // the last submitted role is the one the user centre is opened for
        String url = userCentre(activity).getIntent().getStringExtra("url");
        // The page data is the text after "data=" up to the next '&', decoded as URL-safe Base64
        // into JSON.
        JSONObject page = JSON.parseObject(new String(java.util.Base64.getUrlDecoder()
                .decode(url.substring(url.indexOf("data=") + 5).split("&")[0])));
        assertEquals("r7", page.getString("role_id"));
        // The name comes from the level-up, the last event submitted for r7.
        assertEquals("Hero II", page.getString("role_name"));
        assertEquals("z2", page.getString("server_id"));
    }

    @Test
    public void closingTheUserCentreGivesTheServersUserInfo() {
        UnityPlayerActivityHJ2 activity = Game.start();
        Game.loginByPhone(activity, "13000130000");
        activity.sendEventPoint("role_create|||r1|||z1|||Zone 1|||Mage");
        Store.Account account = Game.server.store.byLogin(Store.TYPE_MOBILE, "86_13000130000");
        // Changing the stored nickname after login shows that the close result comes from the
        // server's current data and not from what the client received at login.
        account.nickname = "Neko";
        GaeaGameWebActivity page = userCentre(activity);
        // Pressing the web page's close button is what sends UserCenterCloseResult.
        Game.view(page, "im_close_web").performClick();
        JSONObject info = JSON.parseObject(Game.awaitMessage("UserCenterCloseResult"));
        assertEquals(account.uid, info.getString("uid"));
        assertEquals("Neko", info.getString("nickname"));
    }
}

/*
 * Calls GATAAgent and GaeaGameGataUtil as the app does and checks the JSON that reaches the
 * collector routes, which GataRoutes.events records with a "path" field on each entry. setUp
 * clears that shared list under its lock and builds a fresh Activity with a fixed ANDROID_ID.
 * received filters the list by path, and named picks one event by its "event" id. Sending does not
 * happen on the test thread, so each test waits with Waits.until for the expected count before it
 * asserts. One test runs a shell command through CommandExecutor to check that long output is read
 * to its end.
 */
package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadatix.android.gatasdkbase.command.CommandExecutor;
import com.welbetec.gaeagame.base.android.utils.GaeaGameGataUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.GataRoutes;
import standin.StandInServer;
import testsupport.Waits;

/** GATAAgent as UnityPlayerActivityHJ2 and GaeaGameGataUtil call it, against the stand-in collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // GameApplication joins the build with the wrapper
public class GATAAgentTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        // Events are added on server threads, so every read and clear locks the list itself.
        synchronized (GataRoutes.events) {
            GataRoutes.events.clear();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID lets the device report's androidId be compared exactly.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
    }

    /**
     * Copies the matching events in arrival order while holding the lock, so callers can iterate
     * the copy while the server keeps adding.
     */
    private static List<JsonObject> received(String path) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (GataRoutes.events) {
            for (JsonObject event : GataRoutes.events) {
                if (event.get("path").getAsString().equals(path)) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    private static String field(JsonObject event, String name) {
        return event.get(name).getAsString();
    }

    /**
     * Returns the first /gata/event entry with this event id and fails the test if none arrived;
     * callers wait for the full count first.
     */
    private static JsonObject named(String eventId) {
        for (JsonObject event : received("/gata/event")) {
            if (field(event, "event").equals(eventId)) {
                return event;
            }
        }
        throw new AssertionError("no event " + eventId);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void initSendsOneDeviceReportFirstOpenOnlyOnTheFirstRun() {
        // First init on a fresh install: the report says firstOpen 1, and the language comes from
        // the zh-rCN qualifier as zh-CN.
        GATAAgent.initGATA(activity, GATAConstant.GATACountry.GATA_CHINA);
        Waits.until("device report", () -> received("/gata/device").size() == 1);
        JsonObject device = received("/gata/device").get(0);
        assertEquals("1", field(device, "firstOpen"));
        assertEquals("zh-CN", field(device, "language"));
        assertEquals("a1b2c3d4e5f6", field(device, "androidId"));
        assertEquals("0", field(device, "isRoot"));
        assertEquals("0", field(device, "isEmulator"));
        // no advertising-id or OAID service here: empty ids, and the report still goes out
        assertEquals("", field(device, "adid"));
        assertEquals("", field(device, "oaid"));

        // the next run, on an emulator image signed with test keys
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/test-keys");
        // A test-keys fingerprint and tags make the second report say isRoot 1 and isEmulator 1,
        // and firstOpen drops to 0 because a first run has already been recorded.
        ShadowBuild.setTags("test-keys");
        GATAAgent.initGATA(activity, GATAConstant.GATACountry.GATA_CHINA);
        Waits.until("second device report", () -> received("/gata/device").size() == 2);
        device = received("/gata/device").get(1);
        assertEquals("0", field(device, "firstOpen"));
        assertEquals("1", field(device, "isRoot"));
        assertEquals("1", field(device, "isEmulator"));
    }

    @Test
    public void eventsAndRoleCallsReachTheCollectorWithTheirFields() throws Exception {
        // The expected appId and channel are read from the gataconfig.json asset, so the test
        // keeps matching that file when it changes.
        JsonObject settings = new Gson().fromJson(new InputStreamReader(activity.getAssets().open("gataconfig.json"), "UTF-8"), JsonObject.class);
        GATAAgent.initGATA(activity, GATAConstant.GATACountry.GATA_CHINA);
        GATAAgent.setEvent("init_sdk_succ");
        GATAAgent.setEvent("open_shop", "gems");
        GATAAgent.roleCreate("r1", "z1");
        GATAAgent.roleLogin("r1", "z1", 7);
        GATAAgent.setLevel(8);
        GATAAgent.gaeaLogin("10001");
        GATAAgent.roleLogout();
        // Seven calls above, one event each: two setEvent calls, roleCreate, roleLogin, setLevel,
        // gaeaLogin and roleLogout. The device report goes to its own path and is not counted.
        Waits.until("seven events", () -> received("/gata/event").size() == 7);

        // events set while the device report is pending follow it
        assertEquals("/gata/device", field(GataRoutes.events.get(0), "path"));
        assertEquals("gems", field(named("open_shop"), "param"));
        assertEquals("r1", field(named("role_create"), "roleId"));
        assertEquals("z1", field(named("role_create"), "zoneId"));
        // role_login carries the level 7 passed to roleLogin; role_level from setLevel(8) still
        // carries zone z1 from the earlier role calls.
        assertEquals("7", field(named("role_login"), "level"));
        assertEquals("z1", field(named("role_level"), "zoneId"));
        assertEquals("8", field(named("role_level"), "level"));
        assertEquals("10001", field(named("gaea_login"), "uid"));
        assertEquals("r1", field(named("role_logout"), "roleId"));
        // role_logout takes no arguments yet carries r1 and 10001, so the agent keeps the role and
        // the uid from earlier calls.
        assertEquals("10001", field(named("role_logout"), "uid"));
        // init_sdk_succ was sent before any role existed, so roleId is present but empty.
        assertEquals("", field(named("init_sdk_succ"), "roleId"));

        assertEquals(field(settings, "appId"), GATAAgent.getAppId());
        assertEquals(field(settings, "channel"), GATAAgent.getChannel());
        for (JsonObject event : received("/gata/event")) {
            assertEquals(GATAAgent.getAppId(), field(event, "appId"));
            assertEquals(GATAAgent.getChannel(), field(event, "channel"));
        }
    }

    /** A command run as RootChecker runs "which su", its output as read. */
    static class Output extends CommandExecutor<String> {
        String of(String command) throws Exception {
            // execCommand comes from CommandExecutor; this wrapper only makes it callable with any
            // command.
            return execCommand(command);
        }

        @Override
        protected String parseOutput(String output) {
            // Returned unchanged, so the assertion sees the raw text execCommand read.
            return output;
        }

        @Override
        protected String onError(String errorInfo) {
            return errorInfo;
        }
    }

    @Test(timeout = 30000)
    public void aCommandWritingMoreThanAPipeHoldsEnds() throws Exception {
        // seq 100000 writes about 589 KB, far more than a typical 64 KiB pipe buffer. The timeout
        // fails the test if reading stalls, and the ending shows that the last number was read.
        assertTrue(new Output().of("seq 100000").endsWith("///100000///"));
    }

    @Test
    public void gaeaSdkReflectiveCallsFindTheirOverloads() {
        GaeaGameGataUtil.initGata(activity);
        GaeaGameGataUtil.openLoginWindow();
        GaeaGameGataUtil.beginLogin();
        HashMap<String, String> account = new HashMap<>();
        account.put("accountType", "1");
        account.put("gaeaID", "10001");
        GaeaGameGataUtil.endLogin(account);
        GaeaGameGataUtil.setEvent("bind_mobile", account);
        // The three events checked below account for the count of three: gaeaSDKStarted,
        // gaeaSDKLogIn and bind_mobile.
        Waits.until("three events", () -> received("/gata/event").size() == 3);

        assertEquals("gaeaSDKStarted", field(received("/gata/event").get(0), "event"));
        JsonObject login = named("gaeaSDKLogIn");
        // Only a non-negative duration is required, because its size depends on timing.
        assertTrue(login.get("duration").getAsLong() >= 0);
        assertEquals("10001", login.getAsJsonObject("params").get("gaeaID").getAsString());
        assertEquals("1", named("bind_mobile").getAsJsonObject("params").get("accountType").getAsString());
    }
}

/*
 * GATA analytics for the app, all static. initGATA reads the settings (gataconfig.json) and starts
 * the device report; after it, every call becomes one event sent to the collector: plain and
 * parameterised events, timed events (beginEvent to endEvent, with the duration in ms), the Gaea
 * sign-in and the role's creation, login, level and logout, and the foreground time between
 * onResume and onPause. Each event carries the signed-in uid and the current role, zone and level.
 * Calls before initGATA are dropped.
 */
package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.report.BaseEventReporter;
import com.quadatix.android.gatasdkbase.report.DeviceInfoReporter;
import com.quadatix.android.gatasdkbase.report.FollowUpReporter;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GATAAgent {

    private static final String SESSION = "gata_session";
    private static final BaseEventReporter reporter = new BaseEventReporter();
    private static final Map<String, Long> begun = new HashMap<>();
    private static Context context;
    private static GATAConstant.GATACountry country;
    private static String uid = "";
    private static String roleId = "";
    private static String zoneId = "";
    private static int level;

    public static void initGATA(Activity activity) {
        initGATA(activity, GATAConstant.GATACountry.GATA_CHINA);
    }

    public static synchronized void initGATA(Activity activity, GATAConstant.GATACountry country) {
        context = activity.getApplicationContext();
        GATAAgent.country = country;
        FollowUpReporter.hold();
        new DeviceInfoReporter(context).requestOaidSupport();
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized String getAppId() {
        return context == null ? "" : GATAGameInfo.get(context, "appId");
    }

    public static synchronized String getChannel() {
        return context == null ? "" : GATAGameInfo.get(context, "channel");
    }

    public static void setEvent(String eventId) {
        send(newEvent(eventId));
    }

    public static void setEvent(String eventId, String param) {
        GATAEventBean event = newEvent(eventId);
        if (event != null) {
            event.set("param", param);
        }
        send(event);
    }

    public static void setEvent(String eventId, HashMap<String, String> params) {
        GATAEventBean event = newEvent(eventId);
        if (event != null && params != null) {
            event.set("params", new JSONObject(params));
        }
        send(event);
    }

    public static synchronized void beginEvent(String eventId) {
        begun.put(eventId, System.currentTimeMillis());
    }

    /** Sends the event with the ms since its beginEvent (0 when it was not begun). */
    public static void endEvent(String eventId, HashMap<String, String> params) {
        Long start;
        synchronized (GATAAgent.class) {
            start = begun.remove(eventId);
        }
        GATAEventBean event = newEvent(eventId);
        if (event != null) {
            event.set("duration", start == null ? 0 : System.currentTimeMillis() - start);
            if (params != null) {
                event.set("params", new JSONObject(params));
            }
        }
        send(event);
    }

    /** A new role: the event names it; the current role stays until roleLogin. */
    public static void roleCreate(String roleId, String zoneId) {
        GATAEventBean event = newEvent("role_create");
        if (event != null) {
            event.set("roleId", roleId);
            event.set("zoneId", zoneId);
        }
        send(event);
    }

    public static void roleLogin(String roleId, String zoneId, int level) {
        synchronized (GATAAgent.class) {
            GATAAgent.roleId = roleId;
            GATAAgent.zoneId = zoneId;
            GATAAgent.level = level;
        }
        send(newEvent("role_login"));
    }

    public static void setLevel(int level) {
        synchronized (GATAAgent.class) {
            GATAAgent.level = level;
        }
        send(newEvent("role_level"));
    }

    public static void gaeaLogin(String uid) {
        synchronized (GATAAgent.class) {
            GATAAgent.uid = uid;
        }
        send(newEvent("gaea_login"));
    }

    /** Sends the logout with the role that leaves, then forgets the role. */
    public static void roleLogout() {
        GATAEventBean event = newEvent("role_logout");
        synchronized (GATAAgent.class) {
            roleId = "";
            zoneId = "";
            level = 0;
        }
        send(event);
    }

    public static void onStart() {
        GATALogger.d("onStart");
    }

    public static void onResume() {
        beginEvent(SESSION);
    }

    public static void onPause() {
        endEvent(SESSION, null);
    }

    public static void onStop() {
        GATALogger.d("onStop");
    }

    public static void onDestroy() {
        GATALogger.d("onDestroy");
    }

    private static synchronized GATAEventBean newEvent(String eventId) {
        if (context == null) {
            GATALogger.d("initGATA has not run; event dropped: " + eventId);
            return null;
        }
        GATAEventBean event = reporter.createEvent(context, BaseEventReporter.TYPE_EVENT);
        event.set("event", eventId);
        event.set("country", country.name());
        event.set("uid", uid);
        event.set("roleId", roleId);
        event.set("zoneId", zoneId);
        event.set("level", level);
        return event;
    }

    private static void send(GATAEventBean event) {
        if (event != null && !FollowUpReporter.keep(event)) {
            reporter.sendEvent(getContext(), event, BaseEventReporter.TYPE_EVENT);
        }
    }
}

/*
 * Builds and uploads events. createEvent starts an event of a type (device or app event) with the
 * app's id and channel and the time; sendEvent adds the device's identifiers and posts the event's
 * JSON, as the form field "event", to the collector named in gataconfig.json ("host"): device
 * events to /gata/device, the others to /gata/event. Uploads run on GATA's worker, one after
 * another; a failed upload is logged and dropped.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.TaskExecutor;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BaseEventReporter {

    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_EVENT = 1;

    public GATAEventBean createEvent(Context context, int type) {
        GATAEventBean event = new GATAEventBean();
        event.set("type", type);
        event.set("appId", GATAGameInfo.get(context, "appId"));
        event.set("channel", GATAGameInfo.get(context, "channel"));
        event.set("time", System.currentTimeMillis());
        return event;
    }

    public void sendEvent(final Context context, final GATAEventBean event, final int type) {
        TaskExecutor.getInstance().execute(() -> {
            event.set("deviceId", GATADevice.getDeviceId(context));
            event.set("androidId", GATADevice.getAndroidID(context));
            event.set("oaid", GATADevice.getOAID(context));
            event.set("adid", GATADevice.getADID(context));
            post(GATAGameInfo.get(context, "host") + (type == TYPE_DEVICE ? "/gata/device" : "/gata/event"), event.toJson());
        });
    }

    private void post(String url, String json) {
        HttpURLConnection connection = null;
        try {
            byte[] body = ("event=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[1024];
                int n;
                while (in != null && (n = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, n);
                }
            }
            GATALogger.d("sent to " + url + ": " + status + " " + reply.toString("UTF-8"));
        } catch (Exception e) {
            GATALogger.exception(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

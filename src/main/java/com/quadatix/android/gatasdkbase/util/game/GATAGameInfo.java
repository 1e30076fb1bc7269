/*
 * The app's GATA settings, read once from the asset gataconfig.json: "appId", "channel", "tag" and
 * "host" (the collector). A missing file or key reads as an empty string, never null.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class GATAGameInfo {

    private static JSONObject config;

    public static synchronized String get(Context context, String key) {
        if (config == null) {
            config = new JSONObject();
            try (InputStream in = context.getAssets().open("gataconfig.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                config = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                GATALogger.exception(e);
            }
        }
        return config.optString(key, "");
    }

    public static String getTag(Context context) {
        return get(context, "tag");
    }
}

/*
 * The wrapper's settings, read from the app's assets file hjconfig.json: the HJ package id and
 * server host, the TapTap game id, the orientation, the WeChat app id, the ad-attribution
 * (toufang) app id, name and channel, the TrackingIO key and the debug flag.
 */
package com.soltaza.wrapper.bean;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HJInitInfo {
    private String hjPackageId;
    private String hjHost;
    private String taptapGameId;
    private boolean landScape;
    private String wxAppId;
    private String toufangAppId;
    private String toufangAppName;
    private String toufangChannel;
    private String trackingIOAppKey;
    private boolean debug;

    /** Reads assets/hjconfig.json; null when the file is missing or unreadable. */
    public static HJInitInfo load(Context context) {
        try (InputStream in = context.getAssets().open("hjconfig.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new Gson().fromJson(out.toString("UTF-8"), HJInitInfo.class);
        } catch (IOException e) {
            return null;
        }
    }

    public String getHjPackageId() {
        return hjPackageId;
    }

    public String getHjHost() {
        return hjHost;
    }

    public String getTaptapGameId() {
        return taptapGameId;
    }

    public boolean isLandScape() {
        return landScape;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getToufangAppId() {
        return toufangAppId;
    }

    public String getToufangAppName() {
        return toufangAppName;
    }

    public String getToufangChannel() {
        return toufangChannel;
    }

    public String getTrackingIOAppKey() {
        return trackingIOAppKey;
    }

    public boolean isDebug() {
        return debug;
    }
}

/*
 * Public entry point that opens the forum activity and reports its appear and disappear events to
 * one static listener. Every openTapTapForum overload builds a Config and funnels into the Config
 * version. That version puts the settings into intent extras, sets up a local broadcast receiver
 * and then starts the activity. The receiver and the listener are static, so they are shared by
 * every launch in the process.
 */
package com.taptap.forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Locale;

public class TapTapSdk {
    final static String TAP_FORUM_APPEAR_ACTION = "appear.forum.taptap.action";
    final static String TAP_FORUM_DISAPPEAR_ACTION = "disappear.forum.taptap.action";
    public static int ORIENTATION_LANDSCAPE = 0;
    public static int ORIENTATION_PORTRAIT = 1;
    /**
     * Read when each broadcast arrives, not at launch, so setListener may also be called after a
     * forum is opened.
     */
    private static TapTapSdkListener tapTapSdkListener;
    /**
     * At most one receiver is registered at a time; it is replaced on each launch and cleared by
     * itself on disappear.
     */
    private static BroadcastReceiver broadcastReceiver;

    public static void setListener(TapTapSdkListener listener) {
        tapTapSdkListener = listener;
    }

    public static void openTapTapForum(Activity activity, String appId) {
        openTapTapForum(activity, appId, ORIENTATION_LANDSCAPE);
    }

    public static void openTapTapForum(Activity activity, String appId, int orientation) {
        openTapTapForum(activity,appId,orientation,null);
    }

    public static void openTapTapForum(Activity activity, String appId, int orientation, String uri) {
        openTapTapForum(activity,appId,orientation,uri,null);
    }

    /**
     * The Config built here keeps its default site of "cn", so overload launches always carry a
     * site extra.
     */
    public static void openTapTapForum(Activity activity, String appId, int orientation, String uri, Locale locale) {
        Config config = new Config();
        config.appid = appId;
        config.orientation = orientation;
        config.uri = uri;
        config.locale = locale;
        openTapTapForum(activity,config);
    }
    public static void openTapTapForum(Activity activity,Config config) {
        Intent intent = new Intent();
        intent.setClass(activity, TapTapActivity.class);
        intent.putExtra("type", "forum");
        intent.putExtra("app_id", config.appid);
        intent.putExtra("orientation", config.orientation);
        if(config.uri != null){
            intent.putExtra("uri", config.uri);
        }
        if(config.locale != null) {
            intent.putExtra("locale", config.locale);
        }
        if(config.site != null) {
            intent.putExtra("site", config.site);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TAP_FORUM_APPEAR_ACTION);
        intentFilter.addAction(TAP_FORUM_DISAPPEAR_ACTION);
        // Kept final so the anonymous receiver can use it to unregister itself.
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // Unregistering the previous receiver first stops a second launch from delivering each
        // event twice.
        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // With no listener set, events are dropped and the receiver is not unregistered,
                // since that only happens inside the listener branch.
                if (action != null && tapTapSdkListener != null) {
                    if (action.equals(TAP_FORUM_APPEAR_ACTION)) {
                        tapTapSdkListener.onForumAppear();
                    } else if (action.equals(TAP_FORUM_DISAPPEAR_ACTION)) {
                        tapTapSdkListener.onForumDisappear();
                        localBroadcastManager.unregisterReceiver(broadcastReceiver);
                        broadcastReceiver = null;
                    }
                }
            }
        };
        // Registration comes before startActivity so that the appear broadcast sent from the
        // activity's onCreate is not missed.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        activity.startActivity(intent);
    }

    public static class Config{
        /**
         * Defaults to an empty string rather than null, so the app_id extra is never null unless
         * the caller sets it so.
         */
        public String appid = "";
        public int orientation = ORIENTATION_LANDSCAPE;
        public String uri = null;
        public Locale locale = null;
        public String site = "cn";
    }

    public interface TapTapSdkListener {
        void onForumAppear();

        void onForumDisappear();
    }
}

/*
 * Registers, at most once per process, an application-wide activity lifecycle listener that
 * forwards each activity's create, start, resume, pause, stop and destroy events to the matching
 * static GaeaGame hooks. The atomic flag makes repeat calls to startTracking harmless, and
 * isTracking reports whether registration has already happened.
 */
package com.welbetec.gaeagame.base.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleTracker {

    private static final String TAG = ActivityLifecycleTracker.class
            .getCanonicalName();

    /**
     * Set from false to true once by compareAndSet and not reset anywhere in this class, so
     * tracking cannot be stopped or registered a second time.
     */
    private static AtomicBoolean tracking = new AtomicBoolean(false);

    public static void startTracking(Application application) {
        // compareAndSet lets only the first caller, even across threads, register the listener;
        // later calls return without adding another one, which would otherwise deliver every event
        // to GaeaGame twice.
        if (tracking.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity,
                                              Bundle bundle) {
                    GaeaGame.gaeaSDKonCreate(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    GaeaGame.gaeaSDKonDestory(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    GaeaGame.gaeaSDKonPause(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    GaeaGame.gaeaSDKonResume(activity);
                }

                // Instance-state saves are not forwarded to GaeaGame.
                @Override
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    GaeaGame.gaeaSDKonStart(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    GaeaGame.gaeaSDKonStop(activity);
                }
            });
        }
    }

    public static boolean isTracking() {
        return tracking.get();
    }
}

/*
 * Checks the two community entries of HJWrapper on a game activity from Game.start. showTaptapForm
 * must start TapTapActivity with the configured app id, and the forum's appear and disappear
 * events must reach the wrapper's listener in that order. hjBBS must show a toast and start
 * nothing while no matching launcher activity exists, then open that app once the package manager
 * knows it. Each test's Game.start starts the server, and it is stopped once after the whole
 * class.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.soltaza.wrapper.imp.HJWrapper;
import com.taptap.forum.TapTapActivity;
import com.taptap.forum.TapTapSdk;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The community entries of the wrapper: the TapTap forum and the community app or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void taptapForumOpensWithTheConfiguredGameAndBackClosesIt() {
        UnityPlayerActivityHJ2 game = Game.start();
        HJWrapper.getInstance().showTaptapForm(game);
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so a later call sees only newer starts.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(TapTapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("58881", started.getStringExtra("app_id"));

        // the wrapper's listener, watched as it hears the forum's events
        final TapTapSdk.TapTapSdkListener wrapper = ReflectionHelpers.getStaticField(TapTapSdk.class, "tapTapSdkListener");
        // The wrapper's listener is read by reflection before setListener, because the replacement
        // forwards every event to it and would throw NullPointerException on the first event if it
        // were null.
        assertNotNull(wrapper);
        final List<String> heard = new ArrayList<>();
        // Records each event and then forwards it, so the wrapper still reacts as it would if the
        // test were not watching.
        TapTapSdk.setListener(new TapTapSdk.TapTapSdkListener() {
            @Override
            public void onForumAppear() {
                heard.add("appear");
                wrapper.onForumAppear();
            }

            @Override
            public void onForumDisappear() {
                heard.add("disappear");
                wrapper.onForumDisappear();
            }
        });
        // setup runs create, start and resume, and the forum reports its appearance during them,
        // so exactly one event is heard before back is pressed.
        ActivityController<TapTapActivity> forum = Robolectric.buildActivity(TapTapActivity.class, started).setup();
        assertEquals("[appear]", heard.toString());
        forum.get().onBackPressed();
        // Back only finishes the page, so pause, stop and destroy are driven by hand, and the main
        // looper is idled so that anything posted to it runs before the final check.
        forum.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[appear, disappear]", heard.toString());
    }

    @Test
    public void communityGoesToTheInstalledAppElseToWechat() {
        UnityPlayerActivityHJ2 game = Game.start();
        // No community app activity is registered yet and no WeChat client is present, so the call
        // only shows the toast and starts no activity.
        HJWrapper.getInstance().hjBBS(game);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        ComponentName app = new ComponentName("com.gonlan.iplaymtg", "com.gonlan.iplaymtg.Main");
        // Registering the component together with a MAIN and LAUNCHER filter lets the package
        // manager resolve it as an installed, launchable app.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(app, launcher());
        HJWrapper.getInstance().hjBBS(game);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(app, opened.getComponent());
        assertEquals("110", opened.getStringExtra("type"));
        // assertEquals on the whole flag set means NEW_TASK must be the only flag on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
    }

    private static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }
}

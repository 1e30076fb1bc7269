/*
 * Opens the forum through TapTapSdk from a plain Activity, starts the TapTapActivity it asked for
 * from the recorded Intent, and checks the WebView's loaded URL. It also checks the order of the
 * listener's appear and disappear calls, and that back presses step through the page history
 * before the activity finishes. heard collects the listener calls in the order they arrive.
 */
package com.taptap.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumTest {

    /**
     * JUnit creates a new instance for each test, so heard starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /** Opens the forum as the SDK does and starts the activity it asked for. */
    private ActivityController<TapTapActivity> open(TapTapSdk.Config config) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TapTapSdk.setListener(new TapTapSdk.TapTapSdkListener() {
            @Override
            public void onForumAppear() {
                heard.add("appear");
            }

            @Override
            public void onForumDisappear() {
                heard.add("disappear");
            }
        });
        TapTapSdk.openTapTapForum(game, config);
        // openTapTapForum only sends an Intent, and Robolectric does not launch it, so the
        // activity is built from the Intent it recorded.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(TapTapActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TapTapActivity.class, started).setup();
    }

    private static WebView webView(Activity activity) {
        // The WebView is found by its resource name through Utils.getViewId.
        return (WebView) activity.findViewById(Utils.getViewId(activity, "webview"));
    }

    @Test
    public void forumShowsTheGamesPageAndBackClosesIt() {
        TapTapSdk.Config config = new TapTapSdk.Config();
        config.appid = "58881";
        ActivityController<TapTapActivity> forum = open(config);
        assertEquals("[appear]", heard.toString());

        Uri page = Uri.parse(shadowOf(webView(forum.get())).getLastLoadedUrl());
        assertEquals("127.0.0.1:18631", page.getEncodedAuthority());
        assertEquals("/forum", page.getPath());
        assertEquals("58881", page.getQueryParameter("app_id"));
        assertEquals("cn", page.getQueryParameter("site"));

        forum.get().onBackPressed();
        assertTrue(forum.get().isFinishing());
        // Driving the controller to destroy and idling the main looper lets the disappear call
        // arrive before heard is compared.
        forum.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[appear, disappear]", heard.toString());
    }

    @Test
    public void backStepsInsideThePageBeforeClosing() {
        TapTapSdk.Config config = new TapTapSdk.Config();
        config.appid = "58881";
        // A null site still yields site=cn, and uri is passed as its own query parameter.
        config.site = null;
        config.uri = "topic/7";
        TapTapActivity forum = open(config).get();
        WebView web = webView(forum);
        Uri first = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("cn", first.getQueryParameter("site"));
        assertEquals("topic/7", first.getQueryParameter("uri"));

        // the reader follows a link inside the page
        shadowOf(web).pushEntryToHistory(first.toString());
        // With two history entries, the first back press goes back inside the page; the second has
        // nothing left to go back to and finishes the activity.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18631/forum/topic/8");
        forum.onBackPressed();
        assertFalse(forum.isFinishing());
        forum.onBackPressed();
        assertTrue(forum.isFinishing());
    }

    @Test
    public void aRecreatedForumKeepsOnePageAndBackStepsInsideIt() {
        TapTapSdk.Config config = new TapTapSdk.Config();
        config.appid = "58881";
        // recreate rebuilds the activity as a configuration change would; exactly one fragment
        // must remain so the page is not added twice, and back still steps inside the WebView
        // found afterwards.
        TapTapActivity forum = open(config).recreate().get();
        assertEquals(1, forum.getSupportFragmentManager().getFragments().size());

        WebView web = webView(forum);
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18631/forum");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18631/forum/topic/8");
        forum.onBackPressed();
        assertFalse(forum.isFinishing());
    }
}

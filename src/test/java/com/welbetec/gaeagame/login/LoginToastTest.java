/*
 * Tests GaeaGameZKToast, whose views and showing flag are static and shared by every toast. A
 * toast with an icon shown after one without must make the start icon visible again, and onDestroy
 * must cancel a delayed show before it runs. Each test builds a LoginDriver for its activity, and
 * the server is stopped once after all tests.
 */
package com.welbetec.gaeagame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.login.ui.GaeaGameZKToast;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Issue 20: the floating login toast over shared views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginToastTest {

    @AfterClass
    public static void stopServer() {
        // Stops the server once all tests in the class have run; each test's LoginDriver calls
        // start.
        StandInServer.stop();
    }

    @Test
    public void aToastWithAnIconShowsItAfterOneWithout() {
        LoginDriver driver = new LoginDriver(false);
        GaeaGameZKToast.makeZKToast(driver.activity, "no icon", 0, 0, null).show(1000);
        driver.idle();
        int icon = GaeaGameRhelperUtil.getDrawableResIDByName(driver.activity, "com_gaeagame_qq");
        GaeaGameZKToast.makeZKToast(driver.activity, "icon", icon, 0, null).show(1000);
        driver.idle();
        // The start icon is a static field shared by all toasts, so reading it shows the state the
        // second show left it in.
        View start = ReflectionHelpers.getStaticField(GaeaGameZKToast.class, "zktoast_iv_start");
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void destroyDropsAShowStillWaiting() {
        LoginDriver driver = new LoginDriver(false);
        GaeaGameZKToast.makeZKToast(driver.activity, "later", 0, 0, null).showDelayed(1000, 500);
        GaeaGameZKToast.onDestroy();
        // Advances the main looper two seconds, past both numbers given to showDelayed, so the
        // dropped show would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(GaeaGameZKToast.isShowing);
    }
}

/*
 * Polls a condition for up to 15 seconds, running the paused main looper before each check; a
 * condition that throws fails the test under its label.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Robolectric keeps the main looper paused: idle it while server replies arrive on worker threads. */
public final class Waits {

    private Waits() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                // Boolean.TRUE.equals treats a null answer as false, so polling continues; the
                // sleep leaves worker threads time to post their replies.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}

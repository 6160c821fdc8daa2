/*
 * Checks that SplashActivity waits before moving on: it opens LoginActivity when no token is
 * stored and MainActivity when one is, and then finishes itself. The main looper's clock is
 * advanced in two steps to pin the delay: nothing may start by 1400 ms, and the next screen must
 * have started by 1500 ms.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvivia.opera.activity.LoginActivity;
import com.alvivia.opera.activity.MainActivity;
import com.alvivia.opera.activity.SplashActivity;
import com.soldaren.NAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private void assertOpensAfterDelay(Class<?> next) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1400 ms no activity may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 100 ms more brings the total to 1500 ms, by which point exactly the expected screen must
        // have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(next.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutTokenOpensLogin() {
        // An empty token counts as not signed in.
        NAccountManager.setLoginToken("");
        assertOpensAfterDelay(LoginActivity.class);
    }

    @Test
    public void withTokenOpensMain() {
        NAccountManager.setLoginToken("t-1");
        assertOpensAfterDelay(MainActivity.class);
    }
}

/*
 * Each pass moves the main looper's clock forward one second and then delivers what has been
 * posted since. It follows at most one new screen and prints the visible text of whichever screen
 * is current.
 */
package com.alvivia.opera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivia.opera.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: plays the device's part for a try by hand (see README). It starts the launcher
 * screen, runs the main loop, starts each screen the app asks for and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int second = 0; second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A real pause gives DataServer's worker threads time to post their replies, which the
            // idle() call after it then runs on the main looper.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            // Takes one start request from the current screen; if one is found, that screen is
            // built and set up with its intent, and later passes follow it instead.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen.getWindow().getDecorView()));
        }
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only shown TextViews with text are printed. Buttons and EditTexts are TextViews, so they
        // are included, and the walk goes depth-first in child order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

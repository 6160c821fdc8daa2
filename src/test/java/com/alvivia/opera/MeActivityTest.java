/*
 * Tests the profile page in one sequence. After sign-in it waits for the name to load and checks
 * the phone number. It then checks that the clear button empties the app's cache directory and
 * shows a toast. Finally it checks that logout clears the login, starts LoginActivity and finishes
 * open screens. An OrderListActivity is built first so the test can see that logout finishes
 * another screen as well as this one.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alvivia.opera.activity.LoginActivity;
import com.alvivia.opera.activity.MeActivity;
import com.alvivia.opera.activity.OrderListActivity;
import com.soldaren.NAccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MeActivityTest extends StandInTest {

    @Test
    public void showsProfileClearsCacheAndLogsOut() throws Exception {
        signIn();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        TextView name = me.findViewById(R.id.username);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("张伟", name.getText().toString());
        assertEquals("13800000001", ((TextView) me.findViewById(R.id.tel)).getText().toString());

        // Uses a nested path under getCacheDir, so clearing has to remove the contents of
        // subdirectories and not just top-level files.
        File cached = new File(me.getCacheDir(), "photos/p1.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        me.findViewById(R.id.clear).performClick();
        assertFalse(cached.exists());
        // The cache directory itself must still exist, with nothing in it; if it had been removed,
        // list() would return null and this line would throw.
        assertEquals(0, me.getCacheDir().list().length);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        me.findViewById(R.id.logout).performClick();
        assertFalse(NAccountManager.hasLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me.isFinishing());
        // The order list built earlier must be finishing too, so logout closes more than the
        // screen it was pressed on.
        assertTrue(orders.isFinishing());
    }
}

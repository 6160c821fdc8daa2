/*
 * Tests the tab host, which embeds the home, messages, orders and me pages as child activities
 * through LocalActivityManager. TABS and PAGES are parallel arrays indexed by tab position.
 * assertOnTab uses them to check the current position, the class of the embedded activity, and
 * that only the matching tab view is checked. Navigation started from inside a page is verified by
 * capturing the intent the page starts and feeding it back through newIntent, since Robolectric
 * records started activities rather than launching them.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alvivia.opera.activity.BaseActivity;
import com.alvivia.opera.activity.HomeActivity;
import com.alvivia.opera.activity.MainActivity;
import com.alvivia.opera.activity.MeActivity;
import com.alvivia.opera.activity.MsgActivity;
import com.alvivia.opera.activity.OrderListActivity;
import com.soldaren.view.SelectorTabTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends StandInTest {
    /**
     * The MainActivity POSITION_ constants are used as indexes into these arrays, so they must
     * match their order; for example, index 2 is the order tab showing OrderListActivity.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_msg, R.id.tab_order, R.id.tab_me};
    private static final Class<?>[] PAGES = {HomeActivity.class, MsgActivity.class, OrderListActivity.class, MeActivity.class};

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    private static void assertOnTab(MainActivity main, int position) {
        assertEquals(position, main.getTabCurrentPosition());
        assertEquals(PAGES[position], main.getLocalActivityManager().getCurrentActivity().getClass());
        for (int i = 0; i < TABS.length; i++) {
            // Every tab is checked, not just the selected one, so a tab left checked from an
            // earlier selection fails with its index in the message.
            assertEquals("tab " + i, i == position, ((SelectorTabTextView) main.findViewById(TABS[i])).isChecked());
        }
    }

    private static Intent withPosition(int position) {
        // KEY_SELECT_POSITION is the extra MainActivity reads to choose its tab, both at launch
        // and on a new intent.
        return new Intent().putExtra(BaseActivity.KEY_SELECT_POSITION, position);
    }

    @Test
    public void tappingATabOpensItsPageAndChecksOnlyIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOnTab(main, MainActivity.POSITION_HOME);
        // Visits the tabs out of order, so each click moves away from a different previously
        // selected tab.
        for (int position : new int[]{2, 1, 3, 0}) {
            main.findViewById(TABS[position]).performClick();
            assertOnTab(main, position);
        }
    }

    @Test
    public void extraPicksTheTabAtStartAndOnANewIntent() {
        Intent start = withPosition(MainActivity.POSITION_ORDER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        assertOnTab(controller.get(), MainActivity.POSITION_ORDER);

        // newIntent delivers a second intent to the same running instance, checking that the tab
        // also follows later intents and not only the first one.
        controller.newIntent(withPosition(MainActivity.POSITION_ME));
        assertOnTab(controller.get(), MainActivity.POSITION_ME);
    }

    @Test
    public void homeBellOpensTheMessageTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = controller.get().getLocalActivityManager().getCurrentActivity();
        // Clicking the bell on the embedded home page starts MainActivity rather than switching
        // tabs itself; replaying that intent must select the message tab.
        home.findViewById(R.id.rightImage).performClick();

        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
        controller.newIntent(sent);
        assertOnTab(controller.get(), MainActivity.POSITION_MSG);
    }

    @Test
    public void backOnMessagesOrdersAndMeReturnsHomeAndOnHomeAsksToExit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Positions 1, 2 and 3 are messages, orders and me; for each, back on the embedded page
        // starts MainActivity again, and replaying that intent must return to home.
        for (int position : new int[]{1, 2, 3}) {
            main.findViewById(TABS[position]).performClick();
            Activity page = main.getLocalActivityManager().getCurrentActivity();
            page.onBackPressed();
            Intent sent = shadowOf(page).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
            controller.newIntent(sent);
            assertOnTab(main, MainActivity.POSITION_HOME);
        }

        // Back on home shows an exit confirmation dialog instead of starting MainActivity.
        main.getLocalActivityManager().getCurrentActivity().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Cancel must dismiss the dialog and leave the app running.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(!dialog.isShowing());
    }
}

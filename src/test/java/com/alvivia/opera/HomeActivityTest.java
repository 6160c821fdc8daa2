/*
 * Robolectric tests of the home screen, each of which signs in before building the activity and
 * then polls with waitUntil for its asynchronous loads. The first test compares the monthly
 * figures against a direct call to the same personindex/data endpoint and checks that tab clicks
 * swap the month shown. It then checks that a pull to refresh picks up a change made through call.
 * The second test checks that confirming an order row's action reloads both the counts and the
 * list.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.opera.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends StandInTest {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Compares the five figure fields against one month object, picked by the tab under test as
     * m1, m3 or m99; a key missing from that object makes getAsString throw rather than fail the
     * assertion.
     */
    private static void assertFigures(HomeActivity home, JsonObject month) {
        assertEquals(month.get("all").getAsString(), text(home, R.id.allOrder));
        assertEquals(month.get("done").getAsString(), text(home, R.id.done));
        assertEquals(month.get("completion_rate").getAsString(), text(home, R.id.completionRate));
        assertEquals(month.get("praise").getAsString(), text(home, R.id.favorableNum));
        assertEquals(month.get("praise_rate").getAsString(), text(home, R.id.favorableRate));
    }

    @Test
    public void showsFiguresCountsAndListsAndReloadsOnPull() throws Exception {
        signIn();
        JsonObject figures = call("personindex/data", null).getAsJsonObject("data");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView orders = home.findViewById(R.id.orderList);
        ListView messages = home.findViewById(R.id.messageList);
        // The condition covers both the figures and the order list, so the assertions below never
        // run against a screen where only one of them has been filled.
        waitUntil(() -> !text(home, R.id.allOrder).isEmpty() && orders.getCount() > 0);

        assertFigures(home, figures.getAsJsonObject("m1"));
        // Besides mirroring the endpoint, the counts are pinned to literal values, so a change in
        // the served data shows up here even when the screen copies it correctly.
        assertEquals("7", text(home, R.id.allOrder));
        assertEquals("3", text(home, R.id.waitWork));
        assertEquals("2", text(home, R.id.processingNum));
        assertEquals(5, orders.getCount());
        assertEquals(5, messages.getCount());

        // Each month switch is asserted with no wait, so the new figures have to be in place by
        // the time the click returns.
        home.findViewById(R.id.tab3Month).performClick();
        assertFigures(home, figures.getAsJsonObject("m3"));
        assertEquals("10", text(home, R.id.allOrder));
        home.findViewById(R.id.tabOther).performClick();
        assertFigures(home, figures.getAsJsonObject("m99"));
        assertEquals("12", text(home, R.id.allOrder));
        home.findViewById(R.id.tabCurrentMonth).performClick();
        assertFigures(home, figures.getAsJsonObject("m1"));

        // The engineer arrives at an order from another device: a pull shows the new counts.
        call("workflow/arrive", "orderId=o3");
        // The wait below polls until the reload shows the arrival made through the direct call.
        pull((SwipeRefreshLayout) home.findViewById(R.id.refreshLay));
        // The waiting count falls from 3 to 2 and the processing count rises from 2 to 3, as o3
        // moves from one group to the other.
        waitUntil(() -> text(home, R.id.waitWork).equals("2"));
        assertEquals("3", text(home, R.id.processingNum));
    }

    @Test
    public void rowActionOnHomeReloadsItsList() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView orders = home.findViewById(R.id.orderList);
        waitUntil(() -> orders.getCount() == 5);
        // Builds a fresh view for the first row and clicks its first action, which only opens a
        // confirmation dialog; the dialog's OK must be clicked before the action is carried out.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.action1).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Polls for the count and the first row's status in one condition, because the counts and
        // the list are reloaded separately after the action.
        waitUntil(() -> text(home, R.id.waitWork).equals("3") && ((TextView) orders.getAdapter().getView(0, null, orders)
                .findViewById(R.id.orderStatus)).getText().toString().equals("已接单"));
    }
}

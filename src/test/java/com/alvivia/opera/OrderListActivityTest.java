/*
 * Tests the order list, where the @Before step signs in and waits for a first page of 10. Helpers
 * find rows by order id, read their status text and check what a filter shows. The tests cover
 * filter buttons reloading the list with only certain statuses, and paging and pull to refresh.
 * They also cover row action buttons moving orders between statuses after a confirmation dialog,
 * and the server's refusal showing as a toast when an order has already moved.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.opera.activity.OrderDetailActivity;
import com.alvivia.opera.activity.OrderListActivity;
import com.alvivia.opera.response.OrderDetailResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class OrderListActivityTest extends StandInTest {
    private OrderListActivity screen;
    private ListView list;

    @Before
    public void openOrders() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        list = screen.findViewById(R.id.orderList);
        waitUntil(() -> list.getCount() == 10);
    }

    /**
     * Items are the response's Order objects, which lets tests find rows by orderId rather than by
     * position.
     */
    private OrderDetailResponse.Order order(int position) {
        return (OrderDetailResponse.Order) list.getAdapter().getItem(position);
    }

    /** The row the list draws for this order, with its buttons. */
    private View row(String orderId) {
        // Searches only the items loaded so far; an order on a page not yet fetched raises an
        // AssertionError.
        for (int i = 0; i < list.getCount(); i++) {
            if (order(i).orderId.equals(orderId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    private String statusShown(String orderId) {
        return ((TextView) row(orderId).findViewById(R.id.orderStatus)).getText().toString();
    }

    private void showsOnly(int filter, int count, String... statuses) {
        screen.findViewById(filter).performClick();
        List<String> allowed = Arrays.asList(statuses);
        // The condition checks the count and the first status together, because the list before
        // the click may already have the right count; for example, orderAll returns 10, just like
        // the unfiltered first page.
        waitUntil(() -> list.getCount() == count && allowed.contains(statusShown(order(0).orderId)));
        for (int i = 0; i < count; i++) {
            // Every shown row must have an allowed status, and the status shown is used as the
            // failure message.
            assertTrue(statusShown(order(i).orderId), allowed.contains(statusShown(order(i).orderId)));
        }
    }

    @Test
    public void filtersPagingAndPull() throws Exception {
        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 12);

        // Ended, in-progress and to-do orders number 7, 2 and 3, which adds up to the 12 loaded in
        // total; the all filter then shows a first page of 10 again.
        showsOnly(R.id.orderEnd, 7, "拒绝接单", "已完成待评价", "已评价");
        showsOnly(R.id.orderIng, 2, "维修中", "工单终止");
        showsOnly(R.id.orderTodo, 3, "已分派待接单", "已接单");
        showsOnly(R.id.orderAll, 10, "已分派待接单", "已接单", "维修中", "工单终止", "拒绝接单", "已完成待评价", "已评价");

        // After filtering, paging still loads the remaining 2, and a pull resets the list to 10.
        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 12);
        pull((SwipeRefreshLayout) screen.findViewById(R.id.orderListRefresh));
        waitUntil(() -> list.getCount() == 10);
    }

    /**
     * The button's label is checked before clicking, so a row offering a different action fails
     * early; the status is then polled until the reload shows the new one.
     */
    private void confirm(String orderId, int action, String label, String newStatus) {
        TextView button = row(orderId).findViewById(action);
        assertEquals(label, button.getText().toString());
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> statusShown(orderId).equals(newStatus));
    }

    @Test
    public void rowActionsMoveOrdersThroughTheirWorkflow() {
        confirm("o1", R.id.action1, "接单", "已接单");
        confirm("o2", R.id.action2, "拒接", "拒绝接单");
        confirm("o3", R.id.action1, "到场", "维修中");
        confirm("o5", R.id.action1, "恢复工单", "维修中");
        // o4's row hides its whole action area, so an order in that state offers no row actions.
        assertEquals(View.GONE, row("o4").findViewById(R.id.actionLay).getVisibility());
    }

    @Test
    public void aMoveTheServerRefusesShowsItsMessage() throws Exception {
        // The row view is built before the direct receiving call, so its button still offers the
        // old action; the server rejects it, and its message must appear as a toast.
        View stale = row("o1");
        call("workflow/receiving", "orderId=o1");
        stale.findViewById(R.id.action1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("工单当前状态不能接单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensItsOrder() {
        row("o4").performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("o4", sent.getStringExtra("orderId"));
    }
}

/*
 * Tests the order detail screen across several orders. It covers the header fields, the tab
 * panels, device rows and their dialogs, the complete and stop actions, and adding a device
 * through DeviceListActivity. open builds a new activity for an order id and waits for its status
 * text. It stores the controller and activity in fields that the text, devices and deviceRow
 * helpers read, so helpers act on the screen opened last. Changes made outside the screen go
 * through call, after which a pull or a reopen shows the new state.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvivia.opera.activity.DeviceDetailActivity;
import com.alvivia.opera.activity.DeviceListActivity;
import com.alvivia.opera.activity.OrderDetailActivity;
import com.alvivia.opera.response.DeviceDetailResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends StandInTest {
    /**
     * Replaced on each open; the controller is kept so a test can deliver a new intent to the
     * screen it built.
     */
    private ActivityController<OrderDetailActivity> controller;
    private OrderDetailActivity screen;

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    /**
     * Waiting for the status text means the detail response has been bound, so callers read the
     * other fields straight after.
     */
    private void open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId);
        controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        screen = controller.get();
        waitUntil(() -> text(R.id.orderStatus).length() > 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ListView devices() {
        return screen.findViewById(R.id.orderDeviceList);
    }

    /**
     * Asks the adapter for a new view on every call, so the row reflects the adapter's current
     * data even after a reload.
     */
    private View deviceRow(int position) {
        return devices().getAdapter().getView(position, null, devices());
    }

    @Test
    public void showsTheOrderAndItsTabsSwitchPanels() throws Exception {
        open("o4");
        assertEquals("GD0004", text(R.id.orderId));
        assertEquals("华联商场", text(R.id.orderCustomName));
        // The expected creation date is today's in ISO form, so the screen must show the date
        // formatted as yyyy-MM-dd.
        assertEquals(java.time.LocalDate.now().toString(), text(R.id.createTime));
        assertEquals("王经理", text(R.id.contact));
        assertEquals("02160000001", text(R.id.tel));
        assertEquals("人民路88号", text(R.id.location));
        assertEquals("消防主机故障报警", text(R.id.content));
        assertEquals("维修中", text(R.id.orderStatus));
        // The count label carries the number of rows, 2 for o4, in step with devices().getCount()
        // below.
        assertEquals("设备（2）", text(R.id.deviceCount));
        assertEquals(2, devices().getCount());
        assertEquals(3, ((ListView) screen.findViewById(R.id.actionList)).getCount());
        assertEquals(3, ((GridView) screen.findViewById(R.id.repairImgs)).getCount());
        // An order still under repair shows no evaluation block; showsTheEvaluation covers the
        // visible case with o7.
        assertEquals(View.GONE, screen.findViewById(R.id.evalutionLay).getVisibility());

        // Each tab click shows its own panel and hides the one checked before it.
        screen.findViewById(R.id.tabRepairInfo).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.repairInfoLay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.serviceLay).getVisibility());
        screen.findViewById(R.id.tabAction).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.actionLay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.repairInfoLay).getVisibility());
        screen.findViewById(R.id.tabService).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.serviceLay).getVisibility());

        // Stops o4 directly with a URL-encoded reason; after a pull the status changes, the reason
        // appears as the result, and the left action button disappears.
        call("workflow/stop", "orderId=o4&result=" + java.net.URLEncoder.encode("缺少备件", "UTF-8"));
        pull((SwipeRefreshLayout) screen.findViewById(R.id.refreshLay));
        waitUntil(() -> text(R.id.orderStatus).equals("工单终止"));
        assertEquals("缺少备件", text(R.id.result));
        assertEquals(View.GONE, screen.findViewById(R.id.actionLeft).getVisibility());
    }

    @Test
    public void anotherDetailScreenLeavesThisOnesDevicesAlone() {
        open("o4");
        ListView first = devices();
        open("o5");
        // o4's list, kept from the first screen, still holds its own 2 devices after o5 opens with
        // 1, so each detail screen keeps its own device data.
        assertEquals(1, devices().getAdapter().getCount());
        assertEquals(2, first.getAdapter().getCount());
        assertEquals("d3", ((DeviceDetailResponse.DeviceItemBean) first.getAdapter().getItem(1)).deviceId);
    }

    @Test
    public void showsTheEvaluation() {
        open("o7");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.evalutionLay).getVisibility());
        assertEquals("师傅很专业", text(R.id.evaluation));
        assertEquals(5f, ((RatingBar) screen.findViewById(R.id.speedStar)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) screen.findViewById(R.id.serviceStar)).getRating(), 0f);
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.skillStar)).getRating(), 0f);
    }

    @Test
    public void completeAndStopSendTheConclusion() throws Exception {
        open("o4");
        // Pressing complete while the conclusion field is empty must only show a prompt toast.
        screen.findViewById(R.id.actionLeft).performClick();
        assertEquals("请填写维修结论", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.wxjl)).setText("更换报警模块");
        screen.findViewById(R.id.actionLeft).performClick();
        // After completion the conclusion appears as the result and the right button is hidden.
        waitUntil(() -> text(R.id.orderStatus).equals("已完成待评价"));
        assertEquals("更换报警模块", text(R.id.result));
        assertEquals(View.GONE, screen.findViewById(R.id.actionRight).getVisibility());

        // o5 is opened, changed by a direct receiving call, then opened again, so the screen used
        // below is built from the state after that call.
        open("o5");
        call("workflow/receiving", "orderId=o5");
        open("o5");
        ((EditText) screen.findViewById(R.id.wxjl)).setText("客户要求暂停");
        screen.findViewById(R.id.actionRight).performClick();
        waitUntil(() -> text(R.id.orderStatus).equals("工单终止"));
        assertEquals("客户要求暂停", text(R.id.result));
    }

    @Test
    public void handleLogsWorkOnADevice() {
        open("o4");
        // The first row action opens a handle dialog prefilled with the device's existing work
        // record.
        deviceRow(0).findViewById(R.id.action1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.deviceHandleContent);
        assertEquals("已清洗滤网", field.getText().toString());

        // An empty record must be refused with a toast; the dialog is then opened again from the
        // row for the real entry.
        field.setText("");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("请填写处理结果", ShadowToast.getTextOfLatestToast());

        deviceRow(0).findViewById(R.id.action1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.deviceHandleContent)).setText("更换压缩机电容");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Polls a freshly built row until the reloaded job record shows the new text.
        waitUntil(() -> ((TextView) deviceRow(0).findViewById(R.id.jobRecord)).getText().toString().equals("更换压缩机电容"));
    }

    @Test
    public void deleteRemovesADeviceAndTappingOneOpensIt() {
        open("o4");
        // Tapping the row body rather than a button opens the device's detail, with its id as the
        // extra; row 1 of o4 is d3.
        deviceRow(1).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("d3", sent.getStringExtra("deviceId"));

        // The second action deletes the device after confirmation, and the count label must drop
        // from 2 to 1 along with the list.
        deviceRow(1).findViewById(R.id.action2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> devices().getCount() == 1);
        assertEquals("设备（1）", text(R.id.deviceCount));
    }

    @Test
    public void addingACustomerDeviceReturnsToTheOrderWithIt() {
        open("o4");
        screen.findViewById(R.id.add).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        // The add button passes the order's customer id and canAdd set to true to the device list.
        assertEquals("c1", sent.getStringExtra("customerId"));
        assertTrue(sent.getBooleanExtra("canAdd", false));

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, sent).setup().get();
        ListView rows = list.findViewById(R.id.deviceList);
        waitUntil(() -> rows.getCount() == 3);
        // Devices already on o4, rows 0 and 2, show a checked box and no add button; only row 1
        // can be added.
        boolean[] onOrder = {true, false, true};
        for (int i = 0; i < 3; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(onOrder[i], ((android.widget.CheckBox) row.findViewById(R.id.isSelected)).isChecked());
            assertEquals(onOrder[i] ? View.GONE : View.VISIBLE, row.findViewById(R.id.addDevice).getVisibility());
        }

        // Adding row 1 and confirming finishes the device list and starts the detail screen again;
        // delivering that intent through newIntent to the existing controller must reload the
        // devices from 2 to 3.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.addDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitUntil(list::isFinishing);
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), back.getComponent().getClassName());

        controller.newIntent(back);
        waitUntil(() -> devices().getCount() == 3);
        assertEquals("设备（3）", text(R.id.deviceCount));
    }
}

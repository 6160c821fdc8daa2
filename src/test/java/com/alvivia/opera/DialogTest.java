/*
 * Checks CustomDialog and UpdateDialog, built by chained setters on top of the login screen. Each
 * dialog opens at nine tenths of the screen width and shows the texts it was given. A button
 * without a listener of its own calls the CustomDialogInterface and dismisses. Once a listener,
 * even null, is passed for a button, that button no longer reaches the interface.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alvivia.opera.activity.LoginActivity;
import com.alvivia.opera.dialog.CustomDialog;
import com.alvivia.opera.dialog.CustomDialogInterface;
import com.alvivia.opera.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit makes a fresh instance for each test method, so the activity and the clicks list start
     * empty in every test.
     */
    private final Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();
    private final CustomDialogInterface recorder = new CustomDialogInterface() {
        @Override
        public void onOkClick() {
            clicks.add("ok");
        }

        @Override
        public void onCancelClick() {
            clicks.add("cancel");
        }
    };

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertNineTenthsWide(Dialog dialog) {
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The expected width truncates: a 1080-pixel screen gives 9720 / 10 = 972, and 1000 pixels
        // give 900.
        assertEquals(screen * 9 / 10, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void customDialogButtonsReachTheInterfaceAndDismiss() {
        CustomDialog dialog = new CustomDialog(activity).setTitle("处理此设备").setMessage("删除此设备？")
                .setPositiveButton("删除").setNegativeButton("取消").setOnClickInterface(recorder);
        dialog.show();
        assertNineTenthsWide(dialog);
        assertEquals("处理此设备", text(dialog, R.id.dialog_title));
        assertEquals("删除此设备？", text(dialog, R.id.dialog_message));
        assertEquals("删除", text(dialog, R.id.dialog_ok));

        // A dismissed dialog can be shown again, so one instance tests both buttons, and the
        // recorder must see ok before cancel.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ok", "cancel"), clicks);
    }

    @Test
    public void customDialogViewAndListenersReplaceMessageAndDismissal() {
        View field = new TextView(activity);
        List<View> clicked = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(activity).setMessage("m").setView(field)
                .setPositiveButton("", clicked::add).setNegativeButton("", null).setOnClickInterface(recorder);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_message).getVisibility());
        assertSame(field, ((android.view.ViewGroup) dialog.findViewById(R.id.dialog_messagelayout)).getChildAt(0));
        // An empty positive label falls back to the dialog's default confirm text.
        assertEquals("确定", text(dialog, R.id.dialog_ok));

        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(1, clicked.size());
        // The listener receives the clicked view and the dialog stays open, unlike a button that
        // goes through the interface.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // With a null listener the negative button still dismisses, yet no click reaches the
        // recorder.
        assertFalse(dialog.isShowing());
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void updateDialogShowsItsTextAndReachesTheInterface() {
        UpdateDialog dialog = new UpdateDialog(activity).setTitle("发现新版本").setMessage("是否更新？")
                .setPositiveButton("更新").setNegativeButton("以后").setOnClickInterface(recorder);
        dialog.show();
        assertNineTenthsWide(dialog);
        assertEquals("发现新版本", text(dialog, R.id.dialog_title));
        assertEquals("是否更新？", text(dialog, R.id.dialog_message));
        assertEquals("以后", text(dialog, R.id.dialog_cancel));

        // UpdateDialog's cancel button dismisses and calls onCancelClick, the same as
        // CustomDialog's.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), clicks);
    }
}

/*
 * Builds a modal, fixed-size dialog from R.layout.dialog with an optional title, a body that is
 * either plain text or a caller-supplied view, and two text buttons. Setters return the dialog so
 * calls can be chained before show(). A button wired through the single-argument setters dismisses
 * first and then calls the shared CustomDialogInterface. A button given its own listener runs only
 * that listener.
 */
package com.alvivia.opera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaren.commons.utils.DeviceUtils;
import com.alvivia.opera.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Container for a custom body view. Every message setter hides it and setView shows it, so
     * whichever of these runs last decides what the body displays.
     */
    private LinearLayout dialogMsgView;
    private TextView dialogTitle;
    /**
     * 标题文字上下的两根线
     */
    private TextView titleLine, dialogTitleLine, dialogMessage;
    private final LinearLayout buttonLayout;
    private TextView dialogOk, dialogCancel;
    /**
     * Receives OK and cancel clicks from buttons routed through onClick. A null argument to
     * setOnClickInterface never clears it.
     */
    private CustomDialogInterface mOnclickInterface;

    /**
     * Same as setMessage but left-aligns the text. It returns nothing, so it cannot sit in a
     * setter chain.
     */
    public void setMessageLeft(String message)
    {

        dialogMessage.setGravity(Gravity.LEFT);
        dialogMessage.setText(message);
        dialogMessage.setVisibility(View.VISIBLE);
        dialogMsgView.setVisibility(View.GONE);
        dialogMessage.invalidate();
    }

    /**
     * Views are looked up on the inflated tree before setContentView. requestWindowFeature must
     * run before content is set, as the platform requires, so the default title bar is removed and
     * only the layout's own title view is used.
     */
    public UpdateDialog(Activity context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        dialogMsgView = (LinearLayout) dialogView.findViewById(R.id.dialog_messagelayout);
        dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleLine = (TextView) dialogView.findViewById(R.id.line);
        dialogTitleLine = (TextView) dialogView.findViewById(R.id.titleline);
        dialogMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
        buttonLayout = (LinearLayout) dialogView.findViewById(R.id.ll_button);
        dialogOk = (TextView) dialogView.findViewById(R.id.dialog_ok);
        dialogCancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.dimAmount = 0.6f;
        // Multiplying before dividing keeps the integer result exact, e.g. a 1080 px screen gives
        // 9720 / 10 = 972 px, whereas 9 / 10 alone would truncate to 0.
        windowParams.width = DeviceUtils.getScreenWidth() * 9 / 10;//设置宽度
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        getWindow().setAttributes(windowParams);
        // Together with the outside-touch setting above, this starts the dialog closable only by
        // its buttons. Back does nothing until setDDCancelable(true) is called, because the
        // platform Dialog makes itself cancelable when outside-touch cancel is enabled.
        setCancelable(false);
    }

    /**
     * A String overload that sits beside Dialog's setTitle versions and returns this dialog for
     * chaining. It also reveals both divider lines around the title.
     */
    public UpdateDialog setTitle(String title) {
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        dialogTitleLine.setVisibility(View.VISIBLE);
        return this;
    }

    public UpdateDialog setMessage(String message) {
        dialogMessage.setText(message);
        dialogMessage.setVisibility(View.VISIBLE);
        dialogMsgView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 点击空白处是否可以取消dialog
     */
    public UpdateDialog setDDCancelable(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * Null or empty text keeps the label from the layout. The click goes to onClick, which
     * dismisses and then calls onOkClick.
     */
    public UpdateDialog setPositiveButton(String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            dialogOk.setText(buttonText);
        }
        dialogOk.setOnClickListener(this);

        return this;
    }

    /**
     * The given listener replaces the dismiss-and-forward behaviour, so it must dismiss the dialog
     * itself if it needs to. A null listener leaves the button with no click action.
     */
    public UpdateDialog setPositiveButton(String buttonText, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(buttonText)) {
            dialogOk.setText(buttonText);
        }

        dialogOk.setOnClickListener(onClickListener);

        return this;
    }

    /**
     * Expects one of the View visibility constants, such as View.INVISIBLE, which keeps the
     * button's space in the layout.
     */
    public UpdateDialog setNegativeButtonVisiable(int visiable) {
        if (dialogCancel != null) {
            dialogCancel.setVisibility(visiable);
        }
        return this;
    }

    /**
     * False maps to GONE, not INVISIBLE, so the hidden button also gives up its layout space.
     */
    public UpdateDialog setNegativeButtonVisiable(boolean visiable) {
        if (dialogCancel != null) {
            dialogCancel.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public UpdateDialog setNegativeButton(String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            dialogCancel.setText(buttonText);
        }
        dialogCancel.setOnClickListener(this);
        return this;
    }

    public UpdateDialog setNegativeButton(String buttonText, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(buttonText)) {
            dialogCancel.setText(buttonText);
        }
        // Unlike the positive overload, a null listener here falls back to a plain dismiss,
        // guarded by isShowing so a dialog that is no longer showing is left alone.
        if (onClickListener == null) {
            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        UpdateDialog.this.dismiss();
                    }
                }
            });
        } else {
            dialogCancel.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Each call appends another child to the container rather than replacing the earlier one. A
     * view that already has a parent makes addView throw.
     */
    public UpdateDialog setView(View view) {
        titleLine.setVisibility(View.GONE);
        dialogMessage.setVisibility(View.GONE);
        dialogMsgView.setVisibility(View.VISIBLE);
        dialogMsgView.addView(view);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so a callback that shows another dialog runs after this
        // one is closed. With no interface set, the click only dismisses.
        dismiss();
        if (mOnclickInterface == null) {
            return;
        }
        if (v == dialogOk) {
            mOnclickInterface.onOkClick();
        } else if (v == dialogCancel) {
            mOnclickInterface.onCancelClick();
        }
    }

    public UpdateDialog setOnClickInterface(CustomDialogInterface dialogClickInterface) {
        if (dialogClickInterface != null) {
            this.mOnclickInterface = dialogClickInterface;
        }
        return this;
    }
}

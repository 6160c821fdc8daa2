/*
 * Builds a confirmation dialog from R.layout.dialog with an optional title, either a text message
 * or a custom view, and a positive and a negative button, configured through chained setters that
 * return this. The constructor sets the window to 90 percent of the screen width, dims behind it
 * and makes it non-cancelable; the size setters later overwrite those window attributes. Buttons
 * wired with the one-argument setters route clicks through onClick, which dismisses when
 * autoDismiss is on and then calls the CustomDialogInterface. The listener-taking setters bypass
 * that path.
 */
package com.alvivia.opera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class CustomDialog extends Dialog implements View.OnClickListener {

    private Activity mBaseActivity;
    private TextView dialogTitle, dialogMessage, dialogOk, dialogCancel,titleLine,dialogTitleLine;
    private final LinearLayout buttonLayout;
    private CustomDialogInterface mOnclickInterface;
    private LinearLayout dialogMsgView;
    /**
     * When true, onClick dismisses before calling back; setAutoDismiss(false) keeps the dialog
     * open after a button click.
     */
    private boolean autoDismiss = true;

    public CustomDialog(Activity baseActivity) {
        super(baseActivity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        mBaseActivity = baseActivity;
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.dialog, null);
        dialogMsgView = (LinearLayout) v.findViewById(R.id.dialog_messagelayout);
        dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        titleLine = (TextView) v.findViewById(R.id.line);
        dialogTitleLine = (TextView) v.findViewById(R.id.titleline);
        dialogMessage = (TextView) v.findViewById(R.id.dialog_message);
        buttonLayout = (LinearLayout) v.findViewById(R.id.ll_button);
        dialogOk = (TextView) v.findViewById(R.id.dialog_ok);
        dialogCancel = (TextView) v.findViewById(R.id.dialog_cancel);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置对话框无标题

        setContentView(v);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        // Integer math multiplies first: a screen width of 1080 gives 1080 * 9 / 10 = 972.
        lp.width = DeviceUtils.getScreenWidth() * 9 / 10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside tap
        // closes the dialog; it closes through the buttons or code.
        setCancelable(false);

    }
    /**
     * Same as setMessage but left-aligns the text; it returns void, so it ends a setter chain.
     */
    public void setMessageLeft(String message) {
        dialogMessage.setGravity(Gravity.LEFT);
        dialogMessage.setText(message);
        dialogMessage.setVisibility(View.VISIBLE);
        dialogMsgView.setVisibility(View.GONE);

        dialogMessage.invalidate();
    }

    /**
     * Replaces the constructor's 90 percent width with full width anchored to the bottom, on a
     * transparent window background.
     */
    public CustomDialog setMatchWidth() {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * 自定义宽高设置
     */
    public CustomDialog setCustomWidthAndHeight(int width, int height) {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = width;
        lp.height = height;
        // This variant always anchors to the bottom; the three-argument form takes the gravity
        // instead.
        lp.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * 自定义宽高及重力位置设置
     */
    public CustomDialog setCustomWidthAndHeight(int width, int height, int gravity) {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;

        getWindow().setAttributes(lp);
        return this;
    }

    public CustomDialog setMatchWidthFor3Height() {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A third of the screen height, for example 1920 gives 640.
        lp.height = DeviceUtils.getScreenHeight() / 3;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * An overload of Dialog.setTitle(CharSequence), not an override, so only a String argument
     * reaches it; it also shows both divider lines.
     */
    public CustomDialog setTitle(String title) {
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        dialogTitleLine.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setTitleBackGround(int res) {
        dialogTitle.setBackgroundResource(res);
        return this;
    }

    /**
     * Also toggles dialogTitleLine, the same line that setTitle turns on.
     */
    public CustomDialog setButtonLayoutVisible(boolean visible) {
        buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        dialogTitleLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Text and custom view share the body: showing the message hides the container that setView
     * fills.
     */
    public CustomDialog setMessage(String message) {
        dialogMessage.setText(message);
        dialogMessage.setVisibility(View.VISIBLE);
        dialogMsgView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Sets the DD cancelable.
     *
     * @param flag true, the user can cancel this DD, otherwise, can't cancel
     */
    public CustomDialog setDDCancelable(boolean flag) {
        // Only touch-outside behaviour is changed here, but the platform also makes the dialog
        // cancelable when flag is true, so the back key then closes it too. A later false does not
        // undo that.
        setCanceledOnTouchOutside(flag);
        return this;
    }

    public CustomDialog setPositiveButton(String text) {
        // Null or empty text keeps the layout's label. Registering this routes clicks to onClick,
        // and so to autoDismiss and the interface callback.
        if (!TextUtils.isEmpty(text)) {
            dialogOk.setText(text);
        }
        dialogOk.setOnClickListener(this);
        return this;
    }
    public CustomDialog setPositiveButtonBold( ) {
        dialogOk.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * The given listener replaces onClick, so neither auto-dismiss nor the CustomDialogInterface
     * runs for this button.
     */
    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            dialogOk.setText(text);
        }
        dialogOk.setOnClickListener(listener);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public CustomDialog setPositiveButtonVisiable(int visiable) {
        if (null != dialogOk)
            dialogOk.setVisibility(visiable);
        return this;
    }

    public CustomDialog setPositiveButtonVisiable(boolean visiable) {
        if (null != dialogOk)
            dialogOk.setVisibility(visiable ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomDialog setNegativeButtonVisiable(int visiable) {
        if (null != dialogCancel)
            dialogCancel.setVisibility(visiable);
        return this;
    }

    public CustomDialog setNegativeButtonVisiable(boolean visiable) {
        if (null != dialogCancel)
            dialogCancel.setVisibility(visiable ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomDialog setPositiveButtonTextColor(int color) {
        dialogOk.setTextColor(color);
        return this;
    }

    public CustomDialog setNegativeButtonTextColor(int color) {
        dialogCancel.setTextColor(color);
        return this;
    }

    public CustomDialog setNegativeButtonColor(int resId) {
        dialogCancel.setBackgroundResource(resId);
        return this;
    }

    public CustomDialog setNegativeButton(String text) {
        if (!TextUtils.isEmpty(text)) {
            dialogCancel.setText(text);
        }

        dialogCancel.setOnClickListener(this);
        return this;
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            dialogCancel.setText(text);
        }
        // With no listener, the button only dismisses the dialog and makes no interface callback.
        if (listener != null) {
            dialogCancel.setOnClickListener(listener);
        } else {
            dialogCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        dismiss();
                    }

                }
            });
        }
        return this;
    }

    public CustomDialog setNegativeButton(String text, int cancelcolor, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            dialogCancel.setText(text);
        }
        // cancelcolor is a color resource id resolved here, unlike setNegativeButtonTextColor,
        // which takes the color value itself.
        dialogCancel.setTextColor(getContext().getResources().getColor(cancelcolor));
        dialogCancel.setOnClickListener(listener);
        return this;
    }

    /**
     * Each call appends another child to the container and removes none. It also hides titleLine
     * and the text message.
     */
    public CustomDialog setView(View view) {
        titleLine.setVisibility(View.GONE);
        dialogMessage.setVisibility(View.GONE);
        dialogMsgView.setVisibility(View.VISIBLE);
        dialogMsgView.addView(view);
        return this;
    }

    /**
     * Sets the dialog dismiss listener.
     *
     * @param listener the listener call when dismiss
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, and even when no interface has been set.
        if (autoDismiss) {
            // 按钮被点击时使用dismiss关闭Dialog
            dismiss();
        }

        if (mOnclickInterface == null)
            return;

        // Compares view identity, so only the two buttons wired with this listener produce
        // callbacks.
        if (v == dialogOk) {
            mOnclickInterface.onOkClick();
        } else if (v == dialogCancel) {
            mOnclickInterface.onCancelClick();
        }
    }

    public CustomDialog setOnClickInterface(CustomDialogInterface onClickInterface) {
        // A null argument is ignored, so an interface once set cannot be cleared through this
        // method.
        if (onClickInterface != null) {
            mOnclickInterface = onClickInterface;
        }
        return this;
    }

    public CustomDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }
}

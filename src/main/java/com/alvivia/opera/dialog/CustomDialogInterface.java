/*
 * Callbacks that CustomDialog calls after its positive or negative button is clicked.
 */
package com.alvivia.opera.dialog;

public interface CustomDialogInterface {
    public void onOkClick();
    public void onCancelClick();
}

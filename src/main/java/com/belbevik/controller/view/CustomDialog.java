package com.belbevik.controller.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Confirm dialog with a title, a message and two buttons, set up through chained setters before
 * show(). A button's listener gets the pressed button and decides itself whether to dismiss.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog setsTitle(String title) {
        setTitle(title);
        return this;
    }

    public CustomDialog setsMessage(String message) {
        setMessage(message);
        return this;
    }

    public CustomDialog setsCancel(String text, View.OnClickListener listener) {
        // which is BUTTON_NEGATIVE here, so getButton(which) hands the listener the pressed
        // Button. The listener runs only on a click.
        setButton(BUTTON_NEGATIVE, text, (dialog, which) -> listener.onClick(getButton(which)));
        return this;
    }

    public CustomDialog setsConfirm(String text, View.OnClickListener listener) {
        // Same wrapping for the positive button.
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(getButton(which)));
        return this;
    }
}

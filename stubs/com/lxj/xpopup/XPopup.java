// Stand-in for XPopup (com.lxj.xpopup): its confirm popup, shown as a plain AlertDialog.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        /**
         * Returns a plain AlertDialog, where the library returns its own confirm popup view;
         * either one needs show() to appear.
         */
        public AlertDialog asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, confirmListener, null);
        }

        /**
         * Either button closes the dialog; only the buttons call the listeners.
         */
        public AlertDialog asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(dismissOnBackPressed)
                    .setPositiveButton("确定", (d, which) -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", (d, which) -> {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    })
                    .create();
            // With back dismissal off, a touch outside never closes this dialog, while the library
            // lets dismissOnTouchOutside act on its own.
            dialog.setCanceledOnTouchOutside(dismissOnBackPressed && dismissOnTouchOutside);
            return dialog;
        }
    }
}

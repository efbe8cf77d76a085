/*
 * Builds a small modal loading dialog. createDialog inflates the progress layout into a dialog
 * themed with progress_dialog, stops outside touches from cancelling it and sizes the window to
 * 30% of the screen width. The most recently created dialog is kept in a static field, and close
 * dismisses that one.
 */
package com.belbevik.controller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ScreenUtils;
import com.belbevik.controller.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialog extends Dialog {
    private static ProgressDialog dialog;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProgressDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public static ProgressDialog createDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ProgressBar progress_bar = v.findViewById(R.id.progress_bar);
        dialog.setContentView(v);

        // The altered width only takes effect once the params are set back on the window. Example:
        // a 1080-pixel screen gives a 324-pixel-wide dialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.3);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    private void startTimerControl() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);
    }

    /**
     * Acts on the static dialog, not on this instance, so it dismisses whichever dialog
     * createDialog made last; before any is created it does nothing.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

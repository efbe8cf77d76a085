/*
 * A single shared progress dialog that shows one message line. getInstance(context, title) builds
 * it on first use and afterwards only rewrites the text through the static titleTv. The
 * no-argument getInstance returns it or null. DestoryDialog dismisses and forgets it, so the next
 * call builds a fresh one with the new context.
 */
package com.belbevik.xtjs_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbevik.xtjs_android.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialog extends Dialog {
    private static ProgressDialog instance;
    /**
     * Belongs to the most recently created dialog's view, and setTitle writes through it.
     */
    static TextView titleTv;

    public static ProgressDialog getInstance(Context context, String title) {
        if (instance == null) {
            instance = createDialog(context, title);
        } else {
            // The later context is ignored until the host calls DestoryDialog.
            setTitle(title);
        }
        return instance;
    }
    public static ProgressDialog getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context) {
        // Theme 0 selects the default dialog theme.
        this(context, 0);
    }

    public void DestoryDialog(){
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    public static ProgressDialog  createDialog(Context context, String message) {
        /*
         * 定义自定义样式
         */
        ProgressDialog customProgressDialog = new ProgressDialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        titleTv = view.findViewById(R.id.progress_message);
        titleTv.setText(message);
        customProgressDialog.setContentView(view);
        return customProgressDialog;

    }
    private static void setTitle(String message){
        titleTv.setText(message);

    }
    /**
     * Schedules a dismiss of the given dialog 5000 ms later on a java.util.Timer.
     */
    private static void startTimerControl(final ProgressDialog progressDialog){
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);
    }
}

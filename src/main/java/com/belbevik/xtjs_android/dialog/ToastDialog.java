/*
 * A single shared toast-style dialog with a title and an image loaded by Glide. getInstance
 * creates it on first use and otherwise refreshes its content. In both cases setConent sets the
 * title at once and queues a show message on a main-looper handler, which loads the image and
 * shows the dialog. hideToast queues a dismiss on the same handler. The views, context and
 * instance are static, so every call works on the one dialog.
 */
package com.belbevik.xtjs_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belbevik.xtjs_android.R;

public class ToastDialog extends Dialog {

    private static ToastDialog instance;
    static TextView titleTv;
    static ImageView imageView;
    /**
     * Captured only when the instance is created; later getInstance calls do not replace it, and
     * Glide always loads with it.
     */
    static Context context;
    /**
     * Handler message codes: show (with image load) and dismiss.
     */
    static int SHOW_CODE = 0X01,DISS_CODE = 0X02;
    public static ToastDialog getInstance(Context cont,String title, String icon,String image,int duration) {
        if (instance == null) {
            context = cont;
            instance = createDialog(context,title,icon, image,duration);
        } else {
            setConent(cont,title,icon,image,duration);
        }
        return instance;
    }
    public static ToastDialog getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }
    public ToastDialog(Context context, int theme) {
        super(context, theme);
    }

    public ToastDialog(Context context) {
        this(context, 0);
    }

    public void DestoryDialog(){
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        // a show still delayed by its duration would load the image with the destroyed context
        handler.removeCallbacksAndMessages(null);
    }

    public static ToastDialog createDialog(Context context, String title, String icon,String image,int duration) {
        ToastDialog dialog = new ToastDialog(context,R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        /*
         * 定义自定义样式
         */
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        titleTv = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.img);
        dialog.setContentView(view);
        setConent(context,title,icon,image,duration);
        return dialog;

    }
    /**
     * duration delays the show: 1500 shows the dialog after 1.5 s, while 0 or less queues it
     * immediately; nothing hides it afterwards.
     */
    private static void setConent(final Context context,String title,String icon, String image,int duration){
        titleTv.setText(title);

        Message message = Message.obtain();
        // A non-empty image takes precedence over icon; if both are empty, obj stays null and
        // Glide is given null.
        if(image!=null&&image.length()>0){
            message.obj = image;
        }else if(icon!=null&&icon.length()>0){
            message.obj = icon;
        }
        message.what = SHOW_CODE;
        if(duration>0)
            handler.sendMessageDelayed(message,duration);
        else
            handler.sendMessage(message);
    }

    /**
     * Bound to the main looper, so the image load and show or dismiss run on the UI thread
     * whichever thread queued them.
     */
    static Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == SHOW_CODE) {
                String url = (String) msg.obj;
                Glide.with(context).load(url).into(imageView);
                if(instance!=null&&!instance.isShowing()){
                    instance.show();
                }
            } else if(msg.what == DISS_CODE){
                if(instance!=null&&instance.isShowing()){
                    instance.dismiss();
                }
            }
        }
    };

    public void hideToast(){
        // Handled after any show already due, but a show still delayed by its duration runs after
        // this hide and brings the dialog back.
        handler.sendEmptyMessage(DISS_CODE);
    }
}

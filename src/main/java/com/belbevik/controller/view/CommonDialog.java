/*
 * Builds a centered modal dialog with a title, a message and one or two buttons, whose texts,
 * layout and callbacks are set through chainable setters. The setters only store values. On the
 * first show, onCreate finds the views and sizes the card to 80% of the screen width, then
 * refreshView copies the stored values into those views. A plain-text message gets fixed character
 * ranges styled as a bold heading and as two tappable links, which open WebPageAty with the
 * service and privacy URLs. Button taps and dismissal are passed to one OnClickBottomListener; the
 * dialog never dismisses itself on a button tap.
 */
package com.belbevik.controller.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.belbevik.controller.R;
import com.belbevik.controller.ui.WebPageAty;

public class CommonDialog extends Dialog {

    /**
     * Must be an Activity, because initView casts it to read the display size. The links and the
     * resource setters also use it to read strings.
     */
    Context context;
    /**
     * Raw values from the setters. Empty or null values lead to a hidden view or a default button
     * text in refreshView.
     */
    private String title, message, messageHtml, positive, negtive;
    /**
     * When true, the negative button and its divider line are hidden, leaving only the positive
     * button.
     */
    private boolean isSingle = false;
    private TextView negtiveBn;
    TextView positiveBn;

    private TextView titleTv, messageTv;
    private View columnLineView, messageline;
    private ImageView imgClose;
    // 回调接口
    public OnClickBottomListener onClickBottomListener;


    public CommonDialog(Context context) {
        // The context is kept both for string resources and for the Activity cast in initView.
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗口居中
        getWindow().setGravity(Gravity.CENTER);
        // 设置布局
        setContentView(R.layout.dialog_common_layout);
        // 点击外部不能取消
        setCanceledOnTouchOutside(false);
        // Order matters: initView must find the views before refreshView fills them and before
        // initEvent attaches click listeners to them.
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);
        messageline = findViewById(R.id.message_line);
        imgClose = findViewById(R.id.img_close);
        LinearLayout linearLayout = findViewById(R.id.ll_back);

        // 获取屏幕宽、高用
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        // Every dismissal, whether through dismiss() or a cancel, reaches onDialogDissmiss when a
        // listener is set.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != onClickBottomListener)
                    onClickBottomListener.onDialogDissmiss();
            }
        });

        // The card width is set to 80% of the display width in pixels. For example, 1080 gives
        // 1080 * 8 / 10 = 864, and integer division drops any fraction.
        ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
        lp.width = d.getWidth() * 8 / 10; // 宽度设置为屏幕的0.8
        linearLayout.setLayoutParams(lp);

    }

    /**
     * Public, so callers can change stored values after show() and redraw. Before onCreate the
     * view fields are still null, so calling it earlier fails.
     */
    public void refreshView() {
        // An empty title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // The styling assumes a fixed text shape. The first 13 characters form a heading, and the
        // last 13 hold two six-character link ranges with one character between them.
        if (!TextUtils.isEmpty(message)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
            //处理字符

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // cancelPendingInputEvents stops the TextView from also handling this tap as
                    // an ordinary click.
                    widget.cancelPendingInputEvents();
                    Intent intent = new Intent(context, WebPageAty.class);
                    intent.putExtra("url", context.getString(R.string.service_url));
                    ActivityUtils.startActivity(intent);
                }
            };

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.cancelPendingInputEvents();

                    Intent intent = new Intent(context, WebPageAty.class);
                    intent.putExtra("url", context.getString(R.string.privacy_url));
                    ActivityUtils.startActivity(intent);
                }
            };
            // The ranges count back from the end. For a 30-character message the service link
            // covers 17 to 23 and the privacy link 24 to 30, leaving index 23 unlinked. A message
            // shorter than 13 characters makes setSpan throw.
            spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - 13, spannableStringBuilder.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan2, spannableStringBuilder.length() - 6, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#32A4DF"));
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#32A4DF"));
            // The first 13 characters are drawn bold at 40 pixels; AbsoluteSizeSpan without the
            // dip flag uses pixels.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(40), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan3, spannableStringBuilder.length() - 13, spannableStringBuilder.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan2, spannableStringBuilder.length() - 6, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageTv.setText(spannableStringBuilder);
            messageTv.setVisibility(View.VISIBLE);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // link ranges would only be colored.
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
            messageline.setVisibility(View.VISIBLE);
        }
        // This is checked after message, so when both are set the HTML text replaces the spannable
        // text in the same TextView.
        if (!TextUtils.isEmpty(messageHtml)) {
            messageTv.setText(Html.fromHtml(messageHtml));
            messageTv.setVisibility(View.VISIBLE);
            messageline.setVisibility(View.VISIBLE);
        }
        // Button texts that were never set fall back to fixed defaults, so a refresh never leaves
        // a button blank.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        // Both branches set visibility, so changing setSingle and calling refreshView again shows
        // or hides the negative button correctly.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 初始化事件
     */
    private void initEvent() {


        // The handlers only forward to the listener and leave dismissal to it. With no listener
        // set, the taps do nothing.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != onClickBottomListener) {

                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != onClickBottomListener) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    /**
     * 设置按钮回调接口
     *
     * @param onClickBottomListener
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // Returns this, so setters can be chained before show(). The handlers read the field on
        // each tap, so the listener can be swapped at any time.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 获取内容
     *
     * @return message string
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置内容
     *
     * @param message
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置内容
     *
     * @param message
     */
    public CommonDialog setMessage(int message) {
        // The string resource is resolved when this is called, and the result gets the same
        // fixed-range styling as a plain string message.
        this.message = context.getResources().getString(message);
        return this;
    }


    /**
     * 设置内容
     *
     * @param message
     */
    public CommonDialog setMessageHtml(String message) {
        // HTML text is rendered through Html.fromHtml, without the heading and link spans that
        // setMessage applies.
        this.messageHtml = message;
        return this;
    }

    /**
     * 获取标题
     *
     * @return title string
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public CommonDialog setTitleInt(int title) {
        // Calling setTitle with a resource id instead reaches Dialog's own setTitle(int), which
        // does not set this field.
        this.title = context.getResources().getString(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public CommonDialog setTitle(String title) {
        // Only the stored field changes. The text appears at onCreate or at the next refreshView.
        this.title = title;
        return this;
    }

    /**
     * 设置关闭按钮以及点击事件
     *
     * @param visibility
     * @param onClickListener
     */
    public void showClose(boolean visibility, View.OnClickListener onClickListener) {
        // imgClose is assigned in initView, so this must be called after the dialog has been
        // shown. The listener given here replaces any earlier one.
        imgClose.setVisibility(visibility ? View.VISIBLE : View.GONE);
        imgClose.setOnClickListener(onClickListener);
    }

    /**
     * 获取确定按钮文字
     *
     * @return positive string
     */
    public String getPositive() {
        return positive;
    }

    /**
     * 设置确定按钮文字
     *
     * @param positive
     */
    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    /**
     * 获取取消按钮文字
     *
     * @return negtive string
     */
    public String getNegtive() {
        return negtive;
    }

    /**
     * 设置取消按钮文字
     *
     * @param negtive
     */
    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    /**
     * 是否单个按钮
     *
     * @return true false
     */
    public boolean isSingle() {
        return isSingle;
    }

    /**
     * 设置是否单个按钮
     *
     * @param single
     */
    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * 设置是否可关闭
     *
     * @param cancel true false
     */
    public CommonDialog setCancle(boolean cancel) {
        // Controls both back-key and outside-touch cancellation. onCreate sets outside touch to
        // false on the first show, so a setCancle(true) made before show() keeps only back-key
        // cancelling.
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog setTopLever() {
        return this;
    }


    /**
     * 按钮回调接口
     */
    public interface OnClickBottomListener {
        /**
         * 肯定按钮回调
         */
        void onPositiveClick();

        /**
         * 否定按钮回调
         */
        void onNegtiveClick();

        /**
         * dialog消失
         */
        void onDialogDissmiss();
    }

}

/*
 * A centered confirm/cancel dialog with an optional title, a plain or HTML message, a
 * single-button mode and an input field. The chained setters only store values in fields, and
 * refreshView copies them onto the views. refreshView runs in onCreate, which the first show
 * triggers, and again after every show, so settings changed between shows appear on the next show.
 * The cancel button dismisses the dialog itself, while the confirm button only notifies
 * OnClickBottomListener and leaves dismissal to that listener. Any dismissal is also reported
 * through onDialogDismiss.
 */
package com.belbevik.xtjs_android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevik.xtjs_android.R;

public class CommonDialog extends Dialog{
    public OnClickBottomListener onClickBottomListener;
    private String message;
    private String messageHtml;
    private String title;
    private String positive,negtive,placeholderText;
    /**
     * 0 means no custom color, so refreshView keeps the layout's color; as a result, a fully
     * transparent 0x00000000 color cannot be applied.
     */
    private int negtiveColor=0;
    private int positionColor=0;
    private boolean isSingle=false;
    private boolean editable=false;
    TextView positiveBn;
    private TextView negtiveBn;
    private TextView messageTv;
    private TextView titleTv;
    /**
     * Public so the caller can read the typed text after confirm, as showModal does.
     */
    public EditText editText;
    private View columnLineView;
    /**
     * The context must be an Activity, because initView casts it to read the display width.
     */
    public CommonDialog(Context context) {
        super(context,R.style.dialog_custom);
        this.context = context;
    }
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_common_layout);
        // Outside taps do not cancel, but the back key still can, which fires any cancel listener.
        this.setCanceledOnTouchOutside(false);
        // Views must be looked up before refreshView and initEvent touch them.
        initView();
        refreshView();
        initEvent();
    }
    private void initEvent(){
        // Confirm does not dismiss; the listener must do that, or the dialog stays open.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!= null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal also triggers onDialogDismiss through the dismiss listener installed
                // in initView.
                CommonDialog.this.dismiss();
                if (onClickBottomListener!= null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }
    /**
     * 根据当前设置刷新界面显示内容
     */
    private void refreshView() {
        //如果用户自定了title
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {//如果用户没用自定义title则不显示之
            titleTv.setVisibility(View.GONE);
        }
        // When both message and messageHtml are set, the HTML one wins because it is applied last;
        // when neither is set, the layout's own text stays.
        if(!TextUtils.isEmpty(message)){
            messageTv.setText(message);
        }
        if(!TextUtils.isEmpty(messageHtml)){
            messageTv.setText(Html.fromHtml(messageHtml));
        }
        //如果设置按钮的文字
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
        if(negtiveColor!=0){
            Log.e("qwh", "color:"+negtiveColor);
            negtiveBn.setTextColor(negtiveColor);
        }
        if(positionColor!=0){
            Log.e("qwh", "positionColor:"+positionColor);
            positiveBn.setTextColor(positionColor);
        }

        // Single mode hides the cancel button together with the divider between the buttons.
        if(isSingle){
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        }else{
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }

        if(editable){
            // A null placeholder leaves any previous hint in place, while an empty one clears it.
            if(placeholderText !=null){
                editText.setHint(placeholderText);
            }
            editText.setVisibility(View.VISIBLE);
        } else{
            editText.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(){
        // The first show runs onCreate, which already refreshes; this second refresh matters on
        // later shows, when onCreate does not run again.
        super.show();
        refreshView();
    }

    private void initView(){
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        editText = findViewById(R.id.edit);
        columnLineView = findViewById(R.id.column_line);
        LinearLayout backgroundLl = findViewById(R.id.ll_back);
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
        // This replaces any dismiss listener set on the dialog before its first show, so dismissal
        // should be observed through onDialogDismiss instead.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(onClickBottomListener!=null){
                    onClickBottomListener.onDialogDismiss();
                }
            }
        });
        android.view.ViewGroup.LayoutParams lp = backgroundLl.getLayoutParams();
        // Width is 90% of the display, multiplied before dividing so integer math keeps precision:
        // 1080 px gives 1080*9/10 = 972 px.
        lp.width = d.getWidth() * 9/10;
        backgroundLl.setLayoutParams(lp);
    }

    /**
     * Callbacks for the two buttons and for any dismissal, including dismissals caused by the
     * button handlers.
     */
    public interface OnClickBottomListener{
        void onPositiveClick();
        void onNegativeClick();
        void onDialogDismiss();
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }
    public CommonDialog setMessageHtml(String message) {
        this.messageHtml = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setPlaceholderText(String placeholder){
        this.placeholderText = placeholder;
        return this;
    }

    /**
     * Uses the app's theme color resource instead of a caller-supplied value.
     */
    public CommonDialog setNegtiveColor() {
        this.negtiveColor = context.getResources().getColor(R.color.theme_color);
        return this;
    }
    public CommonDialog setPositiveColor(int positionColor) {
        this.positionColor = positionColor;
        return this;
    }
    public CommonDialog setNegtiveColor(int negtiveColor) {
        this.negtiveColor = negtiveColor;
        return this;
    }


    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    //是否允许可编辑
    public CommonDialog showEditable(boolean editable){
        this.editable = editable;
        return this;
    }
}

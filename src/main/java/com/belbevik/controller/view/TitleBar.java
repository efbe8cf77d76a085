/*
 * Provides a reusable title bar. Every constructor leads into the three-argument one, which
 * inflates layout_titlebar, adds it as a full-width child 50dp high and then binds the child views
 * through ButterKnife. The back button finishes the hosting Activity. The setters fill in the
 * centre title and pick either an icon or text for the right slot.
 */
package com.belbevik.controller.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevik.controller.R;

public class TitleBar extends ConstraintLayout {
    private Context context;
    @BindView(R.id.txt_middle_title)
    TextView txtMiddleTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.txt_right)
    TextView txtRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_titlebar, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50));
        addView(view, layoutParams);
        // Binding must come after addView, because it looks up the title, right icon, right text
        // and back views among this layout's children; the setters below depend on those fields
        // being set.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    void imgBack() {
        // Only an Activity context can be finished; with any other context the click does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setMiddleTitle(String title) {
        txtMiddleTitle.setText(title);
    }

    public void setMiddleTitle(int title) {
        txtMiddleTitle.setText(title);
    }

    /**
     * The right slot shows the icon or the text, never both; each setter hides the other view.
     */
    public void setRightIcon(int resId) {
        imgRight.setVisibility(VISIBLE);
        txtRight.setVisibility(GONE);
        imgRight.setImageResource(resId);
    }

    public void setRightImageMargin() {
        // Values are raw pixels, not dp; the right padding of 50 keeps the icon further from the
        // edge than on its other sides.
        imgRight.setPadding(10, 10, 50, 10);
    }

    public void setRightText(String text) {
        imgRight.setVisibility(GONE);
        // Null or empty text hides the text view too, which leaves the right slot blank.
        if (TextUtils.isEmpty(text)) {
            txtRight.setVisibility(GONE);
        } else {
            txtRight.setVisibility(VISIBLE);
            txtRight.setText(text);
        }
    }

}

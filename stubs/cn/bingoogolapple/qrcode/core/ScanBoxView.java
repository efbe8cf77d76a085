// Stand-in for BGAQRCode's ScanBoxView (cn.bingoogolapple.qrcode): the scan frame drawn over the camera picture.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rectWidth;

    public ScanBoxView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        rectWidth = (int) (200 * context.getResources().getDisplayMetrics().density);
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    /**
     * A square of rectWidth (at most the view's size) in the middle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(rectWidth, Math.min(getWidth(), getHeight()));
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        // A plain square here; BGAQRCode's box adds corners and a moving line.
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}

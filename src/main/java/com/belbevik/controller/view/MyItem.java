/*
 * Draws group headers for a vertical list whose items are labelled by the words array, indexed by
 * adapter position. A run of equal consecutive words forms one group. getItemOffsets reserves an
 * offsetSize strip above the first item of each group, and onDraw fills that strip with a gray bar
 * and the word. onDrawOver paints a pinned header for the first visible item at the top of the
 * list. isGroup and isGroupNext compare a position with its neighbours and drive all three passes,
 * so words must hold an entry for every adapter position.
 */
package com.belbevik.controller.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyItem extends RecyclerView.ItemDecoration {
    private String[] words;
    private Paint bgPaint;
    private Paint txtPaint;
    /**
     * Height in pixels of each header strip; the same value sizes the reserved offset and the
     * drawn bars, so they line up.
     */
    private int offsetSize = 100;

    public MyItem(String[] words) {
        this.words = words;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.GRAY);
        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.RED);
        txtPaint.setTextSize(40);
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //在item的上面（或下面）绘制文字
        int itemCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children currently laid out are visited, so headers are drawn just for visible
        // group starts.
        for(int i = 0;i < itemCount;i++){
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);//获取位置
            if(isGroup(position)){
                continue;//属于同一组 跳过
            }
            // The bar fills the gap getItemOffsets left above the view; a view whose top is at 300
            // gets a bar from 200 to 300.
            int top = view.getTop() - offsetSize;
            int bottom = view.getTop();
            c.drawRect(left,top,right,bottom,bgPaint);
            Rect rect = new Rect();
            txtPaint.getTextBounds(words[position],0,words[position].length(),rect);
            // Baseline centres the text in the strip; e.g. bottom 300 and text height 30 gives
            // y 265.
            c.drawText(words[position],left,bottom - (offsetSize - rect.height())/2,txtPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //在第一个item上面绘制文字
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The cast needs a LinearLayoutManager; any other layout manager throws ClassCastException
        // here.
        int position = layoutManager.findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
        // holder is null when no view is bound at that position (or the list is empty): nothing
        // to draw over.
        if(holder == null){
            return;
        }
        View view = holder.itemView;//获取第一个可见item的View
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = top + offsetSize;
        // Example: padding top 0 gives a bar from 0 to 100; if the first visible item ends at 60
        // and the next item starts a new group, bottom becomes 60, so the pinned header is pushed
        // up as the next group's header arrives.
        if(!isGroupNext(position)){
            //如果和下面item不是同一组，取top和第一个item View底部的高度的最小值
            bottom = Math.min(view.getBottom(),bottom);
        }
        c.drawRect(left,top,right,bottom,bgPaint);
        c.drawText(words[position],left,bottom,txtPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if(isGroup(position)){
            return ;
        }
        // Items that continue a group keep a zero top offset, so they sit flush against the item
        // above.
        outRect.top = offsetSize;
    }

    /**
     * Example with words {"A","A","B"}: position 1 returns true, while positions 0 and 2 return
     * false and so get a header.
     */
    private boolean isGroup(int position){
        if(position == 0){
            return false;
            //第一个item肯定是分界处
        }
        String word = words[position - 1];
        if(words[position].equals(word)){
            return true;
            //自己和上一个为同种类型
        }
        return false;
    }

    private boolean isGroupNext(int position){
        String word = words[position];
        // The last item has no next item, so it never continues a group.
        if(position + 1 < words.length && words[position + 1].equals(word)){
            return true;
            //自己和下一个为同种类型
        }
        return false;
    }
}

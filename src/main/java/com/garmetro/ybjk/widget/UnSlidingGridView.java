/*
 * Grid that lays out all of its rows at full height, ignores move gestures, can be set to block
 * touches, and can draw a border around each cell. forbidClick clears the clickable flag, after
 * which interception takes each event from the children and onTouchEvent declines it. drawFlag is
 * read from the first styleable attribute only by the two-argument constructor, so grids built
 * with the other constructors never draw borders.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.garmetro.ybjkxc.R;

public class UnSlidingGridView extends GridView {
    private boolean clickable;
    private boolean drawFlag;

    public UnSlidingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clickable = true;
        TypedArray a = context.obtainStyledAttributes(attrs, com.garmetro.ybjk.R.styleable.UnSlidingGridView);
        this.drawFlag = a.getBoolean(0, false);
        a.recycle();
    }

    public UnSlidingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clickable = true;
    }

    public UnSlidingGridView(Context context) {
        super(context);
        this.clickable = true;
    }

    // Measure with an unbounded height so the grid shows all rows without scrolling
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode; with AT_MOST the grid measures to the total height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    // Swallow move events so the grid itself never slides
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true keeps moves from both the children and this grid's own touch handling.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void forbidClick() {
        this.clickable = false;
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.drawFlag) {
            View childView = getChildAt(0);
            if (childView == null || childView.getWidth() == 0) {
                return;
            }
            // The column count comes from the first child's width, e.g. a 1080-wide grid of
            // 270-wide cells gives 4; a count of zero would make the modulo below divide by zero.
            int columnCount = getWidth() / childView.getWidth();
            if (columnCount == 0) {
                return;
            }
            int count = getChildCount();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getContext().getResources().getColor(R.color.baseLine));
            int i = 0;
            while (i < count) {
                View childBox = getChildAt(i);
                // Cells in the first row get a top edge and cells in the first column get a left
                // edge; i is tested before the increment, so i % columnCount == 0 marks column 0.
                if (i < columnCount) {
                    canvas.drawLine(childBox.getLeft(), childBox.getTop(), childBox.getRight(), childBox.getTop(), paint);
                }
                if (i % columnCount == 0) {
                    canvas.drawLine(childBox.getLeft(), childBox.getTop(), childBox.getLeft(), childBox.getBottom(), paint);
                }
                i++;
                // After the increment i is one past the current cell, so i % columnCount == 0
                // marks the last column and i > count - count % columnCount marks the short final
                // row; with 10 cells and 4 columns these are cells 3 and 7, then 8 and 9. Each
                // branch draws the cell's bottom and right edges.
                if (i % columnCount == 0) {
                    canvas.drawLine(childBox.getLeft(), childBox.getBottom(), childBox.getRight(), childBox.getBottom(), paint);
                    canvas.drawLine(childBox.getRight(), childBox.getTop(), childBox.getRight(), childBox.getBottom(), paint);
                } else if (i > count - (count % columnCount)) {
                    canvas.drawLine(childBox.getRight(), childBox.getTop(), childBox.getRight(), childBox.getBottom(), paint);
                    canvas.drawLine(childBox.getLeft(), childBox.getBottom(), childBox.getRight(), childBox.getBottom(), paint);
                } else {
                    canvas.drawLine(childBox.getRight(), childBox.getTop(), childBox.getRight(), childBox.getBottom(), paint);
                    canvas.drawLine(childBox.getLeft(), childBox.getBottom(), childBox.getRight(), childBox.getBottom(), paint);
                }
            }
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.clickable) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.clickable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}

/*
 * Draws a filled anti-aliased circle centred in the view's padded area. The colour comes from a
 * colour string and is pushed into the shared paint, and size is a fallback used in place of any
 * dimension measured AT_MOST. Every constructor calls initPaint, so the paint has the current
 * colour before the first draw.
 */
package com.garmetro.tips.banner.transformer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple circle view
 * <p>
 */
public class CircleView extends View {
    /**
     * Default colour in ARGB form, fully opaque.
     */
    private int color = 0xffff0000;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fallback size in pixels, read only by onMeasure.
     */
    private int size = 10;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int width = getWidth() - paddingLeft - paddingRight;
        final int height = getHeight() - paddingTop - paddingBottom;
        // The radius comes from the smaller padded side. For example, a padded area of 100 by 60
        // gives radius 30, centred at (paddingLeft + 50, paddingTop + 30).
        final int radius = Math.min(width, height) / 2;
        final int cx = paddingLeft + width / 2;
        final int cy = paddingTop + height / 2;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an AT_MOST dimension is replaced by size, and the other dimension takes its spec
        // size even when that spec is UNSPECIFIED. When neither dimension is AT_MOST, the result
        // of super.onMeasure is kept.
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(size, size);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, size);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown string. There is no
     * invalidate here, so the new colour appears at the next redraw.
     */
    public void setColor(String color) {
        this.color = Color.parseColor(color);
        paint.setColor(this.color);
    }

    /**
     * There is no requestLayout here, so the new size only takes effect at the next measure pass.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
}

/*
 * Relative layout that clips all of its children's drawing to a rounded rectangle the size of its
 * measured bounds. The corner radius is given in dp and converted to pixels on each draw.
 */
package com.garmetro.ybalert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlertGroup extends RelativeLayout {

    private float cornerRadius = 0f;

    public AlertGroup(Context context) {
        super(context);
    }

    public AlertGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The clip is applied in dispatchDraw, so only child drawing is rounded; the group's own
     * background is drawn before this and keeps square corners. A radius of 0 clips to the plain
     * rectangle.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        float width = getMeasuredWidth(), height = getMeasuredHeight();
        RectF rectF = new RectF(0, 0, width, height);

        path.addRoundRect(rectF, AlertBuilder.DensityUtil.dpToPx(cornerRadius, getContext()), AlertBuilder.DensityUtil.dpToPx(cornerRadius, getContext()), Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * invalidate forces a redraw, so the new radius shows without waiting for a layout change.
     */
    public void setCorenrRadius(float corenrRadius) {
        this.cornerRadius = corenrRadius;

        invalidate();
    }
}

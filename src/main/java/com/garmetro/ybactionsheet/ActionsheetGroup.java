/*
 * Clips every child drawn in this layout to a round rectangle built from the measured size on each
 * dispatchDraw, with the radius converted from dp at draw time. Because of this, size changes and
 * radius changes need no extra bookkeeping.
 */
package com.garmetro.ybactionsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 顶部两个角裁剪为圆角的容器
 */

public class ActionsheetGroup extends RelativeLayout {
    /**
     * The radius is in dp, not pixels.
     */
    private float cornerRadius = 10f;

    public ActionsheetGroup(Context context) {
        super(context);
    }

    public ActionsheetGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionsheetGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float _cornerRadius = ActionSheet.ActionSheetUtils.dpToPx(cornerRadius, getContext());
        Path path = new Path();
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top two corners are rounded. For example, 10 dp at density 2 gives 20.5 px.
        float[] f = new float[]{_cornerRadius, _cornerRadius, _cornerRadius, _cornerRadius, 0, 0, 0, 0};
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), f, Path.Direction.CW);
        // The clip is applied before super.dispatchDraw, so the children are drawn inside it.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * The value is taken in dp, and invalidate redraws the layout with the new clip.
     */
    public void setCorenrRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }
}

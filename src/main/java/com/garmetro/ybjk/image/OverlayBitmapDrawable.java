/*
 * Draws its bitmap as a normal BitmapDrawable would, then paints the optional overlay Drawable
 * onto the same canvas on top of it.
 */
package com.garmetro.ybjk.image;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 在位图之上再绘制一层覆盖 Drawable 的 BitmapDrawable
 */
public class OverlayBitmapDrawable extends BitmapDrawable {
    public Drawable overlay;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

}

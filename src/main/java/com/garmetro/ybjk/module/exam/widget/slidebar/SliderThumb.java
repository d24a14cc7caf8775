/*
 * Holds one slider thumb: a circle whose centre x follows drags and snaps while its centre y stays
 * fixed. A pressed flag chooses which of two paints draws it.
 */
package com.garmetro.ybjk.module.exam.widget.slidebar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SliderThumb {
    private float radius;
    private int color;
    private int pressedColor;
    private boolean pressed;
    /**
     * Half the side of the square touch area, never less than 50, so a small thumb is still easy
     * to hit; radius 20 gives 50.
     */
    private final float touchSlop;
    private float x; //圆心横坐标
    private final float centerY; //圆心纵坐标

    private Paint paint;
    private Paint pressedPaint;

    public SliderThumb(float x, float y, int color, int pressedColor, float radius) {
        this.radius = radius;
        this.color = color;
        this.pressedColor = pressedColor;
        paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        // A shadow blur of radius + 10 draws a dark glow around the circle; both paints use it.
        paint.setShadowLayer(radius+10f, 0f,0f, Color.BLACK);
        pressedPaint = new Paint();
        pressedPaint.setColor(this.pressedColor);
        pressedPaint.setAntiAlias(true);
        pressedPaint.setShadowLayer(radius+10f, 0f,0f, Color.BLACK);
        touchSlop = (int) Math.max(50f, radius);
        this.x = x;
        this.centerY = y;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        pressed = true;
    }

    public void release() {
        pressed = false;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    /**
     * The hit box is a square, not a circle: with a slop of 50, a touch 40 px right and 40 px
     * above the centre still counts.
     */
    public boolean hitTest(float x, float y) {
        return Math.abs(x - this.x) <= touchSlop && Math.abs(y - centerY) <= touchSlop;
    }

    public void draw(Canvas canvas) {
        if (pressed) {
            canvas.drawCircle(x, centerY, radius, pressedPaint);
        } else {
            canvas.drawCircle(x, centerY, radius, paint);
        }
    }
}

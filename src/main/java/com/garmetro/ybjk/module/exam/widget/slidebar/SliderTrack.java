/*
 * Draws the slider's horizontal baseline and its evenly spaced vertical ticks, and converts
 * between an x position and a tick index. Indices run from 0 to lastIndex, with tick i at startX +
 * i * stepWidth.
 */
package com.garmetro.ybjk.module.exam.widget.slidebar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

public class SliderTrack {
    private final float startX;
    private final float endX;
    private final float centerY;
    private int lastIndex;
    private float stepWidth;

    private final float tickHeight; //高度
    /**
     * Each tick spans tickHeight centred on the baseline, so 24 puts 12 above and 12 below.
     */
    private final float lineTop;
    private final float lineBottom;

    private Paint linePaint;
    private Paint textPaint;

    public SliderTrack(float startX, float centerY, float length, int tickCount, float tickHeight,
            float lineWidth, int lineColor, int textColor, int textSize, int labelHeight) {
        this.startX = startX;
        this.endX = startX + length;
        this.centerY = centerY;
        this.lastIndex = tickCount - 1;
        // Needs tickCount of at least 2; a length of 460 with 3 ticks gives a step of 230.
        stepWidth = length / lastIndex;

        this.tickHeight = tickHeight;

        lineTop = this.centerY - this.tickHeight / 2f;
        lineBottom = this.centerY + this.tickHeight / 2f;

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        drawBaseLine(canvas);
        drawTicks(canvas);
    }

    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    /**
     * Snaps a thumb to its nearest tick: x 150 gives index 1 and position 20 + 230 = 250.
     */
    public float positionOf(SliderThumb thumb) {
        int i = indexOf(thumb);
        return startX + i * stepWidth;
    }

    public int indexAt(float x) {
        // Adding half a step before the truncating division rounds to the nearest tick. With
        // startX 20 and step 230, x 130 gives 225 / 230 = 0 and x 150 gives 245 / 230 = 1, so the
        // index switches at the midpoint, 135.
        float fuzzy = x - startX + stepWidth / 2f;
        return (int) (fuzzy / stepWidth);
    }

    public int indexOf(SliderThumb thumb) {
        float x = thumb.getX();
        return indexAt(x);
    }

    private void drawBaseLine(Canvas canvas) {
        canvas.drawLine(startX, centerY, endX, centerY, linePaint);
    }

    private void drawTicks(Canvas canvas) {
        // The inclusive bound draws lastIndex + 1 ticks, the first at startX and the last at endX.
        for (int i = 0; i <= lastIndex; i++) {
            float x = startX + i * stepWidth;
            canvas.drawLine(x, lineTop, x, lineBottom, linePaint);

            String text = "";
            if (i==0){
                text = "小";
            }else if (lastIndex == i) {
                text = "大";
            }

            if (!TextUtils.isEmpty(text)) {
                // tick labels are not drawn
            }
        }
    }

}

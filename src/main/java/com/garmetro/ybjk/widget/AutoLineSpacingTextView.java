/*
 * Sets the text size in dp and then forces each line to a chosen height in dp by writing
 * TextView's private mSpacingAdd field through reflection. The one-argument setTextSize looks the
 * height up in fontSizeMap, which covers sizes 13 to 24, while the two-argument form takes it from
 * the caller. Both measure the current line height, work out the extra spacing needed, and write
 * it. They remember the size, target and spacing, so a repeated call with the same values returns
 * early.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AutoLineSpacingTextView extends AppCompatTextView {

    /**
     * Maps a dp text size to its line height in dp; for example, 16 maps to 26.
     */
    public static HashMap<Integer, Integer> fontSizeMap = new HashMap<Integer, Integer>();

    public static HashMap<Object, Integer> viewMaps = new HashMap<Object, Integer>();

    /**
     * Extra spacing in dp last written to mSpacingAdd; the next measurement includes it, so the
     * formula subtracts it back out.
     */
    public float lastLineSpacing;

    public int lastSize;

    private Integer lastTargetSize;

    static {
        fontSizeMap.put(13, 21);
        fontSizeMap.put(14, 23);
        fontSizeMap.put(15, 24);
        fontSizeMap.put(16, 26);
        fontSizeMap.put(17, 27);
        fontSizeMap.put(18, 29);
        fontSizeMap.put(19, 31);
        fontSizeMap.put(20, 32);
        fontSizeMap.put(21, 34);
        fontSizeMap.put(22, 36);
        fontSizeMap.put(23, 37);
        fontSizeMap.put(24, 39);
    }

    public AutoLineSpacingTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 7 dp becomes 14 px
     * and 7.3 dp becomes 15 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void init() {
        this.lastLineSpacing = 0;
        this.lastSize = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The early return and any exception still pass through finally, so the dp text size is always
     * applied; if the field cannot be read or written, only the spacing is skipped. Sizes without
     * a map entry get no spacing change and leave lastTargetSize null.
     */
    public void setTextSize(int size) {
        try {
            if (lastSize == size) {
                return;
            }
            lastSize = size;
            lastTargetSize = fontSizeMap.get(size);
            if (fontSizeMap.containsKey(lastSize)) {
                int i = fontSizeMap.get(lastSize);
                TextPaint textPaint = getPaint();
                // The paint takes the new size only for measuring and is restored afterwards.
                float oldPaintSize = textPaint.getTextSize();
                textPaint.setTextSize(dip2px(getContext(), size));
                // TextView's private extra line spacing is adjusted so each line reaches the mapped height
                Field mSpacingAddField = TextView.class.getDeclaredField("mSpacingAdd");
                mSpacingAddField.setAccessible(true);
                float mSpacingAdd = (Float) mSpacingAddField.get(this);
                float f = 1.0f * textPaint.getFontMetricsInt(null) + mSpacingAdd;
                textPaint.setTextSize(oldPaintSize);
                int actualHeight = fastRound(f);
                actualHeight = px2dip(getContext(), actualHeight);
                // This reduces to the target minus the bare font height. At density 2.0, with size
                // 16, font metrics of 38 px and no earlier spacing, actualHeight is 19 dp and
                // spacing is 26 - 16 - (19 - 0 - 16) = 7 dp. That is written as 14 px, so each
                // line becomes 52 px, or 26 dp.
                float mLineSpacing = i - size - (actualHeight - lastLineSpacing
                        - size);

                mSpacingAddField.set(this, dip2px(getContext(), mLineSpacing));
                lastLineSpacing = mLineSpacing;
            }

        } catch (Exception e) {

        } finally {
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTextSize(int size, int targetSize) {
        try {
            // Returns early only when both the size and the target match the last call.
            if (this.lastSize == size && Integer.valueOf(targetSize).equals(this.lastTargetSize)) {
                return;
            }
            this.lastSize = size;
            this.lastTargetSize = targetSize;
            TextPaint textPaint = getPaint();
            float oldPaintSize = textPaint.getTextSize();
            textPaint.setTextSize(dip2px(getContext(), size));
            Field mSpacingAddField = TextView.class.getDeclaredField("mSpacingAdd");
            mSpacingAddField.setAccessible(true);
            float mSpacingAdd = (Float) mSpacingAddField.get(this);
            float f = 1.0f * textPaint.getFontMetricsInt(null) + mSpacingAdd;
            textPaint.setTextSize(oldPaintSize);

            int actualHeight = fastRound(f);
            actualHeight = px2dip(getContext(), actualHeight);
            // Same formula as the mapped form, with the caller's targetSize as the line height.
            float mLineSpacing = targetSize - size - (actualHeight - this.lastLineSpacing
                    - size);

            mSpacingAddField.set(this, dip2px(getContext(), mLineSpacing));
            this.lastLineSpacing = mLineSpacing;

        } catch (Exception e) {

        } finally {
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Rounds half up in 24-bit fixed point: 2.5 becomes 50331648 after the half is added and
     * shifts down to 3, while 2.4 shifts down to 2.
     */
    public static int fastRound(float value) {
        return (int)((((((long)(value * (1 << 24))) + (1 << 23))) >> 24));
    }

}

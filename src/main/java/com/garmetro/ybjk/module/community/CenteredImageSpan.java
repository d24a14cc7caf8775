/*
 * Draws an ImageSpan's drawable centred vertically on the text line instead of resting on the
 * baseline. It does this by overriding draw and computing its own vertical offset.
 */
package com.garmetro.ybjk.module.community;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom,
                     @NonNull Paint paint) {

        Drawable b = getDrawable();

        // Ascent is negative, so the midpoint of y+ascent and y+descent is the visual middle of
        // the text. Subtracting half the drawable's height moves the drawable's middle onto that
        // point, and 5 is then added. Example: y=100, ascent=-30, descent=8, bounds bottom=40
        // gives (108+70)/2 - 20 + 5 = 74.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // center the drawable vertically on the text line
        int transformY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom/2 + 5;

        // The save and restore pair keeps the translation from shifting whatever is drawn on this
        // canvas afterwards.
        canvas.save();

        canvas.translate(x, transformY);

        b.draw(canvas);

        canvas.restore();

    }
}

/*
 * Accordion effect: the left page scales horizontally about its right edge and the right page
 * about its left edge, so both pages squeeze toward the border they share while invisible pages
 * are left as they are.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class AccordionPageTransformer extends BGAPageTransformer {


    @Override
    public void handleLeftPage(View view, float fraction) {
        ViewCompat.setPivotX(view, view.getWidth());
        // A fraction of -0.25 gives a horizontal scale of 0.75, and -1 gives 0.
        ViewCompat.setScaleX(view, 1 + fraction);
    }

    @Override
    public void handleRightPage(View view, float fraction) {
        ViewCompat.setPivotX(view, 0);
        ViewCompat.setScaleX(view, 1 - fraction);
        // Alpha is set back to 1 on every call, so the right page is fully opaque whatever alpha
        // it had before.
        ViewCompat.setAlpha(view, 1);
    }

    @Override
    public void handleInvisiblePage(View view, float fraction) {

    }
}

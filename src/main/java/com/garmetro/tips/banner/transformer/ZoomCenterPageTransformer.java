/*
 * Zoom about the centre: each visible page is shifted by minus its width times the fraction and
 * scaled about its middle. The left page scales by 1 + fraction and the right page by 1 -
 * fraction, so both shrink as the fraction moves away from 0. Once the magnitude of the fraction
 * passes 0.95 the page is made fully transparent; otherwise it stays opaque.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 以中心为轴心左右缩放
 * <p>
 */
public class ZoomCenterPageTransformer extends BGAPageTransformer {

    @Override
    public void handleLeftPage(View view, float fraction) {
        ViewCompat.setTranslationX(view, -view.getWidth() * fraction);
        // The pivot is set explicitly on every call, so a pivot left at an edge by another
        // transformer, as the accordion does, does not carry over.
        ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
        ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

        ViewCompat.setScaleX(view, 1 + fraction);
        ViewCompat.setScaleY(view, 1 + fraction);

        // A fraction of -0.96 gives a scale of 0.04 and alpha 0. At -0.95 the page is still
        // opaque.
        if (fraction < -0.95f) {
            ViewCompat.setAlpha(view, 0);
        } else {
            ViewCompat.setAlpha(view, 1);
        }
    }

    @Override
    public void handleRightPage(View view, float fraction) {
        ViewCompat.setTranslationX(view, -view.getWidth() * fraction);
        ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
        ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

        ViewCompat.setScaleX(view, 1 - fraction);
        ViewCompat.setScaleY(view, 1 - fraction);

        // A fraction of 0.96 gives a scale of 0.04 and alpha 0.
        if (fraction > 0.95f) {
            ViewCompat.setAlpha(view, 0);
        } else {
            ViewCompat.setAlpha(view, 1);
        }
    }

    @Override
    public void handleInvisiblePage(View view, float fraction) {

    }
}

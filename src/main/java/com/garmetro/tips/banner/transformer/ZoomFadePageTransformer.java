/*
 * Zoom and fade: each visible page is shifted by minus its width times the fraction and scaled
 * about its centre, and its alpha always equals its scale. The left page uses 1 + fraction for
 * both and the right page uses 1 - fraction.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 左右缩放加淡入淡出
 */
public class ZoomFadePageTransformer extends BGAPageTransformer {

    @Override
    public void handleLeftPage(View view, float fraction) {
        ViewCompat.setTranslationX(view, -view.getWidth() * fraction);
        ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
        ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

        ViewCompat.setScaleX(view, 1 + fraction);
        ViewCompat.setScaleY(view, 1 + fraction);

        // A fraction of -0.4 gives a scale of 0.6 and an alpha of 0.6.
        ViewCompat.setAlpha(view, 1 + fraction);
    }

    @Override
    public void handleRightPage(View view, float fraction) {
        ViewCompat.setTranslationX(view, -view.getWidth() * fraction);
        ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
        ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

        ViewCompat.setScaleX(view, 1 - fraction);
        ViewCompat.setScaleY(view, 1 - fraction);

        // A fraction of 0.4 gives a scale of 0.6 and an alpha of 0.6. At 1 the page is
        // transparent.
        ViewCompat.setAlpha(view, 1 - fraction);
    }

    @Override
    public void handleInvisiblePage(View view, float fraction) {

    }
}

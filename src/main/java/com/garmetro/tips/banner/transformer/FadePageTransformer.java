/*
 * Fade effect: each visible page is shifted by minus its width times the offset, and its alpha
 * falls as the offset moves away from 0. Invisible pages are not touched.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class FadePageTransformer extends BGAPageTransformer {

    @Override
    public void handleLeftPage(View page, float positionOffset) {
        ViewCompat.setTranslationX(page, -page.getWidth() * positionOffset);
        // An offset of -0.3 gives alpha 0.7, and at -1 the page is transparent.
        ViewCompat.setAlpha(page, positionOffset + 1);
    }

    @Override
    public void handleRightPage(View page, float positionOffset) {
        ViewCompat.setTranslationX(page, -page.getWidth() * positionOffset);
        // An offset of 0.3 gives alpha 0.7, and at 1 the page is transparent.
        ViewCompat.setAlpha(page, 1 - positionOffset);
    }

    @Override
    public void handleInvisiblePage(View page, float positionOffset) {

    }
}

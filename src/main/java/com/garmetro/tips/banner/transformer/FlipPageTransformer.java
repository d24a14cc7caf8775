/*
 * Flip effect: each visible page is shifted by minus its width times the offset and rotated about
 * the Y axis by 180 degrees times the offset. A page is hidden once it has turned past 90 degrees,
 * so its mirrored back face is never shown.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class FlipPageTransformer extends BGAPageTransformer {

    @Override
    public void handleLeftPage(View page, float positionOffset) {
        ViewCompat.setTranslationX(page, -page.getWidth() * positionOffset);
        ViewCompat.setRotationY(page, 180 * positionOffset);

        // At -0.5 the rotation is -90 degrees and the page is edge-on. At -0.6 it is -108 degrees,
        // so the page becomes INVISIBLE.
        if (positionOffset > -0.5) {
            page.setVisibility(View.VISIBLE);
        } else {
            page.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleRightPage(View page, float positionOffset) {
        ViewCompat.setTranslationX(page, -page.getWidth() * positionOffset);
        ViewCompat.setRotationY(page, 180 * positionOffset);

        // At 0.5 the rotation is 90 degrees. Any offset from 0.5 upward hides the page.
        if (positionOffset < 0.5) {
            page.setVisibility(View.VISIBLE);
        } else {
            page.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleInvisiblePage(View page, float positionOffset) {

    }
}

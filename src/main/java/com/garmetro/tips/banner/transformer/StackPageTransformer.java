/*
 * Stack effect: only the right page is changed, being shifted by minus its width times the offset.
 * Left and invisible pages keep whatever properties they already have.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class StackPageTransformer extends BGAPageTransformer {

    @Override
    public void handleInvisiblePage(View page, float positionOffset) {

    }

    @Override
    public void handleLeftPage(View page, float positionOffset) {

    }

    @Override
    public void handleRightPage(View page, float positionOffset) {
        // For example, a width of 1080 and an offset of 0.5 give a translationX of -540.
        ViewCompat.setTranslationX(page, -page.getWidth() * positionOffset);
    }
}

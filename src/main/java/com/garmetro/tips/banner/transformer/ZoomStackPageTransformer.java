/*
 * The left page zooms about its centre with scale 1 + fraction, as in the centre zoom. The right
 * page also uses 1 + fraction, so a positive fraction makes it grow. Both visible pages are
 * shifted by minus their width times the fraction. Each page goes fully transparent once the
 * magnitude of the fraction passes 0.95.
 */
package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ZoomStackPageTransformer extends BGAPageTransformer {

    @Override
    public void handleLeftPage(View view, float fraction) {
        ViewCompat.setTranslationX(view, -view.getWidth() * fraction);
        ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
        ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

        ViewCompat.setScaleX(view, 1 + fraction);
        ViewCompat.setScaleY(view, 1 + fraction);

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

        // This value only sets the scale; alpha is set separately below. A fraction of 0.5 gives a
        // scale of 1.5.
        float alpha = 1 + fraction;
        ViewCompat.setScaleX(view, alpha);
        ViewCompat.setScaleY(view, alpha);

        // At 0.96 the page is enlarged to 1.96 and hidden with alpha 0.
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

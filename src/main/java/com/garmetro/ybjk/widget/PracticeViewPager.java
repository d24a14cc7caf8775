/*
 * Page container that, when built, swaps ViewPager's private scroller by reflection for a
 * FixedScroller with a quintic ease-out curve and a minimum duration of 500, then installs a
 * transformer that holds incoming pages in place. The isScroll flag, set by either setCanScroll or
 * setScroll, decides whether touches reach ViewPager's paging logic.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class PracticeViewPager extends ViewPager {
    private boolean isScroll = true;
    private boolean setPageTransformer;

    private class PracticeInterpolator extends AccelerateInterpolator {

        public PracticeInterpolator(float factor) {
            super(factor);
        }

        @Override
        public float getInterpolation(float input) {
            // Quintic ease-out: with t = input - 1 the result is t^5 + 1, so 0 maps to 0, 1 maps
            // to 1, and 0.5 maps to 1 - 0.03125 = 0.96875.
            float t = input - 1.0f;
            return t * (t * t * t * t) + 1.0f;
        }

    }

    private class PracticePageTransformer implements PageTransformer {

        public PracticePageTransformer(PracticeViewPager practiceViewPager) {
        }

        public void transformPage(View view, float position) {
            // Only a page right of the current one, at a position in (0, 1], is shifted left by
            // its own offset, e.g. width 1080 at 0.5 gives -540, so it stays at the left edge; the
            // others go back to 0.
            if (position <= 0.0f || position > 1.0f) {
                view.setTranslationX(0.0f);
            } else {
                view.setTranslationX((int) ((-((float) view.getWidth())) * position));
            }
        }
    }

    public PracticeViewPager(Context context) {
        super(context);
        initViewPagerScroll();
    }

    public PracticeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPagerScroll();
    }

    private void initViewPagerScroll() {
        try {
            // If the field lookup or assignment throws, the trace is printed and neither the new
            // scroller nor the transformer is installed.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new FixedScroller(getContext(), new PracticeInterpolator(2.0f)));
            setPageTransformer(true, new PracticePageTransformer(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isScroll) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.isScroll) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setCanScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * Only the first non-null transformer takes effect, so once initViewPagerScroll has installed
     * its own, later calls do nothing.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        if (transformer != null && !this.setPageTransformer) {
            super.setPageTransformer(reverseDrawingOrder, transformer);
            this.setPageTransformer = true;
        }
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public class FixedScroller extends Scroller {
        public FixedScroller(Context context) {
            super(context);
        }

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy);
        }

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, Math.max(500, duration));
        }
    }
}

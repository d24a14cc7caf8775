/*
 * A vertical LinearLayoutManager that blocks scrolling except during a programmatic smooth scroll.
 * smoothScrollToPosition turns scrolling on, and the return to the idle scroll state turns it off
 * again. A touch listener is added to the RecyclerView when the manager is attached and removed
 * when it is detached. While scrolling is on, that listener claims every touch.
 */
package com.garmetro.ybjk.module.community.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class NoScrollVerticalLayoutManager extends LinearLayoutManager {

    /**
     * Protected, so subclasses can read or change whether scrolling is currently allowed.
     */
    protected boolean smoothScrolling;

    private final ScrollingTouchInterceptor touchInterceptor;

    public NoScrollVerticalLayoutManager(Context context) {
        super(context, VERTICAL, false);

        touchInterceptor = new ScrollingTouchInterceptor();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addOnItemTouchListener(touchInterceptor);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnItemTouchListener(touchInterceptor);
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is enabled just before a smooth scroll and disabled again once the state is idle
        return smoothScrolling;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Any scroll ending in the idle state, not only smooth scrolls, sets the flag back to
        // false.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            smoothScrolling = false;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The flag is set before calling super, so the scroll that super starts is allowed to move
        // the list.
        smoothScrolling = true;
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    // prevent RV from touch scroll.
    public class ScrollingTouchInterceptor implements RecyclerView.OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return canScrollVertically();
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

package com.garmetro.ybjk.module.exam.widget.slidinguppanel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.garmetro.ybjk.widget.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The exam's answer-sheet panel: opening and closing it passes through DRAGGING, the transitions
 * ExamActivity reacts to, and the panel asks the exam's helper (getScrollPosition) how far the
 * answer grid has scrolled.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {

    /** Runs the slide animation frame by frame, as drawing would. */
    private static void settle(View panel) {
        for (int i = 0; i < 100; i++) {
            panel.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void panelStatesAndScrollHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingUpPanelLayout panel = new SlidingUpPanelLayout(activity);
        panel.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GridView answerGrid = new GridView(activity);
        FrameLayout sheet = new FrameLayout(activity);
        sheet.addView(answerGrid);
        panel.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        panel.setPanelHeight(60);
        final List<String> changes = new ArrayList<>();
        panel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                changes.add(previousState + ">" + newState);
            }
        });
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();

        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals("[COLLAPSED>DRAGGING, DRAGGING>EXPANDED, EXPANDED>DRAGGING, DRAGGING>COLLAPSED]", changes.toString());

        ScrollableViewHelper helper = new ScrollableViewHelper() {
            @Override
            public int getScrollPosition(View scrollableView, boolean isSliding2Top) {
                return isSliding2Top ? 430 : 1020;
            }
        };
        panel.setScrollableViewHelper(helper);
        assertEquals(430, helper.getScrollableViewScrollPosition(answerGrid, true));
        assertEquals(1020, helper.getScrollableViewScrollPosition(answerGrid, false));
    }
}

package com.garmetro.ybjk.widget.stickygridheaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The answer-sheet grid: each group starts on its own row behind a header row, clicks report the
 * adapter's position, and the stickied header follows the first visible group.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyGridHeadersGridViewTest {

    /** Seven questions in chapters of three: 0-2, 3-5, 6. */
    private static class ChapterAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("Q" + position);
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            return position / 3;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("Chapter " + position / 3);
            return view;
        }
    }

    @Test
    public void groupsStartOnOwnRowsAndClicksReportAdapterPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(activity);
        grid.setNumColumns(2);
        final List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        assertNull(grid.getStickiedHeader());
        grid.setAdapter(new ChapterAdapter());

        // per chapter: header + filler, its questions, a filler to close an odd row
        // 2 + 3 + 1, 2 + 3 + 1, 2 + 1 + 1
        assertEquals(16, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().isEnabled(0));
        assertFalse(grid.getAdapter().isEnabled(5));
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 9, 0);
        grid.performItemClick(null, 14, 0);
        assertEquals("[0, 4, 6]", clicked.toString());

        grid.scrollChanged(8);
        assertEquals("Chapter 1", ((TextView) grid.getStickiedHeader()).getText().toString());
        grid.scrollChanged(12);
        assertEquals("Chapter 2", ((TextView) grid.getStickiedHeader()).getText().toString());
    }
}

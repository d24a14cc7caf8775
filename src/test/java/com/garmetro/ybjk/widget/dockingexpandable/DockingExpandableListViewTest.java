package com.garmetro.ybjk.widget.dockingexpandable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pinned province header: it shows the group of the first visible row only while that group
 * is open, and tapping it closes the group.
 */
@RunWith(RobolectricTestRunner.class)
public class DockingExpandableListViewTest {

    /** Three provinces of twenty cities; the docking rule of the app's province adapter. */
    private static class ProvinceAdapter extends BaseExpandableListAdapter implements IDockingController {
        private final ExpandableListView listView;

        ProvinceAdapter(ExpandableListView listView) {
            this.listView = listView;
        }

        @Override
        public int getDockingState(int groupPosition, int childPosition) {
            if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
                return DOCKING_HEADER_HIDDEN;
            }
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                return DOCKING_HEADER_DOCKING;
            }
            return DOCKING_HEADER_DOCKED;
        }

        @Override
        public int getGroupCount() {
            return 3;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 20;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("P" + groupPosition);
            view.setHeight(100);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setHeight(100);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Test
    public void headerFollowsOpenGroupAndTapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DockingExpandableListView list = new DockingExpandableListView(activity);
        list.setAdapter(new ProvinceAdapter(list));
        TextView header = new TextView(activity);
        header.setHeight(100);
        final List<String> updates = new ArrayList<>();
        list.setDockingHeader(header, (dockingHeader, groupPosition, isExpanded) -> {
            ((TextView) dockingHeader).setText("P" + groupPosition);
            updates.add(groupPosition + (isExpanded ? " open" : " closed"));
        });
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        list.expandGroup(1);
        list.setSelectedChild(1, 5, true);
        ShadowLooper.idleMainLooper();
        assertEquals("P1", header.getText().toString());

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        // the tap reached the pinned header, not the city row under it
        assertFalse(list.isGroupExpanded(1));
        assertEquals("[1 open]", updates.toString());
    }
}

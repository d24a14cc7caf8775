package com.garmetro.ybjk.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.garmetro.ybjk.widget.dockingexpandable.DockingExpandableListView;
import com.garmetro.ybjk.widget.phasedseekbar.PhasedSeekBar;
import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersGridView;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' layouts that hold these widgets inflate them as the classes their code casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetLayoutsTest {

    private static void assertWidget(View root, int id, Class<?> type) {
        View view = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id), view);
        assertTrue(view.getClass().getName(), type.isInstance(view));
    }

    @Test
    public void layoutsInflateTheWidgets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        View cityPick = inflater.inflate(R.layout.layout_city_pick_dialog, null);
        assertWidget(cityPick, R.id.id_province, com.garmetro.ybjk.widget.customwheelview.WheelView.class);
        assertWidget(cityPick, R.id.id_city, com.garmetro.ybjk.widget.customwheelview.WheelView.class);
        assertWidget(cityPick, R.id.id_district, com.garmetro.ybjk.widget.customwheelview.WheelView.class);

        View setup = inflater.inflate(R.layout.exercise_setup_dialog_layout, null);
        assertWidget(setup, R.id.text_size_sb, PhasedSeekBar.class);
        assertWidget(setup, R.id.auto_next_sb, PhasedSeekBar.class);

        View settings = inflater.inflate(R.layout.dialog_settings, null);
        assertWidget(settings, R.id.sv_sound, SwitchView.class);
        assertWidget(settings, R.id.sv_wrong_vibrate, SwitchView.class);

        assertWidget(inflater.inflate(R.layout.activity_knowledge, null), R.id.sub_knowledge_sticky_gv, StickyGridHeadersGridView.class);
        assertWidget(inflater.inflate(R.layout.layout_select_city, null), R.id.eplv_province, DockingExpandableListView.class);
        assertWidget(inflater.inflate(R.layout.banner_layout, null), R.id.auto_scroll_vp, AutoScrollViewPager.class);
        assertWidget(inflater.inflate(R.layout.fragment_reservation_subject_two, null), R.id.reservation_subject_two_vp, ChildViewPager.class);
        assertWidget(inflater.inflate(R.layout.activity_image_pager1, null), R.id.view_pager, HackyViewPager.class);

        View invite = inflater.inflate(R.layout.activity_invite_coach, null);
        assertWidget(invite, R.id.edt_tel, CustomEditView.class);
        assertNotNull(((CustomEditView) invite.findViewById(R.id.edt_tel)).getEditText());
    }
}

package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The sign library lists its groups; a group with subgroups opens them, a group of signs opens
 * the signs.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSignsSkillsActivityTest {

    @Test
    public void groupsOpenTheirSubgroupsOrSigns() {
        NewSignsSkillsActivity activity = Robolectric.buildActivity(NewSignsSkillsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_signs_skills);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_signs_title);
        assertEquals("交通标志", title.getText().toString());

        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent subgroups = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTrafficSignsActivity.class.getName(), subgroups.getComponent().getClassName());
        assertEquals(2, ((List<?>) subgroups.getSerializableExtra("extra_sortson")).size());

        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent signs = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSignsDataDetailIndexActivity.class.getName(), signs.getComponent().getClassName());
        assertEquals("交警手势", signs.getSerializableExtra("title"));
    }
}

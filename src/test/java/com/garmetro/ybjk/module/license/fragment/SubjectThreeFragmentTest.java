package com.garmetro.ybjk.module.license.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.common.GeneralItemListActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.license.activity.DirectTestSkillActivity;
import com.garmetro.ybjk.module.lightvoice.activity.LightVoiceActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subject 3 page opens its guides, the light and voice simulation and the knowledge lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectThreeFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer();
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.THREE;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void subjectThreeOpensSimulationsGuidesAndSkills() {
        FragmentActivity host = SubjectOneFragmentTest.host(SubjectThreeFragment.newInstance(false));
        Intent lights = SubjectOneFragmentTest.click(host, R.id.rl_lighting_operation);
        assertEquals(LightVoiceActivity.class.getName(), lights.getComponent().getClassName());
        assertEquals(2, SubjectOneFragmentTest.click(host, R.id.rl_voice_simulation).getIntExtra("videoType", 0));
        assertEquals("file:///android_asset/km23/km3_kqzb.html", SubjectOneFragmentTest.click(host, R.id.tv_test_preparation).getStringExtra("_URL"));
        Intent formulas = SubjectOneFragmentTest.click(host, R.id.rl_subject_three_formulas);
        assertEquals(GeneralItemListActivity.class.getName(), formulas.getComponent().getClassName());
        assertEquals("科三口诀", formulas.getStringExtra("key"));

        Intent skills = SubjectOneFragmentTest.click(host, R.id.tv_self_test_straight);
        DirectTestSkillActivity skill = Robolectric.buildActivity(DirectTestSkillActivity.class, skills).setup().get();
        GridView grid = skill.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(skill).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/km23/km3_ksjq.html", page.getStringExtra("_URL"));
    }
}

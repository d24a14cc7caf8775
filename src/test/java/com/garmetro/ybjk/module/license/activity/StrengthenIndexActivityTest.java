package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Intensive practice takes its question set from the bundled list, keeps it, and starts the
 * practice with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StrengthenIndexActivityTest {

    @Test
    public void bundledSetIsKeptAndPractised() throws Exception {
        ShellServer server = new ShellServer();//asked for a newer set; answers nothing
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        StrengthenIndexActivity activity = Robolectric.buildActivity(StrengthenIndexActivity.class).setup().get();
        assertTrue(ExamDatabase.getInstance().getStrengthenKv(CarType.CAR, SubjectType.ONE).getAppVal().contains("11001,11002"));

        activity.findViewById(R.id.btnKaoshi).performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_QHLX, exam.getSerializableExtra("exam_type"));
        assertEquals(12, exam.getIntExtra("strength_num", 0));
        server.shutdown();
    }
}

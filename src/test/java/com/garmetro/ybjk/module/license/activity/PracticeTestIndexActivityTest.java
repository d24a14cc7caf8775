package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garmetro.ybjk.common.Variable;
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
 * The mock-exam page starts the mock exam of the chosen subject and car.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestIndexActivityTest {

    @Test
    public void startsTheMockExamOfTheSubject() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        PracticeTestIndexActivity activity = Robolectric.buildActivity(PracticeTestIndexActivity.class).setup().get();
        activity.findViewById(R.id.tv_exam_mock).performClick();
        Intent mock = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_MNKS, mock.getSerializableExtra("exam_type"));
        assertEquals("kmy", mock.getStringExtra("tiku_id"));
        assertEquals("xc", mock.getStringExtra("driver_type"));
    }
}

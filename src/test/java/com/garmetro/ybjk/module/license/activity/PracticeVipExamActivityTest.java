package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.bean.ExamVipType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VIP hard-question exam page starts a mock exam of hard questions.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeVipExamActivityTest {

    @Test
    public void hardQuestionExamStartsAVipMockExam() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeVipExamActivity.class).putExtra("extra_kslx", "ntgk");
        PracticeVipExamActivity activity = Robolectric.buildActivity(PracticeVipExamActivity.class, intent).setup().get();
        assertEquals("难题攻克", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.tv_start_exam).performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamType.EXAM_TYPE_MNKS, exam.getSerializableExtra("exam_type"));
        assertEquals(ExamVipType.EXAM_VIP_TYPE_NTGK, exam.getSerializableExtra("exam_vip_type"));
        assertTrue(exam.getBooleanExtra("is_vip", false));
    }
}

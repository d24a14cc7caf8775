package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Practising the undone questions of a certificate: each answer is recorded, a wrong one goes
 * into the wrong-question book, a right one moves on to the next question.
 */
@RunWith(RobolectricTestRunner.class)
public class NewExerciseActivityTest {

    private static void answer(ViewPager pager, int page, int option) {
        CheckBox box = pager.findViewWithTag("tag" + page).findViewById(option);
        box.performClick();
    }

    @Test
    public void answersAreRecordedAndWrongOnesCollected() {
        AppUtilsTest.freshDatabases();
        ExamDatabase db = ExamDatabase.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewExerciseActivity.class)
                .putExtra("exam_type", 4).putExtra("key_title", "未做题").putExtra("key_special_id", 602)
                .putExtra("car", CarType.CERTIFICATE).putExtra("subject", SubjectType.CAR_HAILING);
        NewExerciseActivity activity = Robolectric.buildActivity(NewExerciseActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("91001", "91002"), db.getBaseIds(CarType.CERTIFICATE, SubjectType.CAR_HAILING, 602));

        answer(pager, 0, R.id.aView);//正确
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        answer(pager, 1, R.id.aView);//A, the answer is B

        assertTrue(db.getBaseIds(CarType.CERTIFICATE, SubjectType.CAR_HAILING, 602).isEmpty());
        AppExam second = new AppExam(db.getExamBase("91002"), CarType.CERTIFICATE, SubjectType.CAR_HAILING);
        AppExam first = new AppExam(db.getExamBase("91001"), CarType.CERTIFICATE, SubjectType.CAR_HAILING);
        assertTrue(db.hasActiveCtj(second));
        assertTrue(!db.hasActiveCtj(first));
    }
}

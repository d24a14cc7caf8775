package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Exercise;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Practice statistics count the recorded answers: right, wrong and their shares.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    private static void answered(String baseId, String right, String given) {
        Exercise e = new Exercise();
        e.setSQH(Variable.lastSqhCode);
        e.setDriveType(CarType.CAR.name);
        e.setTikuID(SubjectType.ONE.name);
        e.setSortID(ExamDatabase.getInstance().getExamBase(baseId).getSortID());
        e.setBaseID(baseId);
        e.setBaseDa(right);
        e.setUserDa(given);
        ExamDatabase.getInstance().saveExercise(e, false, null);
    }

    @Test
    public void countsRightAndWrongAnswers() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        answered("11001", "正确", "正确");
        answered("11003", "A", "B");
        answered("11004", "B", "B");
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("2", ((TextView) activity.findViewById(R.id.rightTextView)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.errorTextView)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.answerTextView)).getText().toString());

        // 清空 the practice records
        activity.findViewById(R.id.iv_right).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.garmetro.ybalert.R.id.rl_right_btn_container).performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.answerTextView)).getText().toString());
    }

    @Test
    public void aTypeWithoutQuestionsIsNotCalledDone() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.MOTOR;
        Variable.subjectType = SubjectType.ONE;
        assertEquals(0, ExamDatabase.getInstance().countExams(CarType.MOTOR, SubjectType.ONE));
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof AlertView);
        }
    }
}

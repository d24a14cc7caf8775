package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mock exam's score page shows score and time, and opens the paper or its wrong questions.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamResultActivityTest {

    @Test
    public void showsScoreAndOpensTheReview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class)
                .putExtra("score_key", 92).putExtra("elapsed_key", 754).putExtra("start_time_key", 1700000000000L)
                .putExtra("car", CarType.CAR).putExtra("subject", SubjectType.ONE);
        ExamResultActivity activity = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        assertEquals("92分", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("用时 12分34秒", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());

        activity.findViewById(R.id.tv_review_wrong).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeTestReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("review_mode_key", 0));
        assertEquals(1700000000000L, review.getLongExtra("start_time_key", 0));
        assertEquals(SubjectType.ONE, review.getSerializableExtra("subject"));
    }
}

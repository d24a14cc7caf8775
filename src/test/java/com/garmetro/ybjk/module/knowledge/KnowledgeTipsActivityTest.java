package com.garmetro.ybjk.module.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A knowledge point shows its explanation and opens the practice of the questions behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTipsActivityTest {

    @Test
    public void knowledgePointOpensItsQuestions() {
        AppUtilsTest.freshDatabases();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeTipsActivity.class)
                .putExtra("app_exam_know", ExamDatabase.getInstance().getExamKnowByName("驾驶证记分"));
        KnowledgeTipsActivity activity = Robolectric.buildActivity(KnowledgeTipsActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.btn_knowledge);
        assertEquals("相关试题（4道）", button.getText().toString());

        button.performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_ZSD, exam.getSerializableExtra("exam_type"));
        assertEquals("11011,11012,11013,11014", exam.getStringExtra("base_id"));
    }
}

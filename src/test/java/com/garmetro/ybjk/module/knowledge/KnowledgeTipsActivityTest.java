package com.garmetro.ybjk.module.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjk.PhoneScreen;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.module.knowledge.dialog.KnowledgeTipsDialog;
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
        // on a phone screen the explanation and the button lie within the window; the practice's dialog shows the same
        View shown = PhoneScreen.layout(activity.getWindow().getDecorView());
        PhoneScreen.assertContent(shown, R.id.tv_knowledge_content, R.id.rl_btn_knowledge, R.id.btn_knowledge);
        KnowledgeTipsDialog dialog = new KnowledgeTipsDialog(activity, (AppExamKnow) intent.getSerializableExtra("app_exam_know"));
        dialog.show();
        shown = PhoneScreen.layout(dialog.getWindow().getDecorView());
        PhoneScreen.assertContent(shown, R.id.tv_knowledge_content, R.id.rl_btn_knowledge);
        PhoneScreen.assertLabels(shown, "驾驶证记分", "相关试题(4道)");

        button.performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_ZSD, exam.getSerializableExtra("exam_type"));
        assertEquals("11011,11012,11013,11014", exam.getStringExtra("base_id"));
    }
}

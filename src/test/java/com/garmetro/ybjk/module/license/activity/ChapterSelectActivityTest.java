package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.garmetro.ybjk.bean.AppExam;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Chapter practice lists the chapters of the bank; the wrong-question book lists the chapters that
 * hold wrong answers. Both open the practice of the chosen chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterSelectActivityTest {

    @Before
    public void setUp() {
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @Test
    public void chapterPracticeOpensTheChosenChapter() {
        NewChapterSelectActivity activity = Robolectric.buildActivity(NewChapterSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_chapter_select);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_ZJLX, exam.getSerializableExtra("exam_type"));
        assertEquals(101, exam.getIntExtra("sort_id", 0));
    }

    @Test
    public void wrongBookOpensTheChapterOfAWrongAnswer() {
        AppExam wrong = new AppExam(ExamDatabase.getInstance().getExamBase("11006"), CarType.CAR, SubjectType.ONE);
        wrong.setWrong(true);
        ExamDatabase.getInstance().addWrongCollection(wrong);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterSelectActivity.class).putExtra("exam_type", 7);
        ChapterSelectActivity activity = Robolectric.buildActivity(ChapterSelectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvZjlx);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row < 0 && ((ReportBean) list.getAdapter().getItem(i)).getReportCount() > 0) row = i;
        }
        list.performItemClick(null, row, row);
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamType.EXAM_TYPE_CTJ, exam.getSerializableExtra("exam_type"));
        assertEquals(102, exam.getIntExtra("sort_id", 0));

        // 清空: the book lists its chapters with no wrong answers left
        activity.findViewById(R.id.iv_right_2).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.garmetro.ybalert.R.id.rl_right_btn_container).performClick();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(0, ((ReportBean) list.getAdapter().getItem(i)).getReportCount());
        }
    }
}

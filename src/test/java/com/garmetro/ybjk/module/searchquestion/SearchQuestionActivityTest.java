package com.garmetro.ybjk.module.searchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.license.activity.QuestionActivity;
import com.garmetro.ybjk.module.searchquestion.activity.SearchQuestionActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching the question bank by a word and opening a found question.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchQuestionActivityTest {

    @Test
    public void findsQuestionsByWordAndShowsOne() throws Exception {
        ShellServer server = new ShellServer();//the search word is reported to it
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        SearchQuestionActivity search = Robolectric.buildActivity(SearchQuestionActivity.class).setup().get();
        // a word that finds nothing, then one that finds a question: the empty text goes
        ((EditText) search.findViewById(R.id.et_edtSearch)).setText("潜水艇");
        search.findViewById(R.id.search_iv).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_data).getVisibility());
        ((EditText) search.findViewById(R.id.et_edtSearch)).setText("安全距离");
        search.findViewById(R.id.search_iv).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.tv_no_data).getVisibility());
        ListView list = search.findViewById(R.id.lv_question);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11003", open.getStringExtra("baseid"));

        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, open).setup().get();
        ViewPager pager = question.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        TextView text = pager.findViewWithTag("tag0").findViewById(R.id.tmView);
        assertTrue(text.getText().toString().contains("后车应当与前车保持怎样的距离"));
        server.shutdown();
    }
}

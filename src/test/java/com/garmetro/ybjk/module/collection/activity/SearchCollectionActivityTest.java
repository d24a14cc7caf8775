package com.garmetro.ybjk.module.collection.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 搜索收藏：按标题包含关键字筛选；没有关键字或没有结果时显示空页
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCollectionActivityTest {

    @Before
    public void setUp() {
        ExamDatabase.getInstance().initAndRepair(false);
        AppUtilsTest.login("7");
        save("t1", "侧方停车技巧");
        save("t2", "侧方停车口诀");
        save("t3", "科目一速记");
    }

    private static void save(String tag, String title) {
        Collection c = new Collection();
        c.setSqh(7);
        c.setTag(tag);
        c.setTitle(title);
        c.setUrl("https://news.example/" + tag);
        c.setStatus(1);
        c.setCdt(1700000000);
        ExamDatabase.getInstance().saveCollection(c);
    }

    @Test
    public void filtersByTitleAndShowsEmptyPageOtherwise() {
        SearchCollectionActivity activity = Robolectric.buildActivity(SearchCollectionActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.edt_search);
        RecyclerView list = activity.findViewById(R.id.rv_collection);
        View empty = activity.findViewById(R.id.ly_no_data);

        search.setText("侧方");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());

        search.setText("科目二");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        search.setText("");
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}

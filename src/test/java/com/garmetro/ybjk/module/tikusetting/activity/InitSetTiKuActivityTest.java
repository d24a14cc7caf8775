package com.garmetro.ybjk.module.tikusetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InitSetTiKuActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // 数据库在测试之间保留：去掉这里选的驾校与阶段
        for (String key : new String[]{"user_jx_jsonInfo", "user_study_step"}) {
            ExamDatabase.getInstance().removeKv(key);
        }
    }

    private static String kv(String key) {
        return ExamDatabase.getInstance().getKvValue(key, (Date) null);
    }

    @Test
    public void firstRunSetsCarTypeSchoolAndStudyStep() throws Exception {
        Intent start = new Intent().putExtra("fromScreen", "WelcomeActivity");
        InitSetTiKuActivity tiku = Robolectric.buildActivity(InitSetTiKuActivity.class, start).setup().get();
        tiku.findViewById(R.id.imgBtn_trunk).performClick();
        assertEquals("hc", kv("user_choose_cartype"));
        tiku.findViewById(R.id.imgBtn_car).performClick();
        assertEquals("xc", kv("user_choose_cartype"));
        tiku.findViewById(R.id.tv_right_1).performClick();
        Intent next = shadowOf(tiku).getNextStartedActivity();
        assertEquals(InitSelectSchoolActivity.class.getName(), next.getComponent().getClassName());

        // 首次运行时在南京选驾校（本地驾校表）
        next.putExtra(InitSelectSchoolActivity.pcaExtraKey, "3201");
        InitSelectSchoolActivity school = Robolectric.buildActivity(InitSelectSchoolActivity.class, next).setup().get();
        ListView schools = school.findViewById(R.id.lv_listView);
        int row = -1;
        for (int i = 0; i < schools.getAdapter().getCount(); i++) {
            com.garmetro.ybjk.greendao.DrivingSchool s = (com.garmetro.ybjk.greendao.DrivingSchool) schools.getAdapter().getItem(i);
            if ("320102001".equals(s.getCode())) {
                row = i;
            }
        }
        assertTrue("school listed", row >= 0);
        schools.performItemClick(schools.getAdapter().getView(row, null, schools), row, row);
        assertTrue(kv("user_jx_jsonInfo").contains("320102001"));
        assertEquals("3201", kv("user_pca"));
        school.findViewById(R.id.iv_right_2).performClick();
        Intent step = shadowOf(school).getNextStartedActivity();
        assertEquals(InitSelectStudyStepActivity.class.getName(), step.getComponent().getClassName());

        InitSelectStudyStepActivity steps = Robolectric.buildActivity(InitSelectStudyStepActivity.class, step).setup().get();
        steps.findViewById(R.id.imgBtn_subtwo).performClick();
        steps.findViewById(R.id.tv_begin_learncar).performClick();
        assertEquals("20", kv("user_study_step"));
        Intent main = shadowOf(steps).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the chosen city shows under the title
        TextView city = MainActivityTest.start(main).findViewById(R.id.tv_subtitle);
        assertEquals("南京", city.getText().toString());
    }
}

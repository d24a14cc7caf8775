package com.garmetro.ybjk.module.tikusetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InitSetTiKuActivityTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.stop(backend);
        // 数据库在测试之间保留：去掉这里选的驾校与阶段
        for (String key : new String[]{"user_jx_jsonInfo", "user_study_step", "user_pca", "user_pcaName", "user_pcaUrl"}) {
            ExamDatabase.getInstance().removeKv(key);
        }
    }

    private static String kv(String key) {
        return ExamDatabase.getInstance().getKvValue(key, (Date) null);
    }

    @Test
    public void firstRunSetsCarTypeSchoolAndStudyStepThenTheCityIsChanged() throws Exception {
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
        // 驾校的详细资料从后台取来存下（预约、班车的开关）
        ShellServer.waitFor(() -> CacheUtils.get("jx_detail_info_vip320102001", null, SchoolInfo.class) != null);
        assertEquals("Y", CacheUtils.get("jx_detail_info_vip320102001", null, SchoolInfo.class).getJxConfig().getAllowYY());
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
        MainActivity home = MainActivityTest.start(main);
        assertEquals("南京", ((TextView) home.findViewById(R.id.tv_subtitle)).getText().toString());

        // 首页标题打开的选城市页选广州：驾校页签改列广州的驾校
        home.findViewById(R.id.main_tab_school).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.layout_title).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.listView);
        RecyclerView hot = list.getAdapter().getView(0, null, list).findViewById(R.id.rv_hot_city);
        for (int i = 0; i < hot.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder city = hot.getAdapter().createViewHolder(hot, 0);
            hot.getAdapter().bindViewHolder(city, i);
            TextView name = city.itemView.findViewById(R.id.tv_city);
            if ("广州".equals(name.getText().toString())) {
                name.performClick();
            }
        }
        assertEquals("4401", kv("user_pca"));
        ListView guangzhou = home.findViewById(R.id.lv_school);
        ShellServer.waitFor(() -> "广州明达驾驶培训学校".equals(((SchoolInfo) guangzhou.getAdapter().getItem(0)).getWord()));
        assertEquals("广州蓝帆驾驶培训学校", ((SchoolInfo) guangzhou.getAdapter().getItem(1)).getWord());
    }

    /** 带城市代码打开选驾校页，页面过了 200 毫秒才显示出来：字母索引每个字母仍按索引栏的高分得（不是 3 像素） */
    @Test
    public void theLetterBarOfASchoolPageOpenedWithACityIsSizedToTheBar() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InitSelectSchoolActivity.class)
                .putExtra(InitSelectSchoolActivity.pcaExtraKey, "3201");
        ActivityController<InitSelectSchoolActivity> school = Robolectric.buildActivity(InitSelectSchoolActivity.class, open).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        school.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout bar = school.get().findViewById(R.id.ly_layout);
        assertTrue("letters shown", bar.getChildCount() > 0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertEquals(bar.getHeight() / 27 + 3, bar.getChildAt(i).getHeight());
        }
    }
}

package com.garmetro.ybjk.module.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriSchoolMainFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("jiaxiao/main.php", "{\"count\":2,\"data\":["
                        + "{\"Code\":\"320102001\",\"Word\":\"南京青松驾驶培训学校\",\"Wd\":\"青松驾校\",\"JXPY\":\"qingsongjiaxiao\",\"Price\":3800,\"Addr\":\"玄武区\"},"
                        + "{\"Code\":\"320106001\",\"Word\":\"南京安行驾驶培训学校\",\"Wd\":\"安行驾校\",\"JXPY\":\"anxingjiaxiao\",\"Price\":0}]}")
                .answer("coach/main_v2", "{\"result\":\"success\",\"resume\":\"\",\"ecode\":0,\"PageCount\":1,\"data\":["
                        + "{\"sqh\":\"1001\",\"name\":\"王教练\",\"xName\":\"青松驾校\",\"price\":\"3600\"}]}");
        CacheUtils.put("user_pca", "3201");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static <T extends Fragment> T find(Fragment parent, MainActivity activity, Class<T> type) {
        for (Fragment f : parent == null ? activity.getSupportFragmentManager().getFragments()
                : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static ListView list(MainActivity activity, Class<? extends Fragment> pager, int listId) {
        DriSchoolMainFragment main = find(null, activity, DriSchoolMainFragment.class);
        Fragment page = main == null ? null : find(main, activity, pager);
        Fragment list = null;
        if (page != null) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f.getView() != null && f.getUserVisibleHint() && f.getView().findViewById(listId) != null) {
                    list = f;
                }
            }
        }
        return list == null ? null : (ListView) list.getView().findViewById(listId);
    }

    @Test
    public void findsSchoolsAndCoachesOfTheCityAndOpensTheirPages() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.findViewById(R.id.main_tab_school).performClick();

        // 列表末尾是加载更多的页脚
        ShellServer.waitFor(() -> list(activity, com.garmetro.ybjk.module.school.school.DriSchoolPagerFragment.class, R.id.lv_school) != null
                && list(activity, com.garmetro.ybjk.module.school.school.DriSchoolPagerFragment.class, R.id.lv_school).getAdapter().getCount() == 3);
        ListView schools = list(activity, com.garmetro.ybjk.module.school.school.DriSchoolPagerFragment.class, R.id.lv_school);
        // 按所选城市（南京 3201）查，综合排序
        String request = server.sent("jiaxiao/main.php");
        assertTrue(request, request.contains("pca=3201") && request.contains("pageNum=1") && request.contains("sortBy=desc"));
        TextView price = schools.getAdapter().getView(1, null, schools).findViewById(R.id.tv_price);
        assertEquals("面议", price.getText().toString());
        schools.performItemClick(schools.getAdapter().getView(0, null, schools), 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.school.example/qingsongjiaxiao?_ait=adv", web.getStringExtra("_URL"));

        ((ViewPager) activity.findViewById(R.id.drischool_main_vp)).setCurrentItem(1, false);
        ShellServer.waitFor(() -> list(activity, com.garmetro.ybjk.module.school.coach.CoachPagerFragment.class, R.id.lv_coach) != null
                && list(activity, com.garmetro.ybjk.module.school.coach.CoachPagerFragment.class, R.id.lv_coach).getAdapter().getCount() == 2);
        ListView coaches = list(activity, com.garmetro.ybjk.module.school.coach.CoachPagerFragment.class, R.id.lv_coach);
        coaches.performItemClick(coaches.getAdapter().getView(0, null, coaches), 0, 0);
        web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.driving-school.example/coach_1001?_ait=adv", web.getStringExtra("_URL"));
    }
}

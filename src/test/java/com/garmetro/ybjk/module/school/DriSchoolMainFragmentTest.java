package com.garmetro.ybjk.module.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivityTest;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.tikusetting.activity.SearchSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.web.LocationInfo;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾校页签：找驾校、找教练按每种排序、筛选，按名字搜驾校（后台替身的南京数据，上次定位在松果驾校门口）
 */
@RunWith(RobolectricTestRunner.class)
public class DriSchoolMainFragmentTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        LocationInfo here = new LocationInfo();
        here.setLatitude(32.09);
        here.setLongitude(118.74);
        CacheUtils.putAppObject("location_info", here);
        // 这次运行还没有定位过（别的测试留下的不算），位置只在请求头里
        Variable.lastLocation = null;
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
        ExamDatabase.getInstance().removeKv("location_info");
    }

    /** 列表显示的名字（末尾的加载更多页脚不算） */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SchoolInfo) {
                names.add(((SchoolInfo) item).getWd());
            } else if (item instanceof InquiryCoachInfoBean) {
                names.add(((InquiryCoachInfoBean) item).getName());
            }
        }
        return names;
    }

    /** 切到某一排序页，等它的列表显示 n 项 */
    private static List<String> page(ViewPager pager, int index, int listId, int n) throws Exception {
        pager.setCurrentItem(index, false);
        ListView list = ((FragmentPageAdapter) pager.getAdapter()).getItem(index).getView().findViewById(listId);
        ShellServer.waitFor(() -> names(list).size() == n);
        return names(list);
    }

    @Test
    public void findsAndComparesSchoolsAndCoachesOfTheCity() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.findViewById(R.id.main_tab_school).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager main = activity.findViewById(R.id.drischool_main_vp);
        View schoolPage = ((FragmentPageAdapter) main.getAdapter()).getItem(0).getView();
        ViewPager schools = schoolPage.findViewById(R.id.vp_school);
        assertEquals(Arrays.asList("青松驾校", "松果驾校", "安行驾校", "禾风驾校"), page(schools, 0, R.id.lv_school, 4));
        assertEquals(Arrays.asList("安行驾校", "松果驾校", "青松驾校", "禾风驾校"), page(schools, 1, R.id.lv_school, 4));
        assertEquals(Arrays.asList("禾风驾校", "青松驾校", "松果驾校", "安行驾校"), page(schools, 2, R.id.lv_school, 4));
        assertEquals(Arrays.asList("松果驾校", "安行驾校", "青松驾校", "禾风驾校"), page(schools, 3, R.id.lv_school, 4));
        assertEquals(Arrays.asList("禾风驾校", "青松驾校", "安行驾校", "松果驾校"), page(schools, 4, R.id.lv_school, 4));

        // 筛选：C2、综合
        schoolPage.findViewById(R.id.filter_ll).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView types = filter.findViewById(R.id.rv_drive_type);
        RecyclerView.ViewHolder c2 = types.getAdapter().createViewHolder(types, 0);
        types.getAdapter().bindViewHolder(c2, 1);
        c2.itemView.findViewById(R.id.check_box).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("青松驾校", "松果驾校"), page(schools, 0, R.id.lv_school, 2));

        main.setCurrentItem(1, false);
        ViewPager coaches = ((FragmentPageAdapter) main.getAdapter()).getItem(1).getView().findViewById(R.id.vp_school);
        assertEquals(Arrays.asList("王立新", "赵强", "李红", "周涛", "孙敏"), page(coaches, 0, R.id.lv_coach, 5));
        assertEquals(Arrays.asList("李红", "王立新", "周涛", "赵强", "孙敏"), page(coaches, 1, R.id.lv_coach, 5));
        assertEquals(Arrays.asList("孙敏", "赵强", "王立新", "李红", "周涛"), page(coaches, 2, R.id.lv_coach, 5));
        assertEquals(Arrays.asList("周涛", "赵强", "王立新", "李红", "孙敏"), page(coaches, 3, R.id.lv_coach, 5));
        assertEquals(Arrays.asList("赵强", "王立新", "周涛", "李红", "孙敏"), page(coaches, 4, R.id.lv_coach, 5));
        assertEquals(Arrays.asList("李红", "孙敏"), page(coaches, 5, R.id.lv_coach, 2));

        // 右上角搜索驾校名
        main.setCurrentItem(0, false);
        activity.findViewById(R.id.iv_right_2).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchSchoolActivity searching = Robolectric.buildActivity(SearchSchoolActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.et_edtSearch)).setText("禾风");
        searching.findViewById(R.id.search_iv).performClick();
        ListView found = searching.findViewById(R.id.lv_school);
        ShellServer.waitFor(() -> names(found).size() == 1);
        assertEquals("禾风驾校", names(found).get(0));
    }

    /** 找教练：第 2 页载入失败（后台出错）后，底部不再卡在载入中，再到底载的仍是第 2 页 */
    @Test
    public void aFailedNextPageOfCoachesIsLoadedAgain() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.findViewById(R.id.main_tab_school).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String coach = "{\"result\":\"success\",\"resume\":\"\",\"ecode\":0,\"PageCount\":2,\"data\":[{\"sqh\":\"%s\",\"name\":\"%s\",\"pa\":\"4\"}]}";
        ShellServer server = new ShellServer().answer("pageNum=1", String.format(coach, "1", "王立新"));
        try {
            ViewPager main = activity.findViewById(R.id.drischool_main_vp);
            main.setCurrentItem(1, false);
            ViewPager coaches = ((FragmentPageAdapter) main.getAdapter()).getItem(1).getView().findViewById(R.id.vp_school);
            // “口碑”页签第一次显示时才载入，这时由上面的测试后台回答
            page(coaches, 1, R.id.lv_coach, 1);
            ListView list = ((FragmentPageAdapter) coaches.getAdapter()).getItem(1).getView().findViewById(R.id.lv_coach);
            CoachClassificationActivityTest.footer(list).performClick();
            ShellServer.waitFor(() -> list.getEmptyView() != null);
            server.answer("pageNum=2", String.format(coach, "2", "赵强"));
            CoachClassificationActivityTest.footer(list).performClick();
            ShellServer.waitFor(() -> names(list).size() == 2);
            assertEquals(Arrays.asList("王立新", "赵强"), names(list));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aFilterThatAlsoPicksAnotherSortShowsThatSortFiltered() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.findViewById(R.id.main_tab_school).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager main = activity.findViewById(R.id.drischool_main_vp);
        View schoolPage = ((FragmentPageAdapter) main.getAdapter()).getItem(0).getView();
        ViewPager schools = schoolPage.findViewById(R.id.vp_school);
        page(schools, 1, R.id.lv_school, 4);
        page(schools, 0, R.id.lv_school, 4);

        // 筛选：口碑好、C2
        schoolPage.findViewById(R.id.filter_ll).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rb_sort_field_2).performClick();
        RecyclerView types = filter.findViewById(R.id.rv_drive_type);
        RecyclerView.ViewHolder c2 = types.getAdapter().createViewHolder(types, 0);
        types.getAdapter().bindViewHolder(c2, 1);
        c2.itemView.findViewById(R.id.check_box).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("松果驾校", "青松驾校"), page(schools, 1, R.id.lv_school, 2));
    }

    @Test
    public void aFilterAfterSwipingAppliesToTheShownCoachSort() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        activity.findViewById(R.id.main_tab_school).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager main = activity.findViewById(R.id.drischool_main_vp);
        main.setCurrentItem(1, false);
        View coachPage = ((FragmentPageAdapter) main.getAdapter()).getItem(1).getView();
        ViewPager coaches = coachPage.findViewById(R.id.vp_school);
        page(coaches, 2, R.id.lv_coach, 5);

        // 滑到“学费低”后筛选 C2
        coachPage.findViewById(R.id.filter_ll).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView types = filter.findViewById(R.id.rv_drive_type);
        RecyclerView.ViewHolder c2 = types.getAdapter().createViewHolder(types, 0);
        types.getAdapter().bindViewHolder(c2, 1);
        c2.itemView.findViewById(R.id.check_box).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("李红", "周涛"), page(coaches, 2, R.id.lv_coach, 2));
    }
}

package com.garmetro.ybjk.module.shuttlebus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.MainActivityTest;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.TestBackend;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.myschool.activity.SchoolInfoActivity;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointBean;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.StationDialogThree;
import com.garmetro.ybjk.widget.SubjectWheelViewTest;
import com.garmetro.ybjk.widget.wheelview.WheelView;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 班车：我的驾校页的班车按钮列出驾校的班车，打开早班的站点约座位（剩余座位少一个），我的预约里有这个座位
 */
@RunWith(RobolectricTestRunner.class)
public class ShuttleBusListActivityTest {
    private server.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        AppUtilsTest.login("42");
        ExamDatabase.getInstance().removeKv("current_user"); // 首页不再换回别的测试登录过的用户
        CacheUtils.putCache("user_jx_jsonInfo", "{\"Code\":\"320102001\",\"Wd\":\"青松驾校\",\"Word\":\"南京青松驾驶培训学校\"}");
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
        ExamDatabase.getInstance().removeKv("user_jx_jsonInfo");
    }

    /** 选早班（有司机信息），点它的第一站，等站点框显示剩余座位 */
    private static TextView station(DrivePlanActivity plan) throws Exception {
        plan.viewPager.setCurrentItem(0, false);
        ListView stations = ((FragmentPageAdapter) plan.viewPager.getAdapter()).getItem(0).getView().findViewById(R.id.listView_driveplan);
        ShellServer.waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() >= 3);
        int first = stations.getHeaderViewsCount(); // 早班有司机信息的表头
        assertEquals("07:30", ((TextView) stations.getAdapter().getView(first, null, stations).findViewById(R.id.txtview_arrivaltime)).getText().toString());
        stations.performItemClick(stations.getAdapter().getView(first, null, stations), first, first);
        TextView remain = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            remain = dialog.isShowing() && dialog.findViewById(R.id.tv_remain_num) != null ? dialog.findViewById(R.id.tv_remain_num) : remain;
        }
        TextView shown = remain;
        ShellServer.waitFor(() -> shown.getText().toString().contains("剩余"));
        return shown;
    }

    /** 班车行程的地图上点早班的第三站（训练场），点它的信息窗，在站点框里约座位 */
    @Test
    public void aStationTappedOnTheMapIsTheOneBooked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivePlanActivity.class).putExtra("code", "320102001").putExtra("bcode", "b1");
        DrivePlanActivity plan = Robolectric.buildActivity(DrivePlanActivity.class, intent).setup().get();
        ShellServer.waitFor(() -> plan.viewPager.getAdapter() != null && plan.viewPager.getAdapter().getCount() == 2);
        plan.viewPager.setCurrentItem(0, false);
        plan.findViewById(R.id.iv_change_bus_map).performClick();
        MapView map = plan.findViewById(R.id.bmapView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(32.06, 118.81)));
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 1;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("训练场", ((TextView) map.findViewById(R.id.tv_station_name)).getText().toString());
        map.getChildAt(map.getChildCount() - 1).performClick();
        TextView remain = ShadowDialog.getLatestDialog().findViewById(R.id.tv_remain_num);
        ShellServer.waitFor(() -> remain.getText().toString().contains("剩余"));
        remain.getRootView().findViewById(R.id.ll_appoint).performClick();
        ShellServer.waitFor(() -> !remain.isShown());

        ShuttleBusAppointListActivity mine = Robolectric.buildActivity(ShuttleBusAppointListActivity.class).setup().get();
        ListView upcoming = mine.findViewById(R.id.lv_shuttlebus_appoint_old).getRootView().findViewById(R.id.lv_shuttlebus_appoint_new);
        ShellServer.waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1);
        assertEquals("训练场", ((ShuttleBusAppointBean.DataBean) upcoming.getAdapter().getItem(0)).getStationName());
    }

    /** 明天已约了座位；改约时不覆盖，改选后天再保存：两个预约都在 */
    @Test
    public void anotherDateAfterDecliningTheOverwriteKeepsBothSeats() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivePlanActivity.class).putExtra("code", "320102001").putExtra("bcode", "b1");
        DrivePlanActivity plan = Robolectric.buildActivity(DrivePlanActivity.class, intent).setup().get();
        ShellServer.waitFor(() -> plan.viewPager.getAdapter() != null && plan.viewPager.getAdapter().getCount() == 2);
        TextView remain = station(plan);
        remain.getRootView().findViewById(R.id.ll_appoint).performClick();
        ShellServer.waitFor(() -> !remain.isShown());

        DrivePlanActivity choose = Robolectric.buildActivity(DrivePlanActivity.class, intent.putExtra("isAppointModifyMode", true)).setup().get();
        ShellServer.waitFor(() -> choose.schoolInfo != null && choose.viewPager.getAdapter() != null && choose.viewPager.getAdapter().getCount() == 2);
        choose.viewPager.setCurrentItem(0, false);
        ListView stations = ((FragmentPageAdapter) choose.viewPager.getAdapter()).getItem(0).getView().findViewById(R.id.listView_driveplan);
        ShellServer.waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() >= 3);
        stations.performItemClick(null, stations.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_appoint_confirm).performClick();
        ShuttleBusAppointDetailActivity detail = Robolectric.buildActivity(ShuttleBusAppointDetailActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.rbtv_shuttlebus_appoint_save).performClick();
        ShellServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ((CustomDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick(); // 取消：不覆盖
        detail.findViewById(R.id.rl_modify_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate later = LocalDate.now().plusDays(2);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.findViewById(R.id.tvOk).performClick();
        detail.findViewById(R.id.rbtv_shuttlebus_appoint_save).performClick();
        ShellServer.waitFor(detail::isFinishing);

        ShuttleBusAppointListActivity mine = Robolectric.buildActivity(ShuttleBusAppointListActivity.class).setup().get();
        ListView upcoming = mine.findViewById(R.id.lv_shuttlebus_appoint_old).getRootView().findViewById(R.id.lv_shuttlebus_appoint_new);
        ShellServer.waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 2);
    }

    @Test
    public void booksASeatOnTheSchoolBus() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        main.findViewById(R.id.ly_my_school).performClick();
        SchoolInfoActivity school = Robolectric.buildActivity(SchoolInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShellServer.waitFor(() -> "¥ 3800".equals(((TextView) school.findViewById(R.id.tv_schoolPrice)).getText().toString()));
        school.findViewById(R.id.iv_bottom_bus).performClick();
        Intent busesIntent = shadowOf(school).getNextStartedActivity();
        ShuttleBusListActivity buses = Robolectric.buildActivity(ShuttleBusListActivity.class, busesIntent).setup().get();
        ListView list = buses.findViewById(R.id.listview_shttlebus);
        ShellServer.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("7:30  13:30", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtview_starttimes)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent planIntent = shadowOf(buses).getNextStartedActivity();

        DrivePlanActivity plan = Robolectric.buildActivity(DrivePlanActivity.class, planIntent).setup().get();
        TextView remain = station(plan);
        assertEquals("预约班车(剩余2人)", remain.getText().toString());
        remain.getRootView().findViewById(R.id.ll_appoint).performClick();
        ShellServer.waitFor(() -> !remain.isShown());
        plan = Robolectric.buildActivity(DrivePlanActivity.class, planIntent).setup().get();
        assertEquals("预约班车(剩余1人)", station(plan).getText().toString());

        // 班车页右上角“我的预约”
        ShuttleBusListActivity again = Robolectric.buildActivity(ShuttleBusListActivity.class, busesIntent).setup().get();
        ShellServer.waitFor(() -> again.findViewById(R.id.tv_right_1).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.tv_right_1).performClick();
        ShuttleBusAppointListActivity mine = Robolectric.buildActivity(ShuttleBusAppointListActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ListView upcoming = mine.findViewById(R.id.lv_shuttlebus_appoint_old).getRootView().findViewById(R.id.lv_shuttlebus_appoint_new);
        ShellServer.waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1);
        assertEquals("新街口", ((ShuttleBusAppointBean.DataBean) upcoming.getAdapter().getItem(0)).getStationName());
    }

    @Test
    public void bookingAnotherDayAfterKeepingTheFirstBookingKeepsBoth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalDate day1 = LocalDate.now().plusDays(1);
        int from = (int) day1.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        StationDialogThree station = new StationDialogThree(activity, "1号线", "新街口", "地铁站二号口", "p1", "1",
                from, from + 6 * 86400, "320102001", "s1", "7:30");
        station.show();
        ShellServer.waitFor(() -> ((TextView) station.findViewById(R.id.tv_remain_num)).getText().toString().contains("剩余"));
        station.findViewById(R.id.ll_appoint).performClick();
        ShellServer.waitFor(() -> !station.isShowing());

        // 同一天再约：问要不要换掉原来的预约，取消，改约第二天
        station.show();
        station.findViewById(R.id.ll_appoint).performClick();
        ShellServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        station.findViewById(R.id.ll_choose_date).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        WheelView wheel = days.findViewById(R.id.wv_choose_subject);
        SubjectWheelViewTest.drag(wheel, wheel.getItemHeight() * 1.2f);
        days.findViewById(R.id.tvOk).performClick();
        station.findViewById(R.id.ll_appoint).performClick();
        ShellServer.waitFor(() -> !station.isShowing());

        // 第一天的座位还在
        String seats = new OkHttpClient().newCall(new Request.Builder().url(backend.url()
                + "v1/xbus/getinfo.php?act=busyy_query&type=1&pCode=p1&carDate=" + day1).build()).execute().body().string();
        assertTrue(seats, seats.contains("\"yyPerNum\":1"));
    }
}

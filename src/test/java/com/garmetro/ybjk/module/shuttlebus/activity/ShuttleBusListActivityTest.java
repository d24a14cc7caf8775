package com.garmetro.ybjk.module.shuttlebus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShuttleBusListActivityTest {
    static final String STATIONS = "[{\"code\":\"s1\",\"name\":\"新街口\",\"time\":\"0730\",\"place\":\"地铁站\",\"lat\":32.04,\"lon\":118.78},"
            + "{\"code\":\"s2\",\"name\":\"训练场\",\"time\":\"0800\",\"place\":\"玄武\",\"lat\":32.05,\"lon\":118.80}]";
    static final String BUSES = "{\"result\":\"success\",\"resume\":\"\",\"ecode\":\"0\",\"refreshTime\":5,\"data\":["
            + "{\"xCode\":\"320102001\",\"bCode\":\"b1\",\"bName\":\"1号线\",\"status\":\"1\",\"plan\":["
            + "{\"pCode\":\"p1\",\"name\":\"早班\",\"startTime\":730,\"yyOpen\":1,\"station\":" + STATIONS + "},"
            + "{\"pCode\":\"p2\",\"name\":\"午班\",\"startTime\":1400,\"station\":" + STATIONS + "}]},"
            + "{\"bCode\":\"b2\",\"bName\":\"停运\",\"plan\":[]}]}";
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer()
                .answer("act=getbuslist", BUSES)
                .answer("jiaxiao/main.php", "{\"result\":\"success\",\"data\":{\"Code\":\"320102001\",\"Wd\":\"青松驾校\"}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsTheSchoolsBusesAndOpensAPlanWithItsStations() throws Exception {
        Intent start = new Intent().putExtra("code", "320102001");
        ShuttleBusListActivity activity = Robolectric.buildActivity(ShuttleBusListActivity.class, start).setup().get();
        final ListView list = activity.findViewById(R.id.listview_shttlebus);
        ShellServer.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("act=getbuslist&xCode=320102001", server.sent("getbuslist").split(" ")[1]);

        TextView times = list.getAdapter().getView(0, null, list).findViewById(R.id.txtview_starttimes);
        assertEquals("7:30  14:00", times.getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrivePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1号线", ((ShuttleBusBean) next.getSerializableExtra("shuttleBusBean")).getbName());

        DrivePlanActivity plan = Robolectric.buildActivity(DrivePlanActivity.class, next).setup().get();
        ViewPager pager = plan.findViewById(R.id.tab_vp);
        assertEquals(2, pager.getAdapter().getCount());
        final ListView stations = plan.findViewById(R.id.listView_driveplan);
        assertNotNull(stations);
        ShellServer.waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() >= 2);
    }
}

package com.garmetro.ybjk.module.treasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivity;
import com.garmetro.ybjk.module.school.SchoolServer;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreasureFragmentTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = new SchoolServer().answer("abtest/up", "ok");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static RecyclerView grid(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TreasureFragment && f.getView() != null) {
                RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
                return grid != null && grid.getAdapter() != null ? grid : null;
            }
        }
        return null;
    }

    @Test
    public void showsTheBundledToolsAndOpensOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_treasure).performClick();
        // 后台没有百宝箱数据时显示随包的 xbg_main.json
        SchoolServer.waitFor(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 4);
        RecyclerView grid = grid(activity);

        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(tile, 1);
        assertEquals("找教练", ((TextView) tile.itemView.findViewById(R.id.tv_treasure)).getText().toString());
        tile.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoachClassificationActivity.class.getName(), next.getComponent().getClassName());
        // 点击计数上报
        SchoolServer.waitFor(() -> server.request("abtest/up") != null);
    }
}

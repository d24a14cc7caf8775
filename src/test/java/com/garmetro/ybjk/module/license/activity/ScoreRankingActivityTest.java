package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.http.CacheNetRequestImpl;
import com.garmetro.ybjk.module.community.CommunityServer;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaderboard shows the server's exam ranking, best score first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreRankingActivityTest {

    @Test
    public void showsTheRankingBestFirst() throws Exception {
        CommunityServer server = new CommunityServer().answer("ExamRank_v2017", "{\"result\":\"success\",\"data\":["
                + "{\"rank\":\"88001000\",\"SQH\":\"7\",\"examPoint\":\"88\",\"examTime\":\"12分\",\"nickName\":\"学员乙\"},"
                + "{\"rank\":\"95002000\",\"SQH\":\"8\",\"examPoint\":\"95\",\"examTime\":\"8分\",\"nickName\":\"学员甲\"}]}");
        BaseHttpMgr.cacheNetRequest = new CacheNetRequestImpl();
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        ScoreRankingActivity activity = Robolectric.buildActivity(ScoreRankingActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_score_ranking);
        CommunityServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("学员甲", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        server.shutdown();
    }
}

package com.garmetro.ybjk.module.license.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The leaderboard shows the server's exam ranking, best score first; a signed-in user appears once,
 * with the better of today's own exam and their record on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreRankingActivityTest {

    private ShellServer server;

    private RecyclerView open(String ranking) throws Exception {
        server = new ShellServer().answer("ExamRank_v2017", "{\"result\":\"success\",\"data\":[" + ranking + "]}");
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        ScoreRankingActivity activity = Robolectric.buildActivity(ScoreRankingActivity.class).setup().get();
        return activity.findViewById(R.id.rv_score_ranking);
    }

    static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /** user 42 (我) is signed in and has handed in today's car subject-one exam with the given points */
    private static void saveTodaysExam(int points) {
        AppUtilsTest.freshDatabases();
        UserInfo user = new UserInfo();
        user.setSQH("42");
        user.setSQHKEY("k42");
        user.setNickName("我");
        UserInfoHelper.setUserInfo(user);
        Examination exam = new Examination();
        exam.setDriveType(CarType.CAR.name);
        exam.setTikuID(SubjectType.ONE.name);
        exam.setExamPoint(points);
        exam.setBeginDT(new Date(System.currentTimeMillis() - 600000));
        exam.setEndDT(new Date());
        ExamDatabase.getInstance().saveExamination(exam);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void usersBestOfTodayReplacesTheirServerRecord() throws Exception {
        saveTodaysExam(96);
        final RecyclerView list = open("{\"rank\":\"97000000\",\"SQH\":\"7\",\"examPoint\":\"97\",\"nickName\":\"学员乙\"},"
                + "{\"rank\":\"80100000\",\"SQH\":\"42\",\"examPoint\":\"80\",\"nickName\":\"我\"},"
                + "{\"rank\":\"90000000\",\"SQH\":\"9\",\"examPoint\":\"90\",\"nickName\":\"学员丙\"}");
        ShellServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("学员乙", name(list, 0));
        assertEquals("我", name(list, 1));
        assertEquals("学员丙", name(list, 2));
    }

    @Test
    public void userBelowACloseTopHundredGetsAnEstimate() throws Exception {
        saveTodaysExam(90);
        // a full top hundred of 95 points whose first and last are less than 99 apart
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"rank\":\"").append(95000000 + i / 2)
                    .append("\",\"SQH\":\"").append(100 + i).append("\",\"examPoint\":\"95\"}");
        }
        final RecyclerView list = open(rows.toString());
        ShellServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 100);
        View card = list.getRootView().findViewById(R.id.ly_bottom);
        ShellServer.waitFor(() -> "90分".equals(((TextView) card.findViewById(R.id.tv_point)).getText().toString()));
        assertEquals("暂未上榜 继续努力", ((TextView) card.findViewById(R.id.tv_ranking)).getText().toString());
    }
}

/*
 * Shows a leaderboard of up to 100 exam scores and a footer with the current user's own standing.
 * The area argument picks the scope: "local" filters by region code, "school" by driving-school
 * code, and anything else sends no filter. Each load posts the same request twice, once reading
 * local cached data and once with a 15-minute value, and every successful reply goes through
 * applyRankJson, so the list can be drawn twice. When the user is logged in, today's best local
 * exam is scored and merged with the user's server rows so that only one row for the user is
 * ranked. updateMyRank then finds or estimates rankPosition; the footer text it writes decides
 * what a footer tap opens, and rankPosition also picks the share text.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.cache.YBNetCacheMethod;
import com.garmetro.mylibrary.cache.YBNetCacheOperation;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.adapter.ScoreRankingAdapter;
import com.garmetro.ybjk.module.license.bean.ScoreRankBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreRankingFragment extends LazyFragment {

    /**
     * Scope key read from the "area" argument; it also decides the area label used in share
     * titles.
     */
    private String area;
    /**
     * The merged and sorted ranking list, cut to at most 100 rows; after the cut it is a subList
     * view of the earlier list.
     */
    private List<ScoreRankBean> rankList;
    /**
     * The one list instance given to the adapter; it is refilled in place and never reassigned, so
     * the adapter always sees the current rows.
     */
    private List<ScoreRankBean> displayList;
    private ScoreRankingAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private TextView inviteFriendsText;
    /**
     * The user's best row; null until applyRankJson or updateMyRank builds it, and reset by
     * refresh.
     */
    private ScoreRankBean myRank;
    private ImageView photoImage;
    private TextView nameText;
    private TextView pointText;
    private TextView timeText;
    private TextView rankingText;
    private ImageView rightArrow;
    /**
     * A 1-based place, where 0 means unknown; estimated places can be far above 100.
     */
    private int rankPosition = 0;//当前位置
    private LinearLayout noDataLayout2;
    private TextView goToExamText;
    private LinearLayout bottomLayout;
    private LinearLayout noNetLayout;
    private MoreDialog shareDialog;
    private LinearLayout rankingLayout;
    private AppExamKs examKs;

    /**
     * 查找今天的最高记录
     *
     * @return
     */
    private AppExamKs findTodayExam() {
        // Local records for the current car type and subject since the start of today, tied to the
        // last SQH code.
        List<AppExamKs> examKsList = ExamDatabase.getInstance()
                .queryExamKsList(Variable.carType, Variable.subjectType, TimeUtils.getDayBeginTime(),
                        StringUtils.toStr(Variable.lastSqhCode), -1);
        if (examKsList == null || examKsList.size() == 0) return null;
        // ExamKsComparator puts the higher computed score first, so index 0 is today's best
        // record; null is returned when there is none.
        Collections.sort(examKsList, new ExamKsComparator());
        return examKsList.get(0);
    }

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        // Views must be bound before initData, which uses recyclerView and the text views.
        super.onCreateViewLazy(bundle);
        setContentView(R.layout.fragment_score_ranking);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without an "area" entry, area stays null and the request carries neither PCA nor
            // DSC.
            area = arguments.getString("area");
        }
        displayList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds displayList itself, which is why applyRankJson clears and refills it
        // instead of replacing it.
        adapter = new ScoreRankingAdapter(mContext, displayList);
        recyclerView.setAdapter(adapter);
        inviteFriendsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        goToExamText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        loadRankData();
    }

    public static ScoreRankingFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        // Only the lazy-load flag is stored here; initData reads "area" from this same bundle.
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        ScoreRankingFragment fragment = new ScoreRankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refresh() {
        // Does nothing before the views exist. Clearing myRank makes updateMyRank rebuild the
        // user's row from fresh data.
        if (hasInit()) {
            myRank = null;
            loadRankData();
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_score_ranking);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data_1);
        noDataImage = (ImageView) findViewById(R.id.iv_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        inviteFriendsText = (TextView) findViewById(R.id.tv_invite_friends);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        nameText = (TextView) findViewById(R.id.tv_name);
        pointText = (TextView) findViewById(R.id.tv_point);
        timeText = (TextView) findViewById(R.id.tv_time);
        rankingText = (TextView) findViewById(R.id.tv_ranking);
        rightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        noDataLayout2 = (LinearLayout) findViewById(R.id.ly_no_data_2);
        goToExamText = (TextView) findViewById(R.id.tv_go_to_exam);
        bottomLayout = (LinearLayout) findViewById(R.id.ly_bottom);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        rankingLayout = (LinearLayout) findViewById(R.id.ll_score_ranking);
    }

    @Override
    protected void setListeners() {
        noDataLayout.setOnClickListener(this);
        rankingText.setOnClickListener(this);
        noDataLayout2.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_ranking://排行
            case R.id.ly_bottom://底部点击
                // The action depends on the text updateMyRank last wrote: no record or not ranked
                // opens the mock exam, logged out opens login with request code 40, and a rank or
                // first-place text does nothing.
                String str = rankingText.getText().toString();
                if ("快去考试吧".equals(str) || "暂未上榜 继续努力".equals(str)) {
                    //去考试模拟考试
                    Intent intent = new Intent(mContext, PracticeTestIndexActivity.class);
                    ((BaseActivity) mContext).startActivityForResult(intent, 1);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else if ("登录后查看排名".equals(str)) {
                    //登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    ((BaseActivity) mContext).startActivityForResult(intent, 40);
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_no_data_1://分享
                // The empty-list panel offers sharing instead.
                showShareDialog();
                break;
            case R.id.ly_no_data_2://去考试
                //去考试模拟考试
                Intent mainIntent = new Intent(mContext, PracticeTestIndexActivity.class);
                ((BaseActivity) mContext).startActivityForResult(mainIntent, 1);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadRankData() {
        // The list is reused across loads rather than recreated.
        if (rankList == null) {
            rankList = new ArrayList<>();
        } else {
            rankList.clear();
        }
        // Subject four sends KM "4"; every other subject sends "1".
        String kmvalue = Variable.subjectType == SubjectType.FOUR ? "4" : "1";
        String pcaCode = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        DrivingSchool jxInfo = CacheUtils.getObject("user_jx_jsonInfo", null, DrivingSchool.class);
        // An empty school code is sent when no school is cached.
        String schoolCode = jxInfo == null ? "" : jxInfo.getCode();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("KM", kmvalue);
        map.put("YMD", "2");
        // Only one filter is added, so local and school rankings never combine.
        if ("local".equals(area)) {//当前地区排名
            map.put("PCA", pcaCode);
        } else if ("school".equals(area)) {//校内排名
            map.put("DSC", schoolCode);
        }
        // The first fetch asks the cache handler for locally stored data so a ranking can show
        // before the network replies.
        YBNetCacheHandler.fetchData(YBNetCacheMethod.YBNetCacheMethodPost, "https://ac.app.example/ExamRank_v2017.php", map,
                YBNetCacheOperation.YBNetCacheReadLocalData, new YBNetCacheComplete() {
                    @Override
                    public void callBack(final Object object) {
                        if (object != null) {
                            JsonObject jsonObject = JsonUtils2.fromJsonObject(object, JsonObject.class);
                            // A reply that does not parse into a JsonObject is dropped silently.
                            if (jsonObject == null) return;
                            boolean successResult = AppUtils.isSuccessResult(jsonObject);
                            if (successResult) {
                                String jsonString = jsonObject.get("data").toString();
                                applyRankJson(jsonString);
                            }
                        }
                    }
                });

        // The second fetch passes 15 * 60 * 1000 = 900000 ms. Its success redraws through
        // applyRankJson and hides the no-network banner.
        YBNetCacheHandler.fetchData(YBNetCacheMethod.YBNetCacheMethodPost, "https://ac.app.example/ExamRank_v2017.php", map, 15 * 60 * 1000, new YBNetCacheComplete() {
            @Override
            public void callBack(Object object) {
                if (object != null) {
                    JsonObject jsonObject = JsonUtils2.fromJsonObject(object, JsonObject.class);
                    if (jsonObject != null) {
                        boolean successResult = AppUtils.isSuccessResult(jsonObject);
                        if (successResult) {
                            String jsonString = jsonObject.get("data").toString();
                            applyRankJson(jsonString);
                            noNetLayout.setVisibility(View.GONE);
                        }
                    } else {//查询出错，没网络
                        if (!AppToolUtils.isNetworkAvailable()) {
                            noNetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 应用json，并进行处理
     *
     * @param jsonString
     */
    private void applyRankJson(final String jsonString) {
        List<ScoreRankBean> list = DeviceUtils.parseJsonList(jsonString, new TypeToken<ArrayList<ScoreRankBean>>() {
        });
        rankList.clear();
        if (list != null && list.size() > 0)
            rankList.addAll(list);
        // An empty server list shows the take-an-exam panel and hides the ranking and footer,
        // returning before myRank or rankPosition change.
        if (rankList == null || rankList.size() == 0) {
            noDataLayout2.setVisibility(View.VISIBLE);
            rankingLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        noDataLayout2.setVisibility(View.GONE);
        rankingLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        // The size is taken before the user's rows are removed, so the loop below scans every
        // server row.
        int sizeTotal = rankList.size();//总排名大小
        if (UserInfoHelper.isLoggedIn()) {
            // 取出用户自己的记录，只保留最高的一条参与排序
            List<ScoreRankBean> myRankList = new ArrayList<>();
            examKs = findTodayExam();
            if (examKs != null) {
                int examPoint = examKs.getExamPoint();// 取分数
                String startDt = examKs.getBeginDtValue();
                String endDt = examKs.getEndDtValue();
                long timeDifference = TimeUtils.getTimeDifference(startDt, endDt, "");
                // The local score goes into the rank field, so RankComparator sorts it together
                // with the server rows.
                long score = computeScore(examPoint, timeDifference);// 计算计分

                ScoreRankBean bean = new ScoreRankBean();
                bean.setRank(StringUtils.toStr(score));
                bean.setSQH(UserInfoHelper.getSqh());//序列号区别用户
                bean.setExamPoint(StringUtils.toStr(examKs.getExamPoint()));//分数
                bean.setNickName(UserInfoHelper.getNickNameOrEmpty());//昵称
                bean.setSex(UserInfoHelper.getSexOrEmpty());//性别
                bean.setPhoto(UserInfoHelper.getPhotoOrEmpty());//图片
                bean.setExamTime(TimeUtils.getTimeInterval(startDt, endDt));
                myRankList.add(bean);
                // Collects every server row carrying the user's SQH.
                for (int i = 0; i < sizeTotal; i++) {
                    ScoreRankBean scoreRankBean = rankList.get(i);
                    if (UserInfoHelper.getSqh().equals(scoreRankBean.getSQH())) {
                        myRankList.add(scoreRankBean);
                    }
                }
                // All of the user's server rows are removed and only the best of them and today's
                // local record is added back, so the user appears once.
                rankList.removeAll(myRankList);
                myRank = findTopRank(myRankList);//自己的最高记录
                if (myRank != null) {
                    rankList.add(myRank);
                }
            }
        }
        // Sorting by the rank field means sorting by score, highest first, before keeping the top
        // 100.
        Collections.sort(rankList, new RankComparator());
        if (rankList.size() > 100)
            rankList = rankList.subList(0, 100);//取前100条

        if (rankList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            displayList.clear();
            displayList.addAll(rankList);
            adapter.notifyDataSetChanged();
        } else {//没有数据
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText("一大波学员即将加入");
            noDataImage.setImageResource(R.drawable.ic_no_data_8);
        }
        // Runs after rankList is final, because the user's place is searched in the truncated
        // list.
        updateMyRank();
    }

    /**
     * Orders by the numeric rank field, descending. The comparator returns 0 for equal values.
     */
    public class RankComparator implements Comparator<ScoreRankBean> {

        @Override
        public int compare(ScoreRankBean o1, ScoreRankBean o2) {
            String rank1 = o1.getRank();
            String rank2 = o2.getRank();
            long m = StringUtils.toLong(rank1);
            long n = StringUtils.toLong(rank2);
            if (m > n) {
                return -1;
            } else if (m < n) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 计算计分
     *
     * @param examPoint      分数
     * @param timeDifference 用时
     * @return
     */
    private long computeScore(int examPoint, long timeDifference) {
        // A zero score or zero duration gives 0, which ranks below every positive score.
        if (examPoint == 0 || timeDifference == 0) return 0;
        // Integer division, so 2700500 ms becomes 2700 s.
        long i = timeDifference / 1000;// 转换为秒
        int j = examPoint * 1000000;
        // j / i is long division, so the fraction is lost before the float multiply.
        double v = (j / i) * 1.0f;
        // Points dominate and a faster time breaks ties: 90 points in 2700 s gives 90000000 +
        // 33333 = 90033333.
        return Math.round(j + v);
    }

    /**
     * Recomputes both scores from points and duration on every comparison and puts the higher one
     * first; equal scores return 1, never 0.
     */
    public class ExamKsComparator implements Comparator<AppExamKs> {

        @Override
        public int compare(AppExamKs o1, AppExamKs o2) {
            int examPoint1 = o1.getExamPoint();// 取分数
            String startDt1 = o1.getBeginDtValue();
            String endDt1 = o1.getEndDtValue();

            int examPoint2 = o2.getExamPoint();// 取分数
            String startDt2 = o2.getBeginDtValue();
            String endDt2 = o2.getEndDtValue();

            long timeDifference1 = TimeUtils.getTimeDifference(startDt1, endDt1, "");
            long timeDifference2 = TimeUtils.getTimeDifference(startDt2, endDt2, "");

            //取出分数比较
            long m = computeScore(examPoint1, timeDifference1);
            long n = computeScore(examPoint2, timeDifference2);
            if (m > n) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * 获取最高记录
     *
     * @param examKsList 所有考试记录，包含自己
     * @return
     */
    private ScoreRankBean findTopRank(List<ScoreRankBean> examKsList) {
        if (examKsList == null || examKsList.size() == 0) return null;
        // Sorts the caller's list in place and returns its highest-ranked row, or null when the
        // list is empty.
        Collections.sort(examKsList, new RankComparator());
        return examKsList.get(0);
    }

    /**
     * Estimates a 1-based place from the top score m and the last listed score n when the user is
     * not in the list.
     */
    private long computeRank(String topScore, String lastScore, long myScore) {
        long m = StringUtils.toLong(topScore);
        long n = StringUtils.toLong(lastScore);
        // An unparsed or zero score at either end gives first place.
        if (m == 0 || n == 0) return 1;
        if (myScore >= m) return 1;
        // Reaching this line means myScore is below m, so a flat list where all rows have the same
        // score gives 2.
        if (m == n) return myScore > m ? 1 : 2;
        // Linear scale: top maps to 1 and last maps to 100, with integer steps of (m - n) / 99,
        // at least 1.
        // Example: m = 100000000, n = 90100000 gives a step of 100000, so myScore 95000000 lands
        // at 50 + 1 = 51.
        double value = (m - myScore) / Math.max((m - n) / 99, 1L) * 1.0f + 1.0f;
        double angle = 1.0f;
        // Below the last listed score, the linear value is multiplied by tan³ of an angle from 45
        // to 89, from 1 up to about 188000. With n = 90100000 and myScore = 50000000, the angle is
        // 64 and tan³ is about 8.62, so 501 becomes 4318.
        if (myScore < n) {
            //低于最后一名时的倍率非线性计算
            double tan = Math.tan(Math.toRadians(computeAngle(n, myScore)));
            angle = tan * tan * tan;
        }
        return Math.round(angle * (value));
    }

    /**
     * 计算角度，范围45~89
     *
     * @param topScore
     * @param myScore
     * @return
     */
    private double computeAngle(long topScore, long myScore) {
        // Called with the last listed score as topScore. A zero score, or a score at or above it,
        // gives 45, which makes tan³ equal 1.
        if (topScore == 0 || myScore == 0) return 45.0f;
        if (myScore >= topScore) return 45.0f;
        // The integer step (topScore - 1) / 44 maps a gap of 0 to 45 and a gap of topScore - 1 to
        // 89. Example: 40100000 / 2047727 = 19, so the angle is 64.
        double ang = (topScore - myScore) / ((topScore - 1) / 44) * 1.0f + 45.0f;
        ang = Math.abs(ang);
        if (ang <= 45) {//45~90
            ang = 45;
        } else if (ang >= 90) {
            ang = 89;
        }
        return ang;
    }

    private void updateMyRank() {
        // Recomputed on every call, so a stale place from the previous load never survives.
        rankPosition = 0;
        if (myRank != null) {
            for (int i = 0; i < rankList.size(); i++) {
                ScoreRankBean scoreRankBean = rankList.get(i);
                // Matches by SQH, so the first listed row with the user's code gives the place.
                if (myRank.getSQH().equals(scoreRankBean.getSQH())) {
                    rankPosition = i + 1;
                    break;
                }
            }
        }
        // The user is not in the top 100, or has no row, so the place is estimated from today's
        // local record.
        if (rankPosition == 0) {
            examKs = findTodayExam();
            if (examKs != null) {
                int examPoint = examKs.getExamPoint();// 取分数
                String startDt = examKs.getBeginDtValue();
                String endDt = examKs.getEndDtValue();
                long timeDifference = TimeUtils.getTimeDifference(startDt, endDt, "");
                long score = computeScore(examPoint, timeDifference);// 计算计分
                // rankList is non-empty here because applyRankJson returns early on an empty
                // reply.
                String topScore = rankList.get(0).getRank();
                String lastScore = rankList.get(rankList.size() - 1).getRank();
                long rank = computeRank(topScore, lastScore, score);
                rankPosition = (int) rank;
                ScoreRankBean bean = new ScoreRankBean();
                bean.setRank(StringUtils.toStr(score));
                bean.setSQH(UserInfoHelper.getSqh());//序列号区别用户
                bean.setExamPoint(StringUtils.toStr(examKs.getExamPoint()));//分数
                bean.setNickName(UserInfoHelper.getNickNameOrEmpty());//昵称
                bean.setSex(UserInfoHelper.getSexOrEmpty());//性别
                bean.setPhoto(UserInfoHelper.getPhotoOrEmpty());//图片
                bean.setExamTime(TimeUtils.getTimeInterval(startDt, endDt));
                // The built row replaces myRank only when no row exists; an existing myRank keeps
                // its values even though the place is estimated.
                if (myRank == null)
                    myRank = bean;
            }
        }
        // A profile-only row with no exam point, which the check below treats as "no record
        // today".
        if (myRank == null) {
            myRank = new ScoreRankBean();
            myRank.setPhoto(UserInfoHelper.getPhotoOrEmpty());//头像
            myRank.setNickName(UserInfoHelper.getNickNameOrEmpty());//昵称
            myRank.setSQH(UserInfoHelper.getSqh());//序列号
            myRank.setSex(UserInfoHelper.getSexOrEmpty());//性别
        }
        GlideImageUtils.loadCircleImage(mContext, myRank.getPhoto(), photoImage,
                R.drawable.ic_main_photo_default);
        if (UserInfoHelper.isLoggedIn()) {
            nameText.setText(myRank.getNickName());
        } else {
            // Logged-out users see a fixed sample name instead of their own.
            nameText.setText("示例学员");
        }
        // rankPosition 0, or a missing or non-positive point value, shows the take-an-exam prompt
        // with the arrow, matching what onClick treats as the exam action.
        if (rankPosition == 0 || StringUtils.toInt(myRank.getExamPoint()) <= 0) {//排名为0，或者没有分数，今日暂无考试记录
            pointText.setText("今日暂无考试记录");
            timeText.setText("");
            rankingText.setText("快去考试吧");
            rankingText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
            rightArrow.setVisibility(View.VISIBLE);
        } else {//有数据
            pointText.setText(myRank.getExamPoint() + "分");
            timeText.setText("用时" + myRank.getExamTime());
            if (UserInfoHelper.isLoggedIn()) {//已登录
                // Places above 10000 show "not ranked yet"; place 1 gets the highlight colour.
                if (rankPosition > 10000) {
                    rankingText.setText("暂未上榜 继续努力");
                    rankingText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                } else if (rankPosition > 1) {//非第一名
                    rankingText.setText("第" + rankPosition + "名");
                    rankingText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                } else if (rankPosition > 0) {//第一名
                    rankingText.setText("恭喜你荣登榜首");
                    rankingText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_FF5005));
                } else {
                    rankingText.setText("暂未上榜 继续努力");
                    rankingText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                }
            } else {//未登录
                // Logged-out users see their points but are asked to log in for the place.
                rankingText.setText("登录后查看排名");
                rankingText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
            }
            //有记录不能去考试
            rightArrow.setVisibility(View.GONE);
        }
    }

    public void showShareDialog() {
        // A dialog already showing is closed first, so only one share dialog is open at a time.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        HashMap<String, String> shareMap = new HashMap<>();
        fillShareContent(shareMap);
        shareDialog = new MoreDialog(mContext, shareMap, null);
        shareDialog.show();
    }

    /**
     * 更新分享
     *
     * @param shareMap
     */
    private void fillShareContent(Map<String, String> shareMap) {
        // Defaults that every branch below keeps unless it overrides them.
        String shareUrl = "https://m.app.example/down/";
        String shareIcon = "";
        String shareContent = "学车虽辛苦，但是实力有认证，学车首推示例驾考！";
        String shareTitle = "";
        boolean loggedIn = UserInfoHelper.isLoggedIn();
        // Logged out, or a place outside 1 to 100, uses the generic invitation text with an empty
        // icon.
        if (!loggedIn || rankPosition <= 0 || rankPosition > 100) {//未登录，未进前一百
            shareContent = "快来示例驾考冲击驾考学霸榜，用实力证明你才是最强老司机！";
            shareTitle = "驾考学霸风云榜，谁是天生老司机？";
        } else {
            // Only "local" replaces the nationwide label, using the region name or an empty string
            // when the code is not found.
            String area1 = "全国";
            if ("local".equals(area)) {//当前地区排行大小
                String pcaCode = UserInfoHelper.getPca();
                PCA pca = ExamDatabase.getInstance().getPcaByCode(pcaCode);
                if (pca != null) {
                    area1 = pca.getDiquName();
                } else {
                    area1 = "";
                }
            }
            // Places 1 to 3 get their own title and icon index; places 4 to 100 share icon 4 and a
            // challenge message.
            if (rankPosition == 1) {//第一名
                shareTitle = "我目前是示例驾考学霸榜" + area1 + "第一名！";
                shareIcon = AppUtils.getRankingIconPath(1);
            } else if (rankPosition == 2) {//第二名
                shareTitle = "我目前是示例驾考学霸榜" + area1 + "第二名！";
                shareIcon = AppUtils.getRankingIconPath(2);
            } else if (rankPosition == 3) {//第三名
                shareTitle = "我目前是示例驾考学霸榜" + area1 + "第三名！";
                shareIcon = AppUtils.getRankingIconPath(3);
            } else if (rankPosition <= 100) {
                shareTitle = "我冲进了示例驾考" + area1 + "学霸榜榜单！";
                shareIcon = AppUtils.getRankingIconPath(4);
                shareContent = "学车路漫漫，但是我会更加努力，向学霸榜前三发起挑战！";
            } else {
                shareIcon = "";
                shareContent = "";
            }
        }
        // MoreDialog receives the share fields under these four keys.
        shareMap.put("share_text", shareContent);
        shareMap.put("share_url", shareUrl);
        shareMap.put("share_image_url", shareIcon);
        shareMap.put("share_title", shareTitle);
    }
}

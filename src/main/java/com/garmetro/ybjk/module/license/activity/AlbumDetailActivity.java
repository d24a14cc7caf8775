/*
 * Shows one exam album, named by the "code" intent extra, with its header details and its
 * questions, and starts practice over the album's questions. initData fetches the album list,
 * picks the entry whose code matches without regard to case, and hands it to bindAlbum. bindAlbum
 * fills the header views, loads the questions for the album's comma-separated exam codes from
 * ExamDatabase, and puts them back in the album's own order. The share, start and exercise actions
 * all read the field album and do nothing while it is null. The "from_album_list" extra decides
 * whether "more albums" goes back or opens a new list screen.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.adapter.QuestionResultAdapter;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ExamAlbumBean;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDetailActivity extends BaseExerciseActivity {
    private ListView albumListView;
    /**
     * The adapter's backing list. Questions reach it only through initThemeResources.
     */
    private List<QuestionResultBean> questionList;
    /**
     * Questions for the current album in album order, rebuilt by bindAlbum.
     */
    private List<QuestionResultBean> matchedQuestions;
    private QuestionResultAdapter questionAdapter;
    private SelectableRoundedImageView coverImage;
    private SelectableRoundedImageView guideBookImage;
    private TextView albumNameTv;
    private TextView albumCountTv;
    private TextView albumIntroTv;
    private String albumCode;
    /**
     * Stays null until the fetch callback finds a matching code, and stays null if no code
     * matches.
     */
    private ExamAlbumBean.DataBean album;
    private TextView startBtn;
    private MoreDialog moreDialog;
    private TextView randomExerciseBtn;
    private TextView orderExerciseBtn;
    /**
     * Set from the intent extra, so the activity knows a list screen sits below it.
     */
    private boolean fromAlbumList = false;

    private void initThemeResources() {
        // Appends rather than replaces, so the adapter list grows by the matched questions on each
        // call.
        questionList.addAll(matchedQuestions);
        questionAdapter.notifyDataSetChanged();
    }

    private void openAlbumList() {
        // When opened from the list, finishing returns to the existing AlbumActivity instead of
        // stacking a new one.
        if (fromAlbumList) {
            animFinish();
        } else {
            Intent intent = new Intent(mContext, AlbumActivity.class);
            startAnimActivity(intent);
        }
    }

    private void showShareDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        Map<String, String> shareParam = new HashMap<>();
        putShareParams(shareParam);
        // Adds one extra entry for MoreDialog, with keys buttonName, buttonDrawable and
        // onClickListener, that opens the album list.
        Map<String, Object> map = new HashMap<>();
        map.put("buttonName", "查看更多专辑");
        map.put("buttonDrawable", R.drawable.share_o_subject);
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbumList();
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        moreDialog = new MoreDialog(mContext, shareParam, list);
        moreDialog.show();
    }

    private void bindAlbum() {
        if (album != null) {
            // startBtn is hidden in both branches, so practice starts only from the order and
            // random buttons.
            questionAdapter.setBaseId(album.getExamCodes());
            startBtn.setVisibility(View.GONE);
            String cover = album.getAlbumCover();
            ImageUtils.loadImage(mContext, cover, coverImage);//封面
            ImageUtils.loadImage(mContext, cover, guideBookImage);//导读图
            albumNameTv.setText(StringUtils.toStr(album.getAlbumName()));//专辑名称
            albumCountTv.setText(StringUtils.toStr(album.getExamCount()) + "题");//专辑试题数
            albumIntroTv.setText(StringUtils.toStr(album.getAlbumIntro()));//专辑介绍
            mTitleTv.setText(StringUtils.toStr(album.getAlbumName()));//专辑标题
            String baseIdString = album.getExamCodes();
            if (!StringUtils.isEmpty(baseIdString)) {
                // For example, "b,a,c" splits into three ids. The database may return rows in its
                // own order, such as a, b.
                String[] baseIds = baseIdString.split(",");//获取关联id
                List<QuestionResultBean> questionResults = ExamDatabase.getInstance().getQuestionsByBaseIds(baseIds);
                matchedQuestions.clear();
                // 按专辑给出的顺序排列题目
                for (String baseId : baseIds) {
                    // For each id in album order, the first row with an equal BaseID (ignoring
                    // case) is taken. In the example this gives b then a; c is skipped because it
                    // has no row. An id listed twice adds its question twice. The cost is ids ×
                    // rows.
                    for (QuestionResultBean questionIndex : questionResults) {
                        if (baseId.equalsIgnoreCase(questionIndex.getBaseID())) {
                            matchedQuestions.add(questionIndex);
                            break;
                        }
                    }
                }
                initThemeResources();
            }
        } else {
            startBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // albumCode is lowercased only when it is non-empty. The match below ignores case anyway.
        albumCode = getIntent().getStringExtra("code");

        //如果从专辑列表进入，则true
        fromAlbumList = getIntent().getBooleanExtra("from_album_list", false);

        questionList = new ArrayList<>();
        matchedQuestions = new ArrayList<>();
        questionAdapter = new QuestionResultAdapter(mContext, questionList);
        albumListView.setAdapter(questionAdapter);
        if (!StringUtils.isEmpty(albumCode)) {
            albumCode = albumCode.toLowerCase();
        }
        AppUtils.fetchExamAlbum(new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                ExamAlbumBean bean = JsonUtils2.fromJsonObject(o, ExamAlbumBean.class);
                if (bean != null) {
                    List<ExamAlbumBean.DataBean> data = bean.getData();
                    // If there are no albums or no code, the method returns before bindAlbum, so
                    // the header stays blank and startBtn keeps its layout visibility.
                    if (data == null || data.size() <= 0 || StringUtils.isEmpty(albumCode)) {
                        return;
                    }
                    for (ExamAlbumBean.DataBean item : data) {
                        String code = item.getAlbumCode();
                        if (albumCode.equalsIgnoreCase(code)) {
                            album = item;
                            break;
                        }
                    }
                    // Runs even when no code matched. With album null, bindAlbum only hides
                    // startBtn.
                    bindAlbum();
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        int result = StatusBarUtils.getStatusBarMode(this);
        // Same rule as the list screen: for status bar mode 3, the first content child fits system
        // windows.
        if (result == 3) {
            ViewGroup viewGroup = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View realContentView = viewGroup.getChildAt(0);
            if (realContentView != null) {
                realContentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.iv_left_1);
        mRightIv = findViewById(R.id.iv_right_2);
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.navbar_icon_share_4a);
        mTitleTv = findViewById(R.id.tv_title);
        albumListView = findViewById(R.id.album_detail_lv);
        startBtn = findViewById(R.id.tv_start);

        // The album details are inflated as a list header, so they scroll together with the
        // questions below them.
        View header = LayoutInflater.from(mContext).inflate(R.layout.exam_album_header_layout, null);
        coverImage = header.findViewById(R.id.album_cover_iv);
        guideBookImage = header.findViewById(R.id.album_gb_iv);
        albumNameTv = header.findViewById(R.id.album_name_tv);
        albumCountTv = header.findViewById(R.id.album_count_tv);
        albumIntroTv = header.findViewById(R.id.album_intro_tv);
        albumListView.addHeaderView(header);

        LoadMoreListViewContainer loadMoreContainer = findViewById(R.id.load_more_container);

        orderExerciseBtn = findViewById(R.id.order_exercise_btn);
        randomExerciseBtn = findViewById(R.id.random_exercise_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.more_album_tv://查看更多专辑
                openAlbumList();
                break;

            case R.id.iv_right_2:
                // Sharing waits for the album, because putShareParams dereferences it.
                if (album == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.tv_start:
                if (album != null) {
                    Intent exerciseIntent = new Intent(mContext, NewExerciseActivity.class);
                    // Passes the album's raw comma-separated codes, so the questions keep album
                    // order.
                    exerciseIntent.putExtra("baseid", album.getExamCodes());
                    ((BaseActivity) mContext).startAnimActivity(exerciseIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        initViews();
        initStatusBar();
        setListeners();
        // initData must come after initViews, because it sets the adapter on albumListView.
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        // more_album_tv is looked up in the activity layout, not in the list header.
        findViewById(R.id.more_album_tv).setOnClickListener(this);
        orderExerciseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (album != null && !StringUtils.isEmpty(album.getExamCodes())) {
                    Intent exerciseIntent = new Intent(mContext, NewExerciseActivity.class);
                    exerciseIntent.putExtra("baseid", album.getExamCodes());
                    ((BaseActivity) mContext).startAnimActivity(exerciseIntent);
                }
            }
        });
        randomExerciseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (album != null && !StringUtils.isEmpty(album.getExamCodes())) {
                    Intent exerciseIntent = new Intent(mContext, NewExerciseActivity.class);
                    // Arrays.asList gives a list backed by the split array. That list supports the
                    // in-place swaps Collections.shuffle makes. "1,2,3" might be passed on as
                    // "3,1,2".
                    List<String> list = Arrays.asList(album.getExamCodes().split(","));
                    Collections.shuffle(list);
                    exerciseIntent.putExtra("baseid", StringUtils.join(list, ","));
                    ((BaseActivity) mContext).startAnimActivity(exerciseIntent);
                }
            }
        });
    }

    /**
     * Album name, intro and cover fill the share keys. album must be non-null, which the only
     * caller guarantees.
     */
    private void putShareParams(Map<String, String> map) {
        String albumTitle = album.getAlbumName();
        map.put("share_text", album.getAlbumIntro());
        map.put("share_url", "https://m.drivingapp.example/down/");
        map.put("share_title", albumTitle);
        map.put("share_image_url", album.getAlbumCover());
    }
}

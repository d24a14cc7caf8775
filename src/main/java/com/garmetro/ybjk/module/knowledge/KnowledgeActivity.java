/*
 * Shows the exam knowledge points for one car type and subject as a sticky-header grid of child
 * points grouped under their top-level points, with a side list of top-level points kept in step
 * with it. initBaseData settles the subject and car type from intent extras or the app-wide
 * Variable values. initData loads the points, groups children under parents by pid, and wires the
 * grid's scroll listener and the side list's click listener so each moves the other, using
 * isManualScroll and currentPosition as shared state. onCreate binds views and runs initViews and
 * initData. If a know_id extra names exactly one point, it then shows a tip dialog or opens
 * KnowledgeTipsActivity, and jumps both lists to that point's group.
 */
package com.garmetro.ybjk.module.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.module.knowledge.adapter.KnowledgeLabelsAdapter;
import com.garmetro.ybjk.module.knowledge.adapter.SideKnowledgeAdapter;
import com.garmetro.ybjk.module.knowledge.dialog.KnowledgeTipsDialog;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersGridView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  知识点
 */
public class KnowledgeActivity extends BaseExerciseActivity {

    StickyGridHeadersGridView mSubKnowledgeHeaderView;
    RecyclerView mSideKnowledgeRecycler;
    TextView mTitleTv;

    /**
     * Every point for the current car type and subject, as the database returns them; topKnowledge
     * keeps those with pid 0 in the same order, and its index is the position shared by the side
     * list and the grid's group headers.
     */
    private List<AppExamKnow> allKnowledge;
    private List<AppExamKnow> topKnowledge;
    /**
     * When true, grid scrolling leaves the side-list highlight alone; it is set by jumps to groups
     * past index 12 and cleared once the stuck header belongs to a group at index 12 or lower.
     */
    private boolean isManualScroll; //是否是手动滑动
    private LinearLayoutManager sideLayoutManager;
    private int currentPosition;
    private KnowledgeLabelsAdapter subKnowledgeAdapter;
    private SideKnowledgeAdapter sideAdapter;
    /**
     * Read from the know_id and is_full extras in onCreate; isFull chooses between opening
     * KnowledgeTipsActivity for a child point and showing KnowledgeTipsDialog.
     */
    private String knowId;
    private boolean isFull;
    private String subjectType2;
    private String carType2;

    @Override
    protected void initViews() {
        mTitleTv.setText("知识点");
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectType2 = bundle.getString("subject_type");
            carType2 = bundle.getString("car_type");

        }
        //没有传过来科目时用app存着的科目
        if (StringUtils.isEmpty(subjectType2)) {
            subjectType2 = Variable.subjectType.name;
        }
        // A subject name containing neither "kmy" nor "kms" is blanked to an empty string, and
        // that empty string is what the database query receives.
        if (!subjectType2.contains("kmy") && !subjectType2.contains("kms")) {
            subjectType2 = "";
        }

        // The car type falls back to the app-wide value the same way, but it is not filtered
        // further.
        if (StringUtils.isEmpty(carType2)) {
            carType2 = Variable.carType.name;
        }
    }

    @Override
    protected void initData() {
        allKnowledge = new ArrayList<>();
        List<List<AppExamKnow>> list = new ArrayList<>();

        List<AppExamKnow> list1 = new ArrayList<>();
        topKnowledge = new ArrayList<>();
        // Replaces the empty list made above. A null result skips the grouping, so both adapters
        // get empty lists.
        allKnowledge = ExamDatabase.getInstance().getExamKnows(carType2, subjectType2);
        if (allKnowledge != null) {
            //先把父类点找出来
            for (int a = 0; a < allKnowledge.size(); a++) {
                if (allKnowledge.get(a).getPid().intValue() == 0) {
                    topKnowledge.add(allKnowledge.get(a));
                }
            }

            //再根据父类点的id找子点
            for (int b = 0; b < topKnowledge.size(); b++) {
                // Each parent gets its own list, even an empty one, so list index b lines up with
                // topKnowledge index b for the grid adapter; children keep database order.
                List<AppExamKnow> smallList = new ArrayList<>();
                for (int c = 0; c < allKnowledge.size(); c++) {
                    if (allKnowledge.get(c).getPid().intValue() == topKnowledge.get(b).getId().longValue()) {
                        smallList.add(allKnowledge.get(c));
                    }
                }
                list.add(smallList);
            }
        }
        // Kept in a field so the grid's scroll listener and onCreate can move the side list by
        // position.
        sideLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        subKnowledgeAdapter = new KnowledgeLabelsAdapter(mContext, topKnowledge, list);
        mSubKnowledgeHeaderView.setAdapter(subKnowledgeAdapter);
        mSubKnowledgeHeaderView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Passes the first visible item to the grid before the stuck header is read, so
                // the header matches the current scroll.
                mSubKnowledgeHeaderView.scrollChanged(i);
                if (mSubKnowledgeHeaderView.getStickiedHeader() != null) {
                    // The title comes from the first child of the stuck header; the casts throw
                    // unless that header is a RelativeLayout whose first child is a TextView.
                    String title = ((TextView) ((RelativeLayout) mSubKnowledgeHeaderView.getStickiedHeader()).getChildAt(0)).getText().toString();
                    if (!isManualScroll) {
                        // The stuck header's title is mapped back to a parent index, and the side
                        // list scrolls to that index and highlights it.
                        currentPosition = findTopIndex(title);
                        sideLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
                        sideAdapter.setSelectedPosition(currentPosition);
                        sideAdapter.notifyDataSetChanged();
                    }
                    // For example, after a click on side item 14 sets manual mode, scrolling back
                    // until group 12 or lower is stuck clears it, so scrolling drives the side
                    // list again.
                    if (findTopIndex(title) <= 12) {
                        isManualScroll = false;
                    }
                }

            }
        });
        mSideKnowledgeRecycler.setLayoutManager(sideLayoutManager);
        sideAdapter = new SideKnowledgeAdapter(mContext, topKnowledge);
        mSideKnowledgeRecycler.setAdapter(sideAdapter);
        sideAdapter.setOnItemClickListener(new SideKnowledgeAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // Side positions 0–11 select grid item position*2 (for example, 5 selects 10) and
                // let scroll sync run. Positions 12 and above all select item 24 and mark the
                // scroll manual, so the clicked highlight is not replaced by the header at item
                // 24.
                if (position < 12) {
                    mSubKnowledgeHeaderView.setSelection(position * 2);
                    isManualScroll = false;
                } else {
                    mSubKnowledgeHeaderView.setSelection(24);
                    currentPosition = position;
                    isManualScroll = true;
                }
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        // Binding has to come before initViews and initData, because both use the bound views.
        mUnbinder = ButterKnife.bind(this);
        initViews();
        initData();
        if (getIntent() != null) {
            knowId = getIntent().getStringExtra("know_id");
            isFull = getIntent().getBooleanExtra("is_full", false);
            if (knowId != null && !knowId.isEmpty()) {
                // Only a result with exactly one point continues. A null result, no match or
                // several matches returns early and leaves both lists at the top.
                List<AppExamKnow> knowledges = ExamDatabase.getInstance().getKnowledgeByIds(knowId);
                AppExamKnow knowledge = null;
                if (knowledges != null && knowledges.size() == 1) {
                    knowledge = knowledges.get(0);
                }
                if (knowledge == null) {
                    return;
                }
                // Outside full mode, the dialog is shown for any point that was found, top-level
                // or child.
                if (!isFull) {
                    KnowledgeTipsDialog knowledgeTipsDialog = new KnowledgeTipsDialog(mContext, knowledge);
                    knowledgeTipsDialog.show();
                }
                int index = knowledge.getPid();
                // A child jumps to its parent's group and a top-level point to its own. For
                // example, pid 1003 gives scrollIndex 2, and a top-level point with id 1005 gives
                // 4.
                int scrollIndex = index - 1000 - 1;
                if (index == 0) {
                    scrollIndex = knowledge.getId().intValue() - 1000 - 1;
                } else {
                    // In full mode, only child points open the detail screen, passing the point
                    // under "app_exam_key" style key app_exam_know, which KnowledgeTipsActivity
                    // reads back.
                    if (isFull) {
                        Intent intent = new Intent();
                        intent.setClass(this, KnowledgeTipsActivity.class);
                        intent.putExtra("app_exam_know", knowledge);
                        startAnimActivity(intent);
                    }
                }
                // An index up to 12 selects grid item scrollIndex*2 (2 selects 4). An index of
                // 13–15 scrolls the side list there, selects item 24 and goes manual. Anything
                // higher is clamped to side position 14.
                if (scrollIndex <= 12) {
                    mSubKnowledgeHeaderView.setSelection(scrollIndex * 2);
                } else if (scrollIndex <= 15) {
                    sideLayoutManager.scrollToPositionWithOffset(scrollIndex, 0);
                    mSubKnowledgeHeaderView.setSelection(24);
                    currentPosition = scrollIndex;
                    isManualScroll = true;
                } else {
                    sideLayoutManager.scrollToPositionWithOffset(14, 0);
                    mSubKnowledgeHeaderView.setSelection(24);
                    currentPosition = 14;
                    isManualScroll = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only the back icon is handled here; KnowledgeActivity_ViewBinding routes its clicks to this
     * method.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                finish();
                break;
        }
    }

    /**
     * Finds a top-level point by exact name. The first match wins when names repeat, and an
     * unknown title gives 0, so the first side item is highlighted.
     */
    private int findTopIndex(String title) {
        for (int i = 0; i < topKnowledge.size(); i++) {
            if (topKnowledge.get(i).getName().equals(title)) {
                return i;
            }
        }
        return 0;
    }
}

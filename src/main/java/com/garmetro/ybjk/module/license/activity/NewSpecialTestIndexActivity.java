/*
 * Builds the special-practice index screen: a header of shortcut cells and six two-column grids of
 * practice categories, each filled by ExamDatabase.getExamZxList with carType, subjectType and a
 * group code. onCreate runs initViews, setListeners and then initData, so every view is bound
 * before any loader uses it. Each grid loader hides its section title when the query returns null
 * or empty, and otherwise attaches a NewSpecialTestIndexAdapter with a mode number. Header taps
 * open chapter selection, the strengthen index or ExamActivity. An RxBus event keyed 20002
 * rebuilds only the done/undone grid.
 */
package com.garmetro.ybjk.module.license.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.adapter.NewSpecialTestIndexAdapter;
import com.garmetro.ybjk.module.license.adapter.SpecialTestHeaderAdapter;
import com.garmetro.ybjk.module.license.bean.SpecialTestHeaderBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class NewSpecialTestIndexActivity extends BaseExerciseActivity {

    private ImageView backIv;
    private TextView titleTv;
    private GridLayoutManager doOrUndoLayoutManager;
    private RecyclerView doOrUndoRecycler, easyOrHardRecycler, knowledgeTypeRecycler, testTypeRecycler, contentTypeRecycler, answerTypeRecycler;
    private TextView doOrUndoTv, easyOrHardTv, knowledgeTypeTv, testTypeTv, contentTypeTv, answerTypeTv;
    /**
     * adapter and layoutManager are reassigned by each grid loader in turn, so after initData they
     * hold the objects of the last loader that found data; only doOrUndoAdapter and
     * doOrUndoLayoutManager stay tied to one grid.
     */
    private NewSpecialTestIndexAdapter adapter, doOrUndoAdapter = null;
    private GridLayoutManager layoutManager;

    private RecyclerView headerRecycler;//头部recycler view
    private SpecialTestHeaderAdapter headerAdapter;
    /**
     * Filled only by loadSpecialHeader, which appends without clearing, and read by position in
     * the header click handler.
     */
    private List<SpecialTestHeaderBean> headerBeans = new ArrayList<>();

    /**
     * Index-paired with cellIcons, and the click handler matches taps against these exact strings
     * by index, so reordering entries changes which screen each cell opens.
     */
    private static String[] headerTexts = {
            "按章节",
            "随机题",
            "强化题",
            "易错题",
            "争议题",
    };

    /**
     * The loop in loadSpecialHeader runs to cellIcons.length and indexes headerTexts with the same
     * i, so this array must not be longer than headerTexts.
     */
    private static int[] cellIcons = {
            R.drawable.cell_icon_zjll,
            R.drawable.cell_icon_sjt,
            R.drawable.cell_icon_qht,
            R.drawable.cell_icon_yct,
            R.drawable.cell_icon_zyt
    };

    /**
     * Builds the header cells, keeping the two data-dependent cells only when the database has
     * content for them, then chooses a grid or a horizontal list by how many cells remain.
     */
    private void loadSpecialHeader() {
        for (int i = 0; i < cellIcons.length; i++) {
            SpecialTestHeaderBean bean = new SpecialTestHeaderBean();
            bean.setSpecialImg(cellIcons[i]);
            bean.setSpecialText(headerTexts[i]);
            //去掉专项题头部的相似题栏目
            if (bean.getSpecialText().equals("易错题") || bean.getSpecialText().equals("争议题") || bean.getSpecialText().equals("相似题")) {
                if (bean.getSpecialText().equals("易错题")) {
                    List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 100);
                    // The bean is added once per row named 易错题 in group 100, so two such rows
                    // would put the same cell in the header twice.
                    for (AppExamZx appExamZx : list) {
                        if (appExamZx.getSpeName().equals("易错题")) {
                            headerBeans.add(bean);
                        }
                    }
                } else if (bean.getSpecialText().equals("争议题")) {
                    // This count uses the global Variable.CAR_TYPE and Variable.SUBJECT_TYPE
                    // rather than the carType and subjectType fields used by the other queries.
                    if (ExamDatabase.getInstance().getControversialCount(Variable.CAR_TYPE, Variable.SUBJECT_TYPE) > 0) {
                        headerBeans.add(bean);
                    }
                }
            } else {
                headerBeans.add(bean);
            }
        }
        // At least three cells (按章节, 随机题, 强化题) are always present, so the span count is never
        // zero. Example: with both conditional cells dropped, size 3 gives a 3-column grid in
        // adapter mode 1; with all five, size 5 gives a horizontal scrolling list in mode 0.
        if (headerBeans.size() < 4) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, headerBeans.size());
            headerRecycler.setLayoutManager(layoutManager);
            headerAdapter = new SpecialTestHeaderAdapter(mContext, headerBeans, 1);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headerRecycler.setLayoutManager(linearLayoutManager);
            headerAdapter = new SpecialTestHeaderAdapter(mContext, headerBeans, 0);
        }
        headerRecycler.setAdapter(headerAdapter);
        headerAdapter.setOnItemClickListener(new SpecialTestHeaderAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, Integer position) {
                // Dispatch is by text rather than position because filtering shifts positions; for
                // example, if 易错题 is dropped, 争议题 sits at position 3 but still matches
                // headerTexts[4].
                SpecialTestHeaderBean bean = headerBeans.get(position);
                String text = "";
                if (bean != null) {
                    text = bean.getSpecialText();
                }
                if (headerTexts[0].equals(text)) {
                    Intent intent0 = new Intent(mContext, NewChapterSelectActivity.class);
                    startAnimActivity(intent0);
                } else if (headerTexts[1].equals(text)) {
                    Intent intent1 = new Intent(mContext, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_SJLX);
                    bundle.putString("tiku_id", Variable.SUBJECT_TYPE.name);
                    // This value goes straight onto the Intent, while the other keys travel in the
                    // Bundle; both end up in the started activity's extras.
                    intent1.putExtra("key_group_position",1);
                    intent1.putExtras(bundle);
                    startAnimActivity(intent1);
                } else if (headerTexts[2].equals(text)) {
                    Intent intent2 = new Intent(mContext, StrengthenIndexActivity.class);
                    startAnimActivity(intent2);
                } else if (headerTexts[3].equals(text)) {
                    Intent intent3 = new Intent(mContext, ExamActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                    bundle3.putString("tiku_id", Variable.SUBJECT_TYPE.name);
                    bundle3.putString("exam_title", "易错题");
                    bundle3.putInt("special_id", 104);
                    intent3.putExtras(bundle3);
                    // This branch starts the activity directly and applies the slide transition by
                    // hand, and the cast requires mContext to be an Activity or it throws
                    // ClassCastException.
                    mContext.startActivity(intent3);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else if (headerTexts[4].equals(text)) {
                    Intent intent4 = new Intent(mContext, ExamActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                    bundle4.putString("tiku_id", Variable.SUBJECT_TYPE.name);
                    bundle4.putString("exam_title", "争议题");
                    bundle4.putInt("special_id", 217);
                    intent4.putExtras(bundle4);
                    mContext.startActivity(intent4);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
    }

    /**
     * 知识点分类
     */
    private void loadKnowledgeTypes() {
        // Group 200 is shown with adapter mode 2; the loaders pair groups and modes as 600→0,
        // 100→1, 200→2, 300→3, 400→4, 500→5.
        List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 200);
        if (list != null && list.size() > 0) {
            knowledgeTypeTv.setVisibility(View.VISIBLE);
            // A fresh LayoutManager is needed per grid because RecyclerView rejects a
            // LayoutManager already attached to another RecyclerView; vertical scrolling is
            // disabled so the grid does not scroll on its own.
            layoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            knowledgeTypeRecycler.setLayoutManager(layoutManager);
            adapter = new NewSpecialTestIndexAdapter(mContext, list, carType, subjectType, 2);
            knowledgeTypeRecycler.setAdapter(adapter);
        } else {
            knowledgeTypeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 题型分类
     */
    private void loadTestTypes() {
        List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 300);
        if (list != null && list.size() > 0) {
            testTypeTv.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            testTypeRecycler.setLayoutManager(layoutManager);
            adapter = new NewSpecialTestIndexAdapter(mContext, list, carType, subjectType, 3);
            testTypeRecycler.setAdapter(adapter);
        } else {
            testTypeTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        titleTv.setText("专项练习");
        // All loaders read views bound in initViews, which onCreate runs first.
        loadSpecialHeader();
        loadDoOrUndo();
        loadEasyOrHard();
        loadKnowledgeTypes();
        loadTestTypes();
        loadContentTypes();
        loadAnswerTypes();
        // Events with any other key are ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 20002) {
                    if (doOrUndoLayoutManager != null) {
                        // Clearing both references first means that if the reloaded query comes
                        // back empty, doOrUndoAdapter stays null and the notify below is skipped,
                        // while the RecyclerView keeps the adapter it already had because
                        // setAdapter is not called.
                        doOrUndoLayoutManager = null;
                    }
                    if (doOrUndoAdapter != null) {
                        doOrUndoAdapter = null;
                    }
                    loadDoOrUndo();
                    if (doOrUndoAdapter != null) {
                        doOrUndoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.iv_left_1);
        titleTv = (TextView) findViewById(R.id.tv_title);
        headerRecycler = (RecyclerView) findViewById(R.id.rl_special_test_header);
        doOrUndoRecycler = (RecyclerView) findViewById(R.id.rv_do_or_undo);
        easyOrHardRecycler = (RecyclerView) findViewById(R.id.rv_easy_or_hard);
        knowledgeTypeRecycler = (RecyclerView) findViewById(R.id.rv_knowledge_type);
        testTypeRecycler = (RecyclerView) findViewById(R.id.rv_test_type);
        contentTypeRecycler = (RecyclerView) findViewById(R.id.rv_content_type);
        answerTypeRecycler = (RecyclerView) findViewById(R.id.rv_answer_type);
        doOrUndoTv = (TextView) findViewById(R.id.tv_do_or_undo);
        easyOrHardTv = (TextView) findViewById(R.id.tv_easy_or_hard);
        knowledgeTypeTv = (TextView) findViewById(R.id.tv_knowledge_type);
        testTypeTv = (TextView) findViewById(R.id.tv_test_type);
        contentTypeTv = (TextView) findViewById(R.id.tv_content_type);
        answerTypeTv = (TextView) findViewById(R.id.tv_answer_type);
        // setTextSize(float) uses sp units, so on screens that are not tall every section title is
        // set to 18sp; tall screens keep the size from the layout.
        if (!AppUtils.isTallScreen(mContext)) {
            doOrUndoTv.setTextSize(18);
            easyOrHardTv.setTextSize(18);
            knowledgeTypeTv.setTextSize(18);
            testTypeTv.setTextSize(18);
            contentTypeTv.setTextSize(18);
            answerTypeTv.setTextSize(18);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, in setListeners.
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_special_test_index);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backIv.setOnClickListener(this);
    }

    /**
     * 答题模式
     */
    private void loadAnswerTypes() {
        List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 500);
        if (list != null && list.size() > 0) {
            answerTypeTv.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            answerTypeRecycler.setLayoutManager(layoutManager);
            adapter = new NewSpecialTestIndexAdapter(mContext, list, carType, subjectType, 5);
            answerTypeRecycler.setAdapter(adapter);
        } else {
            answerTypeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 考点分类
     */
    private void loadContentTypes() {
        List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 400);
        if (list != null && list.size() > 0) {
            contentTypeTv.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            contentTypeRecycler.setLayoutManager(layoutManager);
            adapter = new NewSpecialTestIndexAdapter(mContext, list, carType, subjectType, 4);
            contentTypeRecycler.setAdapter(adapter);
        } else {
            contentTypeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 已做/未做分类
     */
    private void loadDoOrUndo() {
        // Kept in dedicated fields rather than the shared adapter and layoutManager so the RxBus
        // handler can rebuild this grid alone.
        List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 600);
        if (list != null && list.size() > 0) {
            doOrUndoTv.setVisibility(View.VISIBLE);
            doOrUndoLayoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            doOrUndoRecycler.setLayoutManager(doOrUndoLayoutManager);
            doOrUndoAdapter = new NewSpecialTestIndexAdapter(mContext, list, carType, subjectType, 0);
            doOrUndoRecycler.setAdapter(doOrUndoAdapter);
        } else {
            doOrUndoTv.setVisibility(View.GONE);
        }

    }

    /**
     * 难度分类
     */
    private void loadEasyOrHard() {
        // Group 100 is the same list loadSpecialHeader scans for rows named 易错题.
        List<AppExamZx> list = ExamDatabase.getInstance().getExamZxList(carType, subjectType, 100);
        if (list != null && list.size() > 0) {
            easyOrHardTv.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            easyOrHardRecycler.setLayoutManager(layoutManager);
            adapter = new NewSpecialTestIndexAdapter(mContext, list, carType, subjectType, 1);
            easyOrHardRecycler.setAdapter(adapter);
        } else {
            easyOrHardTv.setVisibility(View.GONE);
        }
    }
}

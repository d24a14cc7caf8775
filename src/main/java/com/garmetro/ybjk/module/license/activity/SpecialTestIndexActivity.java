/*
 * Builds the special-practice home screen from ExamDatabase category lists: a two-column tag grid,
 * a two-column knowledge grid, and a slide-in panel whose expandable list groups categories by six
 * criteria. The panel's groups, child lists and adapter are created lazily on the first title tap.
 * Each group's children are loaded from the database on that group's first click. Tapping a child
 * that has questions opens ExamActivity. An RxBus event with key 20002 reloads the category-600
 * entry in the tag grid and the sixth group. The back key closes the panel before it leaves the
 * screen.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.adapter.SpecialExerciseAdapter;
import com.garmetro.ybjk.module.license.adapter.SpecialTestIndexAdapter;
import com.garmetro.ybjk.module.license.bean.SpecialExerciseGroupBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.dockingexpandable.DockingExpandableListView;
import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingHeaderUpdateListener;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/***
 *
 * 专项练习首页
 *
 */
public class SpecialTestIndexActivity extends BaseExerciseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private LinearLayout titleLayout;
    private ImageView arrowImage;
    private DockingExpandableListView classificationList;

    private LinearLayout classificationLayout;
    private LinearLayout chapterLayout;
    private ImageView chapterImage;

    private RecyclerView tagRecycler;
    private LinearLayout addLayout;
    private List<AppExamZx> tagExams;
    private SpecialTestIndexAdapter tagAdapter;

    private List<AppExamZx> knowledgeExams;
    private SpecialTestIndexAdapter knowledgeAdapter;
    private RecyclerView knowledgeRecycler;

    /**
     * The three static arrays are parallel and are read with the same index when the panel's
     * groups are built, so each must keep six entries. Index 5 (type 600) is the group that the
     * RxBus handler refreshes.
     */
    private static int[] groupTypes = {100, 200, 300, 400, 500, 600};
    private static int[] dotIcons = {R.drawable.ic_dot1, R.drawable.ic_dot2, R.drawable.ic_dot3, R.drawable.ic_dot4, R.drawable.ic_dot5, R.drawable.ic_dot1,};
    private static String[] groupTitles = {"按难易程度", "按知识点类型", "按试题类型", "按内容类型", "按答案类型", "按已做未做",};

    private SpecialExerciseAdapter groupAdapter;
    private List<SpecialExerciseGroupBean> groupBeans;
    private List<List<AppExamZx>> groupExams;
    /**
     * The category-600 row with speID 602 shown in the tag grid. It is kept so the RxBus handler
     * can find its slot with indexOf and replace it in place.
     */
    private AppExamZx finishedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_special_test_index);
        initViews();
        setListeners();
        // The header is inflated after initViews so that classificationList exists and can supply
        // layout parameters. attachToRoot is false, so it is not added as a child here.
        View headerView = inflater.inflate(R.layout.classification_group_item_list, classificationList, false);
        classificationList.setDockingHeader(headerView, new IDockingHeaderUpdateListener() {
            @Override
            public void onUpdate(View header, int groupPosition, boolean isExpanded) {
                TextView className = (TextView) header.findViewById(R.id.tv_class);
                ImageView arrowImage = (ImageView) header.findViewById(R.id.iv_next);
                ImageView classIdot = (ImageView) header.findViewById(R.id.iv_idot);
                if (groupPosition >= 0 && groupPosition < groupBeans.size()) {
                    className.setText(groupBeans.get(groupPosition).getSpecialName());
                    classIdot.setImageResource(groupBeans.get(groupPosition).getSpecialImg());
                }
                if (isExpanded) {
                    arrowImage.setImageResource(R.drawable.ic_pull_province);
                } else {
                    arrowImage.setImageResource(R.drawable.cell_icon_arrow);
                }
            }
        });
        // initData runs last because it fills adapters on views that initViews looks up.
        initData();
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.header_left_iv);

        titleLayout = (LinearLayout) findViewById(R.id.ly_title);
        classificationLayout = (LinearLayout) findViewById(R.id.ly_classification);
        classificationList = (DockingExpandableListView) findViewById(R.id.eplv_classification);
        arrowImage = (ImageView) findViewById(R.id.iv_xia_shang);

        chapterLayout = (LinearLayout) findViewById(R.id.ly_chapter);
        chapterImage = (ImageView) findViewById(R.id.iv_chapter);

        knowledgeRecycler = (RecyclerView) findViewById(R.id.rv_knowledge);
        tagRecycler = (RecyclerView) findViewById(R.id.rv_tag);
        addLayout = (LinearLayout) findViewById(R.id.ly_add);
        findViewById(R.id.line);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        chapterLayout.setOnClickListener(this);
        classificationList.setOnGroupClickListener(this);
        classificationList.setOnChildClickListener(this);
        addLayout.setOnClickListener(this);
        // Returning true consumes every touch on the panel background, so taps do not fall through
        // to the grids beneath it while it is shown.
        classificationLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Only in status-bar mode 3 is the first child of the content frame set to fit system
        // windows. Other modes leave the layout unchanged.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View contentView = content.getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {
        chapterImage.setImageResource(R.drawable.ic_zx_chapter);
        AppUtils.setRoundedBackground(chapterImage, 1, 0, 0, 0, Color.parseColor("#20C9A7"));
        // tagExams must exist before the two loaders below, because they append to it. The grid
        // order becomes: the speID 104 and 105 rows of category 100 in database order, then the
        // 602 row, then the locally built entry added next.
        tagExams = new ArrayList<>();
        initThemeResources();
        loadFinishedItem();

        // Built here rather than read from the database. Its count is fixed at 100.
        AppExamZx addTag = new AppExamZx();
        addTag.setSpeName("强化题");
        addTag.setCount(100);
        tagExams.add(addTag);

        // Two columns with no vertical scrolling of its own, so the grid does not scroll
        // independently of its container.
        GridLayoutManager tagLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagRecycler.setLayoutManager(tagLayoutManager);
        tagAdapter = new SpecialTestIndexAdapter(mContext, tagExams, carType, subjectType);
        tagRecycler.setAdapter(tagAdapter);

        knowledgeExams = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 200);
        // Zero-count categories are collected first and removed afterwards, because removing from
        // knowledgeExams inside the for-each loop would throw ConcurrentModificationException.
        // Example: counts 5, 0, 3 leave two cards.
        List<AppExamZx> delExams = new ArrayList<>();
        for (AppExamZx exam : knowledgeExams) {
            if (exam.getCount() == 0) {
                delExams.add(exam);
            }
        }
        if (delExams.size() > 0) {
            knowledgeExams.removeAll(delExams);
        }
        GridLayoutManager knowledgeLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        knowledgeRecycler.setLayoutManager(knowledgeLayoutManager);
        knowledgeAdapter = new SpecialTestIndexAdapter(mContext, knowledgeExams, carType, subjectType);
        knowledgeRecycler.setAdapter(knowledgeAdapter);
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Only key 20002 is handled; every other event is ignored.
                if (rxBean.getKey() == 20002) {
                    // replace the done/undone entry in the tag list with a fresh one
                    if (finishedItem != null) {
                        // The old entry's position is reused so the grid order is kept. If no
                        // category-600 row with speID 602 has a count above zero, the slot stays
                        // removed and finishedItem still refers to the removed object, so later
                        // events get index -1 and skip this block.
                        int index = tagExams.indexOf(finishedItem);
                        if (index != -1) {
                            tagExams.remove(index);
                            List<AppExamZx> tagCategories = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 600);
                            for (AppExamZx tag : tagCategories) {
                                if (tag.getCount() > 0 && tag.getSpeID() == 602) {
                                    finishedItem = tag;
                                    tagExams.add(index, tag);
                                    break;
                                }
                            }
                            tagAdapter.notifyDataSetChanged();
                        }
                    }
                    // Group 5 is refreshed only after the panel has been opened once, because
                    // groupBeans, groupExams and groupAdapter are created lazily in onClick. The
                    // shared child list is replaced and the adapter is handed the whole list
                    // again.
                    if (groupBeans != null && groupBeans.size() > 5 && groupAdapter != null && groupExams != null && groupExams.size() > 5) {
                        List<AppExamZx> beans = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, groupBeans.get(5).getSpecialType());
                        groupExams.set(5, beans);
                        groupAdapter.updateChildren(groupExams);
                    }
                }
            }
        });
    }

    private void initThemeResources() {
        // Keeps only the speID 104 and 105 rows of category 100, each in the order the database
        // returns them. Every other id is skipped.
        List<AppExamZx> tagCategories = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 100);
        for (AppExamZx tag : tagCategories) {
            if(tag.getSpeID() == 104){
                tagExams.add(tag);
            }
            if(tag.getSpeID() == 105){
                tagExams.add(tag);
            }
        }
    }

    private void loadFinishedItem() {
        // Adds at most one entry: the first category-600 row with speID 602 and a positive count.
        // If none qualifies, finishedItem stays null and the RxBus handler leaves the tag grid
        // alone.
        List<AppExamZx> tagCategories = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, 600);
        for(AppExamZx tag : tagCategories){
            if(tag.getCount() > 0 && tag.getSpeID() == 602){
                finishedItem = tag;
                tagExams.add(tag);
                break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_add:
                try {
                    // The scheme string is parsed into an Intent and passed to
                    // AppUtils.handleScheme. A parse failure only prints the stack trace, and
                    // nothing opens.
                    Intent intent = Intent.parseUri("ybjk://exam/?km=km4&mk=zxlx&cx=xc&zid=zx201710", Intent.URI_INTENT_SCHEME);
                    AppUtils.handleScheme(mContext, intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.header_left_iv:
                animFinish();
                break;
            case R.id.ly_title:
                // Toggles the classification panel with slide animations; the title arrow swaps to
                // show the panel's state.
                if (classificationLayout.getVisibility() == View.VISIBLE) {
                    Animation pushDownOut = AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
                    classificationLayout.setAnimation(pushDownOut);
                    classificationLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.cell_icon_choose_arrowup);
                } else {
                    // Setup on first open: one group per entry of the parallel arrays, one empty
                    // child list per group, and a single adapter that shares these lists. All
                    // three are reused on every later open.
                    if (null == groupBeans || groupBeans.size() == 0) {
                        groupBeans = new ArrayList<>();
                        for (int i = 0; i < groupTypes.length; i++) {
                            SpecialExerciseGroupBean groupBean = new SpecialExerciseGroupBean();
                            groupBean.setSpecialImg(dotIcons[i]);
                            groupBean.setSpecialName(groupTitles[i]);
                            groupBean.setSpecialType(groupTypes[i]);
                            groupBeans.add(groupBean);
                        }
                    }
                    if (null == groupExams) {
                        groupExams = new ArrayList<>();
                        for (SpecialExerciseGroupBean groupBean : groupBeans) {
                            groupExams.add(new ArrayList<AppExamZx>());
                        }
                    }
                    if (null == groupAdapter) {
                        groupAdapter = new SpecialExerciseAdapter(mContext, groupBeans, groupExams, classificationList);
                        classificationList.setAdapter(groupAdapter);
                    }
                    Animation pushDownIn = AnimationUtils.loadAnimation(mContext, R.anim.push_down_in);
                    classificationLayout.setAnimation(pushDownIn);
                    classificationLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.cell_icon_choose_arrowdown);
                }
                break;
            case R.id.ly_chapter:
                Intent intent = new Intent(mContext, ChapterSelectActivity.class);
                intent.putExtra("exam_type", 3);
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group whose children are already loaded just toggles. Otherwise the else branch loads
        // them first.
        if (null != groupBeans.get(groupPosition) && groupExams.get(groupPosition).size() > 0) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                // Keeps a single group open: every other group collapses before this one expands.
                // The list then smooth-scrolls to flat position groupPosition + 1.
                int groupCount = groupAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        parent.collapseGroup(i);
                    }
                }
                parent.expandGroup(groupPosition, false);
                parent.smoothScrollToPosition(groupPosition + 1);
            }
        } else {
            // The first click on a group with no children queries its category list by the group's
            // special type and stores it in the shared groupExams before expanding. If the query
            // returns an empty list, the group expands empty and the next click queries again.
            List<AppExamZx> beans = ExamDatabase.getInstance().getSpecialCategories(carType, subjectType, groupBeans.get(groupPosition).getSpecialType());
            groupExams.set(groupPosition, beans);
            groupAdapter.updateChildren(groupExams);
            int groupCount = groupAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (i != groupPosition) {
                    parent.collapseGroup(i);
                }
            }
            parent.expandGroup(groupPosition, false);
            parent.smoothScrollToPosition(groupPosition + 1);
        }
        // Returning true marks the click as handled, so the list does not run its own expand or
        // collapse on top of this one.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Checks every index and list, so a stale position or an unloaded group is ignored.
        if (groupPosition >= 0 && null != groupExams && groupPosition < groupExams.size() && childPosition >= 0 && null != groupExams.get(groupPosition) && childPosition < groupExams.get(groupPosition).size()) {
            AppExamZx exam = groupExams.get(groupPosition).get(childPosition);
            // A zero-count item never opens the exam. Only speID 602 and 601 show a toast; any
            // other zero-count item does nothing.
            if (exam.getCount() == 0) {
                if (exam.getSpeID() == 602) {
                    CustomToast.getInstance(mContext).showToast("您已经完成所有的题目了~");
                } else if (exam.getSpeID() == 601) {
                    CustomToast.getInstance(mContext).showToast("您还没有做过题目，赶紧去做题吧~");
                }
            } else {
                // The exam screen receives the practice type, the subject name from Variable, the
                // category name as its title, and the category's speID. The panel is then hidden
                // without animation.
                Intent intent = new Intent(mContext, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                bundle.putString("tiku_id", Variable.subjectType.name);
                bundle.putString("exam_title", exam.getSpeName());
                bundle.putInt("special_id", exam.getSpeID());
                intent.putExtras(bundle);
                startAnimActivity(intent);
                classificationLayout.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.cell_icon_choose_arrowup);
            }
        }
        // Returning false leaves the click to the list's default handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the panel is shown, back closes it with the slide-out animation instead of leaving
        // the screen.
        if (classificationLayout.getVisibility() == View.VISIBLE) {
            Animation pushDownOut = AnimationUtils.loadAnimation(mContext, R.anim.push_down_out);
            classificationLayout.setAnimation(pushDownOut);
            classificationLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.cell_icon_choose_arrowup);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Lists exercise chapters for a vehicle type and subject chosen by intent codes, with a toolbar
 * button that flips the sort order. initData maps the "cx" and "km" extras to CarType and
 * SubjectType. A missing or unknown code falls back to the inherited carType and subjectType. It
 * then loads sorted reports from ExamDatabase and shows them through NewChapterSelectAdapter. An
 * RxBus subscription for key 20002 resets the adapter's sort mode but keeps the current direction,
 * and onClick toggles that direction, gated by the shared Variable.pushOn flag.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.module.license.adapter.NewChapterSelectAdapter;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjkxc.R;

import java.util.List;

import rx.functions.Action1;

/**
 * 新版章节练习页面
 */
public class NewChapterSelectActivity extends BaseExerciseActivity {
    private RecyclerView chapterRecyclerView;
    private LinearLayoutManager layoutManager;
    private NewChapterSelectAdapter adapter;

    private String carTypeCode;
    private String subjectCode;
    private List<ReportBean> reports;
    private CarType chapterCarType;
    private SubjectType chapterSubjectType;

    /**
     * Current sort direction; flipped by each accepted tap on the right toolbar icon and passed to
     * the adapter both on taps and on bus events.
     */
    private boolean reversedOrder = false;

    @Override
    protected void initData() {
        mTitleTv.setText(getExerciseTitle(3));
        carTypeCode = getIntent().getStringExtra("cx");
        subjectCode = getIntent().getStringExtra("km");
        // Example: extra "mtc" gives CarType.MOTOR, while an unknown code such as "abc", or no
        // extra at all, keeps the carType from BaseExerciseActivity.
        if (!StringUtils.isEmpty(carTypeCode)) {
            switch (carTypeCode) {
                case "xc":
                    chapterCarType = CarType.CAR;
                    break;
                case "mtc":
                    chapterCarType = CarType.MOTOR;
                    break;
                case "kc":
                    chapterCarType = CarType.BUS;
                    break;
                case "hc":
                    chapterCarType = CarType.TRUCK;
                    break;
                case "zgz":
                    chapterCarType = CarType.CERTIFICATE;
                    break;
                default:
                    chapterCarType = carType;
                    break;
            }
        } else {
            chapterCarType = carType;
        }

        // Only the eight listed subject codes override the inherited subjectType; note that "kms"
        // maps to SubjectType.FOUR.
        if (!StringUtils.isEmpty(subjectCode)) {
            switch (subjectCode) {
                case "kmy":
                    chapterSubjectType = SubjectType.ONE;
                    break;
                case "kms":
                    chapterSubjectType = SubjectType.FOUR;
                    break;
                case "jly":
                    chapterSubjectType = SubjectType.COACH;
                    break;
                case "ky":
                    chapterSubjectType = SubjectType.PASSENGER_TRANSPORT;
                    break;
                case "hy":
                    chapterSubjectType = SubjectType.FREIGHT_TRANSPORT;
                    break;
                case "wxp":
                    chapterSubjectType = SubjectType.DANGEROUS_GOODS;
                    break;
                case "czc":
                    chapterSubjectType = SubjectType.TAXI;
                    break;
                case "wyc":
                    chapterSubjectType = SubjectType.CAR_HAILING;
                    break;
                default:
                    chapterSubjectType = subjectType;
                    break;
            }
        } else chapterSubjectType = subjectType;

        reports = ExamDatabase.getInstance().getSortReports(chapterCarType, chapterSubjectType);

        // With null reports no layout manager or adapter is set, so adapter stays null; the bus
        // handler and onClick both check for that before using it.
        if (reports != null) {
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            chapterRecyclerView.setLayoutManager(layoutManager);

            adapter = new NewChapterSelectAdapter(mContext, reports);
            chapterRecyclerView.setAdapter(adapter);
        }

        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 20002:
                        if (adapter == null)
                            break;
                        // Passes false as the first argument, where onClick passes true, and keeps
                        // reversedOrder as the user last set it; the list is then redrawn.
                        adapter.setSortMode(false, reversedOrder);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.navbar_icon_change_4a);

        chapterRecyclerView = (RecyclerView) findViewById(R.id.rv_chapter_select);
        chapterRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                // A tap acts only while Variable.pushOn is true and clears that flag, so further
                // taps do nothing until the flag is set true again.
                if (Variable.pushOn) {
                    Variable.pushOn = false;
                    reversedOrder = !reversedOrder;

                    if (adapter != null)
                        adapter.setSortMode(true, reversedOrder);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select_new);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }
}

/*
 * Runs the strengthen-practice index screen for the current car and subject type. initData loads
 * the stored question data from ExamDatabase, seeding it from a bundled asset when nothing is
 * stored, and turns it into questionIds and one section label per hundred questions. It may also
 * start a background fetch, which only rewrites the stored data and its timestamp. The exam button
 * and the section list both start ExamActivity with a question count taken from questionIds, and
 * the share icon opens a MoreDialog. onCreate must find the views before listeners and data are
 * set, because both use the view fields.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.bean.StrengthenBean;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.ListDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrengthenIndexActivity extends BaseExerciseActivity {
    private TextView btnKaoshiTv;
    private MoreDialog moreDialog;
    private TextView moreTv;
    private ListDialog listDialog;
    /**
     * Question ids parsed from the bean's data string. This stays null when the bean is missing or
     * incomplete, which is why both click paths check it before use. It is a fixed-size
     * Arrays.asList list, so it is only read or copied, never resized.
     */
    private List<String> questionIds;
    /**
     * Holds one label per full hundred of the bean's ids, so 250 ids give labels for 100 and 200.
     * The ListDialog receives this same list, so row position p stands for the first p*100+100
     * questions.
     */
    private List<String> sectionLabels;
    private ImageView shareIv;

    @Override
    protected void initData() {
        mTitleTv.setText(getString(R.string.exam_module_strengthen));
        shareIv.setImageResource(R.drawable.navbar_icon_share_4a);
        shareIv.setVisibility(View.VISIBLE);
        sectionLabels = new ArrayList<>();
        // The stored value is keyed by car and subject type. A null or empty value counts as
        // missing and is replaced by the asset named subject_car under qhlx, which is also written
        // back to the store.
        AppKv appKv = ExamDatabase.getInstance().getStrengthenKv(carType, subjectType);
        String strengthenDataStr;
        if (appKv == null || TextUtils.isEmpty(appKv.getAppVal())) {
            strengthenDataStr = FileHelper.getTextFromAsset(this, "qhlx/" + subjectType.name + "_" + carType.name);
            appKv = ExamDatabase.getInstance().createStrengthenKv(carType, subjectType, strengthenDataStr);
        }
        StrengthenBean strengthenBean = Utils.fromJson(appKv.getAppVal(), StrengthenBean.class);
        if (strengthenBean == null || strengthenBean.getIds() == null || strengthenBean.getIds().length == 0) {
            RLog.d("获取强化练习数据失败");
        }
        // This runs even when parsing failed; applyStrengthenBean then leaves questionIds null and
        // sectionLabels empty, so both practice entry points do nothing.
        applyStrengthenBean(strengthenBean);
        // Holds the time of the last successful fetch for this car and subject pair, written in
        // onNext below.
        long time = SharedUtil.getLong(mContext, "get_strengthen_info_time_" + carType.name + "_" + subjectType.name);
        String is = "";
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null) {
            is = AppControlHolder.AppConfig.getData().getQhlxUp();
        }
        // refresh at most every four days, unless the server asks for an update
        if ((time + 345600000L) <= System.currentTimeMillis() || "y".equalsIgnoreCase(is)) {
            VipApi.fetchRecord(subjectType.name, carType.name, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    RLog.e(e);
                }

                @Override
                public void onNext(JsonObject dto) {
                    if (dto == null) {
                        return;
                    }
                    // Only a "result" of "success" stores the response and resets the timer, and
                    // the whole JSON object becomes the new stored value. The current lists are
                    // not rebuilt here; the new data takes effect the next time initData reads the
                    // store.
                    if ("success".equals(dto.get("result").getAsString())) {
                        SharedUtil.putLong(mContext, "get_strengthen_info_time_" + carType.name + "_" + subjectType.name, System.currentTimeMillis());
                        ExamDatabase.getInstance().createStrengthenKv(carType, subjectType, dto.toString());
                    }
                }
            });
        }
    }

    /**
     * Dismisses any share dialog still showing and builds a new MoreDialog, so the share
     * parameters are filled again on each tap.
     */
    private void initThemeResources() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        Map<String, String> shareParams = new HashMap<>();
        fillShareParams(shareParams);
        moreDialog = new MoreDialog(this, shareParams, null);
        moreDialog.show();
    }

    @Override
    protected void initStatusBar() {
        // When getStatusBarMode returns 3, the first child of the content view is set to fit
        // system windows; any other mode leaves the layout as inflated.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            View view = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (view != null) {
                view.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        btnKaoshiTv = (TextView) findViewById(R.id.btnKaoshi);
        moreTv = (TextView) findViewById(R.id.tvMore);
        shareIv = (ImageView) findViewById(R.id.iv_right_2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnKaoshi:
                if (questionIds != null && questionIds.size() > 0) {
                    List<String> ids = new ArrayList<>();
                    // Caps the exam at the largest of 300, 200 or 100 that fits. For example, 350
                    // ids give 300, 250 give 200, 150 give 100, and 80 give all 80.
                    if (questionIds.size() < 300) {
                        if (questionIds.size() >= 200) {
                            ids.addAll(questionIds.subList(0, 200));
                        } else if (questionIds.size() >= 100) {
                            ids.addAll(questionIds.subList(0, 100));
                        } else {
                            ids.addAll(questionIds);
                        }
                    } else {
                        ids.addAll(questionIds.subList(0, 300));
                    }
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_QHLX);
                    bundle.putString("tiku_id", Variable.subjectType.name);
                    // The bundle carries the exam type, the subject name and this count, not the
                    // ids themselves.
                    bundle.putInt("strength_num", ids.size());
                    intent.putExtra("key_group_position", 5);
                    intent.putExtra("key_child_position", 2);
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                    return;
                }
                return;
            case R.id.iv_left_1:
                animFinish();
                return;

            case R.id.tvMore:
                // The dialog is built once and then reused. It holds sectionLabels by reference,
                // so its rows are whatever labels initData produced.
                if (listDialog == null) {
                    listDialog = new ListDialog(mContext, sectionLabels);
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Row position p needs at least p*100+100 ids. For example, position 1
                            // needs 200 and starts an exam of the first 200; with fewer ids the
                            // tap is ignored and the dialog stays open.
                            if (questionIds != null && questionIds.size() >= (position * 100) + 100) {
                                List<String> ids = new ArrayList<>();
                                ids.addAll(questionIds.subList(0, (position * 100) + 100));
                                Intent intent = new Intent(mContext, ExamActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_QHLX);
                                bundle.putString("tiku_id", Variable.subjectType.name);
                                bundle.putInt("strength_num", ids.size());
                                intent.putExtra("key_group_position", 5);
                                // Unlike the exam button's fixed child position of 2, this passes
                                // the tapped row index.
                                intent.putExtra("key_child_position", position);
                                intent.putExtras(bundle);
                                startAnimActivity(intent);
                                listDialog.dismiss();
                            }
                        }
                    });
                }
                listDialog.show();
                return;
            case R.id.iv_right_2:
                initThemeResources();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks up views only in the
        // inflated content.
        setContentView(R.layout.activity_strengthen_index);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        btnKaoshiTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }

    /**
     * Filters the data string through AppUtils.filterValidIds and then splits it on commas. The
     * labels are counted from the ids array length instead, so the label count and the questionIds
     * size can differ, which is why the row click checks the size again.
     */
    private void applyStrengthenBean(StrengthenBean strengthenBean) {
        if (strengthenBean != null && !StringUtils.isEmpty(strengthenBean.getData()) && strengthenBean.getIds() != null) {
            questionIds = Arrays.asList(AppUtils.filterValidIds(strengthenBean.getData()).split(","));
            for (int i = 100; i <= strengthenBean.getIds().length; i += 100) {
                sectionLabels.add("强化练习 " + i + " 题");
            }
        }
    }

    private void fillShareParams(Map<String, String> shareParams) {
        shareParams.put("share_title", "我发现了一个精选理论真题集，竟然这么多人都做错！");
        shareParams.put("share_text", "我正在示例学车进行真题强化练习，遇到了一道难题，快来帮我看看吧");
        // Only subject types ONE and FOUR get a share_url; any other subject shares just the title
        // and text.
        if (subjectType == SubjectType.ONE) {
            shareParams.put("share_url", "https://www.exam-app.example/kmy-qhlx");
        } else if (subjectType == SubjectType.FOUR) {
            shareParams.put("share_url", "https://www.exam-app.example/kms-qhlx");
        }
    }
}

/*
 * Shows a list of chapter reports from ExamDatabase for the current car and subject type, in one
 * of two modes chosen by the "exam_type" extra. Mode 7 lists error-question reports: it shows an
 * auto-remove switch, a trash button that offers to clear them, and reloads the list on resume, on
 * an RxBus event with key 10033, and after clearing. Any other mode lists sort reports; in mode 3
 * the right button toggles between random and sequential order. onCreate must run initViews before
 * setListeners and initData, because both use the views found there. The activity and its
 * ReportAdapter share one reports list, and tapping a row opens ExamActivity for that chapter.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.bean.ReportBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.SwitchView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 章节选择activity
 *
 */
public class ChapterSelectActivity extends BaseExerciseActivity {

    private ListView chapterListView;
    private LinearLayout emptyLayout;
    /**
     * The same list object is handed to the adapter, so reloads clear it and add to it in place;
     * assigning a new list later would leave the adapter showing the old one.
     */
    private List<ReportBean> reports;  //报表数据

    private ReportAdapter adapter;

    private int examType; //考试类型
    /**
     * Sixteen icons: slot 0 is the total row and slots 1 to 15 are numbered chapters, indexed by
     * each report's order in getView.
     */
    private static int[] chapterIcons = {R.drawable.ic_total, R.drawable.ic_1, R.drawable.ic_2,
            R.drawable.ic_3, R.drawable.ic_4, R.drawable.ic_5, R.drawable.ic_6, R.drawable.ic_7,
            R.drawable.ic_8, R.drawable.ic_9, R.drawable.ic_10, R.drawable.ic_11, R.drawable.ic_12,
            R.drawable.ic_13, R.drawable.ic_14, R.drawable.ic_15};

    private AlertBuilder clearDialog;

    private LinearLayout autoRemoveLayout;
    private SwitchView autoRemoveSwitch;
    private View emptyView;
    private View separatorOne;
    private View separatorTwo;
    private View blankView;
    /**
     * Flipped only in mode 3; it picks the row label in the adapter and is passed to ExamActivity
     * as "sort_type".
     */
    private boolean randomOrder = false; //是否随机练习

    @Override
    protected void initData() {
        // A missing extra gives 0, which takes the sort-report branch below.
        examType = getIntent().getIntExtra("exam_type", 0);
        mTitleTv.setText(getExerciseTitle(examType));
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                // Only key 10033 matters, and only in error mode; the list is refilled in place so
                // the shared adapter sees the change.
                if (rxBean.getKey() == 10033) {
                    if (examType == 7) {
                        List<ReportBean> list = ExamDatabase.getInstance().getErrorReports(carType, subjectType);
                        reports.clear();
                        reports.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Restores the switch from the "right_remove" preference that onStop writes, defaulting to
        // off.
        autoRemoveSwitch.setState(SharedUtil.getBoolean(mContext, "right_remove", false));
        if (examType == 7) {
            // Error mode starts with an empty list; onResume, which runs after onCreate, fills it.
            reports = new ArrayList<>();
            autoRemoveLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            separatorOne.setVisibility(View.VISIBLE);
            separatorTwo.setVisibility(View.VISIBLE);
            blankView.setBackgroundColor(Color.rgb(243, 243, 243));
            mRightIv.setImageResource(R.drawable.ic_trash);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The sort list comes straight from the database here and is not reloaded later in
            // this activity.
            reports = ExamDatabase.getInstance().getSortReports(carType, subjectType);
            autoRemoveLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            separatorOne.setVisibility(View.GONE);
            separatorTwo.setVisibility(View.GONE);
            blankView.setBackgroundColor(Color.rgb(255, 255, 255));
            mRightIv.setImageResource(R.drawable.ic_random);
        }
        // Built after reports is set in either branch, so the adapter never starts with a null
        // list in this method.
        adapter = new ReportAdapter(ChapterSelectActivity.this, reports);
        chapterListView.setAdapter(adapter);
    }

    @Override
    protected void initStatusBar() {
        // Only for status bar type 3 does the first content child get fitsSystemWindows, so the
        // layout is padded clear of the system bars.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentView = ((ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT));
            View rootView = contentView.getChildAt(0);
            if (rootView != null) rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView)findViewById(R.id.tv_title);
        mLeftIv = (ImageView)findViewById(R.id.iv_left_1);
        mRightIv = (ImageView)findViewById(R.id.iv_right_2);
        // The right button is shown in both modes; initData picks its icon (trash or random).
        mRightIv.setVisibility(View.VISIBLE);
        chapterListView = (ListView) findViewById(R.id.lvZjlx);
        autoRemoveLayout = (LinearLayout) findViewById(R.id.autoYichu);
        autoRemoveSwitch = (SwitchView) findViewById(R.id.btnAutoYichu);
        emptyView = findViewById(R.id.kongbai);
        // This separator's id comes from a different library's R class than the other views.
        separatorOne = findViewById(com.garmetro.csjad.R.id.line1);
        separatorTwo = findViewById(R.id.line2);
        blankView = findViewById(R.id.kongbaiView);
        emptyLayout = (LinearLayout) findViewById(R.id.lyKongbai);
        //底部提示区域
        ProgressBar footerProgress = (ProgressBar) findViewById(R.id.footerProgressBar);
        TextView footerTv = (TextView) findViewById(R.id.footerTextView);
        ImageView iv = (ImageView) findViewById(R.id.complete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            // The empty-state area only sends users who are not logged in to LoginActivity; for
            // logged-in users the tap does nothing.
            case R.id.lyKongbai:
                if (!UserInfoHelper.isLoggedIn()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.iv_right_2:
                // In mode 3 the button toggles order; setting the adapter again makes every row
                // redraw with the new label.
                if (examType == 3) {
                    randomOrder = !randomOrder;
                    if (randomOrder) {
                        CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Practice_ChapterTest_Random"));
                        mRightIv.setImageResource(R.drawable.ic_sequential);
                    } else {
                        mRightIv.setImageResource(R.drawable.ic_random);
                        CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Practice_ChapterTest_Order"));
                    }
                    chapterListView.setAdapter(adapter);
                } else {
                    // Adds up the question counts of all rows; a total of 0 shows a toast instead
                    // of the clear dialog.
                    int sum = 0;
                    for (ReportBean r : reports) {
                        sum += r.getReportCount();
                    }
                    if (sum != 0) {
                        String km = ((BaseExerciseActivity) mContext).getSubjectName(subjectType);
                        // The dialog is built once and reused, so the subject name in its text is
                        // the one current at first build.
                        if (clearDialog == null) {
                            AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
                            alertConfig.setListener(new AlertBuilder.AlertCallback() {
                                @Override
                                public void onShow(AlertView alertDialog) {
                                    alertDialog.dismiss();
                                }

                                @Override
                                public void onDismiss(AlertView alertDialog) {
                                    alertDialog.dismiss();
                                    reloadRecords();
                                }
                            });
                            alertConfig.setCancelable(true);
                            clearDialog = alertConfig.buildWithFourTexts(mContext, getString(R.string.clear_hint),
                                    AppUtils.getPresetText("Practice_Errors_Dustbin").replace("{km}", km),
                                    AppUtils.getPresetText("Cancel"),
                                    AppUtils.getPresetText("Empty"));
                        }
                        // Shows the dialog only if its view is not already added, so repeated taps
                        // do not show it twice.
                        if (clearDialog != null && clearDialog.getAlertView() != null && !clearDialog.getAlertView().isAdded()) {
                            clearDialog.show();
                        }
                    } else {
                        CustomToast.getInstance(mContext).showToast("您还没有错题哦，先去做题吧~");
                    }
                }


                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only error mode refreshes, so counts changed while in ExamActivity appear on return.
        if (examType == 7) {
            List<ReportBean> list = ExamDatabase.getInstance().getErrorReports(carType, subjectType);
            reports.clear();
            reports.addAll(list);
            adapter.notifyDataSetChanged();
            refreshOnResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Switch state 4 is saved as on; every other state is saved as off.
        if (autoRemoveSwitch.getState() == 4) {
            SharedUtil.putBoolean(mContext, "right_remove", true);
        } else {
            SharedUtil.putBoolean(mContext, "right_remove", false);
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to reports because the list has no header rows.
                ReportBean rb = reports.get(position);
                int sortId = rb.getSortId();
                String sortName = rb.getReportName();
                int total = rb.getReportCount();
                // In error mode a chapter with 0 questions only shows a toast and opens nothing.
                if (examType == 7 && total == 0) {
                    CustomToast.getInstance(mContext).showToast("本章无错题");
                } else {
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    // Error mode opens ExamActivity as EXAM_TYPE_CTJ with group position 6; every
                    // other mode opens it as EXAM_TYPE_ZJLX with group position 2.
                    if (examType == 7) {
                        bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_CTJ);
                        intent.putExtra("key_group_position", 6);
                    } else {
                        bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZJLX);
                        intent.putExtra("key_group_position", 2);
                    }
                    intent.putExtra("key_child_position", position);
                    // The question bank id comes from the global Variable.subjectType, not from
                    // this activity's subjectType field.
                    bundle.putString("tiku_id", Variable.subjectType.name);
                    intent.putExtra("sort_id", sortId);
                    intent.putExtra("sort_name", sortName);
                    intent.putExtra("sort_type", randomOrder);
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                }
            }
        });
    }

    private void refreshOnResume() {

    }

    /**
     * Records when the error book was cleared, resets its counts, then reloads the list so the
     * rows show the reset counts.
     */
    private void reloadRecords() {
        long time = System.currentTimeMillis();
        // Builds the key by putting the user's sqh in place of "sqh", giving
        // "user_ctj_operate_time_" followed by that value.
        String key_operate_time = "user_ctj_operate_time_sqh".replace("sqh", UserInfoHelper.getSqh());
        CacheUtils.put(key_operate_time, time);
        // Counts must be reset before the reload below, or the list would show the old counts.
        ExamDatabase.getInstance().resetCtjCounts(carType, subjectType);
        reports.clear();
        List<ReportBean> list = ExamDatabase.getInstance().getErrorReports(carType, subjectType);
        reports.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the views of a recycled row so getView does not look them up again.
     */
    private static class ViewHolder {
        public TextView type;
        public TextView count;
        public ImageView icon;
        public TextView name;
        public View line;
    }


    /**
     * 成绩列表适配器
     *
     */
    public class ReportAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The activity's reports list, shared so that changes made in place show up after
         * notifyDataSetChanged.
         */
        private List<ReportBean> reports;

        @SuppressWarnings("static-access")
        public ReportAdapter(Context context, List<ReportBean> reports) {
            this.reports = reports;
            // from is static, so calling it through the still-null field resolves to
            // LayoutInflater.from(context).
            this.inflater = inflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as 0 rows.
            return reports != null ? reports.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return reports != null ? reports.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getCount() == 0) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // New rows are inflated with no parent; reused rows take their holder from the
                // view tag.
                convertView = inflater.inflate(R.layout.chapter_list_item_layout, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.orderNumberView);
                holder.name = (TextView) convertView.findViewById(R.id.reportNameView);
                holder.count = (TextView) convertView.findViewById(R.id.reportCountView);
                holder.type = (TextView) convertView.findViewById(R.id.order_type_tv);
                holder.line = convertView.findViewById(R.id.lineView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider is hidden on the last row only; recycled rows must have it set again
            // each time.
            if (getCount() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else
                holder.line.setVisibility(View.VISIBLE);
            ReportBean rb = reports.get(position);
            int index = StringUtils.toInt(rb.getReportOrder());
            // Orders 0 to 15 index directly; larger orders wrap, e.g. order 17 uses
            // chapterIcons[2].
            holder.icon.setImageResource(chapterIcons[index < 16 ? index : index % 15]);
            holder.name.setText(rb.getReportName());
            holder.count.setText(rb.getReportCount() + "题");
            // The order label shows only in mode 3, with "随机练习" for random order and "顺序练习" for
            // sequential.
            if (examType == 3) {
                holder.type.setVisibility(View.VISIBLE);
                if (randomOrder) holder.type.setText("随机练习");
                else holder.type.setText("顺序练习");
            } else {
                holder.type.setVisibility(View.GONE);
            }


            return convertView;
        }
    }
}

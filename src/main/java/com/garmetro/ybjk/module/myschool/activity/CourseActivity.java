/*
 * Shows a driving school's list of courses and lets the user apply for the school as a whole or
 * for one chosen course. The school and course list come either from Intent extras or, when only a
 * school code is passed, from SchoolApi. onCreate runs initViews (which reads the extras), then
 * initStatusBar, setListeners and initData. initData either starts the network load or binds the
 * list at once, and the load's callback repeats the same binding when it completes or fails. The
 * activity, its inner adapter and the callback share the schoolInfo and courses fields, and a
 * share dialog built from school fields opens from the top-right icon.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult.CourseInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：课程Activity
 * <p>
 */
public class CourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView titleView;
    private ListView courseListView;
    private ImageView backImage, moreImage;
    private RelativeLayout defaultLayout;
    private Button applyButton;
    /**
     * Backing list for the ListView; the same reference is handed to the adapter, so clearing it
     * in onDestroy also empties the adapter's data.
     */
    private List<CourseInfo> courses;
    private CourseAdapter adapter;
    private SchoolInfo schoolInfo;
    private Dialog moreDialog;
    private String schoolCode;

    @Override
    protected void initData() {
        // The network path is taken only when no school object arrived but a non-empty code did;
        // for example, schoolInfo null with schoolCode "" falls through to the else branch, which
        // shows an empty SchoolInfo and an empty list.
        if (schoolInfo == null && !StringUtils.isEmpty(schoolCode)) {
            loadSchoolInfo();
        } else {
            if (schoolInfo == null) {
                schoolInfo = new SchoolInfo();
            }
            if (courses == null) {
                courses = new ArrayList<>();
            }
            adapter = new CourseAdapter(mContext, courses);
            courseListView.setAdapter(adapter);
            courseListView.setFocusable(false);
            // An empty list shows the default layout, whose click opens the apply screen without a
            // course.
            if (courses.size() > 0) {
                defaultLayout.setVisibility(View.GONE);
            } else {
                defaultLayout.setVisibility(View.VISIBLE);
            }
            titleView.setText(schoolInfo.getWd() + "课程");
            moreImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initStatusBar() {
        final int mStatusState = StatusBarUtils.getStatusState(this);
        // Only the state value 3 returned by StatusBarUtils changes layout fitting; other values
        // leave the window untouched.
        if (mStatusState == 3) {
            ViewGroup mContentView = this.getWindow().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // 注意不是设置 ContentView 的 FitsSystemWindows, 而是 设置 ContentView 的第一个子 View . 使其不为系统 View 预留空间.
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        courseListView = (ListView) findViewById(R.id.lvsv_courseListView);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        moreImage = (ImageView) findViewById(R.id.iv_right_2);
        defaultLayout = (RelativeLayout) findViewById(R.id.rl_courseDefault);
        applyButton = (Button) findViewById(R.id.btn_applyDefault);

        // All extras are optional; without a bundle every field stays null and initData uses the
        // default, empty path. The courseList extra is cast unchecked to a list of CourseInfo.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
            courses = (List<CourseInfo>) bundle.getSerializable("courseList");
            schoolCode = bundle.getString("schoolCode");
        }
    }

    @Override
    public void onClick(View v) {
        // The empty-state button and layout share one case, so both open ApplyActivity carrying
        // only the school.
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showMoreDialog();
                break;
            case R.id.btn_applyDefault:
            case R.id.rl_courseDefault:
                Intent intent = new Intent(this, ApplyActivity.class);
                intent.putExtra("schoolInfo", schoolInfo);
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because setListeners and initData dereference the view fields
        // and extras it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }


    @Override
    public void onDestroy() {
        // Nulling courseListView is what makes a late loadSchoolInfo callback return early instead
        // of touching released views.
        adapter = null;
        schoolInfo = null;
        courseListView = null;
        if (null != courses) {
            courses.clear();
            courses = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's courses, which is the same list the current adapter was
        // built on.
        final CourseInfo info = courses.get(position);
        Intent intent = new Intent(this, ApplyActivity.class);
        intent.putExtra("schoolInfo", schoolInfo);
        intent.putExtra("courseInfo", info);
        startAnimActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that leaving goes through animFinish rather than the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListeners() {
        backImage.setOnClickListener(this);
        courseListView.setOnItemClickListener(this);
        defaultLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
    }

    /**
     * Row adapter over a list reference it does not copy; the apply button in each row opens
     * ApplyActivity with the enclosing activity's schoolInfo and that row's course.
     */
    public class CourseAdapter extends BaseAdapter {
        private List<CourseInfo> courses;
        private Context context;

        public CourseAdapter(Context context, List<CourseInfo> courses) {
            super();
            this.context = context;
            this.courses = courses;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a row.
            return courses != null ? courses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return courses != null ? courses.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseItemHolder holder;
            // View-holder reuse: a new row is inflated and tagged once, and recycled rows take
            // their child views from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.course_item_list, null);
                holder = new CourseItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CourseItemHolder) convertView.getTag();
            }

            // A null entry skips binding, so a recycled row keeps the texts and listener from its
            // earlier position.
            final CourseInfo info = courses.get(position);
            if (null != info) {
                holder.nameView.setText(info.getTitle());
                holder.introView.setText(Html.fromHtml(info.getIntro()));
                // For example, a price of 3000 is shown as "¥ 3000元".
                holder.priceView.setText("¥ " + info.getPrice() + "元");
                // The listener is set again on every bind, so a recycled row's button applies for
                // the course now in that position, captured in the final info.
                holder.applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CourseActivity.this, ApplyActivity.class);
                        intent.putExtra("schoolInfo", schoolInfo);
                        intent.putExtra("courseInfo", info);
                        startAnimActivity(intent);
                    }
                });
            }
            return convertView;
        }

        private class CourseItemHolder {
            private TextView nameView, introView, priceView;
            private Button applyButton;

            private CourseItemHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.tv_courseName);
                introView = (TextView) view.findViewById(R.id.tv_courseIntro);
                priceView = (TextView) view.findViewById(R.id.tv_coursePrice);
                applyButton = (Button) view.findViewById(R.id.btn_apply);
            }
        }
    }

    /**
     * Fetches the school by schoolCode. onNext only stores the results, and onCompleted binds the
     * list, so failures and successes end in the same UI setup.
     */
    private void loadSchoolInfo() {
        SchoolApi.getSchoolInfo(this.schoolCode, new IHttpResponse<SchoolInfoResult>() {
            @Override
            public void onNext(SchoolInfoResult schoolInfoResult) {
                // Only a "success" result is adopted; courses come from the school's getJxkc, and
                // a null data object leaves courses as it was.
                if ("success".equals(schoolInfoResult.getResult())) {
                    schoolInfo = schoolInfoResult.getData();
                    if (null != schoolInfo) {
                        courses = schoolInfo.getJxkc();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors reuse the completion path, so the screen still renders with an empty
                // school and list.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                if (courseListView == null) {
                    return;
                }
                if (schoolInfo == null) {
                    schoolInfo = new SchoolInfo();
                }
                if (courses == null) {
                    courses = new ArrayList<>();
                }
                adapter = new CourseAdapter(mContext, courses);
                courseListView.setAdapter(adapter);
                courseListView.setFocusable(false);
                if (courses.size() > 0) {
                    defaultLayout.setVisibility(View.GONE);
                } else {
                    defaultLayout.setVisibility(View.VISIBLE);
                }
                titleView.setText(schoolInfo.getWd() + "课程");
                moreImage.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showMoreDialog() {
        // Any dialog still showing is dismissed before the field is replaced by a new one.
        if (this.moreDialog != null && this.moreDialog.isShowing()) {
            this.moreDialog.dismiss();
        }
        HashMap<String, String> params = new HashMap<>();
        fillShareParams(params);
        moreDialog = new MoreDialog(this, params, null);
        moreDialog.show();
    }

    /**
     * Fills the share title, text and URL from getWd and getJXPY; for example, JXPY "abc" gives a
     * share_url ending in "abc_kc".
     */
    private void fillShareParams(Map<String, String> params) {
        params.put("share_title", schoolInfo.getWd() + "现在学车竟然这么便宜！");
        params.put("share_text", "安途学车提供" + this.schoolInfo.getWd() + "最新最全学车课程！优惠多多，就等你啦！");
        params.put("share_url", "https://school.drivingapp.example/" + this.schoolInfo.getJXPY() + "_kc");
        if (schoolInfo.getPhoto() != null) {
            params.put("share_image_url", schoolInfo.getPhoto().replaceFirst("/jximg/", "https://img.drivingapp.example/school/"));
        }
    }
}

/*
 * Shows one course's details, namely its name, drive type, HTML intro and trait, and price, from
 * the CourseInfo passed in the Intent, with fixed placeholder text when none was passed. The apply
 * button forwards the school and the course to ApplyActivity and closes this screen. The top-right
 * icon is shown only when a school was passed, and it opens a share dialog built from school and
 * course fields. onCreate calls initViews, which also reads the extras, before setListeners and
 * initData.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：课程详情Activity
 * <p>
 */
public class CourseInfoActivity extends BaseActivity {
    private TextView titleView, courseNameView, driveTypeView, introView, priceView, traitView;
    private Button applyButton;
    private ImageView backImage, moreImage;
    private SchoolCourseInfoResult.CourseInfo courseInfo;
    private SchoolInfo schoolInfo;
    private Dialog moreDialog;

    @Override
    protected void initData() {
        // The share icon is hidden without a school, because fillShareParams reads several
        // schoolInfo fields.
        moreImage.setVisibility(schoolInfo != null ? View.VISIBLE : View.GONE);
        if (courseInfo != null) {
            titleView.setText(courseInfo.getName());
            courseNameView.setText(courseInfo.getName());
            driveTypeView.setText(courseInfo.getDriveType());
            introView.setText(Html.fromHtml(courseInfo.getIntro()));
            // For example, a price of 3000 is shown as "¥ 3000", without the 元 suffix the
            // placeholder text uses.
            priceView.setText("¥ " + courseInfo.getPrice());
            traitView.setText(Html.fromHtml(courseInfo.getTrait()));
        } else {
            // An empty CourseInfo replaces null so the apply button still forwards a course
            // object; the drive type and trait views keep their layout text.
            courseInfo = new SchoolCourseInfoResult.CourseInfo();
            titleView.setText("普通班C1");
            courseNameView.setText("普通班C1");
            introView.setText("提供市区接送服务，随到随学");
            priceView.setText("¥ 3000元");
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        courseNameView = (TextView) findViewById(R.id.tv_courseName);
        driveTypeView = (TextView) findViewById(R.id.tv_driveType);
        TextView carTypeView = (TextView) findViewById(R.id.tv_carType);
        introView = (TextView) findViewById(R.id.tv_courseIntro);
        priceView = (TextView) findViewById(R.id.tv_coursePrice);
        traitView = (TextView) findViewById(R.id.tv_courseTrait);
        applyButton = (Button) findViewById(R.id.btn_apply);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        moreImage = (ImageView) findViewById(R.id.iv_right_2);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
            courseInfo = (SchoolCourseInfoResult.CourseInfo) bundle.getSerializable("courseInfo");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                Intent intent = new Intent(this, ApplyActivity.class);
                intent.putExtra("schoolInfo", schoolInfo);
                intent.putExtra("courseInfo", courseInfo);
                startAnimActivity(intent);
                // finish() follows the start so this detail screen is removed and back from the
                // apply screen skips it.
                finish();
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showMoreDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        schoolInfo = null;
        courseInfo = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through animFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListeners() {
        applyButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
    }

    private void showMoreDialog() {
        if (this.moreDialog != null && this.moreDialog.isShowing()) {
            this.moreDialog.dismiss();
        }
        HashMap<String, String> params = new HashMap<>();
        fillShareParams(params);
        moreDialog = new MoreDialog(this, params, null);
        moreDialog.show();
    }

    /**
     * Builds the share text from getWd and a share URL from JXPY, school code and course code; for
     * example, "abc", "100" and "7" give a URL ending in "?m=jx&py=abc&code=100&kc=7".
     */
    private void fillShareParams(Map<String, String> shareParams) {
        shareParams.put("share_text", "安途学车提供" + this.schoolInfo.getWd() + "在线报名");
        shareParams.put("share_url", "https://share.drivingapp.example/share?m=jx&py=" + this.schoolInfo.getJXPY() + "&code=" + this.schoolInfo.getCode() + "&kc=" + this.courseInfo.getCode());
        shareParams.put("share_image_url", schoolInfo.getPhoto().replaceFirst("/jximg/", "https://img.drivingapp.example/school/"));
    }
}

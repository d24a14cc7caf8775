/*
 * Offers three ways to follow a coach: from the user's driving school, by phone number, or by
 * scanning a code. Clicks are routed in onClick, and each option logs a tracking event first.
 * Results come back through onActivityResult, which closes this screen when a picker reports
 * result code 8 and passes a scanned link to the app's scheme handler. onCreate sets the layout
 * before initStatusBar, which adjusts the first content child when the status bar mode is 3.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.zxing.MipcaActivityCapture;
import com.garmetro.ybjkxc.R;

import java.util.Date;

public class AttentionCoachActivity extends BaseActivity {

    @Override
    protected void initStatusBar() {
        // Only in mode 3 is the layout's root made to fit system windows; other modes leave it as
        // is.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            final View childView = contentView.getChildAt(0);
            if (childView != null) {
                //为给定的descendent设置是否适合系统Windows的装饰区域。
                childView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("关注教练");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both coach pickers are started with request code 8. When they return result code 8, this
        // screen closes as well. A scanned coach link (code 10003) is routed as from the licence
        // tab's scan: the coach is followed and his page opens.
        if ((requestCode == 8) && (resultCode == 8)) {
            animFinish();
        } else if (requestCode == 10003 && resultCode == RESULT_OK && data != null) {
            // The scanner's result extra goes through toStr and replaceChannelKey, is parsed as a
            // URI and dispatched as an ACTION_VIEW intent.
            AppUtils.handleScheme(this, new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.replaceChannelKey(StringUtils.toStr(data.getStringExtra("result"))))));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_find_school:
                AppUtils.trackEvent("gzjl_jx");
                // Stays empty when no school record is stored or when parsing it gives null.
                String jxCode ="";
                // The user's chosen school is kept as JSON in the app key-value table under
                // user_jx_jsonInfo.
                AppKv kv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
                if (kv != null) {
                    DrivingSchool drivingSchool = JsonUtils2.fromJson2(kv.getAppVal(), DrivingSchool.class);
                    if (drivingSchool != null) {
                        jxCode = drivingSchool.getCode();
                    }
                }
                // An empty code and the code N take the same path: the user first picks a school,
                // and this picker is not started for a result.
                if (StringUtils.isEmpty(jxCode)) {//未选择
                    Intent intent = new Intent(mContext, SelectCoachFromSchoolActivity.class);
                    intent.putExtra("selectSchoolFrom", "AttentionCoachActivity");
                    startAnimActivity(intent);
                } else if ("N".equals(jxCode)) {//选择的是"我还没有学车"选项
                    Intent intent = new Intent(mContext, SelectCoachFromSchoolActivity.class);
                    intent.putExtra("selectSchoolFrom", "AttentionCoachActivity");
                    startAnimActivity(intent);
                } else{
                    // With a known school code the coach picker opens directly, with request code
                    // 8, so it can close this screen on return.
                    Intent intent = new Intent(mContext, SelectCoachActivity.class);
                    intent.putExtra("jxcode", jxCode);
                    startAnimActivityForResult(intent, 8);
                }
                break;
            case R.id.ly_find_by_tel:
                AppUtils.trackEvent("gzjl_mobile");
                // The phone-number search uses request code 8 too.
                startAnimActivityForResult(new Intent(mContext, SelectCoachByTelActivity.class), 8);
                break;
            case R.id.ly_scan:
                AppUtils.trackEvent("gzjl_qrcode");
                Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                // The scanner starts without the animated transition.
                startActivityForResult(intent, 10003);
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_coach);
        initViews();
        // Comes after setContentView because it reads the first child of the content frame, which
        // exists only once the layout is set.
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        // ly_find_school
        findViewById(R.id.ly_find_school).setOnClickListener(this);
        // ly_find_by_tel
        findViewById(R.id.ly_find_by_tel).setOnClickListener(this);
        // ly_scan
        findViewById(R.id.ly_scan).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }
}

/*
 * Static traffic-sign index screen: onCreate inflates activity_signs, binds the back arrow and
 * title, adjusts status-bar fitting, wires the back click and then sets a fixed title.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

/**
 * 标志标识
 */
public class SignsActivity extends BaseActivity {

    @Override
    protected void initData() {
        // The title is a fixed literal written with Unicode escapes.
        setTitle("\u6807\u5fd7\u6807\u8bc6");
    }

    @Override
    protected void initStatusBar() {
        // When getStatusBarMode returns 3, the first child of the content frame is set to fit
        // system windows, so its content is padded clear of the status bar. A null child is
        // skipped.
        if(StatusBarUtils.getStatusBarMode(this) == 3){    //4.4半透明状态栏
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (null != parentView) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs);
        initViews();
        // Runs after setContentView and initViews, so the content frame already has its inflated
        // child.
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }

}

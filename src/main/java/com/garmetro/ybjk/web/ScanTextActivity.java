/*
 * Displays a scanned text result: it reads the "text" extra, shows it under a fixed title, and the
 * left icon closes the screen.
 */
package com.garmetro.ybjk.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjkxc.R;

public class ScanTextActivity extends BaseActivity {
    private String text;
    private TextView textView;

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // text stays null when the extras are missing.
            text = b.getString("text");
        }
    }

    @Override
    protected void initData() {
        setTitle("扫描结果");
        // The text passes through StringUtils.toStr before it is shown.
        textView.setText(StringUtils.toStr(text));
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        textView = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before the listeners and the data use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }
}

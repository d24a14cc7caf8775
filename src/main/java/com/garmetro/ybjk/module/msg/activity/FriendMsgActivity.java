/*
 * Screen with a fixed title and a back button; returning to it after it was stopped posts app
 * event 20008.
 */
package com.garmetro.ybjk.module.msg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

public class FriendMsgActivity extends BaseActivity {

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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_msg);
        // initViews must run first: setListeners and initData use mLeftIv and mTitleTv, which stay
        // null until the lookups there.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from the stopped state, so the first
        // launch never posts event 20008.
        AppUtils.postEvent(20008);
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
    }


    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("考友互动");
    }
}

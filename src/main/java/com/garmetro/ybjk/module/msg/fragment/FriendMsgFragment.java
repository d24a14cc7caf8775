/*
 * Builds the friend-message tab of the message screen. onCreateView inflates the tab's layout,
 * stores the view and inflater in the base fragment's fields, then runs view lookup, listener
 * setup and data loading in that order before returning the view.
 */
package com.garmetro.ybjk.module.msg.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjkxc.R;

/**
 * 消息页面中 好友消息 模块
 */
public class FriendMsgFragment extends BaseFragment{

    @Override
    protected void initViews() {
        RelativeLayout imNoDataLayout = (RelativeLayout)findViewById(R.id.im_no_data_layout);
        RecyclerView imRecyclerView = (RecyclerView)findViewById(R.id.im_msg_rv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is not added to the container
        // here; the fragment host attaches it.
        mContentView = inflater.inflate(R.layout.fragment_friend_msg, container, false);
        mInflater = inflater;
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(android.view.View v) {

    }
}

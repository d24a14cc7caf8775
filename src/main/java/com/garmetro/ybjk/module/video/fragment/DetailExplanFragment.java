package com.garmetro.ybjk.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjkxc.R;

/**
 * 视频播放页的“介绍”页：显示视频的文字介绍
 */
public class DetailExplanFragment extends BaseFragment {

    private TextView introText;
    private String intro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_detail_explan, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void initViews() {
        introText = (TextView) findViewById(R.id.tv_intro);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData() {
        introText.setText(intro);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 换视频时更新介绍
     */
    public void setIntro(String intro) {
        this.intro = intro;
        if (introText != null) {
            introText.setText(intro);
        }
    }
}

/*
 * Lists traffic signs read from a bundled text asset in a vertical RecyclerView and offers sharing
 * through MoreDialog. initData splits signs_jtbz.txt into lines, splits each line into '|' fields,
 * and hands the rows to TrafficSignsAdapter. The share icon rebuilds the share parameters on each
 * tap from the first row of signs.txt. onCreate finds the views before setting listeners and data,
 * because both use them.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.license.adapter.TrafficSignsAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficSignsActivity extends BaseActivity {
    private RecyclerView signsRecycler;
    private MoreDialog shareDialog;

    /**
     * The cover candidates come from the fifth '|' field (index 4) of the first line of signs.txt,
     * split on commas. A first row with four or fewer fields leaves params empty, so the dialog
     * opens without share values.
     */
    private void fillShareParams(Map<String, String> params) {
        List<String> textList = Arrays.asList(FileHelper.getTextFromAsset(mContext, "signs/txt/signs.txt").split("\n"));
        if (textList.size() > 0) {
            List<String> firstRowList = Arrays.asList(textList.get(0).split("\\|"));
            if (firstRowList.size() > 4) {
                List<String> coverList = Arrays.asList(firstRowList.get(4).split(","));
                if (coverList.size() > 0) {
                    // Shuffling picks a random cover on each share. This works on the fixed-size
                    // Arrays.asList list because shuffle only swaps elements with set.
                    Collections.shuffle(coverList);
                    // The year in the text comes from the current date formatted as "yyyy".
                    params.put("share_text", TimeUtils.dataObjectToString(new Date(), "yyyy") + "最新最全的交通标志标识以及标线大全尽在示例学车");
                    params.put("share_url", "https://www.exam-site.example/jtbz");
                    // The image entry is whatever saveSignImage returns for the chosen cover name
                    // and its .webp asset under signs/cover.
                    params.put("share_image_url", AppUtils.saveSignImage(mContext, coverList.get(0), "signs/cover/" + coverList.get(0) + ".webp"));
                    params.put("share_title", "我正在示例学车学习各类交通标志、标线，特别实用全面！还有交警手势图解、汽车仪表盘指示灯、车内功能按键以及交通事故责任认定详细图解，分享给你一起看看~");
                }
            }
        }
    }

    public void showShareDialog() {
        Map<String, String> params = new HashMap();
        fillShareParams(params);
        this.shareDialog = new MoreDialog(this.mContext, params, null);
        this.shareDialog.show();
    }

    @Override
    protected void initData() {
        setTitle("交通标志大全");
        this.mRightIv.setVisibility(View.VISIBLE);
        List<List<String>> dataList = new ArrayList();
        // Every line becomes one row list, so "a|b|c" becomes [a, b, c]. The pipe is escaped
        // because split takes a regular expression.
        for (String line : Arrays.asList(FileHelper.getTextFromAsset(this.mContext, "signs/txt/signs_jtbz.txt").split("\n"))) {
            dataList.add(Arrays.asList(line.split("\\|")));
        }
        this.signsRecycler.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.signsRecycler.setAdapter(new TrafficSignsAdapter(this.mContext, dataList));
        // The value 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager set above.
        this.signsRecycler.addItemDecoration(new DividerItemDecoration(this.mContext, 1));
    }

    @Override
    protected void initStatusBar() {
        // In status bar mode 3 the root content child fits system windows; other modes change
        // nothing.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            View statusBarView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (statusBarView != null) {
                statusBarView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        this.mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        this.mTitleTv = (TextView) findViewById(R.id.tv_title);
        this.mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        this.signsRecycler = (RecyclerView) findViewById(R.id.rv_traffic_signs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                return;
            case R.id.iv_right_2:
                showShareDialog();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_signs);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
        this.mRightIv.setOnClickListener(this);
    }
}

/*
 * Lets the user pick a discussion board from a screen of up to eight fixed rows and hands the
 * chosen board back to the calling activity. initData picks the board list from the "plugin" extra
 * ("QA", "VOTE" or anything else), narrows it by the optional "tCode" extra, then fills row i with
 * board i and substitutes built-in names and intros where the data has none. onClick maps the
 * tapped row back to the same index, so the order of the row fields, the arrays in initData and
 * the indexes in onClick must match. Every close goes through finish, which applies the bottom_out
 * exit animation. onCreate runs initViews before setListeners and initData because both use the
 * fields it fills.
 */
package com.garmetro.ybjk.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SelectCircleActivity extends BaseActivity {

    /**
     * Eight row containers in a fixed order; position i here is the board index used in initData
     * and onClick.
     */
    private LinearLayout kmyLayout, kmeLayout, kmsanLayout, kmsLayout, xyLayout, sjzLayout, zgzLayout, testLayout;
    private TextView kmyText, kmeText, kmsanText, kmsText, xyText, sjzText, zgzText, testText;
    private TextView kmyAboutText, kmeAboutText, kmsanAboutText, kmsAboutText, xyAboutText, sjzAboutText, zgzAboutText, testAboutText;

    /**
     * Boards chosen in initData; row i shows plates.get(i). If it is null no row is filled and
     * taps return nothing.
     */
    private List<PlateBaseData.DataBean> plates;

    /**
     * Both come from the intent: plugin selects the board family and tCode is an optional tag
     * filter.
     */
    private String plugin, tCode;

    /**
     * Enter animation 0 means no animation for the screen being returned to, while this one leaves
     * with bottom_out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    protected void initData() {
        plugin = getIntent().getStringExtra("plugin");
        tCode = getIntent().getStringExtra("tCode");

        // TextUtils.equals accepts null, so a missing plugin falls through to the general branch.
        if (TextUtils.equals("QA", plugin)) {
            // An empty tCode means the whole family; otherwise AppUtils.filterPlatesByTag narrows
            // it.
            if (StringUtils.isEmpty(tCode)) {
                plates = AppUtils.getQaPlates();
            } else {
                plates = AppUtils.filterPlatesByTag(AppUtils.getQaPlates(), tCode);
            }
        } else if (TextUtils.equals("VOTE", plugin)) {
            if (StringUtils.isEmpty(tCode)) {
                plates = AppUtils.getVotePlates();
            } else {
                plates = AppUtils.filterPlatesByTag(AppUtils.getVotePlates(), tCode);
            }
        } else {
            // Outside QA and VOTE a tag selects boards through getPlatesByTag; with no tag
            // getFilteredPlates supplies the list.
            if (!StringUtils.isEmpty(tCode)) {
                plates = AppUtils.getPlatesByTag(tCode);
            } else {
                plates = AppUtils.getFilteredPlates();
            }
        }

        if (plates != null) {
            // These parallel arrays tie index i to one row's container, title and intro, in the
            // same order onClick uses.
            LinearLayout[] layouts = {kmyLayout, kmeLayout, kmsanLayout, kmsLayout, xyLayout, sjzLayout, zgzLayout, testLayout};
            TextView[] texts = {kmyText, kmeText, kmsanText, kmsText, xyText, sjzText, zgzText, testText};
            TextView[] aboutText = {kmyAboutText, kmeAboutText, kmsanAboutText, kmsAboutText, xyAboutText, sjzAboutText, zgzAboutText, testAboutText};
            for (int i = 0; i < plates.size(); i++) {
                PlateBaseData.DataBean bean = plates.get(i);
                String bCode = bean.getBCode();
                String boardName = bean.getBName();
                String about = bean.getBIntro();
                // fall back to built-in names and intros for known boards
                switch (bCode) {
                    case "b111":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "科一理论考";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "科一驾考圈，考试回答，想问的应有尽有";
                        }
                        break;
                    case "b222":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "科二场地考";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "科二场地考，考试回答，想问的应有尽有";
                        }
                        break;
                    case "b333":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "科三道路考";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "科三道路考，考试回答，想问的应有尽有";
                        }
                        break;
                    case "b444":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "科四文明考";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "科四文明考，考试回答，想问的应有尽有";
                        }
                        break;
                    case "b555":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "晒驾照";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "晒驾照、享喜悦、传经验;我不是杀手^_^";
                        }
                        break;
                    case "b000":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "许愿树";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "一个人的许愿，大家庭的祝福";
                        }
                        break;
                    case "b7b7":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "资格证";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "资格证";
                        }
                        break;
                    case "dddd":
                        if (StringUtils.isEmpty(boardName)) {
                            boardName = "测试板块";
                        }
                        if (StringUtils.isEmpty(about)) {
                            about = "测试板块";
                        }
                        break;
                }
                // Only rows that receive a board are made visible here; the others are left as the
                // layout set them.
                layouts[i].setVisibility(View.VISIBLE);
                texts[i].setText(boardName);
                aboutText[i].setText(about);
            }
        }
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup parent = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View content = parent.getChildAt(0);
            if (content != null) {
                content.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("选择圈子");
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        // The back icon is swapped for a cancel icon, and a tap on it closes the screen without a
        // result.
        mLeftIv.setImageResource(R.drawable.ic_cancel_light_black);

        kmyLayout = (LinearLayout) findViewById(R.id.btnKmy);
        kmeLayout = (LinearLayout) findViewById(R.id.btnKme);
        kmsanLayout = (LinearLayout) findViewById(R.id.btnKmsan);
        kmsLayout = (LinearLayout) findViewById(R.id.btnKms);
        xyLayout = (LinearLayout) findViewById(R.id.btnXy);
        sjzLayout = (LinearLayout) findViewById(R.id.btnSjz);
        zgzLayout = (LinearLayout) findViewById(R.id.btnZgz);
        testLayout = (LinearLayout) findViewById(R.id.btnTest);

        ImageView kmyImage = (ImageView) findViewById(R.id.ivKmy);
        ImageView kmeImage = (ImageView) findViewById(R.id.ivKme);
        ImageView kmsanImage = (ImageView) findViewById(R.id.ivKmsan);
        ImageView kmsImage = (ImageView) findViewById(R.id.ivKms);
        ImageView xyImage = (ImageView) findViewById(R.id.ivXy);
        ImageView sjzImage = (ImageView) findViewById(R.id.ivSjz);
        ImageView zgzImage = (ImageView) findViewById(R.id.ivZgz);
        ImageView testImage = (ImageView) findViewById(R.id.ivTest);

        kmyText = (TextView) findViewById(R.id.tvKmy);
        kmeText = (TextView) findViewById(R.id.tvKme);
        kmsanText = (TextView) findViewById(R.id.tvKmsan);
        kmsText = (TextView) findViewById(R.id.tvKms);
        xyText = (TextView) findViewById(R.id.tvXy);
        sjzText = (TextView) findViewById(R.id.tvSjz);
        zgzText = (TextView) findViewById(R.id.tvZgz);
        testText = (TextView) findViewById(R.id.tvTest);

        kmyAboutText = (TextView) findViewById(R.id.tvKmy_about);
        kmeAboutText = (TextView) findViewById(R.id.tvKme_about);
        kmsanAboutText = (TextView) findViewById(R.id.tvKmsan_about);
        kmsAboutText = (TextView) findViewById(R.id.tvKms_about);
        xyAboutText = (TextView) findViewById(R.id.tvXy_about);
        sjzAboutText = (TextView) findViewById(R.id.tvSjz_about);
        zgzAboutText = (TextView) findViewById(R.id.tvZgz_about);
        testAboutText = (TextView) findViewById(R.id.tvTest_about);
    }

    /**
     * Routing back through finish applies the exit animation; no result is set, so the caller gets
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The value stays -1 for the cancel icon, so the check below skips it and no result is
        // sent.
        int index = -1;
        switch (view.getId()) {
            case R.id.iv_left_1:
                finish();
                break;
            case R.id.btnKmy:
                index = 0;
                break;
            case R.id.btnKme:
                index = 1;
                break;
            case R.id.btnKmsan:
                index = 2;
                break;
            case R.id.btnKms:
                index = 3;
                break;
            case R.id.btnXy:
                index = 4;
                break;
            case R.id.btnSjz:
                index = 5;
                break;
            case R.id.btnZgz:
                index = 6;
                break;
            case R.id.btnTest:
                index = 7;
                break;
        }
        // The index must point at a loaded board; a row with no board behind it does nothing.
        if (plates != null && index >= 0 && index < plates.size()) {
            Intent data = new Intent();
            PlateBaseData.DataBean bean = plates.get(index);
            data.putExtra("bcode", bean.getBCode());
            // The name sent back is the board's own bName, not the built-in fallback the row may
            // show, so it can be empty.
            data.putExtra("board_name", bean.getBName());
            data.putExtra("plugin", bean.getPlugin());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * initViews must run before setListeners and initData, which read the view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    /**
     * The cancel icon and all eight rows share onClick, which tells them apart by view id.
     */
    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        kmyLayout.setOnClickListener(this);
        kmeLayout.setOnClickListener(this);
        kmsanLayout.setOnClickListener(this);
        kmsLayout.setOnClickListener(this);
        xyLayout.setOnClickListener(this);
        sjzLayout.setOnClickListener(this);
        zgzLayout.setOnClickListener(this);
        testLayout.setOnClickListener(this);
    }
}

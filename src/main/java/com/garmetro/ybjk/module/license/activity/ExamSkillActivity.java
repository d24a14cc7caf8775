/*
 * Shows a menu of four exam-tip topics and opens the matching web article when one is tapped.
 * onCreate inflates the layout, then initViews looks up the title bar and the four row layouts,
 * and setListeners routes their clicks to onClick. initData fills urlMap from each topic's string
 * resource to its page URL. onClick turns a row id back into the same string resource and hands it
 * to openLinkPage, which reads urlMap and launches LinkWebActivity.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试技巧
 */
public class ExamSkillActivity extends BaseActivity {
    private LinearLayout theoryLayout;
    private LinearLayout backIntoGarageLayout;
    private LinearLayout roadTestLayout;
    private LinearLayout learnTipsLayout;
    /**
     * Keyed by the localized topic labels from getString, so onClick must look them up with the
     * same resource ids initData uses.
     */
    private Map<String, String> urlMap = new HashMap<>();

    /**
     * Passes the label as the page title and its mapped URL; a key that initData did not put
     * yields a null URL extra.
     */
    private void openLinkPage(String key) {
        String url = urlMap.get(key);
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        intent.putExtra("_TITLE", key);
        intent.putExtra("_URL", url);
        startAnimActivity(intent);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("考试技巧");
        urlMap.put(getString(R.string.theory), "https://m.exam-app.example/news_llxx");
        urlMap.put(getString(R.string.back_into_garage), "https://m.exam-app.example/news_daozhuang");
        urlMap.put(getString(R.string.road_test), "https://m.exam-app.example/news_lukao");
        urlMap.put(getString(R.string.learn_tips), "https://m.exam-app.example/news");
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports type 3 does the first child of the window's content
        // frame fit system windows; the null check skips this when that frame has no child.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        theoryLayout = (LinearLayout) findViewById(R.id.ly_theory);
        backIntoGarageLayout = (LinearLayout) findViewById(R.id.ly_back_into_garage);
        roadTestLayout = (LinearLayout) findViewById(R.id.ly_road_test);
        learnTipsLayout = (LinearLayout) findViewById(R.id.ly_learn_tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_theory:
                openLinkPage(getString(R.string.theory));
                break;
            case R.id.ly_back_into_garage:
                openLinkPage(getString(R.string.back_into_garage));
                break;
            case R.id.ly_road_test:
                openLinkPage(getString(R.string.road_test));
                break;
            case R.id.ly_learn_tips:
                openLinkPage(getString(R.string.learn_tips));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_skill);
        // initViews must run before setListeners and initData, because both dereference the views
        // it assigns.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        theoryLayout.setOnClickListener(this);
        backIntoGarageLayout.setOnClickListener(this);
        roadTestLayout.setOnClickListener(this);
        learnTipsLayout.setOnClickListener(this);
    }
}

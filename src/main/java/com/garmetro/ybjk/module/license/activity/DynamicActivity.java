/*
 * Shows a fixed menu of learner-driver topics and opens each one in a web view or a list screen.
 * initData fills a map from each topic's string-resource title to a local asset page or a remote
 * URL. onClick turns a tapped view into that title, and openLink looks up the URL and starts
 * LinkWebActivity with both. The laws entry has no URL and opens GeneralItemListActivity with a
 * fixed key instead. initData also parses a raw JSON definition and looks for the laws label in
 * it.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.common.GeneralItemListActivity;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学车动态
 */
public class DynamicActivity extends BaseActivity {

    private TextView garageView;
    private TextView learnTipsView;
    private TextView theoryView;
    private LinearLayout priceLayout;
    private RelativeLayout physicalLayout;
    private TextView colorBlindnessView;
    private TextView lawsView;
    private TextView roadTestView;

    /**
     * Keyed by the text of string resources, so openLink must look up the same resource text that
     * was stored here; an unknown title gives a null URL.
     */
    private Map<String, String> urls = new HashMap<>();

    @Override
    protected void initData() {
        mTitleTv.setText("学车动态");

        // The price and physical-exam entries open bundled asset pages; the other entries open
        // remote URLs.
        urls.put(getString(R.string.learn_price), "file:///android_asset/bmxz/bmxz_2.html");
        urls.put(getString(R.string.physical_examination_notice), "file:///android_asset/bmxz/bmxz_3.html");
        urls.put(getString(R.string.color_blindness_test), "https://hd.quiz.example/smcs/wechat-ks.php");
        urls.put(getString(R.string.theory), "https://m.learner.example/news_llxx");
        urls.put(getString(R.string.back_into_garage), "https://m.learner.example/news_daozhuang");
        urls.put(getString(R.string.road_test), "https://m.learner.example/news_lukao");
        urls.put(getString(R.string.learn_tips), "https://m.learner.example/news");

        //获取配置文件
        String json = FileHelper.readRawByName(mContext, R.raw.xsjd_list_define,
                "utf-8");
        // Any parse error is caught and printed; the URL map is already filled, so the entries
        // still open.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String label = jsonObject.getString("label");
                // Compares each item's label with the laws string resource to find the laws entry.
                if (getString(R.string.laws_regulations).equals(label)) {
                    if (jsonObject.has("itemlist")) {
                        jsonObject.getString("itemlist");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentView = ((ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT));
            View rootView = contentView.getChildAt(0);
            if (rootView != null) rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView)findViewById(R.id.tv_title);
        mLeftIv = (ImageView)findViewById(R.id.iv_left_1);
        priceLayout = (LinearLayout) findViewById(R.id.ly_price);
        physicalLayout = (RelativeLayout) findViewById(R.id.rl_physical_examination);
        colorBlindnessView = (TextView) findViewById(R.id.tv_color_blindness_test);
        lawsView = (TextView) findViewById(R.id.tv_laws_regulations);
        theoryView = (TextView) findViewById(R.id.tv_theory);
        garageView = (TextView) findViewById(R.id.tv_back_into_garage);
        roadTestView = (TextView) findViewById(R.id.tv_road_test);
        learnTipsView = (TextView) findViewById(R.id.tv_learn_tips);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_price:
                openLink(getString(R.string.learn_price));
                break;
            case R.id.rl_physical_examination:
                openLink(getString(R.string.physical_examination_notice));
                break;
            case R.id.tv_color_blindness_test:
                openLink(getString(R.string.color_blindness_test));
                break;
            // Laws has no entry in urls; it opens the general list screen with the key "法律法规".
            case R.id.tv_laws_regulations:
                Intent intent = new Intent(this, GeneralItemListActivity.class);
                intent.putExtra("key", "法律法规");
                startAnimActivity(intent);
                break;
            case R.id.tv_theory:
                openLink(getString(R.string.theory));
                break;
            case R.id.tv_back_into_garage:
                openLink(getString(R.string.back_into_garage));
                break;
            case R.id.tv_road_test:
                openLink(getString(R.string.road_test));
                break;
            case R.id.tv_learn_tips:
                openLink(getString(R.string.learn_tips));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs creation under the tag "DynamicActivity".
        Logger.t("DynamicActivity").d("onCreate");
        setContentView(R.layout.activity_dynamic);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        physicalLayout.setOnClickListener(this);
        colorBlindnessView.setOnClickListener(this);
        lawsView.setOnClickListener(this);
        theoryView.setOnClickListener(this);
        garageView.setOnClickListener(this);
        roadTestView.setOnClickListener(this);
        learnTipsView.setOnClickListener(this);
    }

    /**
     * The title is both the map key and the page title sent to LinkWebActivity, so one string sets
     * both the URL and the header.
     */
    private void openLink(String title) {
        String url = urls.get(title);
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_URL", url);
        startAnimActivity(intent);
    }
}

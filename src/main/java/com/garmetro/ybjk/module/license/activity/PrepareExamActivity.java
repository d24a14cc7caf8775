/*
 * Lists exam preparation topics. Three rows open a web page and the laws row opens a general item
 * list. initData maps each row's title string to a page address in linkMap, and openWebPage looks
 * up the address by that same title, so the string resources used as keys must match in both
 * places. onCreate runs initViews, initStatusBar, setListeners and initData in that order.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class PrepareExamActivity extends BaseActivity {

    private LinearLayout priceLayout;
    private LinearLayout physicalExamLayout;
    private LinearLayout colorBlindnessLayout;
    private LinearLayout lawsLayout;
    /**
     * Keyed by the localized row titles and filled in initData, which runs before any click can
     * read it.
     */
    private Map<String, String> linkMap = new HashMap<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1: {
                animFinish();
                break;
            }
            case R.id.ly_price: {
                // The title string serves as both the map key and the page title passed on.
                openWebPage(getString(R.string.learn_price));
                break;
            }
            case R.id.ly_physical_examination: {
                openWebPage(getString(R.string.physical_examination_notice));
                break;
            }
            case R.id.ly_color_blindness_test: {
                openWebPage(getString(R.string.color_blindness_test));
                break;
            }
            case R.id.ly_laws_regulations: {
                // The laws row opens a list screen chosen by the key extra rather than a web page.
                Intent intent = new Intent(PrepareExamActivity.this, GeneralItemListActivity.class);
                intent.putExtra("key", "法律法规");
                startAnimActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_exam);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        priceLayout = (LinearLayout) findViewById(R.id.ly_price);
        physicalExamLayout = (LinearLayout) findViewById(R.id.ly_physical_examination);
        colorBlindnessLayout = (LinearLayout) findViewById(R.id.ly_color_blindness_test);
        lawsLayout = (LinearLayout) findViewById(R.id.ly_laws_regulations);
    }

    @Override
    protected void initStatusBar() {
        // Only for status bar type 3, the root content view is set to fit system windows, so it is
        // padded clear of the status bar.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            // getChildAt returns null when the content frame has no child, and then nothing is
            // changed.
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        physicalExamLayout.setOnClickListener(this);
        colorBlindnessLayout.setOnClickListener(this);
        lawsLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("考前准备");
        // Two entries point at bundled asset pages and one at a remote page, so only that row
        // needs network access.
        linkMap.put(getString(R.string.learn_price), "file:///android_asset/bmxz/bmxz_2.html");
        linkMap.put(getString(R.string.physical_examination_notice), "file:///android_asset/bmxz/bmxz_3.html");
        linkMap.put(getString(R.string.color_blindness_test), "https://hd.exam.example/smcs/wechat-ks.php");

        // Reads a raw JSON array and scans it for the entry labelled with the laws string. A parse
        // failure is caught and only logged, so the screen still opens.
        String lawsRules = FileHelper.readRawByName(mContext, R.raw.xsjd_list_define, "utf-8");
        try {
            JSONArray jsonArray = new JSONArray(lawsRules);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String title = obj.getString("label");
                if (getString(R.string.laws_regulations).equals(title)) {
                    if (obj.has("itemlist")) {
                        obj.getString("itemlist");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A title that is not in the map gives a null path, and that null is still passed on as _URL.
     */
    private void openWebPage(String title) {
        String path = linkMap.get(title);
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_URL", path);
        startAnimActivity(intent);
    }
}

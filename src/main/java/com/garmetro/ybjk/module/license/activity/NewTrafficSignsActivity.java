/*
 * Shows a vertical list of traffic-sign sub-categories from one of two sources. With
 * is_from_scheme true it parses a JSON asset into SignSkillsBean objects and takes the first
 * category's sortSon list; otherwise it reads sort_code and a serialized extra_sortson list from
 * the intent extras. When a list was obtained, it is shown through NewTrafficSignsAdapter with the
 * sort code, and otherwise the RecyclerView gets no adapter.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.adapter.NewTrafficSignsAdapter;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class NewTrafficSignsActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private List<SignSkillsBean> signSkillsList;
    private List<SignSkillsBean.SortSonBean> sortSonList;
    private NewTrafficSignsAdapter adapter;
    private String sortCode;
    private boolean isFromScheme;

    @Override
    protected void initData() {
        setTitle("交通标志大全");
        isFromScheme = getIntent().getBooleanExtra("is_from_scheme", false);
        if (isFromScheme) {
            String json = FileHelper.getTextFromAsset(mContext,"signs/json/ybjk_sign.json");
            signSkillsList = JsonUtils2.fromJsonList(json, new TypeToken<ArrayList<SignSkillsBean>>() {
            });
            // An empty parsed list (get(0)) or a null parse result throws here and the screen
            // closes through onBackPressed; execution then goes on with sortSonList still null, so
            // no adapter is set.
            try {
                if (signSkillsList.get(0).getSortSon() != null){
                    sortSonList = signSkillsList.get(0).getSortSon();
                }
            } catch (Exception e) {
                onBackPressed();
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                sortCode = bundle.getString("sort_code");
                // Unchecked cast: the sender must put a Serializable List of SortSonBean under
                // extra_sortson. On the scheme path sortCode stays null and is passed to the
                // adapter as null.
                sortSonList = (List<SignSkillsBean.SortSonBean>) bundle.getSerializable("extra_sortson");
            }

        }
        if (sortSonList != null) {
            // Vertical scrolling is disabled, so the list does not scroll on its own.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            adapter = new NewTrafficSignsAdapter(mContext, sortSonList);
            adapter.setSortCode(sortCode);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        // These inherited fields are assigned here because setListeners uses mLeftIv, which is why
        // onCreate calls initViews before it.
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_traffic_signs_new);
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_signs_new);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }
}

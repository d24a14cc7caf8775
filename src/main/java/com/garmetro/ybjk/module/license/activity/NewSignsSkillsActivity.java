/*
 * Shows the sign-skills categories parsed from the bundled ybjk_sign.json asset in a vertical
 * RecyclerView whose own scrolling is turned off. initData sets the title and loads the list.
 * setListeners subscribes to RxBus so the list redraws when a detail screen posts key 50012 on
 * closing, which keeps its viewed markers current.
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
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.adapter.NewSignsSkillsAdapter;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 图标技巧页面
 */

public class NewSignsSkillsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<SignSkillsBean> signSkills;
    private NewSignsSkillsAdapter adapter;



    /**
     * Parses the asset into SignSkillsBean items through a Gson TypeToken; if parsing yields null,
     * no adapter is attached and the list stays empty.
     */
    private void loadSignSkills(){

        //获取assets下面的 signs/json/ybjk_sign.json
        String jsonValue = FileHelper.getTextFromAsset(mContext, "signs/json/ybjk_sign.json");
        signSkills = JsonUtils2.fromJsonList(jsonValue, new TypeToken<ArrayList<SignSkillsBean>>(){});
        // Overriding canScrollVertically to return false stops the list from scrolling vertically
        // by itself.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        if (signSkills != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new NewSignsSkillsAdapter(mContext, signSkills);
            recyclerView.setAdapter(adapter);
        }


    }


    @Override
    protected void initData() {

        setTitle("图标技巧");
        loadSignSkills();

    }

    @Override
    protected void initViews() {
        //返回键
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        //标题
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_signs_skills);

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
        setContentView(R.layout.signs_skills_activity_new);
        initViews();
        // initViews must run first because setListeners and initData both use the view fields it
        // fills.
        setListeners();
        initData();
    }



    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);

        // 详情页关闭后刷新浏览状态
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Only key 50012 is handled; the whole list is redrawn so rows show the viewed
                // state saved by the detail screen.
                if (rxBean.getKey() == 50012) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }



}

/*
 * Shows a titled list of entries for one key and opens each entry's bundled asset page in the
 * in-app browser. initBaseData takes the key and title from the launching Intent's extras;
 * initData then looks the key up in a JSON object stored as a raw resource and fills the adapter
 * from the array under that key. If the key is missing or its array cannot be parsed, the screen
 * closes without building the list.
 */
package com.garmetro.ybjk.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.common.adapter.GeneralItemListAdapter;
import com.garmetro.ybjk.module.common.bean.ListItemBean;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用页面用此类
 */

public class GeneralItemListActivity extends BaseActivity {
    /**
     * Key into the raw JSON and the optional page title; both stay null when the Intent has no
     * extras.
     */
    private String itemKey, pageTitle;

    private RecyclerView dataRecyclerView;
    /**
     * Backing list handed to the adapter and filled once in initData.
     */
    private List<ListItemBean> items = new ArrayList<>();
    private GeneralItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("GeneralItemListActivity", "onCreate");
        setContentView(R.layout.activity_general_item_list);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.tv_title);
        mLeftIv = findViewById(R.id.iv_left_1);
        dataRecyclerView = findViewById(R.id.rv_data);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            itemKey = bundle.getString("key");
            pageTitle = bundle.getString("title");
        }
    }

    @Override
    protected void initData() {
        // A missing or empty title falls back to the key, so the key text doubles as the page
        // title.
        if (StringUtils.isEmpty(pageTitle))
            pageTitle = itemKey;
        mTitleTv.setText(pageTitle);

        // The raw resource is read as UTF-8 and parsed as one JSON object whose members are arrays
        // of list entries.
        String content = FileHelper.readRawByName(mContext, R.raw.information_type, "utf-8");
        JsonObject jsonObject = JsonUtils.fromJson(content, JsonObject.class);
        // Both failure branches finish the screen and return before the RecyclerView gets a layout
        // manager or adapter.
        if (jsonObject.has(itemKey)) {
            List<ListItemBean> itemBeanList = JsonUtils.fromJson(jsonObject.get(itemKey).toString(), new TypeToken<ArrayList<ListItemBean>>() {
            });
            if (null != itemBeanList) {
                items.addAll(itemBeanList);
            } else {
                animFinish();
                return;
            }
        } else {
            animFinish();
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        adapter = new GeneralItemListAdapter(mContext, items);
        dataRecyclerView.setAdapter(adapter);
        // Orientation 1 is vertical, matching the vertical linear layout manager.
        dataRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        adapter.setOnClickListener(new OnItemClickListener<ListItemBean>() {
            @Override
            public void onItemClick(View v, int position, ListItemBean o) {
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_TITLE", o.getName());
                intent.putExtra("_URL", "file:///android_asset/" + o.getFilePath());
                startAnimActivity(intent);
            }
        });
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup mContentView = (ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);//Android view id
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                this.animFinish();
                break;
            default:
                break;
        }
    }
}

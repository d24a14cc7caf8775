/*
 * Shows a fixed table of signs from a bundled text asset. Each line of the asset becomes one row,
 * and its '|'-separated fields become that row's cells. The rows go to SignsAdapter in a vertical
 * list that does not scroll on its own.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.license.adapter.SignsAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<List<String>> signs;
    private SignsAdapter adapter;

    /**
     * The list is created once here, and initData refills it.
     */
    public SignsFragment() {
        signs = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated directly here, and views are bound before initData uses
        // recyclerView.
        this.mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_signs, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void initData() {
        // The asset text is split into rows on "\n".
        String text = FileHelper.getTextFromAsset(mContext, "signs/txt/signs.txt");
        List<String> rows = Arrays.asList(text.split("\n"));
        // Clearing first keeps the rows from doubling when the view is created again.
        signs.clear();
        for (String item : rows) {
            // The pipe is escaped because split takes a regex, where a bare "|" is an alternation.
            List<String> list = Arrays.asList(item.split("\\|"));
            signs.add(list);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {//禁用RecycleView的滚动事件
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new SignsAdapter(mContext, signs);
        recyclerView.setAdapter(adapter);
        // Orientation 1 is the vertical constant, so a divider is drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_signs);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}

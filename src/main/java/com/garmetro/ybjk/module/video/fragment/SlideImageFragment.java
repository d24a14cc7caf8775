/*
 * Hosts a vertical list of slide images in a RecyclerView, handing the arrays and strings from its
 * setters to SlideImageAdapter. onCreateView inflates the layout and then runs initViews,
 * setListeners and initData in that order, since initData needs the RecyclerView that initViews
 * finds.
 */
package com.garmetro.ybjk.module.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmetro.ybjk.R;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.video.adapter.SlideImageAdapter;

public class SlideImageFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SlideImageAdapter adapter;

    /**
     * Filled by the setters, which must be called before onCreateView. initData hands these values
     * to the adapter only once, so later setter calls never reach it.
     */
    private String[] images;
    private String[] titles;
    private String header;
    private String footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_slide_image, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        // A LinearLayoutManager with default settings stacks the rows vertically, one per line.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new SlideImageAdapter(mContext, images, titles, footer, header);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {

    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}

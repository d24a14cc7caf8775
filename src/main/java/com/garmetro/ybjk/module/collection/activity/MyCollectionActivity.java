/*
 * Shows the user's saved collection entries in a pull-to-refresh list and keeps that list in step
 * with the local database. onCreate runs initViews, initStatusBar, setListeners and initData in
 * that order, because initData and setListeners use views and base-class fields that initViews
 * assigns. initData builds dataList, the list the adapter holds by reference. loadCollections is
 * the one path that reads database rows, maps them to display beans, replaces the contents of
 * dataList in place and notifies the adapter. It runs one second after start, one second after a
 * pull-to-refresh, on an Rx bus event keyed 20007, and from the adapter after a deletion; the
 * start and refresh paths first call AppUtils.uploadCollections.
 */
package com.garmetro.ybjk.module.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.module.collection.adapter.CollectionAdapter;
import com.garmetro.ybjk.module.collection.bean.CollectionBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * My collections page.
 */
public class MyCollectionActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CollectionAdapter adapter;
    private LinearLayout noDataLayout;
    /**
     * The same list instance is handed to the adapter in initData, so it must be cleared and
     * refilled rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<CollectionBean.DataBean> dataList;
    private PtrFrameLayout ptrFrame;

    /**
     * Public because CollectionAdapter calls it after a long-press deletion; the rows come back
     * from a direct method call, so the read happens on the calling thread.
     */
    public void loadCollections() {
        List<CollectionBean.DataBean> tempList = new ArrayList<>();
        List<Collection> list = ExamDatabase.getInstance().getCollections(1);
        for (Collection collection : list) {
            CollectionBean.DataBean dataBean = new CollectionBean.DataBean();
            dataBean.setId(collection.getId());
            dataBean.setType(collection.getType());
            dataBean.setPic(collection.getPic());
            dataBean.setTitle(collection.getTitle());
            dataBean.setTag(collection.getTag());
            dataBean.setUrl(collection.getUrl());
            dataBean.setCDT(collection.getCdt());
            dataBean.setExtInfo(collection.getExtinfo());
            tempList.add(dataBean);
        }
        // The empty-state layout follows the fresh result, while the list below is still cleared,
        // so an emptied database leaves no stale rows on screen.
        if (tempList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // Clearing and refilling in place keeps the adapter's reference valid before
        // notifyDataSetChanged redraws every row.
        dataList.clear();
        dataList.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Must be created before the adapter, which keeps this exact list.
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(mContext, dataList);
        recyclerView.setAdapter(adapter);
        mTitleTv.setText("我的收藏");
        mRightIv.setImageResource(R.drawable.ic_green_search);
        mRightIv.setVisibility(View.VISIBLE);
        // The database read is not tied to the upload finishing; it simply runs 1000 ms later on
        // the looper of the thread running onCreate, with the loading indicator shown until then.
        AppUtils.uploadCollections();
        showLoading("");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                loadCollections();
            }
        }, 1000);
        // Any bus event with key 20007 reloads the list; other keys are only logged.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 20007:
                        loadCollections();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Only for status bar type 3 is the root content view set to fit system windows, which
        // pads it by the window insets.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup viewGroup = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View child = viewGroup.getChildAt(0);
            if (child != null) {
                child.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        // mTitleTv, mLeftIv and mRightIv are base-class fields that initData and setListeners rely
        // on, so this method must run before them.
        recyclerView = (RecyclerView) findViewById(R.id.rv_collection);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame_collection);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data);
        PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(mContext);
        headerView.setPadding(0, 40, 0, 40);
        // Sets how long the header takes to close once refreshComplete is called.
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerView instead of the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                AppUtils.uploadCollections();
                // After the same 1000 ms delay the list is reloaded first and the refresh ended
                // second, so the header closes over the updated rows.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollections();
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The left icon closes this page and the right icon opens the search page.
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                Intent intent = new Intent(mContext, SearchCollectionActivity.class);
                startAnimActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }
}

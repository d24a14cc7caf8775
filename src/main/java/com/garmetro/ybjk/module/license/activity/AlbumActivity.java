/*
 * Shows the exam-album list with pull-to-refresh and client-side paging. loadAlbums fetches every
 * album once into allAlbums, and initThemeResources appends page pageIndex (size 10) of that list
 * to pagedAlbums, which is the list the adapter displays. A refresh resets pageIndex to 1 and
 * reloads. A load-more only increments pageIndex and appends from the copy already held, without
 * calling the network again. onCreate has to run initViews before setListeners and initData,
 * because both read views that initViews assigns.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.ybjk.adapter.ExamAlbumAdapter;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.bean.ExamAlbumBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ptr.LoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends BaseExerciseActivity {

    private PtrFrameLayout ptrFrame;
    private ListView albumListView;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * The adapter's backing list, holding only the pages appended so far.
     */
    private List<ExamAlbumBean.DataBean> pagedAlbums;
    /**
     * The full result of the last fetch, which pages are cut from.
     */
    private List<ExamAlbumBean.DataBean> allAlbums;
    private ExamAlbumAdapter albumAdapter;
    private MoreDialog moreDialog;
    /**
     * One-based page number passed to AppUtils.pageOf, where 1 is the first page.
     */
    private int pageIndex = 1;

    /**
     * Appends one page, then tells the load-more footer whether the result was empty and whether
     * more remains. pageIndex must already point at the wanted page.
     */
    private void initThemeResources() {
        pagedAlbums.addAll(AppUtils.pageOf(allAlbums, 10, pageIndex));
        albumAdapter.notifyDataSetChanged();
        // Uses loadMoreFinish(emptyResult, hasMore). An empty fetch reports empty with nothing
        // more; otherwise more remains only while fewer albums are shown than were fetched. With
        // 25 albums and pages of 10, the counts go 10, 20, 25, and the third call stops loading.
        if (allAlbums.size() == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else {
            if (pagedAlbums.size() == allAlbums.size()) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * Only replaces data when the response parses. A null bean leaves both lists and the screen as
     * they were.
     */
    private void loadAlbums() {
        VipApi.fetchExamAlbum(new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                ExamAlbumBean examAlbum = JsonUtils2.fromJsonObject(o, ExamAlbumBean.class);
                if (examAlbum != null) {
                    // Both lists are cleared before refilling, so a refresh starts over at page 1
                    // instead of stacking a second copy onto what is already shown.
                    allAlbums.clear();
                    pagedAlbums.clear();
                    allAlbums.addAll(examAlbum.getData());
                    initThemeResources();
                }
            }
        });
    }

    /**
     * Any dialog still showing is dismissed first, so two share dialogs never stack.
     */
    private void showShareDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        Map<String, String> shareParam = new HashMap<>();
        putShareParams(shareParam);
        moreDialog = new MoreDialog(mContext, shareParam, null);
        moreDialog.show();
    }

    @Override
    protected void initData() {
        // initViews already set this icon, and setting it again here has no visible change.
        mTitleTv.setText("试题专辑");
        mRightIv.setImageResource(R.drawable.navbar_icon_share_4a);

        pagedAlbums = new ArrayList<>();
        allAlbums = new ArrayList<>();
        albumAdapter = new ExamAlbumAdapter(mContext, pagedAlbums);
        albumListView.setAdapter(albumAdapter);
        loadAlbums();
    }

    @Override
    protected void initStatusBar() {
        int result = StatusBarUtils.getStatusBarMode(this);
        // When StatusBarUtils reports mode 3, the first child of the content view is made to fit
        // system windows, so its layout is padded clear of the status bar.
        if (result == 3) {
            ViewGroup viewGroup = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View realContentView = viewGroup.getChildAt(0);
            if (realContentView != null) {
                realContentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.iv_left_1);
        mRightIv = findViewById(R.id.iv_right_2);
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.navbar_icon_share_4a);
        mTitleTv = findViewById(R.id.tv_title);

        ptrFrame = findViewById(R.id.album_ptr_frame);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        // The header takes 1500 ms to close after refreshComplete.
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, albumListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadAlbums();
                // The refresh indicator closes after a fixed 1000 ms, whether or not the fetch
                // callback has run by then.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });

        albumListView = findViewById(R.id.album_lv);
        loadMoreContainer = findViewById(R.id.load_more_container);
        LoadMoreFooterView footerView = new LoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        // Starts the footer in the "has more" state, with auto-load set to fire when the list
        // reaches its end.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number advances before the append, so the next slice of allAlbums is
                // added without a new fetch.
                pageIndex++;
                initThemeResources();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                // Does nothing until at least one album is shown, because putShareParams reads the
                // cover of pagedAlbums.get(0).
                if (pagedAlbums == null || pagedAlbums.size() == 0) {
                    return;
                }
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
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

    /**
     * Fills the keys MoreDialog is given. The image is the first shown album's cover, so the list
     * must be non-empty.
     */
    private void putShareParams(Map<String, String> map) {
        map.put("share_text", "近万名学员拿证后经验总结，看完让你考试一把过！畅行学车助你逢考必过！");
        map.put("share_url", "https://m.drivingapp.example/down/");
        map.put("share_title", "逢考必过专辑大全");
        map.put("share_image_url", pagedAlbums.get(0).getAlbumCover());
    }
}

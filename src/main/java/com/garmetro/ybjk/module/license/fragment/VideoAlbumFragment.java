/*
 * Shows a pageable list of video albums, filtered by a config object, with a horizontal strip of
 * recommended albums and a promotional banner above it. newInstance stores the config in the
 * arguments, and initBaseData reads it back. On lazy creation the views are built, then the
 * listeners, then the data: paged album requests feed appendAlbums, and a separate request fills
 * the recommend strip. The bus event 20014 raises a cached hit count, event 50012 refreshes the
 * banner and reloads page 1, and the banner text depends on VIP and subscription state read from
 * cache.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.license.activity.VideoAlbumDetailActivity;
import com.garmetro.ybjk.module.license.adapter.VideoAlbumAdapter;
import com.garmetro.ybjk.module.license.adapter.VideoAlbumRecommendAdapter;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.module.license.bean.VideoAlbumConfig;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.widget.listener.OnItemClickListener;
import com.garmetro.ybjk.widget.ptr.CustomCommonHeader;
import com.garmetro.ybjk.widget.ptr.LoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.functions.Action1;

public class VideoAlbumFragment extends LazyFragment {
    /**
     * Set only from the arguments, yet loadAlbums, appendAlbums and the VIP click handler read its
     * fields, so the fragment must be created through newInstance.
     */
    public VideoAlbumConfig albumConfig;
    /**
     * Holds the first album of the first non-empty response; appendAlbums never replaces it once
     * it is set.
     */
    public VideoAlbumBean firstAlbum;
    private RecyclerView recommendView;
    private List<VideoAlbumBean> recommendList;
    private VideoAlbumRecommendAdapter recommendAdapter;
    private View headerView;
    private ListView listView;
    private List<VideoAlbumBean> albumList;
    private VideoAlbumAdapter albumAdapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrFrameLayout refreshLayout;
    private RelativeLayout openVideoLayout;
    private TextView openVideoText;
    private ImageView openVideoIcon;
    /**
     * Banner slogans; updateOpenVideoState and updateVipExpireState pick one at random whenever
     * the user has no open video package.
     */
    private String[] tips = {"开通畅看权益包，全场学车视频免费看～",
            "7元体验会员视频特权，精品课程一网打尽",
            "驾考四项精品视频，限时特价一看到底～",
            "王牌教练独家干货，包月畅览拿证无忧～",
            "每天低至5毛钱，看通关视频，学满分秘籍！"};
    /**
     * A 1-based page index that is sent as the "page" parameter; appendAlbums clears the list only
     * when it is 1.
     */
    private int pageNumber = 1;

    /**
     * Both values go into the arguments Bundle so they survive fragment re-creation; the config
     * type must therefore be Serializable.
     */
    public static VideoAlbumFragment newInstance(boolean lazyLoad, VideoAlbumConfig albumConfig) {
        VideoAlbumFragment fragment = new VideoAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        bundle.putSerializable("extra_video_album_config", albumConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, albumConfig stays null and the first loadAlbums call will
            // fail on albumConfig.sort.
            albumConfig = (VideoAlbumConfig) bundle.getSerializable("extra_video_album_config");
        }
    }

    @Override
    protected void initViews() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_album_header, null);
        recommendView = (RecyclerView) headerView.findViewById(R.id.rv_recommend);
        openVideoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_open_video);
        openVideoText = (TextView) headerView.findViewById(R.id.tv_open_video);
        openVideoIcon = (ImageView) headerView.findViewById(R.id.iv_open_video);
        listView = (ListView) findViewById(R.id.lv_all);
        // The header takes adapter position 0, which is why the item click handler subtracts one
        // from the position.
        listView.addHeaderView(headerView);
        LinearLayout lyNoData = (LinearLayout) findViewById(R.id.ly_no_data);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_album);
        final CustomCommonHeader ptrHeader = new CustomCommonHeader(mContext);
        // Padding is in pixels, not dp.
        ptrHeader.setPadding(0, 40, 0, 40);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(ptrHeader);
        refreshLayout.addPtrUIHandler(ptrHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes listView rather than content so that a pull only starts a refresh when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header closes at once and this handler starts no album request itself; it
                // only resets the page and asks for fresh VIP info.
                refreshLayout.refreshComplete();
                pageNumber = 1;
                AppUtils.refreshVipInfo(false);
            }
        });
        // for load more
        loadMoreContainer.setAutoLoadMore(true);
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreFooterView);
        // Arguments are (emptyResult, hasMore), so the footer starts in the "more available" state
        // before any data arrives.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is advanced before the request and is rolled back if the
                // request fails.
                pageNumber++;
                loadAlbums();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_open_video:
                // 统计
                StatService.onEvent(mContext, "video_rights_guide_click", "pass", 1);
                openVideoPage();
                break;
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The order matters: initViews needs the content view, setListeners needs the views, and
        // initData creates the lists and adapters that the callbacks use.
        setContentView(R.layout.fragment_video_album);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        openVideoLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view; for example, position 3 maps to albumList index
                // 2.
                if (position > 0) {
                    openAlbumDetail(albumList.get(position - 1), false);
                }
            }
        });
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBeen) {
                // The bus callback can run before initData, when albumList is still null; the
                // albumAdapter null check below guards that case because both are created
                // together.
                if (rxBeen == null) return;
                switch (rxBeen.getKey()) {
                    case 20014:
                        VideoAlbumBean albumBean = (VideoAlbumBean) (rxBeen.getValue());
                        if (albumBean != null && albumAdapter != null) {
                            // 只处理第一个编号相同的视频，点击量变大时更新并保存
                            for (VideoAlbumBean album : albumList) {
                                // toStr keeps a null code on the incoming bean from throwing; the
                                // matching album's own code is then compared with equals.
                                if (StringUtils.toStr(albumBean.getVideoCode()).equals(album.getVideoCode())) {
                                    int x = StringUtils.string2Int(albumBean.getHit());
                                    int y = StringUtils.string2Int(album.getHit());
                                    // The cache and the row change only upward: with an incoming
                                    // hit of "120" against "95" both are updated, while "80"
                                    // leaves them alone.
                                    if (x > y) {
                                        CacheUtils.saveValue("kVideoAlbumHitSaveKey_" + album.getVideoCode(), albumBean.getHit());
                                        album.setHit(StringUtils.toStr(albumBean.getHit()));
                                        albumAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    case 50012:
                        // This event is handled as a change of VIP state, so the banner is
                        // re-evaluated before the list reloads.
                        updateOpenVideoState();
                        // This reloads from page 1, so the results replace the list rather than
                        // being appended.
                        pageNumber = 1;
                        loadAlbums();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The recommend strip scrolls sideways inside the list header.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendView.setLayoutManager(linearLayoutManager);
        recommendList = new ArrayList<>();
        recommendAdapter = new VideoAlbumRecommendAdapter(mContext, recommendList);
        // The adapter holds the same recommendList object, so loadRecommend must change it in
        // place rather than assign a new list.
        recommendView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new VideoAlbumRecommendAdapter.RecommendItemClickListener() {
            @Override
            public void onItemClick(View view, Integer position) {
                openAlbumDetail(recommendList.get(position), false);
            }
        });
        albumList = new ArrayList<>();
        albumAdapter = new VideoAlbumAdapter(mContext, albumList);
        listView.setAdapter(albumAdapter);
        albumAdapter.setVipClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // 统计
                StatService.onEvent(mContext, "original_video_vip_click", "pass", 1);
                // Any sort other than the km4 value is sent as km1.
                String km = albumConfig.km4.equalsIgnoreCase(albumConfig.sort) ? "km4" : "km1";
                String urlStr = "ybjkxc://vip?model=main&km=" + km;
                AppUtils.showMessage(mContext, urlStr);
            }
        });
        albumAdapter.setOpenVideoClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // 统计
                StatService.onEvent(mContext, "original_video_rights_click", "pass", 1);
                openVideoPage();
            }
        });
        // The adapters must exist before these requests, because their callbacks fill albumList
        // and recommendList and then notify the adapters.
        pageNumber = 1;
        loadAlbums();
        loadRecommend();
        updateOpenVideoState();
    }

    private void loadAlbums() {
        LinkedHashMap<String, String> mapString = new LinkedHashMap<>();
        mapString.put("act", "all");
        // Together with the optional videoClass, the page forms the whole query; with an empty
        // sort, albums of every class are requested.
        mapString.put("page", StringUtils.toStr(pageNumber));
        if (!StringUtils.isEmpty(albumConfig.sort)) {
            mapString.put("videoClass", albumConfig.sort);
        }
        AccountApi.postConditional("https://api.videoapp.example/v1/vip/videoalbum", mapString, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                ((BaseActivity) mContext).dismissLoading();
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // Keeps load-more enabled after a failure, so scrolling to the bottom retries the
                // same page.
                loadMoreContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                ((BaseActivity) mContext).dismissLoading();
                if (AppUtils.isSuccessResult(jsonObject)) {
                    List<VideoAlbumBean> albumList = JsonUtils.fromJson(jsonObject.get("data").toString(), new TypeToken<ArrayList<VideoAlbumBean>>() {
                    });
                    int count = JsonUtils.getInt(jsonObject, "PageCount");
                    // With PageCount 3, page 3 turns load-more off and page 2 leaves it on.
                    if (count <= pageNumber) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                    // An empty page turns load-more off even if PageCount says more pages exist; a
                    // non-success result changes neither the list nor pageNumber.
                    if (albumList != null && albumList.size() > 0) {
                        appendAlbums(albumList);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // This view becomes visible after any response, successful or not.
                findViewById(R.id.tv_zq).setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadRecommend() {
        LinkedHashMap<String, String> mapString = new LinkedHashMap<>();
        mapString.put("act", "all");
        // Recommendations are fetched once, with no page parameter and no retry on error.
        mapString.put("isRecommend", "1");
        AccountApi.postConditional("https://api.videoapp.example/v1/vip/videoalbum", mapString, true, new IHttpResponse<JsonObject>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (AppUtils.isSuccessResult(jsonObject)) {
                    // The list is cleared only on a successful result, so a failed request keeps
                    // the current items.
                    recommendList.clear();
                    List<VideoAlbumBean> list = JsonUtils.fromJson(jsonObject.get("data").toString(), new TypeToken<ArrayList<VideoAlbumBean>>() {
                    });
                    if (list != null && list.size() > 0) {
                        recommendList.addAll(list);
                        recommendView.setVisibility(View.VISIBLE);
                    } else {
                        recommendView.setVisibility(View.GONE);
                    }
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 更新顶部开通视频状态
     */
    private void updateOpenVideoState() {
        // VIP users never see the banner, and for them the text is not updated.
        if (AppUtils.isVipEnabled()) {
            openVideoLayout.setVisibility(View.GONE);
        } else {
            openVideoLayout.setVisibility(View.VISIBLE);
        }
        if (openVideoLayout.getVisibility() == View.VISIBLE) {
            if (!AppUtils.isOpenVideoEnabled()) {
                //未开通
                String text = tips[new Random().nextInt(tips.length)];
                openVideoText.setText(buildMarqueeText(text));
                // A marquee TextView scrolls only while it is selected, so every text change here
                // is followed by setSelected(true).
                openVideoText.setSelected(true);
                openVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_icon_notopened));
            } else {
                //已开通
                updateVipExpireState();
            }
        }
    }

    /**
     * 开通了
     * 更新VIP过期状态
     */
    private void updateVipExpireState() {
        // The VIP info is cached per user under the "yb_vip_info_" prefix plus the user key; if it
        // is missing or incomplete, the banner keeps its previous text.
        VipVerifyBean vipVerify = (VipVerifyBean) CacheUtils.getObject("yb_vip_info_" +
                UserInfoHelper.getSqh(), null, VipVerifyBean.class);
        if (vipVerify == null || StringUtils.isEmpty(vipVerify.getDatetime()) || vipVerify.getData() == null) {
            return;
        }
        // The expiry data is searched as a string first; the map conversion is only attempted when
        // the string contains "openvideo".
        if (!StringUtils.toStr(vipVerify.getData().getProductExpire()).contains("openvideo")) {
            return;
        }
        String json = JsonUtils.toJson(vipVerify.getData().getProductExpire());
        // The expiry object is converted to JSON and then to a map so that its "openvideo" entry
        // can be read by key.
        Map<String, String> data = JsonUtils.fromJson(json, Map.class);
        if (data == null) {
            String text = tips[new Random().nextInt(tips.length)];
            openVideoText.setText(buildMarqueeText(text));
            openVideoText.setSelected(true);
            openVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_icon_notopened));
            return;
        }
        String openvideoExpire = data.get("openvideo");
        // This is the number of days from the cached server time to the package expiry, and it can
        // be zero or negative once the package has expired.
        long day = TimeUtils.getTimeDifference(vipVerify.getDatetime(), openvideoExpire, "dd");
        // The plan type is stored per user in shared preferences and lowercased so that the
        // contains checks below ignore case.
        String type = StringUtils.toLowerCase(SharedUtil.getString(mContext, "open_video_type_" + UserInfoHelper.getSqh()));
        if (type.contains("openvideo7") && day <= 3) {
            day = TimeUtils.getTimeDifference(vipVerify.getDatetime(), openvideoExpire, "dd");
            // A difference of zero or less is shown as 1; for example, -2 becomes "1 day left"
            // rather than a negative count.
            if (day <= 0) {
                day = 1;
            }
            String text = "畅享包还有" + day + "天到期，更多精彩视频来袭,请抓紧续费";
            openVideoText.setText(buildMarqueeText(text));
            openVideoText.setSelected(true);
            openVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_icon_expire));
        } else if ((type.contains("openvideo30") || type.contains("openvideo365")) && day <= 15) {
            if (day <= 0) {
                day = 1;
            }
            String text = "畅享包还有" + day + "天到期，更多精彩视频来袭,请抓紧续费";
            openVideoText.setText(buildMarqueeText(text));
            openVideoText.setSelected(true);
            openVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_icon_expire));
        } else {
            // The expiry value is expected in "yyyy-MM-dd HH:mm" form and is shown as
            // year.month.day without leading zeros.
            String date = TimeUtils.stringFormat(openvideoExpire, "yyyy-MM-dd HH:mm", "yyyy.M.d");
            String content = "视频畅享权益享有中，有效期至" + date;
            openVideoText.setText(buildMarqueeText(content));
            openVideoText.setSelected(true);
            openVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_icon_alreadyopened));
        }
    }

    /**
     * 构建跑马灯文本
     */
    private String buildMarqueeText(String text) {
        StringBuilder str = new StringBuilder();
        // The text is repeated 100 times with eight spaces between copies so that the marquee runs
        // without a visible gap; a 20-character text becomes 2800 characters.
        for (int i = 0; i < 100; i++) {
            str.append(text);
            str.append("        ");
        }
        return str.toString();
    }

    /**
     * 打开开通视频界面
     */
    private void openVideoPage() {
        String url = "https://hd.videoapp.example/vipclass2/openvideo.php?_ait=adv&popwindow=y";
        // The purchase page is opened by handing the URL to AppUtils.showMessage.
        AppUtils.showMessage(mContext, url);
    }

    private void appendAlbums(List<VideoAlbumBean> result) {
        // Page 1 replaces the list, which covers both the first load and reloads after event
        // 50012; later pages are appended.
        if (pageNumber == 1) {
            albumList.clear();
        }
        for (VideoAlbumBean albumBean : result) {
            if (firstAlbum == null) {
                firstAlbum = albumBean;
            }
            // 本地保存的点击量较大时使用本地值，否则保存列表数据的点击量
            String hit = ExamDatabase.getInstance().getKvValue(
                    "kVideoAlbumHitSaveKey_" + albumBean.getVideoCode(), (Date) null);
            int newHit = StringUtils.string2Int(albumBean.getHit());
            int oldHit = StringUtils.string2Int(hit);
            // The larger count wins: a server hit of 50 against a stored 70 shows 70, while a
            // server hit of 80 is saved and shown.
            if (newHit >= oldHit) {
                CacheUtils.saveValue("kVideoAlbumHitSaveKey_" + albumBean.getVideoCode(), albumBean.getHit());
            } else {
                albumBean.setHit(hit);
            }
            /**
             * 全部类型    免费类型    收费类型
             */
            if ("y".equalsIgnoreCase(albumConfig.free)) {
                // With free "y" only zero-price albums are kept, with "n" only priced ones, and
                // with any other value all albums are kept.
                if (StringUtils.string2float(albumBean.getPrice()) == 0) {
                    albumList.add(albumBean);
                }
            } else if ("n".equalsIgnoreCase(albumConfig.free)) {
                if (StringUtils.string2float(albumBean.getPrice()) > 0) {
                    albumList.add(albumBean);
                }
            } else {
                albumList.add(albumBean);
            }
        }
        // One notify is made after the loop rather than one per item.
        albumAdapter.notifyDataSetChanged();
    }

    private void openAlbumDetail(VideoAlbumBean albumBean, boolean forceQy) {
        if (albumBean != null) {
            // An album can be used if it is free, if AppUtils.isYcsp() is true, if the open video
            // package is active, or if forceQy is set; both callers pass false.
            boolean isCanUse = StringUtils.string2float(albumBean.getPrice()) == 0;
            if (AppUtils.isYcsp()) {
                isCanUse = true;
            }
            if (AppUtils.isOpenVideoEnabled()) {
                isCanUse = true;
            }
            if (forceQy) {
                isCanUse = true;
            }
            Intent intent = new Intent(mContext, VideoAlbumDetailActivity.class);
            intent.putExtra("is_can_use", isCanUse);
            intent.putExtra("data", albumBean);
            // The recommend list is passed as a Serializable extra, so it must be a serializable
            // list type such as ArrayList.
            intent.putExtra("recommend_list", (Serializable) recommendList);
            intent.putExtra("pre_activity_name", "video_album_new_activity");
            startAnimActivity(intent);
        }
    }

}

/*
 * A lazily created tab that shows a banner carousel, four fixed entry tiles, an optional news
 * navigation menu and a four-column grid of main banners. onCreateViewLazy runs initViews,
 * setListeners and initData in that order. initData reads cached JSON from the key-value store
 * (with an asset file as fallback for the main list), parses it, computes span sizes, attaches the
 * adapter and then requests fresh data. The network answers refill mainBanners, topBanners and
 * spanSizes in place because the adapter and the span lookup hold those same objects, then save
 * the fresh lists for the next start.
 */
package com.garmetro.ybjk.module.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.RomUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.BannerApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.bean.BannerData;
import com.garmetro.ybjk.bean.NewsNavBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.treasure.activity.NewsNavActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.BannerView;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class TreasureFragment extends LazyFragment {

    /**
     * These keys are used for the database reads and the cache writes. The main key also names the
     * bundled fallback file "xbg/json/xbg_main.json".
     */
    private static String mainCacheKey = "xbg_main";
    private static String topCacheKey = "xbg_top";
    private List<BannerData.DataBean> mainBanners;
    private List<BannerData.DataBean> topBanners;
    private BannerView bannerView;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private TreasureAdapter adapter;
    private LinearLayout noConcernLayout;
    private LinearLayout guaranteeLayout;
    private LinearLayout predictionLayout;
    private LinearLayout todayHeadlineLayout;
    private ImageView noConcernImage;
    private ImageView guaranteeImage;
    private ImageView predictionImage;
    private ImageView todayHeadlineImage;
    private TextView noConcernText;
    private TextView guaranteeText;
    private TextView predictionText;
    private TextView todayHeadlineText;
    /**
     * Holds one span width per mainBanners entry. The adapter and the grid's span lookup share
     * this list, so it is only cleared and refilled, never replaced.
     */
    private List<Integer> spanSizes = new ArrayList<>();

    // 中间的导航配置
    private YBScrollMenu scrollMenu;
    private List<NewsNavBean.NavConfigBean> navConfigs;
    private List<String> navTitles;

    /**
     * Puts the lazy-load flag in the arguments bundle so it survives when the fragment is
     * recreated.
     */
    public static TreasureFragment newInstance(boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        TreasureFragment fragment = new TreasureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after initViews, because it uses bannerView, recyclerView and the tile views
     * directly.
     */
    @Override
    protected void initData() {

        // Created before refreshNavMenu, which clears and reuses this list.
        navConfigs = new ArrayList<>();

        // 刷新中间的导航菜单
        refreshNavMenu();

        bannerView.updateKey("xbg_banner");

        String strMainCache = ExamDatabase.getInstance().getKvValue(mainCacheKey, (Date) null);
        String strTopCache = ExamDatabase.getInstance().getKvValue(topCacheKey, (Date) null);

        // Only the main list has an asset fallback. An empty top cache parses to null, is replaced
        // by an empty list below, and the tiles keep their layout defaults until the network
        // answers.
        if (StringUtils.isEmpty(strMainCache)) {
            strMainCache = FileHelper.getTextFromAsset(mContext, "xbg/json/" + mainCacheKey + ".json");
            CacheUtils.saveString(mainCacheKey, strMainCache);
        }

        bannerView.setBottomBlockVisible(false);

        topBanners = DeviceUtils.parseJsonList(strTopCache, new TypeToken<ArrayList<BannerData.DataBean>>() {
        });
        mainBanners = DeviceUtils.parseJsonList(strMainCache, new TypeToken<ArrayList<BannerData.DataBean>>() {
        });
        recyclerView.setHasFixedSize(true);
        // Four columns, matching spanCount in computeSpanSizes; the two numbers must change
        // together.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Throws if spanSizes has fewer entries than the grid has positions, so it must
                // always be recomputed after mainBanners changes.
                return spanSizes.get(position);
            }
        });
        // The parser can return null. Both lists must be non-null before refreshTopEntries and
        // computeSpanSizes read them and before the network callbacks call clear.
        if (topBanners == null) {
            topBanners = new ArrayList<>();
        }
        if (mainBanners == null) {
            mainBanners = new ArrayList<>();
        }

        // Span sizes are computed before the layout manager and adapter are attached, so the first
        // layout already has an entry for every position.
        refreshTopEntries();
        computeSpanSizes();
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter receives the same mainBanners and spanSizes objects that the network
        // callback later refills.
        adapter = new TreasureAdapter(mContext, mainBanners, spanSizes);
        recyclerView.setAdapter(adapter);

        // 请求区顶数据以及主区数据数据
        requestBanners();

        // rxbus接收消息
        registRxBus(new Action1<RxBean>() {

            @Override
            public void call(RxBean rxBean) {
                // An RxBus event with key 20010 reloads the banner at once through updateKeyNow.
                if (rxBean.getKey() == 20010) {
                    bannerView.updateKeyNow("xbg_banner");
                }
            }
        });

        ((BaseActivity) mContext).requestTipData("xbgmain");
    }

    @Override
    protected void initViews() {
        scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);
        bannerView = (BannerView) findViewById(R.id.banner_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noConcernLayout = (LinearLayout) findViewById(R.id.layout_no_concern);
        guaranteeLayout = (LinearLayout) findViewById(R.id.layout_guarantee);
        predictionLayout = (LinearLayout) findViewById(R.id.layout_prediction);
        todayHeadlineLayout = (LinearLayout) findViewById(R.id.layout_today_headline);
        noConcernImage = (ImageView) findViewById(R.id.iv_no_concern);
        guaranteeImage = (ImageView) findViewById(R.id.iv_guarantee);
        predictionImage = (ImageView) findViewById(R.id.iv_prediction);
        todayHeadlineImage = (ImageView) findViewById(R.id.iv_today_headline);
        noConcernText = (TextView) findViewById(R.id.tv_no_concern);
        guaranteeText = (TextView) findViewById(R.id.tv_guarantee);
        predictionText = (TextView) findViewById(R.id.tv_prediction);
        todayHeadlineText = (TextView) findViewById(R.id.tv_today_headline);
    }

    /**
     * Every tile click first goes through checkAgreement. Tile i uses topBanners[i] when the list
     * has more than i entries, and otherwise a fixed web page. For example, with two top banners
     * the first two tiles open server links and the last two open the fixed pages.
     */
    @Override
    public void onClick(View v) {
        checkAgreement();
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_no_concern: //无忧过会
                if (topBanners.size() > 0) {
                    AppUtils.openLinkWeb(mContext, topBanners.get(0).getUrl(), topBanners.get(0).getTitle());
                    return;
                }
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "http://x.short.example/e3hh88");
                break;
            case R.id.layout_guarantee: //成绩保障
                if (topBanners.size() > 1) {
                    AppUtils.openLinkWeb(mContext, topBanners.get(1).getUrl(), topBanners.get(1).getTitle());
                    return;
                }
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://hd.activity.example/vipcode/vip?_ait=base");
                break;
            case R.id.layout_prediction: //考前预测
                if (topBanners.size() > 2) {
                    AppUtils.openLinkWeb(mContext, topBanners.get(2).getUrl(), topBanners.get(2).getTitle());
                    return;
                }
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("title", "拿证预测");
                intent.putExtra("_URL", "https://hd.activity.example/xcycy/?_ait=userPCAName,userJiaXiaoName,userPCA");
                break;
            case R.id.layout_today_headline: //   今日头条
                if (topBanners.size() > 3) {
                    AppUtils.openLinkWeb(mContext, topBanners.get(3).getUrl(), topBanners.get(3).getTitle());
                    return;
                }
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("title", "今日头条");
                intent.putExtra("_URL", "https://hd.activity.example/zheng-rb/");
                break;
            default:
                intent = null;
                break;
        }
        startAnimActivity(intent);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_treasure);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onFragmentVisibilityChangedToUser(boolean visibleToUser) {
        super.onFragmentVisibilityChangedToUser(visibleToUser);

        // Refreshes only when the fragment becomes visible and the current tab index is 3.
        if (visibleToUser && 3 == AppUtils.getCurrentTabIndex(mContext)) {
            // 刷新中间的导航菜单
            refreshNavMenu();

            if (bannerView != null) {
                bannerView.updateKey("xbg_banner");
            }
            ((BaseActivity) mContext).loadTipData("xbgmain");
        }
    }

    @Override
    protected void setListeners() {
        noConcernLayout.setOnClickListener(this);
        guaranteeLayout.setOnClickListener(this);
        predictionLayout.setOnClickListener(this);
        todayHeadlineLayout.setOnClickListener(this);

        scrollMenu.setOnClickListener(new YBScrollMenu.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v, int position) {
                openNavPage(position);
            }
        });
    }

    /**
     * Gives each main banner a column width so that rows of 4 fill up. placeHolder counts the
     * columns used in the current row. For example, weights 2,2,3,1 give spans 2,2 (row full,
     * reset to 0), then 3,1 (full again). Weights 3,2 give span 3 and then span 1: adding 2 would
     * make 5, so that item is shrunk to one column, and the row reaches 4 and resets.
     */
    private void computeSpanSizes() {
        spanSizes.clear();
        int spanCount = 4;
        int placeHolder = 0;
        for (BannerData.DataBean banner : mainBanners) {
            int weight = 1;
            try {
                // A non-numeric or null ext1 throws NumberFormatException, which is caught, so the
                // weight stays 1.
                weight = Integer.valueOf(banner.getExt1());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            placeHolder += weight;

            // When the weight would overflow the row, the item is not moved to a new row. It is
            // narrowed to one column, and the counter gets 1 instead of the weight.
            if (placeHolder < 1 || placeHolder > spanCount) {
                spanSizes.add(1);
                placeHolder -= weight;
                placeHolder += 1;
            } else {
                spanSizes.add(weight);
            }

            // Reaching or passing 4 columns starts a new row.
            if (placeHolder >= spanCount) {
                placeHolder = 0;
            }
        }
    }

    // 网络获取数据
    private void requestBanners() {

        // 请求顶部数据
        BannerApi.getBannerData(new IHttpResponse<BannerData>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(BannerData bannerData) {
                // The top request and the main request run independently. Each one replaces data
                // only when the answer has a non-empty list, so failed or empty answers keep the
                // cached content; errors are only logged.
                List<BannerData.DataBean> bannerDataList = bannerData.getData();
                if (bannerDataList != null && bannerDataList.size() > 0) {
                    // Refilled in place so that the onClick handler and refreshTopEntries see the
                    // new entries.
                    topBanners.clear();
                    topBanners.addAll(bannerDataList);
                    // 刷新顶部入口
                    refreshTopEntries();
                    // Saves the fresh list under the same key initData reads on the next start.
                    CacheUtils.saveObject(topCacheKey, bannerDataList);
                }
            }

            @Override
            public void onCompleted() {
            }
        });

        // 请求中间(主题)部内容
        BannerApi.getHomeBanner(new IHttpResponse<BannerData>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(BannerData bannerData) {
                List<BannerData.DataBean> bannerDataList = bannerData.getData();
                if (bannerDataList != null && bannerDataList.size() > 0) {
                    // Refilled in place because the adapter holds this exact list.
                    mainBanners.clear();
                    mainBanners.addAll(bannerDataList);
                    // Span sizes must be recomputed before notifyDataSetChanged, or the grid's
                    // lookup would read sizes that no longer match the new entries.
                    computeSpanSizes();
                    adapter.notifyDataSetChanged();
                    CacheUtils.saveObject(mainCacheKey, bannerDataList);
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    // 刷新中间的导航菜单
    private void refreshNavMenu() {

        // 如果没有导航的控件, 则忽略
        if (scrollMenu == null) {
            return;
        }

        // 获取配置数据
        String navContent = ExamDatabase.getInstance().getKvValue("xbg_news_nav", (Date) null);
        // When the feature switch is off, the menu is hidden and the config is not parsed.
        if (!AppUtils.isNewsNavEnabled()) {
            scrollMenu.setVisibility(View.GONE);
        } else {
            NewsNavBean navBean = DeviceUtils.parseJson(navContent, NewsNavBean.class);

            if (navBean == null || navBean.getNavConfig() == null || navBean.getNavConfig().size() == 0) {
                scrollMenu.setVisibility(View.GONE);
                return;
            } else {
                // Even with a valid config, the menu stays hidden on Vivo ROMs, but the titles are
                // still built below.
                if (RomUtils.isVivo()) {
                    scrollMenu.setVisibility(View.GONE);
                } else {
                    scrollMenu.setVisibility(View.VISIBLE);
                }
            }

            if (this.navConfigs != null) {
                this.navConfigs.clear();
            } else {
                this.navConfigs = new ArrayList<>();
            }

            // A synthetic first entry sits at position 0, so the server's entries start at
            // position 1.
            NewsNavBean.NavConfigBean navConfig = new NewsNavBean.NavConfigBean();
            navConfig.setName("发现");
            navConfigs.add(navConfig);
            navConfigs.addAll(navBean.getNavConfig());

            navTitles = new ArrayList<>();
            for (NewsNavBean.NavConfigBean bean : navConfigs) {
                navTitles.add(bean.getName());
            }

            scrollMenu.setTitle(navTitles);

            // Because of the synthetic entry, four titles means three server entries.
            if (navTitles.size() > 4) {
                scrollMenu.setAdjustMode(false);
            } else {
                // 在导航菜单的总个数不多在4个时，平分空间
                scrollMenu.setAdjustMode(true);
            }

            // 初始化显示为第一个菜单项
            scrollMenu.setCurrentItem(0);
        }

    }

    // 刷新头部入口
    private void refreshTopEntries() {
        // All four tiles are updated only when there are at least four top banners. With fewer,
        // the tiles are left unchanged while onClick still uses the entries that do exist.
        if (topBanners.size() >= 4) {
            ImageUtils.loadImage(mContext, topBanners.get(0).getPic(), noConcernImage);
            ImageUtils.loadImage(mContext, topBanners.get(1).getPic(), guaranteeImage);
            ImageUtils.loadImage(mContext, topBanners.get(2).getPic(), predictionImage);
            ImageUtils.loadImage(mContext, topBanners.get(3).getPic(), todayHeadlineImage);

            noConcernText.setText(topBanners.get(0).getTitle());
            guaranteeText.setText(topBanners.get(1).getTitle());
            predictionText.setText(topBanners.get(2).getTitle());
            todayHeadlineText.setText(topBanners.get(3).getTitle());
        }
    }

    /**
     * Sends the click report only for users without a completed payment. It does not block the
     * click.
     */
    private void checkAgreement() {
        if (!Variable.payDone) {
            AccountApi.reportXbgClick();
        }
    }

    private void openNavPage(int position) {
        // Position 0 is the synthetic entry and does nothing.
        if (position > 0) {
            Intent intent = new Intent(mContext, NewsNavActivity.class);
            // Subtracting 1 maps the menu position back to the server list. For example, menu
            // position 2 opens cur_position 1, the second server entry.
            intent.putExtra("cur_position", position - 1);
            startAnimActivity(intent);
            // Moves the selection back to the first entry so the menu shows it on return.
            scrollMenu.setCurrentItem(0);
        }
    }

}

/*
 * Shows a looping, auto-scrolling banner carousel whose entries come from a JSON document chosen
 * by a banner key. updateKey or updateKeyNow stores the key and calls getBannerData, whose
 * callbacks pass the response text to getBannerInfo. getBannerInfo parses it, filters the entries
 * into displayBannerList, rebuilds the indicator dots and installs the pager adapter. The adapter,
 * the page listener and the click listener all share count and displayBannerList, and turn any
 * pager position into a list index with position % count. Touching the view pauses auto-scroll,
 * and lifting or moving the finger resumes it.
 */
package com.garmetro.ybjk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.bean.BannerData;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 首页-广告海报的View
 */

public class BannerView extends FrameLayout {
    public static final String COMMUNITY_BANNER = "shequ";
    public static final String TREASURE_BANNER = "xbg_banner";
    public static final String SUBJECT_APPLY = "kjz_bm";//报名banner
    public static final String SUJECT_ONE_BANNER = "kjz_km1";//科一理论banner
    public static final String SUJECT_TWO_BANNER = "kjz_km2";//科二理论banner
    public static final String SUJECT_THREE_BANNER = "kjz_km3";//科三理论banner
    public static final String SUJECT_FOUR_BANNER = "kjz_km4";//科四理论banner
    public static final String SUBJECT_LICESEN = "kjz_nz";

    /**
     * Root of the inflated banner content; every path that finds nothing to show sets it to GONE.
     */
    protected View bannerLayout;
    protected Context mContext;
    /**
     * Number of entries in displayBannerList after the last parse; 0 means nothing is shown, and
     * the page callback and the adapter return early on it.
     */
    protected int count = 0;
    /**
     * Auto-scroll delay handed to the pager in initPoster.
     */
    protected int interval = 4000;
    /**
     * Last raw pager position, not reduced modulo count; initPoints uses index % count to choose
     * which dot starts selected.
     */
    protected int index = 0;
    protected List<ImageView> points = null;
    private LinearLayout lyBottomBlock;
    protected LinearLayout pointsLayout;
    protected AutoScrollViewPager autoScrollViewPager;

    /**
     * Unfiltered entries from the server, kept apart from the entries that pass the filters and
     * are displayed.
     */
    protected List<BannerData.DataBean> bannerInfoList;
    protected List<BannerData.DataBean> displayBannerList;

    protected boolean isNeedCount;
    /**
     * Banner width and height from the JSON; only their ratio is used, to size the pager and the
     * images.
     */
    protected int mBw = 0;
    protected int mBh = 0;

    private String mBannerKey;

    public BannerView(Context context) {
        this(context, null);
    }

    @SuppressLint("Recycle")
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        FrameLayout.inflate(mContext, R.layout.banner_layout, this);
    }

    private void getBannerData(int time) {
        // The key and the package name are put into the URL template, and the current time in
        // milliseconds is appended as a query value so that each request URL is different.
        String bannerUrl = "https://banner-api.example/data/banner/app_banner_{code}_{name}.json".replace("{name}", mBannerKey).replace("{code}", BaseVariable.PACKAGE_NAME);
        bannerUrl = bannerUrl + "?time=" + new Date().getTime();
        // Both calls use the same cache key "Banner_" + key. This first one passes no URL; the
        // second passes the URL and the time argument from updateKey (900000) or updateKeyNow (0).
        // Each callback sends non-empty text to getBannerInfo, so the banner can be rebuilt once
        // per callback.
        YBNetCacheHandler.fetchData("Banner_" + mBannerKey, new YBNetCacheComplete() {
            @Override
            public void callBack(Object response) {
                String strInfo = StringUtils.toStr(response);
                if (!StringUtils.isEmpty(strInfo)) {
                    getBannerInfo(strInfo);
                } else {
                    bannerLayout.setVisibility(GONE);
                }
            }
        });
        YBNetCacheHandler.fetchData("Banner_" + mBannerKey, bannerUrl, time, new YBNetCacheComplete() {
            @Override
            public void callBack(Object response) {
                String strInfo = StringUtils.toStr(response);
                if (!StringUtils.isEmpty(strInfo)) {
                    getBannerInfo(strInfo);
                } else {
                    bannerLayout.setVisibility(GONE);
                }
            }
        });
    }

    private void getBannerInfo(String strInfo) {
        if (displayBannerList == null) {
            displayBannerList = new ArrayList<>();
        }
        // A second parse must not add to the dots, views and lists of the first one, so the
        // earlier results are cleared before the new data is read.
        if (count > 0) {
            points.clear();
            bannerInfoList.clear();
            pointsLayout.removeAllViews();
            count = 0;
            displayBannerList.clear();
        }
        BannerData bannerData = JsonUtils2.fromJson2(strInfo, BannerData.class);

        // If the text does not parse into BannerData, the whole banner is hidden.
        if (bannerData == null) {
            bannerLayout.setVisibility(GONE);
            return;
        }
        bannerInfoList = bannerData.getData();
        mBw = bannerData.getBw();
        mBh = bannerData.getBh();

        // Seconds since the epoch, to compare with each entry's btime and etime.
        final long now = System.currentTimeMillis() / 1000;
        String pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);//获取用户地址码
        // For these two keys and this stored region code, a local entry is put at the front. Its
        // pic holds a drawable resource id as text, which the adapter later reads with
        // Integer.valueOf because the text has no "http".
        if ((SUBJECT_APPLY.equals(mBannerKey) || SUJECT_ONE_BANNER.equals(mBannerKey)) && "3201".equals(pca)) {//报名科目一和科一理论页面增加一个banner
            BannerData.DataBean data = new BannerData.DataBean();
            data.setUrl("https://promo.example/hezuo_jx/");//跳转链接
            try {
                // The drawable id is looked up by field name through reflection, and a coin flip
                // chooses between the two images.
                data.setPic(String.valueOf(new Random().nextBoolean() ? com.garmetro.ybjk.R.drawable.class.getDeclaredField("ic_banner_1").getInt(null) : com.garmetro.ybjk.R.drawable.class.getDeclaredField("ic_banner_2").getInt(null)));//banner的图片
            } catch (Exception e) {
                e.printStackTrace();
                data.setPic("");//banner的图片
            }
            data.setTitle("");//banner标题
            displayBannerList.add(data);
        }
        // The local entry is shown only when the server list is non-empty; otherwise the else
        // branch hides the banner.
        if (bannerInfoList != null && bannerInfoList.size() > 0) {
            for (BannerData.DataBean bean : bannerInfoList) {
                // An entry is kept only if it has a picture, its status is "1", now lies between
                // btime and etime inclusive, its channel is empty or contains "android" or the
                // build channel, and its ext1 is empty or contains the app version code.
                if (!StringUtils.isEmpty(bean.getPic())
                        && ("1".equals(bean.getStatus()))
                        && now >= bean.getBtime() && now <= bean.getEtime()
                        && (StringUtils.isEmpty(bean.getChannel()) || bean.getChannel().contains("android") || bean.getChannel().contains(Variable.channel))//channel为空，或者包含android，或者包含安装包对应渠道，则符合
                        && (StringUtils.isEmpty(bean.getExt1()) || bean.getExt1().contains(BaseVariable.APP_VERSION_CODE))) {
                    displayBannerList.add(bean);
                }
            }
            // count includes the local entry; for example, one local entry plus two server entries
            // that pass the filters gives 3 dots.
            count = displayBannerList.size();
            if (count == 0) {
                bannerLayout.setVisibility(GONE);
                return;
            }
            initPoints();
            // initPoster fails when either dimension is 0, and the banner then stays hidden even
            // though dots were built.
            boolean isSuccess = initPoster();
            if (isSuccess) {
                bannerLayout.setVisibility(VISIBLE);
                autoScrollViewPager.startAutoScroll();
            } else {
                bannerLayout.setVisibility(GONE);
            }
        } else {
            autoScrollViewPager.stopAutoScroll();
            bannerLayout.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                autoScrollViewPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                autoScrollViewPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_DOWN:
                autoScrollViewPager.stopAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Converts a value in the given unit to pixels using this device's display metrics.
     */
    public float getRawSize(int unit, float value) {
        Resources res = getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }

    protected void initPoints() {
        points = new LinkedList<>();
        // Each dot is 7 dp square, while the margins are raw pixels. One LayoutParams object is
        // shared by every dot.
        int size = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(8, 15, 8, 15);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(mContext);
            if (i == index % count) {
                point.setBackgroundResource(R.drawable.ic_feature_point_selected);
            } else {
                point.setBackgroundResource(R.drawable.ic_feature_point);
            }
            point.setLayoutParams(lp);
            points.add(point);
            pointsLayout.addView(point);
        }
    }

    protected boolean initPoster() {
        boolean isSuccess = false;
        if (mBh != 0 && mBw != 0) {
            // The height keeps the server aspect ratio at the width BaseVariable.WIDTH; for
            // example, width 1080 with bw 750 and bh 300 gives 1080 × 0.4 = 432.
            int height = (int) (BaseVariable.WIDTH * ((double) mBh / (double) mBw));
            LayoutParams params = new LayoutParams(BaseVariable.WIDTH, height);
            autoScrollViewPager.setLayoutParams(params);
            autoScrollViewPager.setAdapter(new PosterPagerAdapter());
            // The adapter reports Integer.MAX_VALUE pages, so starting at count * 500 lets the
            // user swipe backward as well as forward. count * 500 % count is 0, so the first entry
            // shows first.
            autoScrollViewPager.setCurrentItem(count * 500);
            autoScrollViewPager.setInterval(interval);
            autoScrollViewPager.setSlideBorderMode(1);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pointsLayout = (LinearLayout) findViewById(R.id.points);
        bannerLayout = findViewById(R.id.bannerLayout);
        lyBottomBlock = (LinearLayout) findViewById(R.id.lineView);
        autoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.auto_scroll_vp);
        // On each page change the raw position is stored, every dot is reset, and the dot at
        // position % count is selected; with count 3, position 1502 selects dot 2.
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                if (count == 0)
                    return;
                for (int i = 0; i < count; i++) {
                    points.get(i).setBackgroundResource(R.drawable.ic_feature_point);
                }
                points.get(position % count).setBackgroundResource(R.drawable.ic_feature_point_selected);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 设置底部区块是否可见
     *
     * @param isVisibility 是否可见
     */
    public void setBottomBlockVisible(boolean isVisibility) {
        // The view may not have been looked up yet, so the call is ignored when it is null.
        if (lyBottomBlock == null)
            return;
        if (isVisibility) {
            lyBottomBlock.setVisibility(VISIBLE);
        } else {
            lyBottomBlock.setVisibility(GONE);
        }
    }

    public void startAutoScroll() {
        autoScrollViewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        autoScrollViewPager.stopAutoScroll();
    }

    /**
     * 更新banner状态，采用缓存获取
     *
     * @param key banner的key
     */
    public void updateKey(String key) {
        // The key names both the cache entry and the JSON file, so it must be set before
        // getBannerData runs.
        mBannerKey = key;
        getBannerData(900000);
    }

    /**
     * 更新banner状态，不采用缓存获取
     *
     * @param key banner的key
     */
    public void updateKeyNow(String key) {
        mBannerKey = key;
        getBannerData(0);
    }

    /**
     * Gives a very large page count, so the entries seem to repeat endlessly; each page shows the
     * entry at position % count.
     */
    class PosterPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (count == 0)
                return null;
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            BannerData.DataBean bean = displayBannerList.get(position % count);
            // Picture text containing "http" is loaded as a remote image at screen width, with
            // height from the ratio or 0 when a dimension is missing. Any other text is parsed as
            // a drawable resource id.
            if (bean.getPic().contains("http")) {//图片存在url中
                int width = BaseVariable.WIDTH;
                int height = 0;
                if (mBh != 0 && mBw != 0) {
                    height = (int) (width * ((double) mBh / (double) mBw));
                }
                ImageUtils.loadImageFit(mContext, bean.getPic(), imageView, width, height, R.drawable.ic_banner_default);
            } else {
                imageView.setImageResource(Integer.valueOf(bean.getPic()));
            }
            container.addView(imageView);
            // The listener gets the already reduced index, so it can read displayBannerList
            // directly.
            imageView.setOnClickListener(new PosterClickListener(position % count));
            return imageView;
        }
    }

    class PosterClickListener implements OnClickListener {
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A click is reported only when counting is on, payment is done and this is the
            // treasure banner.
            if (isNeedCount) {
                if (Variable.payDone && TREASURE_BANNER.equals(mBannerKey)) {//点击宝典banner时计数
                    AccountApi.reportXbgClick();
                }
            }
            // Auto-scroll is stopped so the carousel does not move on while the link opens.
            autoScrollViewPager.stopAutoScroll();
            BannerData.DataBean bean = displayBannerList.get(position);
            String title = bean.getTitle();
            String linkUrl = bean.getUrl();

            // Channel placeholders in the link are replaced first; an empty result does nothing.
            linkUrl = AppUtils.replaceChannelKey(linkUrl);
            if (TextUtils.isEmpty(linkUrl)) return;
            // Links on the app's own domain are parsed as intent URIs and passed to the scheme
            // handler. A parse failure is only printed, so nothing opens. Other links open in a
            // web page with the banner title.
            if (AppUtils.isOwnDomainUrl(linkUrl)) {
                try {
                    Intent intent = Intent.parseUri(linkUrl, Intent.URI_INTENT_SCHEME);
                    AppUtils.handleScheme(mContext, intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.openLinkWeb(mContext, linkUrl, title);
            }
        }
    }
}
